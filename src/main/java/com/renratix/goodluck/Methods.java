/*
 * Reads build and manifest facts about the running app and picks writable storage folders, all
 * through the application context from DefaultApplication.getInstance(). Version lookups return 0
 * or an empty string when the package manager cannot find the package. The metadata getters share
 * one private lookup that returns null on failure, which they turn into an empty string.
 * getFileDirs falls back to getCacheDirs, so a path comes from the first readable, writable
 * candidate among four locations, or null if none qualifies.
 */
package com.renratix.goodluck;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import csu.org.dependency.volley.DefaultApplication;

import java.io.File;

public class Methods {

    /**
     * Returns 0 when the package lookup throws, which isTestVersion then reads as even, so a
     * failed lookup counts as not a test build.
     */
    public static int getVersionCode() {
        Context c = DefaultApplication.getInstance();
        try {
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    // Odd version codes mark test builds.
    public static boolean isTestVersion() {
        return Methods.getVersionCode() % 2 == 1;
    }

    public static String getVersionName() {
        try {
            Context c = DefaultApplication.getInstance();
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Passes GET_META_DATA so that metaData is filled in, and returns null when the lookup fails,
     * which every caller below checks.
     */
    private static ApplicationInfo getApplicationInfoForMetaData() {
        Context context = DefaultApplication.getInstance();
        try {
            return context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Matches the substring anywhere in the package name, so any package containing solat gets the
     * first name and every other package gets the second.
     */
    public static String getAppName() {
        Context context = DefaultApplication.getInstance();
        String packageName = context.getPackageName();
        if (packageName.contains("solat")) {
            return "365Solat";
        } else {
            return "365News";
        }
    }

    public static String getPurchaseProvider() {
        ApplicationInfo applicationInfo = getApplicationInfoForMetaData();
        if (applicationInfo != null) {
            // An absent IPP key yields null from Bundle.getString, not the empty string used for a
            // failed lookup, so callers may see either.
            return applicationInfo.metaData.getString("IPP");
        }
        return "";
    }

    public static String getMetaData(String name) {
        ApplicationInfo applicationInfo = getApplicationInfoForMetaData();
        if (applicationInfo != null) {
            return applicationInfo.metaData.getString(name);
        }
        return "";
    }

    public static String getNewsDetailProvider() {
        ApplicationInfo applicationInfo = getApplicationInfoForMetaData();
        if (applicationInfo != null) {
            return applicationInfo.metaData.getString("NDP");
        }
        return "";
    }

    public static String getLanguageManagerClassName() {
        ApplicationInfo applicationInfo = getApplicationInfoForMetaData();
        if (applicationInfo != null) {
            return applicationInfo.metaData.getString("langManager");
        }
        return "";
    }

    public static String getCountryVersion() {
        ApplicationInfo applicationInfo = getApplicationInfoForMetaData();
        if (applicationInfo != null) {
            return applicationInfo.metaData.getString("version");
        }
        return "";
    }

    /**
     * Tries the external files dir, then the internal files dir, then getCacheDirs, creating
     * subPath at each step if missing and taking it only if readable and writable. For example,
     * with external storage unmounted, subPath APK resolves under getFilesDir().
     */
    public static String getFileDirs(String subPath) {
        Context context = DefaultApplication.getInstance();
        File externalDir = context.getExternalFilesDir(null);
        if (externalDir != null) {
            File imagePath = new File(externalDir, subPath);
            if (!imagePath.exists()) {
                // The mkdirs result is ignored, because the canRead and canWrite check below
                // decides whether the folder is used.
                imagePath.mkdirs();
            }
            if (imagePath.canRead() && imagePath.canWrite()) {
                return imagePath.getAbsolutePath();
            }
        }
        File file = context.getFilesDir();
        if (file != null) {
            File imagePath = new File(file, subPath);
            if (!imagePath.exists()) {
                imagePath.mkdirs();
            }
            if (imagePath.canRead() && imagePath.canWrite()) {
                return imagePath.getAbsolutePath();
            }
        }

        return getCacheDirs(subPath);
    }

    /**
     * Applies the same checks as getFileDirs to the external and then the internal cache dir; null
     * means no candidate was usable, and getFileDirs passes that null on.
     */
    public static String getCacheDirs(String subPath) {
        Context context = DefaultApplication.getInstance();
        File externalDir = context.getExternalCacheDir();
        if (externalDir != null) {
            File imagePath = new File(externalDir, subPath);
            if (!imagePath.exists()) {
                imagePath.mkdirs();
            }
            if (imagePath.canRead() && imagePath.canWrite()) {
                return imagePath.getAbsolutePath();
            }
        }
        File file = context.getCacheDir();
        if (file != null) {
            File imagePath = new File(file, subPath);
            if (!imagePath.exists()) {
                imagePath.mkdirs();
            }
            if (imagePath.canRead() && imagePath.canWrite()) {
                return imagePath.getAbsolutePath();
            }
        }
        return null;
    }

    public static String getMacAddress(Context context) {
        // Returns the Settings.Secure ANDROID_ID string, not a network hardware address.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * APK downloads go under the files area and fall back to the cache area only if neither files
     * dir works.
     */
    public static String getAPKDownloadDir() {
        return getFileDirs("APK");
    }
}
