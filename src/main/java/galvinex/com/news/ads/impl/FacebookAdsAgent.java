/*
 * Adapts a Facebook Audience Network NativeAd to AbsAdsAgent. Loading, view registration and the
 * text and image getters delegate to the wrapped ad. SDK callbacks are forwarded to an
 * AbsAdsAgent.AdListener. destroy and onAdDisplayed do nothing here.
 */
package galvinex.com.news.ads.impl;

import android.content.Context;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;

import galvinex.com.news.ads.AbsAdsAgent;

public class FacebookAdsAgent implements AbsAdsAgent {

    private NativeAd mNativeAd;


    public NativeAd getAd() {
        return mNativeAd;
    }

    /**
     * Creates a fresh NativeAd for the given placement ID; private, so outside code can only wrap
     * an existing ad.
     */
    private FacebookAdsAgent(Context context, String placement) {
        mNativeAd = new NativeAd(context, placement);
    }

    public FacebookAdsAgent(NativeAd ad) {
        mNativeAd = ad;
    }

    @Override
    public void setAdListener(final AdListener listener) {
        // Each callback wraps the reporting Ad in a new FacebookAdsAgent, so the listener receives
        // a different agent object than the one it was set on. The cast assumes the SDK reports a
        // NativeAd.
        mNativeAd.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                listener.onError(new FacebookAdsAgent((NativeAd)ad), adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                listener.onAdLoaded(new FacebookAdsAgent((NativeAd)ad));
            }

            @Override
            public void onAdClicked(Ad ad) {
                listener.onAdClicked(new FacebookAdsAgent((NativeAd)ad));
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    @Override
    public void registerViewForInteraction(View view) {
        // A null view is skipped instead of being passed to the SDK.
        if (view != null)
            mNativeAd.registerViewForInteraction(view);
    }

    @Override
    public void unregisterView() {
        mNativeAd.unregisterView();
    }

    @Override
    public void destroy() {

    }

    @Override
    public void onAdDisplayed() {

    }

    @Override
    public String getCTA() {

        return mNativeAd.getAdCallToAction();
    }


    @Override
    public String getAdTitle() {
        return mNativeAd.getAdTitle();
    }

    @Override
    public String getAdBannerUrl() {
       // There is no separate banner here; the banner is the cover image URL.
       return this.getAdImageUrl();
    }

    @Override
    public String getAdImageUrl() {
        NativeAd.Image image = mNativeAd.getAdCoverImage();
        // A missing image gives an empty string rather than null.
        if(image == null)
            return "";
        return image.getUrl();
    }

    @Override
    public String getAppIconUrl() {
        NativeAd.Image image = mNativeAd.getAdIcon();
        if(image == null)
            return "";
        return image.getUrl();
    }

    @Override
    public void loadAd() {
        // Results arrive through the SDK listener, so call setAdListener before this to receive
        // onAdLoaded or onError.
        mNativeAd.loadAd();
    }

    @Override
    public String getAdSubtitle() {
        return mNativeAd.getAdSubtitle();
    }
}
