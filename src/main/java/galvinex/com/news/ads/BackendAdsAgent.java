/*
 * Serves ads from a local database table of AdsDataInfo rows, which preloadAds refills from the
 * server. loadAd selects the rows for the current language and picks one with a stored rotation
 * counter keyed by suffix plus language. It then keeps that row in mAdInfo and notifies the
 * listener. The getters and the click handler read mAdInfo. onAdDisplayed advances the counter, so
 * the next load moves to the following row. When a NewsItem has been set, clicks and impressions
 * are also reported to the server together with the placement.
 */
package galvinex.com.news.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import galvinex.com.news.R;
import galvinex.com.news.components.ServerProvider;
import galvinex.com.news.detail.BaseNewsDetailFragment;
import galvinex.com.news.detail.impl.WebNewsDetailFragment;
import galvinex.com.news.entity.NewsItem;
import galvinex.com.news.preferences.SettingManager;

import java.util.ArrayList;
import java.util.List;

public class BackendAdsAgent implements AbsAdsAgent {

    /**
     * Stays 0 when the suffix constructor is used; it is only sent with the server activity
     * callbacks.
     */
    private int placement = 0;
    private NewsItem newsItem = null;

    private Context context;
    /**
     * Rows for the current language from the most recent loadAd; replaced on each load.
     */
    private List<AdsDataInfo> mAdInfoList = new ArrayList<>();
    /**
     * The row picked by loadAd; the title, subtitle and image getters, onAdDisplayed's callback
     * and the click handler all read it, so they rely on a successful loadAd first.
     */
    private AdsDataInfo mAdInfo;
    private String suffix;
    /**
     * Must be set before loadAd, which calls it in both the found and not-found branches.
     */
    private AdListener mAdListener;

    /**
     * placement picks the rotation counter's suffix from SettingManager.SUFFIXES (placement ids wrap
     * around it: AD_TYPE_LIST and NativeAdProp.AD_NEWS_LIST give "list", the news detail ones
     * "news"). It is also sent with the server activity callbacks.
     */
    public BackendAdsAgent(Context context, int placement) {
        this.context = context;
        this.placement = placement;
        suffix = SettingManager.SUFFIXES[placement % SettingManager.SUFFIXES.length];
    }

    /**
     * Uses the given suffix directly as the rotation key prefix and leaves placement at 0.
     */
    public BackendAdsAgent(Context context, String suffix) {
        this.context = context;
        this.suffix = suffix;
    }

    public void setNewsItem(NewsItem item) {
        newsItem = item;
    }

