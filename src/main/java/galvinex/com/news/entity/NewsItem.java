/*
 * Stores one news entry as a row of the news_item table through ActiveAndroid, and serves as a
 * MultiItemEntity whose getItemType picks the adapter row type. Most fields are columns;
 * channelName, images and isFromPush live only in memory. Equality and hashing go by the news id
 * alone. getType, getItemType and getNewsDetailType derive display types from the stored type, the
 * advertorial settings, the images and the video URL, using the codes in NewsType. updateInfo and
 * the copy constructor copy chosen fields from another item.
 */
package galvinex.com.news.entity;

import android.text.TextUtils;
import android.util.Log;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import galvinex.com.common.fragment.IRequestProps;
import galvinex.com.news.components.StringUtils;

import java.io.Serializable;
import java.util.Calendar;

@Table(name = "news_item")
public class NewsItem extends Model implements Serializable, INewsItem, MultiItemEntity, IRequestProps<Long> {
    private static final String TAG = "NewsItem";

    /**
     * The news id, required and unique in the table; equals, hashCode and getNewsId all use it,
     * and it is distinct from the Model row id copied through setAAId.
     */
    @Column(name = "news_id", notNull = true, unique = true)
    private long id;

    @Column(name = "title")
    private String title;

    @Column(name = "cate")
    private String cate;

    @Column(name = "url")
    private String url;

    @Column(name = "cateId")
    private long cateId;

    @Column(name = "channelId")
    private int channelId;

    @Column(name = "commentNum")
    private int commentNum;

    @Column(name = "ztId")
    private int ztId;

    @Column(name = "isZt")
    private boolean isZt;

    @Column(name = "content")
    private String content;

    @Column(name = "headImg")
    private String headImg;

    /**
     * Not a column, so it is not saved with the row and reads as empty after loading unless set
     * again.
     */
    private String channelName = "";

    @Column(name = "showLargePic")
    private boolean showLargePic;

    @Column(name = "lang")
    private String lang;

    @Column(name = "brief")
    private String brief;

    @Column(name = "compressHeadImg")
    private String compressHeadImg;

    @Column(name = "picOne")
    private String picOne;// 三个缩略图字符串

    @Column(name = "picTwo")
    private String picTwo;

    @Column(name = "picThr")
    private String picThr;

    @Column(name = "publicTime")
    private long publicTime;

    @Column(name = "site")
    private int site;

    @Column(name = "source")
    private long source;

    @Column(name = "type")
    private int type;

    @Column(name = "siteName")
    private String siteName;

    /**
     * 推荐新闻, 参见 getTjPic 和 isTj
     */
    @Column(name = "isTj")
    private boolean isTj = false;

    @Column(name = "isCollect")
    private boolean isCollect;

    @Column(name = "videoUrl")
    private String videoUrl;

    /**
     * 类别
     */
    @Column(name = "label")
    private String label;

    @Column(name = "happenTime")
    private long happenTime; // 直播时的直播发生时间

    @Column(name = "videoDuration")
    private String videoDuration;

    /**
     * 是否有提醒功能
     */
    @Column(name = "hasReminder")
    public boolean hasReminder = false;

    @Column(name = "displayTime")
    public int displayTime = 0;

    @Column(name = "channelSpiderId")
    public int channelSpiderId = -1;

    @Column(name = "hasRead")
    public boolean hasRead = false;


    /* ---------------------- 广告属性 开始 ---------------------- */

    @Column(name = "isAdvertorial")
    public boolean isAdvertorial;

    @Column(name = "advertorialShowType")
    public int advertorialShowType;

    @Column(name = "affiliate")
    public int affiliate;

    @Column(name = "advertorialLink")
    public boolean advertorialLink;

    @Column(name = "advertorialLinkUrl")
    public String advertorialLinkUrl;

    @Column(name = "advertorialUpdate")
    public boolean advertorialUpdate;//false：不更新，true：更新

