/*
 * Static helpers that read the running app's package info and manifest meta-data and pick a usable
 * storage directory, all through the context returned by DefaultApplication.getInstance(). Version
 * lookups return 0 or an empty string when the package lookup throws. The meta-data getters share
 * getApplicationInfoForMetaData and return an empty string when it yields null. getFileDirs tries
 * external files, then internal files, then hands off to getCacheDirs, which tries external cache,
 * then internal cache, and otherwise returns null.
 */
package galvinex.com.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import csu.org.dependency.volley.DefaultApplication;

import java.io.File;

public class Methods {

    public static int getVersionCode() {
        final Context context = DefaultApplication.getInstance();
        // Stays 0 if the lookup throws, so callers such as isTestVersion then see an even code.
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static boolean isTestVersion() {
        // An odd code marks a test build, for example 7 gives true and 8 gives false; a negative
        // odd code gives -1 here, so it counts as not a test build.
        return getVersionCode() % 2 == 1;
    }

    public static String getVersionName() {
        try {
            Context context = DefaultApplication.getInstance();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * GET_META_DATA is what makes the returned info carry the manifest meta-data Bundle; the
     * getters below read from that Bundle.
     */
    private static ApplicationInfo getApplicationInfoForMetaData() {
        Context context = DefaultApplication.getInstance();
        try {
            return context.getPackageManager().getApplicationInfo(
                    context.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getAppName() {
        Context context = DefaultApplication.getInstance();
        String packageName = context.getPackageName();
        // Case-sensitive substring test on the package name; every package without "solat" gets
        // the news name.
        if (packageName.contains("solat")) {
            return "365Solat";
        } else {
            return "365News";
        }
    }

    public static String getPurchaseProvider() {
        ApplicationInfo ai = getApplicationInfoForMetaData();
        if (ai != null) {
            // Bundle.getString gives null when the manifest has no entry for the key, so callers
            // can get null as well as an empty string.
            return ai.metaData.getString("IPP");
        }
        return "";
    }

    public static String getMetaData(String key) {
        ApplicationInfo ai = getApplicationInfoForMetaData();
        if (ai != null) {
            return ai.metaData.getString(key);
        }
        return "";
    }


    public static String getNewsDetailProvider() {
        ApplicationInfo ai = getApplicationInfoForMetaData();
        if (ai != null) {
            return ai.metaData.getString("NDP");
        }
        return "";
    }

    /*
     * 版本渠道
     */
    public static String getChannel() {
        // Fixed value, not read from the manifest meta-data like the getters around it.
        return "gd";
    }

    public static String getLanguageManagerClassName() {
        ApplicationInfo ai = getApplicationInfoForMetaData();
        if (ai != null) {
            return ai.metaData.getString("langManager");
        }
        return "";
    }

    /**
     * 版本
     */
    public static String getCountryVersion() {
        ApplicationInfo ai = getApplicationInfoForMetaData();
        if (ai != null) {
            return ai.metaData.getString("version");
        }
        return "";
    }

    public static String getFileDirs(String subDir) {
        Context context = DefaultApplication.getInstance();
        // external ...
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir can return null when shared storage is not available, which skips
        // straight to internal storage.
        if (dir != null) {
            File candidate = new File(dir, subDir);
            if (!candidate.exists()) {
                // The mkdirs result is ignored; the read/write check below decides whether this
                // directory is used.
                candidate.mkdirs();
            }
            if (candidate.canRead() && candidate.canWrite()) {
                return candidate.getAbsolutePath();
            }
        }

        // internal...
        dir = context.getFilesDir();
        if (dir != null) {
            File candidate = new File(dir, subDir);
            if (!candidate.exists()) {
                candidate.mkdirs();
            }
            if (candidate.canRead() && candidate.canWrite()) {
                return candidate.getAbsolutePath();
            }
        }
        // last trial.
        return getCacheDirs(subDir);
    }

    public static String getCacheDirs(String subDir) {
        Context context = DefaultApplication.getInstance();
        // external
        File dir = context.getExternalCacheDir();
        if (dir != null) {
            File candidate = new File(dir, subDir);
            if (!candidate.exists()) {
                candidate.mkdirs();
            }
            if (candidate.canRead() && candidate.canWrite()) {
                return candidate.getAbsolutePath();
            }
        }

        // internal
        dir = context.getCacheDir();
        if (dir != null) {
            File candidate = new File(dir, subDir);
            if (!candidate.exists()) {
                candidate.mkdirs();
            }
            if (candidate.canRead() && candidate.canWrite()) {
                return candidate.getAbsolutePath();
            }
        }

        // Null when all four roots fail, so getFileDirs and getAPKDownloadDir can return null too.
        return null;
    }


    public static String getMacAddress(Context context) {
        // Uses the given context rather than the application instance and returns the
        // Settings.Secure ANDROID_ID string.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getAPKDownloadDir() {
        // The "APK" subdirectory under the first of the four roots that can be read and written.
        return getFileDirs("APK");
    }


}
