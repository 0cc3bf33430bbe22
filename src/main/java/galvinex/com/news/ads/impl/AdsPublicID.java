/*
 * Holds string keys for nine ad placements: news detail, ZAKATBTM, news list, CALENDARTOP,
 * TIMEBTM, COMPASSBTM, BEADBTM, the FUNCTION interstitial and the GREPICSAVE interstitial. Each
 * placement has the same six keys: enable switch, request type, source fetch strategy, bst waiting
 * time, ad source timeout and expire-time cache strategy. That makes 54 constants, named
 * TRADE_<placement>_<kind>_<setting>. Each one is a compile-time String constant, so its value is
 * inlined into every class that references it, and changing a value needs those classes
 * recompiled.
 */
package galvinex.com.news.ads.impl;

/**
 * Declared final and holding only static fields, so it serves as a namespace for the constants and
 * cannot be subclassed.
 */
public final class AdsPublicID {
    /**
     * 详情页原生广告
     */

    // 是否开启
    public static final String TRADE_NEWSDETAIL_NATIVE_ENABLE = "Fcs3We";
    // 是否开启
    public static final String TRADE_ZAKATBTM_NATIVE_ENABLE = "QL";
    // 请求类型
    public static final String TRADE_NEWSDETAIL_NATIVE_REQUEST_TYPE = "uaKEKRF";
    // 请求类型
    public static final String TRADE_ZAKATBTM_NATIVE_REQUEST_TYPE = "nHq8W98";
    // 广告源拉取的策略
    public static final String TRADE_NEWSDETAIL_NATIVE_STRATEGY = "ya04fdI";
    // 广告源拉取的策略
    public static final String TRADE_ZAKATBTM_NATIVE_STRATEGY = "gHewXhV";
    // bst请求时间
    public static final String TRADE_NEWSDETAIL_NATIVE_BST_WAITING_TIME = "cHHI8Z9";
    // bst请求时间
    public static final String TRADE_ZAKATBTM_NATIVE_BST_WAITING_TIME = "OawS8Se";
    // 广告源超时设置
    public static final String TRADE_NEWSDETAIL_NATIVE_AD_SOURCE_TIMEOUT = "oHqYhe8";
    // 广告源超时设置
    public static final String TRADE_ZAKATBTM_NATIVE_AD_SOURCE_TIMEOUT = "za85wOY";
    // 设置到期时间缓存策略
    public static final String TRADE_NEWSDETAIL_NATIVE_EXPIRETIME_STRATEGY = "YaGMkBw";
    // 设置到期时间缓存策略
    public static final String TRADE_ZAKATBTM_NATIVE_EXPIRETIME_STRATEGY = "IHZN2uz";

    /**
     * 新闻列表页原生广告
     */
    // 是否开启
    public static final String TRADE_NEWSLIST_NATIVE_ENABLE = "yPoqWdi";
    // 请求类型
    public static final String TRADE_NEWSLIST_NATIVE_REQUEST_TYPE = "7PYIy2V";
    // 广告源拉取的策略
    public static final String TRADE_NEWSLIST_NATIVE_STRATEGY = "9YnM8k";
    // bst请求时间
    public static final String TRADE_NEWSLIST_NATIVE_BST_WAITING_TIME = "PGbdX4U";
    // 广告源超时设置
    public static final String TRADE_NEWSLIST_NATIVE_AD_SOURCE_TIMEOUT = "eG9cbT3";
    // 设置到期时间缓存策略
    public static final String TRADE_NEWSLIST_NATIVE_EXPIRETIME_STRATEGY = "NH9xvtk";


    /**
     * Banner底Top原生广告
     */
    // 是否开启
    public static final String TRADE_CALENDARTOP_NATIVE_ENABLE = "FaXV9Ev";
    // 请求类型
    public static final String TRADE_CALENDARTOP_NATIVE_REQUEST_TYPE = "lH4g87Y";
    // 广告源拉取的策略
    public static final String TRADE_CALENDARTOP_NATIVE_STRATEGY = "ZhErKz";
    // bst请求时间
    public static final String TRADE_CALENDARTOP_NATIVE_BST_WAITING_TIME = "imFCgd";
    // 广告源超时设置
    public static final String TRADE_CALENDARTOP_NATIVE_AD_SOURCE_TIMEOUT = "bXwoLq";
    // 设置到期时间缓存策略
    public static final String TRADE_CALENDARTOP_NATIVE_EXPIRETIME_STRATEGY = "rGucnZP";


