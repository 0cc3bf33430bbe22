/*
 * Holds string keys for a second ad scheme whose constants start with MG_. Seven placements get an
 * enable switch, an ad ID, a request type, a best time, a cache expire time and a source timeout:
 * FEED_HOME, NEWS_LIST_PRINCIPAL, TASBIH_SECONDARY, TASBIH_THIRD, QURAN_LIST,
 * INTERSTITIAL_EXIT_SECONDARY and PRAYER_TIME_SETTING. One more switch covers the child module
 * interstitial. Display pacing keys give an interval and a maximum display count for the NEWS,
 * VERSE, BANNER and LOCATION cards; the BANNER card also has a maximum number of days.
 */
package galvinex.com.news.ads.impl;

/**
 * Unlike AdsPublicID this class is not final, but it still holds only static String constants.
 * Each one is a compile-time constant inlined into the classes that use it, so a changed value
 * needs those classes rebuilt. The per-placement kinds here are named BEST_TIME, EXPIRE_TIME and
 * TIMEOUT, where AdsPublicID uses BST_WAITING_TIME, EXPIRETIME_STRATEGY and AD_SOURCE_TIMEOUT.
 * Constants of one kind for one placement are matched by their shared placement suffix, for
 * example MG_AD_ID_FEED_HOME with MG_AD_TIMEOUT_FEED_HOME.
 */
public class AdsPublicID5 {
    /**
     * 是否开启
     */

    //首页列表页原生广告(feedhome)
    public static final String MG_AD_ENABLE_FEED_HOME = "QaHIVuA";

    //其他板块底Time原生广告(principal)
    public static final String MG_AD_ENABLE_NEWS_LIST_PRINCIPAL = "hHODlWL";

    //工具板块底目录原生广告(secondary)
    public static final String MG_AD_ENABLE_TASBIH_SECONDARY = "4kNz7L";

    //工具板块底目录原生广告(third)
    public static final String MG_AD_ENABLE_TASBIH_THIRD = "Xm48Ik";

    //板块内目录原生广告(principal)
    public static final String MG_AD_ENABLE_QURAN_LIST = "yGZnYmA";

    //插屏二次退出(secondary)
    public static final String MG_AD_ENABLE_INTERSTITIAL_EXIT_SECONDARY = "fPCD3Mx";

    //设置页时间界面原生广告(secondary)
    public static final String MG_AD_ENABLE_PRAYER_TIME_SETTING = "MHmenP4";


    /**
     * 是否开启 子模块详情插屏广告
     */
    public static final String MG_AD_LAUNCH_CHILD_MODULE_INTERSTITIAL_ENABLE = "GauEhia";

    /**
     * 播放首页 底部广告条 出现间隔
     */
    public static final String MG_NEWS_CARD_INTERVAL = "ogtrvT";

    /**
     * 播放首页 底部广告条 最大出现次数
     */
    public static final String MG_NEWS_CARD_MAX_DISPLAY = "QHKUnNZ";

    /**
     * galery里 底部广告条 出现间隔
     */
    public static final String MG_VERSE_CARD_INTERVAL = "xHzg9zh";

    /**
     * galery里 底部广告条 最大出现次数
     */
    public static final String MG_VERSE_CARD_MAX_DISPLAY = "DI5729";

    /**
     * QuranListActivity 置顶横幅广告 出现间隔
     */
    public static final String MG_BANNER_CARD_INTERVAL = "6ah2FLS";

    /**
     * QuranListActivity 置顶横幅广告 最大出现次数
     */
    public static final String MG_BANNER_CARD_MAX_DISPLAY = "yam0khE";

    /**
     * QuranListActivity 置顶横幅广告 最大显示天数
     */
    public static final String MG_BANNER_CARD_MAX_DAY = "dPZ98UV";

    /**
     * QuranReadActivity 置顶横幅广告 出现间隔
     */
    public static final String MG_LOCATION_CARD_INTERVAL = "NGQApCF";

    /**
     * QuranReadActivity 置顶横幅广告 最大出现次数
     */
    public static final String MG_LOCATION_CARD_MAX_DISPLAY = "nFPUHH";



    /** 广告ID **/
    //播放首页 底部广告条(feedhome)
    public static final String MG_AD_ID_FEED_HOME = "pat2IW";
    //galery里 多图广告(third)
    public static final String MG_AD_ID_TASBIH_THIRD = "UcztG";
    //QuranListActivity置顶广告(等同第一)(principal)
    public static final String MG_AD_ID_QURAN_LIST = "1ahqabj";
    //TasbihBigBeadActivity内功能板块跳转栏（可轮播样式）图标(secondary)
    public static final String MG_AD_ID_TASBIH_SECONDARY = "IGmCyPQ";
    //MartBand底Principal原生广告(principal)
    public static final String MG_AD_ID_NEWS_LIST_PRINCIPAL = "QHggYsZ";
    //插屏二次退出(secondary)
    public static final String MG_AD_ID_INTERSTITIAL_EXIT_SECONDARY = "b678rh";
    //设置页时间界面原生广告(secondary)
    public static final String MG_AD_ID_PRAYER_TIME_SETTING = "qHlwYIM";

