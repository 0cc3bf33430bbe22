/*
 * Holds the server base addresses for the news, user, CMS and push services, each with a final
 * global constant, a final China constant and a mutable URL_ field. The mutable fields start with
 * the global value, and because they are public and non-final, any code can point them at the
 * China constants at runtime.
 */
package com.galvinex.solat.common;

public class Globals {

    public static final String URL_GLOBAL = "http://api.prayerapp.example/";
    public static final String URL_CHINA = "http://api.chn.prayerapp.example/";

    public static String URL_NEWS = "http://api.prayerapp.example/";

    public static final String USER_GLOBAL = "http://user.prayerapp.example/";
    public static final String USER_CHINA = "http://user.chn.prayerapp.example/";
    public static String URL_USER = "http://user.prayerapp.example/";

    public static final String CMS_GLOBAL = "http://cmspoint.prayerapp.example/";
    public static final String CMS_CHINA = "http://cmspoint.chn.prayerapp.example/";
    public static String URL_CMS = "http://cmspoint.prayerapp.example/";

    public static final String PUSH_GLOBAL = "http://push.prayerapp.example/";
    public static final String PUSH_CHINA = "http://push.chn.prayerapp.example/";
    public static String URL_PUSH = "http://push.prayerapp.example/";

    public static final String NEWS_GLOBAL = "http://api.prayerapp.example/";
    public static final String NEWS_CHINA = "http://api.chn.prayerapp.example/";
    /**
     * Unlike the others, this address has no China counterpart and no mutable field.
     */
    public static final String NEWS_USER_PREFERENCE = "http://mgmt.feedportal.example/";

    public static String BASE_URL = "http://api.prayerapp.example/";

}