    /**
     * Banner底Time原生广告
     */
    // 是否开启
    public static final String TRADE_TIMEBTM_NATIVE_ENABLE = "CabbhRt";
    // 请求类型
    public static final String TRADE_TIMEBTM_NATIVE_REQUEST_TYPE = "KaEZmHP";
    // 广告源拉取的策略
    public static final String TRADE_TIMEBTM_NATIVE_STRATEGY = "4agat2c";
    // bst请求时间
    public static final String TRADE_TIMEBTM_NATIVE_BST_WAITING_TIME = "QPNP83g";
    // 广告源超时设置
    public static final String TRADE_TIMEBTM_NATIVE_AD_SOURCE_TIMEOUT = "Eaduw6O";
    // 设置到期时间缓存策略
    public static final String TRADE_TIMEBTM_NATIVE_EXPIRETIME_STRATEGY = "FG7Lcim";


    /**
     * MartBand底Compass原生广告
     */
    // 是否开启
    public static final String TRADE_COMPASSBTM_NATIVE_ENABLE = "eH1Qcti";
    // 请求类型
    public static final String TRADE_COMPASSBTM_NATIVE_REQUEST_TYPE = "DGlwfmY";
    // 广告源拉取的策略
    public static final String TRADE_COMPASSBTM_NATIVE_STRATEGY = "jHunTaJ";
    // bst请求时间
    public static final String TRADE_COMPASSBTM_NATIVE_BST_WAITING_TIME = "uHAn4xo";
    // 广告源超时设置
    public static final String TRADE_COMPASSBTM_NATIVE_AD_SOURCE_TIMEOUT = "yHZgm9g";
    // 设置到期时间缓存策略
    public static final String TRADE_COMPASSBTM_NATIVE_EXPIRETIME_STRATEGY = "eP8NlR8";

    /**
     * MartBand底BEAD原生广告
     */
    // 是否开启
    public static final String TRADE_BEADBTM_NATIVE_ENABLE = "0aHi3DD";
    // 请求类型
    public static final String TRADE_BEADBTM_NATIVE_REQUEST_TYPE = "FPr30NR";
    // 广告源拉取的策略
    public static final String TRADE_BEADBTM_NATIVE_STRATEGY = "e3gTiu";
    // bst请求时间
    public static final String TRADE_BEADBTM_NATIVE_BST_WAITING_TIME = "kTKSzH";
    // 广告源超时设置
    public static final String TRADE_BEADBTM_NATIVE_AD_SOURCE_TIMEOUT = "oP8Eqg4";
    // 设置到期时间缓存策略
    public static final String TRADE_BEADBTM_NATIVE_EXPIRETIME_STRATEGY = "RaNAi3t";


    /**
     * 返回的插屏广告
     */
    // 是否开启
    public static final String TRADE_FUNCTION_INTERSTITIAL_ENABLE = "LG9vCWV";
    // 请求类型
    public static final String TRADE_FUNCTION_INTERSTITIAL_REQUEST_TYPE = "c0koGS";
    // 广告源拉取的策略
    public static final String TRADE_FUNCTION_INTERSTITIAL_STRATEGY = "CHRRdFA";
    // bst请求时间
    public static final String TRADE_FUNCTION_INTERSTITIAL_BST_WAITING_TIME = "rahOwgA";
    // 广告源超时设置
    public static final String TRADE_FUNCTION_INTERSTITIAL_AD_SOURCE_TIMEOUT = "ktYGfx";
    // 设置到期时间缓存策略
    public static final String TRADE_FUNCTION_INTERSTITIAL_EXPIRETIME_STRATEGY = "5aLRuvs";

    /**
     * 保存图片的插屏广告
     */
    // 是否开启
    public static final String TRADE_GREPICSAVE_INTERSTITIAL_ENABLE = "xYyYk2";
    // 请求类型
    public static final String TRADE_GREPICSAVE_INTERSTITIAL_REQUEST_TYPE = "DtYhq4";
    // 广告源拉取的策略
    public static final String TRADE_GREPICSAVE_INTERSTITIAL_STRATEGY = "APrgPAb";
    // bst请求时间
    public static final String TRADE_GREPICSAVE_INTERSTITIAL_BST_WAITING_TIME = "XPa6CXI";
    // 广告源超时设置
    public static final String TRADE_GREPICSAVE_INTERSTITIAL_AD_SOURCE_TIMEOUT = "5a2c7oE";
    // 设置到期时间缓存策略
    public static final String TRADE_GREPICSAVE_INTERSTITIAL_EXPIRETIME_STRATEGY = "GasCSiz";

}
