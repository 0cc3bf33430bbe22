package galvinex.com.news.ads;

import android.view.View;

/**
 * Common view of an ad from any source, so list and detail views can render every source through
 * the same getters.
 */
public interface AbsAdsAgent {

    /**
     * 加载广告接口。
     */
    public void loadAd();

    /**
     * 在广告影响区域注册View作为广告展示区域
     * @param view 广告展示的View
     */
    public void registerViewForInteraction(View view);

    /**
     * 注销广告View
     */
    public void unregisterView();

    /**
     * 广告监听器,可以监听广告的点击、加载和错误事件
     * @param listener 广告监听器
     */
    public void setAdListener(AdListener listener);

    public void destroy();

    public void onAdDisplayed();
    public String getCTA();
    /**
     * 获取广告标题
     * @return 广告标题字符串
     */
    public String getAdTitle();

    /**
     * 获取广告副标题
     * @return 广告副标题字符串
     */
    public String getAdSubtitle();
    /**
     * 获取广告Banner Url
     * @return 广告Banner URL
     */
    public String getAdBannerUrl();

    /**
     * 获取广告主图URL
     * @return  广告主图URL
     */
    public String getAdImageUrl();

    /**
     * 获取广告App Icon URL
     * @return  广告App Icon URL
     */
    public String getAppIconUrl();

    /**
     * Implementations may pass a new wrapper here rather than the agent the listener was set on.
     */
    public interface AdListener {
        void onAdLoaded(AbsAdsAgent ad);
        void onAdClicked(AbsAdsAgent ad);
        void onError(AbsAdsAgent ad, String error);
    }

}