    /** 请求类型 **/
    //播放首页 底部(feedhome)
    public static final String MG_AD_REQUEST_TYPE_FEED_HOME = "zH3nYr9";
    //galery里 多图广告(third)
    public static final String MG_AD_REQUEST_TYPE_TASBIH_THIRD = "LPZjKpU";
    //QuranListActivity置顶广告(等同第一)(principal)
    public static final String MG_AD_REQUEST_TYPE_QURAN_LIST = "WPDZFvi";
    //topBar底广告(secondary)
    public static final String MG_AD_REQUEST_TYPE_TASBIH_SECONDARY = "Fa5e9na";
    //MartBand底Principal原生广告(principal)
    public static final String MG_AD_REQUEST_TYPE_NEWS_LIST_PRINCIPAL = "7azTsYt";
    //插屏二次退出(secondary)
    public static final String MG_AD_REQUEST_TYPE_INTERSTITIAL_EXIT_SECONDARY = "EaIYwIs";
    //设置页时间界面原生广告(secondary)
    public static final String MG_AD_REQUEST_TYPE_PRAYER_TIME_SETTING = "7abken0";

    /** bst请求时间 **/
    //播放首页 底部(feedhome)
    public static final String MG_AD_BEST_TIME_FEED_HOME = "yH8XXym";
    //galery里 多图广告(third)
    public static final String MG_AD_BEST_TIME_TASBIH_THIRD = "EawNd3y";
    //QuranListActivity置顶广告(等同第一)(principal)
    public static final String MG_AD_BEST_TIME_QURAN_LIST = "Ma5tEZc";
    //topBar底广告(secondary)
    public static final String MG_AD_BEST_TIME_TASBIH_SECONDARY = "UHALYZN";
    //MartBand底Principal原生广告(principal)
    public static final String MG_AD_BEST_TIME_NEWS_LIST_PRINCIPAL = "NPu5GBO";
    //插屏二次退出(secondary)
    public static final String MG_AD_BEST_TIME_INTERSTITIAL_EXIT_SECONDARY = "uG7Ewtd";
    //设置页时间界面原生广告(secondary)
    public static final String MG_AD_BEST_TIME_PRAYER_TIME_SETTING = "iPRt9eK";

    /** 缓存有效时间 **/
    //播放首页 底部(feedhome)
    public static final String MG_AD_EXPIRE_TIME_FEED_HOME = "IGfmomY";
    //galery里 多图广告(third)
    public static final String MG_AD_EXPIRE_TIME_TASBIH_THIRD = "6PgrRmt";
    //QuranListActivity置顶广告(等同第一)(principal)
    public static final String MG_AD_EXPIRE_TIME_QURAN_LIST = "ka0mm6Q";
    //topBar底广告(secondary)
    public static final String MG_AD_EXPIRE_TIME_TASBIH_SECONDARY = "ntfq0";
    //MartBand底Principal原生广告(principal)
    public static final String MG_AD_EXPIRE_TIME_NEWS_LIST_PRINCIPAL = "ZGhXwSQ";
    //插屏二次退出(secondary)
    public static final String MG_AD_EXPIRE_TIME_INTERSTITIAL_EXIT_SECONDARY = "WaEub0f";
    //设置页时间界面原生广告(secondary)
    public static final String MG_AD_EXPIRE_TIME_PRAYER_TIME_SETTING = "LG4SZEy";

    /** 广告源超时设置 **/
    //播放首页 底部(feedhome)
    public static final String MG_AD_TIMEOUT_FEED_HOME = "XmutCp";
    //galery里 多图广告(third)
    public static final String MG_AD_TIMEOUT_TASBIH_THIRD = "oGHVJl";
    //QuranListActivity置顶广告(等同第一)(principal)
    public static final String MG_AD_TIMEOUT_QURAN_LIST = "EGd8TgZ";
    //topBar底广告(secondary)
    public static final String MG_AD_TIMEOUT_TASBIH_SECONDARY = "HaHPk2r";
    //MartBand底Principal原生广告(principal)
    public static final String MG_AD_TIMEOUT_NEWS_LIST_PRINCIPAL = "waqhm9F";
    //插屏二次退出(secondary)
    public static final String MG_AD_TIMEOUT_INTERSTITIAL_EXIT_SECONDARY = "KGQ9NGa";
    //设置页时间界面原生广告(secondary)
    public static final String MG_AD_TIMEOUT_PRAYER_TIME_SETTING = "gadSGYD";
}
