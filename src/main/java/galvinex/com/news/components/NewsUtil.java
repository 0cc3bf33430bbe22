/*
 * Static helpers for news screens: turning line-break markers in news text into newlines or
 * removing them, reading typed values from the app's manifest meta-data, checking whether a
 * package is known, rounding text sizes, building relative time labels, and sharing plain text.
 */
package galvinex.com.news.components;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.galvinex.solat.AnalysticsHelper;

import galvinex.com.news.R;

import java.util.Date;
import java.util.List;

public class NewsUtil {

    /**
     * "NN>L" must be replaced before "N>L", because "N>L" is its suffix; in the other order
     * "aNN>Lb" would become "aN\nb" instead of "a\n\nb". Null or empty input is returned
     * unchanged.
     */
    public static String replaceHuanHang(String news) {
        if (!TextUtils.isEmpty(news)) {
            news = news.replace("NN>L", "\n\n");
            news = news.replace("N>L", "\n");
            news = news.replace("R>L", "");
        }
        return news;
    }

    /**
     * Removes the same three markers entirely, in the same order.
     */
    public static String replaceHuanHangWithNone(String news) {
        if (!TextUtils.isEmpty(news)) {
            news = news.replace("NN>L", "");
            news = news.replace("N>L", "");
            news = news.replace("R>L", "");
        }
        return news;
    }

    /**
     * Returns its argument unchanged, including null.
     */
    public static String filterIlleaglStr(String string) {
        return string;
    }

    /**
     * Gives -1 for an empty key or when any step throws, for example when the app has no meta-data
     * bundle. A key that is missing from an existing bundle gives Bundle's default of 0, not -1.
     */
    public static int getMetaDataInt(Context context, String key) {
        if (TextUtils.isEmpty(key)) return -1;
        int id = -1;
        try {
            PackageManager manager = context.getPackageManager();
            ApplicationInfo info = manager.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            id = data.getInt(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * An empty key gives "", but a key missing from the bundle gives null from Bundle.getString,
     * so callers can see either value.
     */
    public static String getMetaDataString(Context context, String key) {
        if (TextUtils.isEmpty(key)) return "";
        String id = "";
        try {
            PackageManager manager = context.getPackageManager();
            ApplicationInfo info = manager.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            id = data.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Gives false for an empty key, a missing key, or any failure.
     */
    public static boolean getMetaDataBoolean(Context context, String key) {
        if (TextUtils.isEmpty(key)) return false;
        boolean enable = false;
        try {
            PackageManager manager = context.getPackageManager();
            ApplicationInfo info = manager.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            enable = data.getBoolean(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enable;
    }


    /**
     * Returns true when the package manager can resolve the name. The flag also includes packages
     * that were uninstalled but kept their data.
     */
    public static boolean checkPackage(Context context, String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * getDimension has already scaled the size by density; it is rounded half up through the int
     * cast. For example, 14dp at density 1.5 is 21.0, plus 0.5 gives 21. The float returned is
     * always whole.
     */
    public static float getTextSize(Resources resources, int sizeID) {
        float size = resources.getDimension(sizeID);
        return  (int) (size + 0.5f);
    }


    /**
     * Shows only the largest nonzero unit, with the time_s suffix for plurals. For example, 26
     * hours gives "1 day ago", and 125 minutes gives "2 hours ago". A time under a
     * minute old, or in the future, gives the moment-ago text.
     */
    public static String getDisplayTime(Context context, long time) {
        // Zero means that no time is set and gives an empty label.
        if (time == 0) {
            return "";
        }
        Resources res = context.getResources();
        Date date = new Date(time);
        // Integer division truncates toward zero. A future time gives a negative value, which
        // fails every positive check below.
        long minutesAgo = (new Date().getTime() - date.getTime()) / 1000L / 60L;
        long howManyHours = minutesAgo / 60;// hours
        long howManyDays = howManyHours / 24;// days

        long min = minutesAgo % 60;
        // The remainders only matter on the branches that are reached: hours are shown only when
        // days is 0, so 90 minutes gives "1 hour ago". Minutes are shown only when the age is
        // under an hour.
        long how_hours = howManyHours % 24;

        String day = res.getString(R.string.time_day);
        String hour = res.getString(R.string.time_hour);
        String min_str = res.getString(R.string.time_min);
        String plural = res.getString(R.string.time_s);
        // The space is added here, so each label below reads "<n> <unit>[s] <ago>".
        String ago = " " + res.getString(R.string.time_ago);

        if (howManyDays > 0) {
            if (howManyDays == 1) {
                return howManyDays + " " + day + ago;
            } else {
                return howManyDays + " " + day + plural + ago;
            }
        }
        if (how_hours > 0) {
            if (how_hours == 1) {
                return how_hours + " " + hour + ago;
            } else {
                return how_hours + " " + hour + plural + ago;
            }
        }
        if (min > 0) {
            if (min == 1) {
                return min + " " + min_str + ago;
            } else {
                return min + " " + min_str + plural + ago;
            }
        }
        return res.getString(R.string.time_moment_ago);
    }


    /**
     * Queries the activities that accept a plain-text ACTION_SEND and targets the first one whose
     * package equals pkg, by setting an explicit component. If no activity matches, nothing starts
     * and only the analytics event is sent. pkg must not be null.
     */
    public static void share(Context context, String pkg, String content) {
        AnalysticsHelper.report(context, "ShareEvent");
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, content);
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(shareIntent, 0);
        for (ResolveInfo info : resInfo) {
            if (pkg.equals(info.activityInfo.packageName)) {
                shareIntent.setComponent(new ComponentName(
                        pkg, info.activityInfo.name));
                context.startActivity(shareIntent);
                break;
            }
        }
    }

    /**
     * Implicit send with no chooser and no explicit target; the system resolves the handler.
     * Unlike the overload above, it reports no analytics event.
     */
    public static void share(Context context, String content) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.setType("text/plain");
        context.startActivity(intent);
    }
}
