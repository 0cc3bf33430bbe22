/*
 * Checks the news ads against the test server: a NewsAdFragment fills in its texts, posts
 * AdLoadedEvent, and reports an impression and a click. A display counts only once the ad is on
 * screen, an empty slot hides itself, and NewsFeedAdapter places ads unless the user is premium.
 * startAdRotation first waits for the ads fetched at start and resets the rotation counters in
 * SettingManager, so each test begins at the first ad. Server reports are compared by their
 * position in server.adActivities after the count taken at the start.
 */
package com.renratix.goodluck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.query.Delete;
import com.galvinex.news.NewsDetailActivity;

import common.ie.bill.BillingConfigs;

import galvinex.com.news.ads.AdLoadedEvent;
import galvinex.com.news.ads.AdsDataInfo;
import galvinex.com.news.ads.BackendAdsAgent;
import galvinex.com.news.ads.NewsAdFragment;
import galvinex.com.news.detail.BaseNewsDetailFragment;
import galvinex.com.news.detail.impl.WebNewsDetailFragment;
import galvinex.com.news.entity.NewsItem;
import galvinex.com.news.list.NewsFeedAdapter;
import galvinex.com.news.preferences.SettingManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class AdsTest extends AppTest {
    @Test
    public void anAdShowsItsTextsAnnouncesItselfAndReportsItsImpressionAndClick() {
        startAdRotation();
        // Reports already on the server are counted, so only this test's new reports are compared
        // below.
        int reported = server.adActivities().size();
        AdEvents events = new AdEvents();
        EventBus.getDefault().register(events);
        NewsItem news = NewsTest.item(1001, 1010);
        View ad = NewsTest.fragment(NewsTest.host(NewsAdFragment.class, NewsAdFragment.Companion.getInstance(true, news).getArguments()).get()).getView();
        EventBus.getDefault().unregister(events);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals("Lucky Mart: two tickets for one\nBuy one GD ticket, get the second free this week.\nAd\n", visibleTexts(ad));
        // Exactly one AdLoadedEvent was posted while the fragment was built and shown.
        assertEquals(1, events.count);

        ReflectionHelpers.callInstanceMethod(ad.getViewTreeObserver(), "dispatchOnScrollChanged");   // scrolled into view
        ad.findViewById(galvinex.com.news.R.id.clickable_view).performClick();
        Intent page = nextStarted();
        assertEquals(NewsDetailActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(page, 0).activityInfo.name);
        assertEquals(WebNewsDetailFragment.class.getName(), page.getStringExtra("fragment"));
        assertEquals("http://ads.service.example/go/501", ((NewsItem) page.getSerializableExtra(BaseNewsDetailFragment.EXTRA_NEWS_ITEM)).advertorialLinkUrl);
        // Two reports are expected for ad 501 in news 1001: one from scrolling into view and one
        // from the click.
        assertTrue(await(() -> server.adActivities().size() == reported + 2));
        assertEquals(List.of("activity 1 ad 501 news 1001 placement 152477", "activity 2 ad 501 news 1001 placement 152477"),
                server.adActivities().subList(reported, reported + 2));
    }

    @Test
    public void anAdOutOfSightCountsAsDisplayedOnlyOnceItComesIntoView() {
        startAdRotation();
        View ad = NewsTest.fragment(NewsTest.host(NewsAdFragment.class, NewsAdFragment.Companion.getInstance(true, NewsTest.item(1001, 1010)).getArguments()).get()).getView();
        ad.offsetLeftAndRight(5000);               // beside the screen
        ReflectionHelpers.callInstanceMethod(ad.getViewTreeObserver(), "dispatchOnScrollChanged");
        // A scroll while the ad lies beside the screen counts no display.
        assertEquals(0, SettingManager.getInstance().getAdDisplayCount("news"));
        ad.offsetLeftAndRight(-5000);              // scrolled into view
        ReflectionHelpers.callInstanceMethod(ad.getViewTreeObserver(), "dispatchOnScrollChanged");
        // The same ad counts one display once it is back in view.
        assertEquals(1, SettingManager.getInstance().getAdDisplayCount("news"));
    }

    @Test
    public void withNoAdToShowTheSlotStaysHiddenAndTheRotationMovesOn() {
        startAdRotation();
        new Delete().from(AdsDataInfo.class).execute();     // the network had no ad of this language
        View slot = NewsTest.fragment(NewsTest.host(NewsAdFragment.class, NewsAdFragment.Companion.getInstance(false, null).getArguments()).get()).getView();
        assertEquals(View.GONE, slot.getVisibility());
        // Even with no ad, the rotation's display count moves to 1.
        assertEquals(1, SettingManager.getInstance().getAdDisplayCount("news"));
    }

    @Test
    public void adsTakeEveryNinthPlaceFromTheThirdUnlessTheUserIsPremium() {
        startAdRotation();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewsFeedAdapter adapter = new NewsFeedAdapter(activity, null);
        adapter.setNewData(news(20));
        // From 20 news items, ads land at indexes 2, 11 and 20, each nine places after the one
        // before.
        assertEquals(List.of(2, 11, 20), adPlaces(adapter.getData()));

        RecyclerView list = new RecyclerView(activity);     // shown: the third ad is the other network's, which has none
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        NewsTest.layout(list);
        idle();
        // After layout, the third ad is dropped because the other network has nothing to show, and
        // the first ad carries the stored backend ad.
        assertEquals(List.of(2, 11), adPlaces(adapter.getData()));
        assertEquals("Lucky Mart: two tickets for one", adapter.getData().get(2).getTitle());

        new BillingConfigs(activity).setPremium(true);
        NewsFeedAdapter premium = new NewsFeedAdapter(activity, null);
        premium.setNewData(news(20));
        // Setting premium on BillingConfigs makes a new adapter insert no ads at all.
        assertEquals(List.of(), adPlaces(premium.getData()));
    }

    /** The ads the app fetched at its start are stored, and each ad rotation begins at its first ad. */
    static void startAdRotation() {
        // Waits until both English ads fetched at start are stored.
        assertTrue(await(() -> BackendAdsAgent.getAdSize("en") == 2));
        SettingManager settings = SettingManager.getInstance();
        for (String node : new String[]{"list", "news"}) {
            settings.setAdDisplayCount(node, 0);
            // The backend index is kept per node and language, so "news" in English uses the key
            // "newsen".
            settings.setBackendAdIndex(node + "en", 0);
        }
    }

    private static List<NewsItem> news(int count) {
        List<NewsItem> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(NewsTest.item(100 + i, 1010));
        }
        return list;
    }

    /**
     * Returns the indexes of the items marked as ads, in list order.
     */
    private static List<Integer> adPlaces(List<NewsItem> items) {
        List<Integer> places = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isAd()) {
                places.add(i);
            }
        }
        return places;
    }

    public static class AdEvents {
        /**
         * Counts the AdLoadedEvents received while this object is registered on the default
         * EventBus.
         */
        int count;

        @Subscribe
        public void onAdLoaded(AdLoadedEvent event) {
            count++;
        }
    }
}