    /**
     * No column annotation, so these image strings exist only in memory.
     */
    public String[] images;

    @Column(name = "richContent")
    public String richContent;

    @Column(name = "shareable")
    public int shareable;

    /* ---------------------- 广告属性 结束 ---------------------- */

    @Column(name = "tjPic")
    private String tjPic;

    /**
     * Also kept only in memory, since it is not a column.
     */
    public boolean isFromPush = false;


    @Column(name = "totalFavourite")
    private int totalFavourite;//收藏量

    @Column(name = "totalRead")
    private int totalRead;//触达量

    @Column(name = "totalLike")
    private int totalLike;//点赞量

    @Column(name = "totalComment")
    private int totalComment;//评论量

    /**
     * Sets only the news id; the no-arg defaults do not run, so strings such as title and brief
     * start null, while field initializers still apply (channelSpiderId is -1).
     */
    public NewsItem(long id) {
        this.id = id;
    }

    /**
     * Copies the listed fields from another item; anything not listed, such as publicTime,
     * happenTime, displayTime, the advertorial fields and the totals, keeps its initial value.
     * Values read through getters arrive already derived: a stored type of 0 is copied as 1, and
     * an empty compressed image is copied as the head image. A null argument throws
     * NullPointerException.
     */
    public NewsItem(NewsItem newsItem) {

        setTj(newsItem.isTj);
        setLang(newsItem.getLang());
        setVideoUrl(newsItem.videoUrl);
        setCollect(newsItem.isCollect());
        setBrief(newsItem.brief);
        setCate(newsItem.getCate());
        setCateId(newsItem.getCateId());
        setChannelId(newsItem.getChannelId());
        setChannelName(newsItem.getChannelName());
        setCommentNum(newsItem.commentNum);
        setCompressHeadImg(newsItem.getCompressHeadImg());
        setContent(newsItem.getContent());
        setHeadImg(newsItem.getHeadImg());
        setId(newsItem.id);
        setLabel(newsItem.label);
        setPicOne(newsItem.picOne);
        setPicThr(newsItem.picThr);
        setPicTwo(newsItem.picTwo);
        setShowLargePic(newsItem.showLargePic);
        setSite(newsItem.getSite());
        setSiteName(newsItem.getSiteName());
        setSource(newsItem.getSource());
        setTitle(newsItem.getTitle());
        setTjPic(newsItem.getTjPic());
        setVideoDuration(newsItem.getVideoDuration());
        setType(newsItem.getType());
        setUrl(newsItem.getUrl());
        setZt(newsItem.isZt());
        // Carries over the Model row id as well, not just the news id.
        setAAId(newsItem.getAAId());
        setZtId(newsItem.getZtId());
    }

    /**
     * Puts empty strings instead of null in most text fields; url, compressHeadImg and tjPic are
     * not set here and stay null.
     */
    public NewsItem() {
        super();
        id = 0L;
        brief = "";
        title = "";
        cate = "";
        cateId = 0L;
        channelId = 0;
        commentNum = 0;
        content = "";
        isZt = false;
        ztId = 0;
        showLargePic = false;
        lang = "";
        headImg = "";
        picOne = "";
        picTwo = "";
        picThr = "";
        publicTime = 0L;
        site = 0;
        source = 0L;
        type = 0;
        siteName = "";
        isCollect = false;
        videoUrl = "";
        label = "";
        videoDuration = "";
    }

    public int getTotalComment() {
        return totalComment;
    }

    public void setTotalComment(int totalComment) {
        this.totalComment = totalComment;
    }

    public int getTotalFavourite() {
        return totalFavourite;
    }

    public void setTotalFavourite(int totalFavourite) {
        this.totalFavourite = totalFavourite;
    }

    public int getTotalLike() {
        return totalLike;
    }

    public void setTotalLike(int totalLike) {
        this.totalLike = totalLike;
    }

