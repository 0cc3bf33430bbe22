package galvinex.com.news.ads;

import galvinex.com.news.base.BaseResponse;

import java.util.List;

/**
 * The ad server's reply: the ads of the language asked for (none when it has nothing to show).
 */
public class AdsDataBean extends BaseResponse {
    private List<AdsDataInfo> adsDataArray;

    public List<AdsDataInfo> getAdsDataArray() {
        return adsDataArray;
    }
}