    @Override
    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }


    @Override
    public void destroy() {

    }

    /**
     * Fetches the ad list for the current language and replaces the stored table with it; nothing
     * is returned, and callers learn the result only by querying the table later, for example
     * through getAdSize.
     */
    public static void preloadAds(final Context context) {
        log("preload ads");
        new ServerProvider().getAds(SettingManager.getInstance(context).getStringLang(),
                new Response.Listener<AdsDataBean>() {
                    @Override
                    public void onResponse(AdsDataBean response) {

                        // Deletes every stored ad, for all languages, before saving; a null
                        // response or null list therefore leaves the table empty, while a network
                        // error goes to the empty error listener and keeps the old rows.
                        new Delete().from(AdsDataInfo.class).execute();

                        if (response != null) {
                            List<AdsDataInfo> ads = response.getAdsDataArray();
                            if (ads != null) {
                                for (AdsDataInfo info : ads) {
                                    log("get ad: " + info.getAdsTitle());
                                    info.save();
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
    }

    /**
     * Counts stored rows for one language without touching the rotation counter; 0 means loadAd
     * would report "No ad to display."
     */
    public static int getAdSize(String lang) {
        List<AdsDataInfo> list = new Select().from(AdsDataInfo.class).where("lang = ?", lang).execute();
        int adSize = list.size();
        BackendAdsAgent.log("ad size: " + adSize);
        return adSize;
    }

    @Override
    public void registerViewForInteraction(View view) {
        // The click goes on the clickable_view child when the layout has one, otherwise on the
        // whole view.
        View relatedView = tryFindRootView(view);
        relatedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                log("on ad click");

                // Opens the ad's link URL in the web detail fragment through an activity resolved
                // by the intent action, with the fragment class name and detail arguments as
                // extras.
                Bundle args = BaseNewsDetailFragment.getArgs(NewsItem.getAdNewsItem(mAdInfo.getLinkUrl()));

                Intent intent = new Intent("galvinex.com.base.terminal.news");
                intent.putExtra("fragment", WebNewsDetailFragment.class.getName());
                intent.putExtras(args);
                context.startActivity(intent);

                // Click reporting only happens when a NewsItem was supplied through setNewsItem.
                if (newsItem != null)
                    new ServerProvider().callbackOnAdActivity(ServerProvider.Companion.getACTIVITY_CLICK(), mAdInfo, newsItem, placement);
            }
        });
    }

    /**
     * Looks only inside src, so src itself is returned when no clickable_view descendant exists.
     */
    private View tryFindRootView(View src) {
        View adAreaView = src.findViewById(R.id.clickable_view);
        if (adAreaView != null)
            return adAreaView;
        else
            return src;

    }


    @Override
    public void unregisterView() {

    }

    @Override
    public void onAdDisplayed() {

        // The counter key is suffix plus language, so each placement suffix and language pair
        // rotates on its own.
        SettingManager settingManager = SettingManager.getInstance(context);
        String language = settingManager.getStringLang();

        // advance the rotation index so the next load shows the following ad
        settingManager.addBackendAdIndex(suffix + language);


        // Impression reporting, like click reporting, needs a NewsItem.
        if (newsItem != null)
            new ServerProvider().callbackOnAdActivity(ServerProvider.Companion.getACTIVITY_IMPRESSION(), mAdInfo, newsItem, placement);
    }

    @Override
    public String getCTA() {
        // Backend ads carry no call-to-action text; callers get null.
        return null;
    }

    @Override
    public String getAdTitle() {
        return mAdInfo.getAdsTitle();
    }


    @Override
    public String getAdBannerUrl() {
        // The banner uses the large image, while getAdImageUrl uses the regular one and
        // getAppIconUrl the small one.
        return mAdInfo.getAdsImgLargeUrl();
    }

    @Override
    public String getAdImageUrl() {
        return mAdInfo.getAdsImgUrl();
    }

    @Override
    public String getAppIconUrl() {
        return mAdInfo.getAdsImgSmallUrl();
    }

    @Override
    public void loadAd() {
        String language = SettingManager.getInstance(context).getStringLang();
        log("load ad. Language: " + language);

        mAdInfoList = new Select().from(AdsDataInfo.class)
                .where("lang = ?", language)
                .execute();

        if (mAdInfoList != null && !mAdInfoList.isEmpty()) {
            // Reads the counter without advancing it, so repeated loads show the same ad until
            // onAdDisplayed runs.
            int index = SettingManager.getInstance(context)
                    .getBackendAdIndex(suffix + language);
            // Wraps the counter into the list; for example, 3 rows and a counter of 7 give index 7
            // % 3 = 1, the second row.
            index %= mAdInfoList.size();
            log("get ad. List size = " + mAdInfoList.size());
            mAdInfo = mAdInfoList.get(index);
            mAdListener.onAdLoaded(this);
        } else {
            log("get nothing ya");
            // An empty or missing list for the language is reported as an error and mAdInfo keeps
            // its previous value.
            mAdListener.onError(this, "No ad to display.");
        }
    }

    @Override
    public String getAdSubtitle() {
        // The subtitle comes from the ad's tag field.
        return mAdInfo.getAdsTag();
    }

    /**
     * All messages share the "BackendAdsAgent" debug tag.
     */
    private static void log(String msg) {
        Log.d("BackendAdsAgent", msg);
    }
}
