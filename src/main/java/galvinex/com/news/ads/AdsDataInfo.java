package galvinex.com.news.ads;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * One ad of the news network, as the ad server sends it and BackendAdsAgent.preloadAds stores it:
 * its texts and images in one language, and the page it opens.
 */
@Table(name = "ads_data")
public class AdsDataInfo extends Model {
    @Column(name = "adsId")
    private long adsId;

    @Column(name = "lang")
    private String lang;

    @Column(name = "adsTitle")
    private String adsTitle;

    @Column(name = "adsTag")
    private String adsTag;

    @Column(name = "adsImgUrl")
    private String adsImgUrl;

    @Column(name = "adsImgLargeUrl")
    private String adsImgLargeUrl;

    @Column(name = "adsImgSmallUrl")
    private String adsImgSmallUrl;

    @Column(name = "linkUrl")
    private String linkUrl;

    public long getAdsId() {
        return adsId;
    }

    public String getAdsTitle() {
        return adsTitle;
    }

    public String getAdsTag() {
        return adsTag;
    }

    public String getAdsImgUrl() {
        return adsImgUrl;
    }

    public String getAdsImgLargeUrl() {
        return adsImgLargeUrl;
    }

    public String getAdsImgSmallUrl() {
        return adsImgSmallUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
