/*
 * Extends a news item with detail-page data: an image list that may be null, recommended news, a
 * third-party ad value, a validity flag that starts true, and a share URL. It can be built from an
 * existing NewsItem, and filterDupImages rewrites the image list.
 */
package galvinex.com.news.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewsDetailInfo extends NewsItem implements Serializable {

    private List<NewsDetailImgBean> imgList; // imgList 可能为null
    private List<NewsItem> recomNews;
    private int thirdPartyAds;
    private boolean isValid = true;
    private String shareUrl;
    public int index = 0;

    public NewsDetailInfo() {
        super();
    }

    /**
     * The implicit super() first applies NewsItem's defaults, then updateInfo copies the article
     * fields; fields updateInfo does not set, such as the news id, keep those defaults.
     */
    public NewsDetailInfo(NewsItem newsItem) {
        updateInfo(newsItem);
    }

    @Override
    public boolean isFromJingPin() {
        return getCateId() != getChannelId();
    }

    /**
     * Keeps the first bean for each non-empty URL, in order; e.g. URLs [a, "", a, b] become [a,
     * b]. A null or empty list is left alone; otherwise the field gets a new list and the old list
     * object is not changed.
     */
    public void filterDupImages() {
        if (imgList != null && imgList.size() > 0) {
            List<String> urlList = new ArrayList<String>();
            List<NewsDetailImgBean> imgBeanList = new ArrayList<NewsDetailImgBean>();
            for (NewsDetailImgBean bean : imgList) {
                String url = bean.getImgUrl();
                if(!TextUtils.isEmpty(url) && !urlList.contains(url)) {
                    urlList.add(url);
                    imgBeanList.add(bean);
                }
            }
            imgList = imgBeanList;
        }
    }

    public List<NewsDetailImgBean> getImgList() {
        return imgList;
    }

    public void setImgList(List<NewsDetailImgBean> imgList) {
        this.imgList = imgList;
    }

    public List<NewsItem> getRecomNews() {
        // A null list yields a fresh empty list each call, so adding to it stores nothing.
        return recomNews == null ? new ArrayList<NewsItem>() : recomNews;
    }

    public int getThirdPartyAds() {
        return thirdPartyAds;
    }

    public void setThirdPartyAds(int thirdPartyAds) {
        this.thirdPartyAds = thirdPartyAds;
    }

    public boolean isValid() {
        return isValid;
    }

    public void setValid(boolean valid) {
        isValid = valid;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