    public int getTotalRead() {
        return totalRead;
    }

    public void setTotalRead(int totalRead) {
        this.totalRead = totalRead;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    @Override
    public String toString() {
        return "NewsItem: " + getNewsId() + ", " + getTitle() + ", " + getType();
    }

    @Override
    public int hashCode() {
        // Narrows the long id to int, so distinct ids can share a hash: ids 1 and 4294967297 both
        // give 1, and equals still tells them apart.
        return (int) getNewsId();
    }

    @Override
    public boolean equals(final Object obj) {
        // Items are equal when their news ids match, whatever else they hold; because the test is
        // instanceof, a NewsDetailInfo can equal a NewsItem with the same id.
        if (obj instanceof NewsItem) {
            return ((NewsItem) obj).getNewsId() == this.getNewsId();
        } else {
            return false;
        }
    }

    @Override
    public NewsItem clone() {
        NewsItem newsItem = null;
        try {
            // If super.clone throws CloneNotSupportedException, the trace is printed and null is
            // returned, so callers must check the result.
            newsItem = (NewsItem) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return newsItem;
    }

    public int getZtId() {
        return ztId;
    }

    public void setZtId(int ztId) {
        this.ztId = ztId;
    }

    public String getTjPic() {
        return tjPic;
    }

    public void setTjPic(String tjPic) {
        this.tjPic = tjPic;
    }

    public boolean isCollect() {
        Log.d("NewsItemTest", "isCollect: " + getAAId() + ", " + isCollect);
        return isCollect;
    }

    public void setCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

    public boolean isTj() {
        return isTj;
    }

    public void setTj(boolean tj) {
        isTj = tj;
    }

    public long getNewsId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBrief() {
        // Cleans the text and writes it back into the field. The longer marker goes first: in the
        // other order "aNN>Lb" would become "aN b" instead of "a b". A null or empty brief is
        // returned unchanged.
        if (!TextUtils.isEmpty(brief)) {
            brief = brief.replace("NN>L", " ");
            brief = brief.replace("N>L", " ");
        }
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The site name serves as the source text that INewsItem requires.
     */
    public String getSourceText() {
        return getSiteName();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCate() {
        return cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getCateId() {
        return cateId;
    }

    public void setCateId(long cateId) {
        this.cateId = cateId;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public boolean isZt() {
        return isZt;
    }

    public void setZt(boolean zt) {
        isZt = zt;
    }

    public boolean isShowLargePic() {
        return showLargePic;
    }

    public void setShowLargePic(boolean showLargePic) {
        this.showLargePic = showLargePic;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getPicOne() {
        return picOne;
    }

    public void setPicOne(String picOne) {
        this.picOne = picOne;
    }

    public String getPicTwo() {
        return picTwo;
    }

    public void setPicTwo(String picTwo) {
        this.picTwo = picTwo;
    }

    public String getPicThr() {
        return picThr;
    }

    public void setPicThr(String picThr) {
        this.picThr = picThr;
    }

    public long getPublicTime() {
        return publicTime;
    }

    public int getSite() {
        return site;
    }

    public void setSite(int site) {
        this.site = site;
    }

    public long getSource() {
        return source;
    }

    public void setSource(long source) {
        this.source = source;
    }

    public int getType() {
        // A stored 0 reads as NEWS_TYPE_COMMON (1); any other value is returned unchanged. isAd
        // reads the raw field instead.
        return type == 0 ? NewsType.NEWS_TYPE_COMMON : type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isFromJingPin() {
        Log.d(TAG, "isFromJingPin: " + getTitle() + ":" + getCateId() + ", " + getChannelId());
        // The int channel id is widened to long for the compare, so cateId 5 with channelId 5
        // gives false and 5 with 7 gives true; each call logs the title and both ids.
        return getCateId() != getChannelId();
    }

    public String getCompressHeadImg() {
        Log.d("TestHeadImg", id + " " + title + ": " + headImg);
        Log.d("TestHeadImg", "compressed: " + compressHeadImg);
        // Falls back to headImg when the compressed image is null or empty, so callers get no
        // image only when neither is set; each call logs both values.
        return compressHeadImg != null && !compressHeadImg.isEmpty() ? compressHeadImg : headImg;
    }

    public void setCompressHeadImg(String compressHeadImg) {
        this.compressHeadImg = compressHeadImg;
    }

    /**
     * Overwrites article fields from another item, and does nothing for null. The news id, lang,
     * label, the Tj and collect flags, channelName, publicTime, happenTime, the advertorial fields
     * and the totals are left as they were, while displayTime is copied. Values come through
     * getters, so the brief is stored already cleaned and a type of 0 is stored as 1.
     */
    public void updateInfo(NewsItem newsItem) {
        if (newsItem == null) {
            return;
        }
        // update article info
        setTitle(newsItem.getTitle());
        setContent(newsItem.getContent());
        setHeadImg(newsItem.getHeadImg());
        setCommentNum(newsItem.getCommentNum());
        setChannelId(newsItem.getChannelId());
        setBrief(newsItem.getBrief());
        setCate(newsItem.getCate());
        setCateId(newsItem.getCateId());
        // Stores the source's effective image, which is its headImg when its compressed image is
        // empty.
        setCompressHeadImg(newsItem.getCompressHeadImg());
        setPicOne(newsItem.getPicOne());
        setPicTwo(newsItem.getPicTwo());
        setPicThr(newsItem.getPicThr());
        setSite(newsItem.getSite());
        setSiteName(newsItem.getSiteName());
        setSource(newsItem.getSource());
        setVideoUrl(newsItem.getVideoUrl());
        setVideoDuration(newsItem.getVideoDuration());
        setUrl(newsItem.getUrl());
        setZtId(newsItem.getZtId());
        setZt(newsItem.isZt());
        setType(newsItem.getType());
        this.displayTime = newsItem.displayTime;
    }

    public boolean isAd() {
        // Reads the raw type field: any value of 1000 or more counts as an ad, and getItemType
        // then keeps only the last two digits.
        return type >= 1000;
    }

    /**
     * An advertorial with advertorialLink set always gives NEWS_TYPE_WEB. Otherwise only video
     * items are remapped by their URL, and every other type is returned as getType gives it.
     */
    public int getNewsDetailType() {
        int newsType = getType();
        if (isAdvertorial && advertorialLink) {
            newsType = NewsType.NEWS_TYPE_WEB;
        } else {
            if (newsType == NewsType.NEWS_TYPE_VIDEO) {
                if (containsString(videoUrl, "www.youtube.com")) {
                    newsType = NewsType.NEWS_TYPE_YOUTUBE;
                } else if (containsString(videoUrl, "wp.portal.example")
                        || containsString(videoUrl, "media-partner.example")) {

                } else {
                    newsType = NewsType.NEWS_TYPE_WEB;
                }
            }
        }
        return newsType;
    }

    private boolean containsString(String url, String host) {
        // A null URL counts as not containing the host, so the check never throws here.
        if (url == null) return false;
        return url.contains(host);
    }

    /**
     * Codes 1 to 6 match stored types; getItemType and getNewsDetailType return NO_IMG, HEADLINE,
     * WEB or LARGE_IMG from the 100 range in place of the stored type.
     */
    public static final class NewsType {
        public static final int NEWS_TYPE_COMMON = 1;  // 普通文章
        public static final int NEWS_TYPE_IMAGE = 2;   // 图集新闻
        public static final int NEWS_TYPE_VIDEO = 3;   // 视频新闻
        public static final int NEWS_TYPE_AD = 4;      // 广告
        public static final int NEWS_TYPE_YOUTUBE = 5; // youtube
        public static final int NEWS_TYPE_LIVE = 6;    // 直播

        public static final int NEWS_TYPE_POSTCARD = 21;
        public static final int NEWS_TYPE_NOTIFICATION_APP = 100; // 应用
        public static final int NEWS_TYPE_NO_IMG = 101; // 无图
        public static final int NEWS_TYPE_HEADLINE = 102; // 通栏大图
        public static final int NEWS_TYPE_WEB = 103; // 网页
        public static final int NEWS_TYPE_LARGE_IMG = 104; // 大图
        public static final int NEWS_TYPE_TOPIC = 105; // 专题
    }

    /**
     * Builds a default item marked as a linked advertorial, so getNewsDetailType returns
     * NEWS_TYPE_WEB for it; its news id stays 0.
     */
    public static NewsItem getAdNewsItem(String url) {
        NewsItem newsItem = new NewsItem();
        newsItem.isAdvertorial = true;
        newsItem.advertorialLink = true;
        newsItem.advertorialLinkUrl = url;
        return newsItem;
    }


    public boolean flipReminder() {
        // XOR with true flips the flag, stores it and returns the new value: false becomes true,
        // true becomes false.
        return this.hasReminder ^= true;
    }

    @Override
    public int getItemType() {
        // Checks ads first, then advertorials, then ordinary items, so an ad flagged as
        // advertorial still takes the ad rule.
        int newsType = getType();

        if (isAd()) {
            // Keeps the last two digits of the type, e.g. 1003 gives 3 and 1102 gives 2.
            return newsType % 100;
        } else if (isAdvertorial) {
            //软文单独处理
            switch (advertorialShowType) {
                // Advertorials ignore the stored type: show type 3 gives NEWS_TYPE_IMAGE, 2 gives
                // NEWS_TYPE_LARGE_IMG, and any other value depends only on whether an image
                // exists.
                case 3:
                    return NewsType.NEWS_TYPE_IMAGE;
                case 2:
                    return NewsType.NEWS_TYPE_LARGE_IMG;
                default:
                    // 所有的无图新闻作为同一种
                    if (StringUtils.isEmpty(getCompressHeadImg())) {
                        return NewsType.NEWS_TYPE_NO_IMG;
                    }

                    return NewsType.NEWS_TYPE_COMMON;
            }
        } else {
            // 所有的无图新闻作为同一种
            if (StringUtils.isEmpty(getCompressHeadImg())) {
                // Empty here means both compressHeadImg and headImg are empty, since
                // getCompressHeadImg falls back to headImg.
                return NewsType.NEWS_TYPE_NO_IMG;
            }
            // With an image, isTj gives NEWS_TYPE_HEADLINE; otherwise getType decides, e.g. a
            // stored 0 gives 1.
            return isTj ? NewsType.NEWS_TYPE_HEADLINE : newsType;
        }
    }

    /**
     * Decided only by StringUtils.isEmpty on videoDuration; the type is not checked, so any item
     * without a duration returns true.
     */
    public boolean isLive() {
        //时长缺失说明是直播
        return StringUtils.isEmpty(videoDuration);
    }

    public void setNewsId(long id) {
        this.id = id;
    }

    public void setPublicTime(long publicTime) {
        this.publicTime = publicTime;
    }

    public void setHappenTime(long happenTime) {
        this.happenTime = happenTime;
    }

    public long getHappenTime() {
        return happenTime;
    }

    @Override
    public Long getProps() {
        // Supplies publicTime as the Long value that IRequestProps requires.
        return publicTime;
    }

    public boolean isUpcoming() {
        // Compares happenTime with the current epoch milliseconds, so it must be in milliseconds;
        // an unset 0 always gives false.
        return getHappenTime() > Calendar.getInstance().getTimeInMillis();
    }

    public boolean isOriginal() {
        // True only when channelSpiderId is exactly 0; the initial -1 gives false.
        return channelSpiderId == 0;
    }
}
