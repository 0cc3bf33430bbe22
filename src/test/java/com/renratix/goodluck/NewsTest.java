/*
 * Tests the news screens: the paged list, its cache, favourites and read history, article detail
 * with sharing, inline and full-screen video, galleries, topics and the channel editor. Each
 * fragment is hosted the way the app hosts it: host() starts TerminalActivity from a bare activity
 * and rebuilds the started intent, and detail() builds NewsDetailActivity with a "fragment" extra
 * and the item's arguments. Views are laid out in an 800 by 4000 box so that rows and children
 * exist, and taps and drags are sent as MotionEvents. Items come from item(), with only an id, a
 * channel and a "News <id>" title set; tests add a type, times or other fields, and store items
 * with save() and NewsItemDao where a list reads them.
 */
package com.renratix.goodluck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galvinex.news.NewsDetailActivity;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView;

import com.renratix.goodluck.news.NewsProvider;
import com.renratix.goodluck.news.NewsRequest;
import com.renratix.goodluck.terminal.TerminalActivity;

import galvinex.com.news.channel.ChannelChangeEvent;
import galvinex.com.news.channel.ChannelDAO;
import galvinex.com.news.channel.ChannelEditFragment;
import galvinex.com.news.channel.ChannelItem;
import galvinex.com.news.collection.BaseCollectionNewsFragment;
import galvinex.com.news.collection.CollectionNewsAdapter;
import galvinex.com.news.collection.CollectionNewsItem;
import galvinex.com.news.collection.FavouriteNewsFragment;
import galvinex.com.news.collection.ReadHistoryFragment;
import galvinex.com.news.components.NewsUtil;
import galvinex.com.news.dao.NewsItemDao;
import galvinex.com.news.detail.BaseNewsDetailFragment;
import galvinex.com.news.detail.NewsDetialsCache;
import galvinex.com.news.detail.impl.ImageNewsDetailFragment;
import galvinex.com.news.detail.impl.SimpleHtmlNewsDetailFragment;
import galvinex.com.news.detail.topics.ZhuantiActivity;
import galvinex.com.news.detail.youtube.detail.FullscreenWebYoutubeActivity;
import galvinex.com.news.detail.youtube.detail.WebYoutubeNewsPlayerFragment;
import galvinex.com.news.helper.NewsDetailHelper;
import galvinex.com.news.entity.NewsDetailInfo;
import galvinex.com.news.entity.NewsItem;
import galvinex.com.news.list.BaseNewsFragment;
import galvinex.com.news.list.NewsListCache;
import galvinex.com.news.provider.NewsProviderFactory;
import galvinex.com.news.video.VideoConfig;

import csu.org.dependency.volley.DefaultApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

public class NewsTest extends AppTest {
    /**
     * The first page has 5 rows, the ad among them. Bringing the list's end into view loads the
     * next page (7 rows), and then an empty page clears hasMore. A refresh returns to the newest
     * 5, and tapping row 1 marks it read and opens its detail.
     */
    @Test
    public void newsListPagesRefreshesAndOpensAnItem() {
        AdsTest.startAdRotation();                 // an ad of the news network takes the third place
        // The arguments come from a fragment built by getInstance, so the hosted list is
        // configured the same way the app configures it.
        Bundle args = BaseNewsFragment.Companion.getInstance(new NewsRequest(), new NewsProvider(), false).getArguments();
        BaseNewsFragment list = (BaseNewsFragment) fragment(host(BaseNewsFragment.class, args).get());
        assertTrue(await(() -> list.getAdapter().getData().size() == 5));
        assertEquals("GD jackpot climbs past $150,000", titles(list.getAdapter().getData()).get(0));
        assertTrue(list.getAdapter().getData().get(0).isTj());

        // The 4000 px layout shows the last row, which makes the list ask for its next page.
        layout(list.recyclerView);                 // the end of the list comes into view: the next page
        assertTrue(await(() -> list.getAdapter().getData().size() == 7));
        assertEquals("Road to the jackpot", titles(list.getAdapter().getData()).get(6));
        layout(list.recyclerView);                 // and the one after it is empty: no more pages
        assertTrue(await(() -> !list.getHasMore()));

        list.onRefreshRequested();                 // pulled down: the newest page again
        assertTrue(await(() -> list.getAdapter().getData().size() == 5));
        // Once the reply has landed, the refresh spinner is off.
        assertFalse(list.swipeRefreshLyt.isRefreshing());
        layout(list.recyclerView);                 // and its next page comes again
        assertTrue(await(() -> list.getAdapter().getData().size() == 7));

        tap(list.recyclerView, 1);
        View row = list.recyclerView.findViewHolderForAdapterPosition(1).itemView;
        // The title's colour after the tap, an opaque ARGB value.
        assertEquals(0xFF212121, ((TextView) row.findViewById(galvinex.com.news.R.id.feed_item_title)).getCurrentTextColor());
        Intent detail = nextStarted();
        assertEquals(SimpleHtmlNewsDetailFragment.class.getName(), detail.getStringExtra("fragment"));
        // Row 1 is news 1002, and its item travels as a serializable extra.
        assertEquals(1002, ((NewsItem) detail.getSerializableExtra(BaseNewsDetailFragment.EXTRA_NEWS_ITEM)).getNewsId());
    }

    /**
     * A stored row with publish time 1 predates everything the server returns, yet the newest
     * page's title still shows up, so stored rows do not stop the fetch.
     */
    @Test
    public void aListAskedToRefreshFetchesTheNewestPageOverItsStoredRows() throws Exception {
        NewsItem stored = item(1099, 1010);        // a row stored on an earlier visit, older than every other
        stored.setPublicTime(1L);
        stored.save();
        Bundle args = BaseNewsFragment.Companion.getInstance(new NewsRequest(), NewsProviderFactory.Companion.getNewsProvider(), true).getArguments();
        BaseNewsFragment list = (BaseNewsFragment) fragment(host(BaseNewsFragment.class, args).get());
        assertTrue(await(() -> titles(list.getAdapter().getData()).contains("GD jackpot climbs past $150,000")));
    }

    /**
     * While the server address points at an unreachable port, the next page fails. The real
     * address is then restored, and the row just past the data is tapped to ask for that page
     * again.
     */
    @Test
    public void aPageThatFailsToLoadIsAskedAgainWhenTheLoadMoreRowIsTapped() {
        Bundle args = BaseNewsFragment.Companion.getInstance(new NewsRequest(), new NewsProvider(), false).getArguments();
        BaseNewsFragment list = (BaseNewsFragment) fragment(host(BaseNewsFragment.class, args).get());
        assertTrue(await(() -> list.getAdapter().getData().size() >= 5));
        int size = list.getAdapter().getData().size();
        System.setProperty(DefaultApplication.SERVER_SETTING, "http://127.0.0.1:1");   // the server can't be reached
        layout(list.recyclerView);
        settle();
        System.setProperty(DefaultApplication.SERVER_SETTING, server.baseUrl());
        // Position size is one past the last data row: the row shown below the list's items.
        list.recyclerView.findViewHolderForAdapterPosition(size).itemView.performClick();
        assertTrue(await(() -> list.getAdapter().getData().size() > size));
    }

    /**
     * Each push replaces the list kept for a channel, because all items here are channel 5. In the
     * newer list [1, ad 2, 3], the next item after 1 skips the type-1003 ad and gives 3. Had the
     * older [3, 1] been kept, 1 would have no next.
     */
    @Test
    public void theListCacheKeepsOneListAChannelAndSkipsAdsBetweenNeighbours() {
        NewsItem first = item(1, 5), ad = item(2, 5), last = item(3, 5);
        ad.setType(1003);
        ArrayList<NewsItem> older = new ArrayList<>(List.of(item(3, 5), item(1, 5)));
        NewsListCache.Companion.getInstance().push(older);
        NewsListCache.Companion.getInstance().push(new ArrayList<>(List.of(first, ad, last)));
        assertEquals(3, NewsListCache.Companion.getInstance().getNext(first).getNewsId());
        assertEquals(1, NewsListCache.Companion.getInstance().getPrevious(last).getNewsId());
        // The last item has no next, and an id the list lacks (9) has no previous.
        assertNull(NewsListCache.Companion.getInstance().getNext(last));
        assertNull(NewsListCache.Companion.getInstance().getPrevious(item(9, 5)));
    }

    /**
     * Two stored items are made favourites at times 1 and 2, and 1002 is read at time 3.
     * Favourites list the newest time first. Turning 1002 off removes it from the list that is
     * already open, and the history row opens its detail.
     */
    @Test
    public void favouritesAndHistoryListTheStoredItemsAndAFavouriteTurnedOffLeaves() {
        NewsItemDao dao = new NewsItemDao(RuntimeEnvironment.getApplication());
        NewsItem jackpot = item(1001, 1010), siam = item(1002, 1010);
        jackpot.save();
        siam.save();
        // true means the call turned the favourite on; a second call on the same item returns
        // false and turns it off.
        assertTrue(dao.flipNewsCollection(jackpot, false, 1L));
        assertTrue(dao.flipNewsCollection(siam, false, 2L));
        dao.readNews(siam, 3L);
        FavouriteNewsFragment favourites = (FavouriteNewsFragment) fragment(host(FavouriteNewsFragment.class,
                BaseCollectionNewsFragment.Companion.getBundle(new ArrayList<>(dao.getFavourite()))).get());
        assertEquals(List.of("News 1002", "News 1001"), collected(favourites.getAdapter().getData()));

        assertFalse(dao.flipNewsCollection(siam, false, 4L));
        assertFalse(dao.isCollected(siam));
        // The fragment was built before the change, so its adapter itself dropped the row.
        assertEquals(List.of("News 1001"), collected(favourites.getAdapter().getData()));

        ReadHistoryFragment history = (ReadHistoryFragment) fragment(host(ReadHistoryFragment.class,
                BaseCollectionNewsFragment.Companion.getBundle(new ArrayList<>(dao.getReadHistory()))).get());
        assertEquals(List.of("News 1002"), collected(history.getAdapter().getData()));
        layout(history.recyclerView);
        history.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(1002, ((NewsItem) nextStarted().getSerializableExtra(BaseNewsDetailFragment.EXTRA_NEWS_ITEM)).getNewsId());
    }

    /**
     * With the third argument true, the favourite goes on and then off, and the item read at time
     * 1 stays in the read history.
     */
    @Test
    public void aFavouriteTurnedOffForSyncingStaysInTheReadHistory() {
        NewsItemDao dao = new NewsItemDao(RuntimeEnvironment.getApplication());
        NewsItem read = item(1001, 1010);
        read.save();
        dao.readNews(read, 1L);
        assertTrue(dao.flipNewsCollection(read, true, 2L));
        assertFalse(dao.flipNewsCollection(read, true, 3L));
        assertEquals(List.of("News 1001"), collected(dao.getReadHistory()));
    }

    /**
     * Three favourites, with edit mode on; row 0 is ticked and removed. After edit mode is toggled
     * again, the new row 0 (1002) shows unticked, and ticking it selects just that item.
     */
    @Test
    public void inEditModeEachRowShowsItsOwnSelectionAfterADeletion() {
        ArrayList<CollectionNewsItem> saved = new ArrayList<>();
        for (long id = 1001; id <= 1003; id++) {
            saved.add(new CollectionNewsItem(item(id, 1010)));
        }
        FavouriteNewsFragment favourites = (FavouriteNewsFragment) fragment(host(FavouriteNewsFragment.class, BaseCollectionNewsFragment.Companion.getBundle(saved)).get());
        CollectionNewsAdapter adapter = (CollectionNewsAdapter) favourites.getAdapter();
        adapter.switchEditMode();
        layout(favourites.recyclerView);
        // In edit mode a row click ticks the row instead of opening it.
        favourites.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();   // the first row is ticked
        adapter.removeSelected();                  // and deleted
        adapter.switchEditMode();
        layout(favourites.recyclerView);
        CheckBox box = favourites.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(galvinex.com.news.R.id.fav_news_cb);
        assertFalse(box.isChecked());
        box.performClick();
        // Set.of holds the item now at position 0, so the selection follows the item, not the old
        // position.
        assertEquals(Set.of(adapter.getData().get(0)), adapter.getSelectedItems());
    }

    /**
     * The article's HTML is loaded into the web view, and 5 recommendations follow. The share
     * menu's first button gives "App not installed" when no such app is present, while "more"
     * opens a chooser. Tapping an image of a two-image article opens the viewer at that image.
     */
    @Test
    public void anArticleShowsItsHtmlAndRecommendationsAndSharesFromItsMenu() {
        NewsDetailActivity host = detail(SimpleHtmlNewsDetailFragment.class, item(1001, 1010));
        WebView web = host.findViewById(R.id.webView);
        assertTrue(await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("The GD jackpot has grown again"));
        // The recommendations appear only after the looper's clock has moved on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ListView recommended = host.findViewById(galvinex.com.news.R.id.recommend_news_list);
        assertEquals(5, recommended.getAdapter().getCount());

        host.onOptionsItemSelected(new RoboMenuItem(galvinex.com.news.R.id.share));
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(galvinex.com.common.R.id.share_fb).performClick();
        assertEquals("App not installed", ShadowToast.getTextOfLatestToast());
        menu.findViewById(galvinex.com.common.R.id.share_more).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Title and share link are joined with no separator.
        assertEquals("GD jackpot climbs past $150,000http://news.service.example/share/1001",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        NewsDetailActivity twoImages = detail(SimpleHtmlNewsDetailFragment.class, item(1004, 1010));
        assertTrue(await(() -> shadowOf((WebView) twoImages.findViewById(R.id.webView)).getLastLoadDataWithBaseURL() != null));
        ((SimpleHtmlNewsDetailFragment) fragment(twoImages)).imageClick("http://news.service.example/img/1004-2.jpg");
        Intent gallery = nextStarted();
        // writeToParcel throws when an extra cannot be parcelled, so the test fails then.
        gallery.writeToParcel(Parcel.obtain(), 0);                   // the image viewer's extras can be parcelled
        // The index is zero-based: the tapped image is the second one.
        assertEquals(1, ((NewsDetailInfo) gallery.getSerializableExtra(BaseNewsDetailFragment.EXTRA_NEWS_ITEM)).index);   // at the image tapped
    }

    /**
     * Type 103 brings no detail, so the retry view shows; tapping it loads the detail, shows the
     * container and hides the retry view.
     */
    @Test
    public void anArticleWithoutItsDetailOffersARetryThatLoadsIt() {
        NewsItem page = item(1001, 1010);
        page.setType(103);                         // a web page: no detail comes with it
        NewsDetailActivity host = detail(SimpleHtmlNewsDetailFragment.class, page);
        View retry = host.findViewById(galvinex.com.news.R.id.nothingView);
        assertEquals(View.VISIBLE, retry.getVisibility());
        retry.performClick();
        assertTrue(await(() -> shadowOf((WebView) host.findViewById(R.id.webView)).getLastLoadDataWithBaseURL() != null));
        assertEquals(View.VISIBLE, host.findViewById(galvinex.com.news.R.id.news_detail_container_layout).getVisibility());
        assertEquals(View.GONE, retry.getVisibility());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void aTextSizeIsScaledByDensityOnce() {
        // A delta of 0 asks for an exact value; scaling twice would give 64.
        assertEquals(32f, NewsUtil.getTextSize(RuntimeEnvironment.getApplication().getResources(), R.dimen.video_height), 0f);   // 16dp at density 2
    }

    /**
     * The package gets two activities that accept a plain-text send, so the share has two
     * candidates. The article is scrolled down, which hides the buttons, and back up a little,
     * which shows them; tapping the button then opens exactly one activity of that package.
     */
    @Test
    public void withFacebookInstalledTheShareButtonsComeBackWhenTheArticleScrollsUpAndShareThere() throws Exception {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addPackage("com.facebook.katana");
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND, "text/plain");
        // An implicit start only matches an activity whose filter has the default category.
        send.addCategory(Intent.CATEGORY_DEFAULT);
        for (String screen : new String[]{"Post", "Story"}) {      // two share screens
            ComponentName component = new ComponentName("com.facebook.katana", "com.facebook.katana." + screen);
            packages.addActivityIfNotPresent(component);
            packages.addIntentFilterForActivity(component, send);
        }
        NewsDetailActivity host = detail(SimpleHtmlNewsDetailFragment.class, item(1001, 1010));
        // Waits for the detail to reach the cache under id 1001 before the 2 s wait for the page.
        assertTrue(await(() -> NewsDetialsCache.getNewsDetailFromCache(1001) != null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        NestedScrollView scroll = host.findViewById(galvinex.com.news.R.id.lv_news_detail_view);
        // A 20 px viewport leaves the article taller than the view, so the scroll positions below
        // are within range.
        scroll.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 800, 20);
        View facebook = host.findViewById(galvinex.com.common.R.id.share_icon_fb);
        scroll.scrollTo(0, 40);                    // reading on: the buttons stay away
        assertEquals(View.GONE, facebook.getVisibility());
        scroll.scrollTo(0, 35);                    // a little way back up
        assertEquals(View.VISIBLE, facebook.getVisibility());
        facebook.performClick();
        assertEquals("com.facebook.katana", nextStarted().getComponent().getPackageName());
        // The queue is now empty: only one activity was started, though two screens matched.
        assertNull(nextStarted());                 // one share screen opens
    }

    /**
     * A saved play time of 7000 ms for the URL makes the inline video start there. Closing hides
     * its area and pauses the video without resetting it.
     */
    @Test
    public void aVideoInAnArticlePlaysInItsPlaceFromWhereItWasLeft() {
        String url = "http://media-partner.example/v/1.mp4";
        new VideoConfig(RuntimeEnvironment.getApplication()).setPlayTime(url, 7000);
        NewsDetailActivity host = detail(SimpleHtmlNewsDetailFragment.class, item(1001, 1010));
        ((SimpleHtmlNewsDetailFragment) fragment(host)).videoClick(url, 0);
        idle();
        View place = host.findViewById(galvinex.com.news.R.id.news_detail_video_lyt);
        // The video view is the first child added to the place holder.
        VideoView video = (VideoView) ((ViewGroup) host.findViewById(galvinex.com.news.R.id.news_detail_video_place_holder)).getChildAt(0);
        assertEquals(View.VISIBLE, place.getVisibility());
        assertEquals(url, shadowOf(video).getVideoURIString());
        assertEquals(7000, video.getCurrentPosition());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

        host.findViewById(galvinex.com.news.R.id.news_detail_video_close_btn).performClick();
        idle();
        assertEquals(View.GONE, place.getVisibility());
        assertEquals(ShadowVideoView.PAUSE, shadowOf(video).getCurrentVideoState());
    }

    /**
     * Type 2 loads a gallery of 3 pages, each with a "n/3" number and its caption. A tap hides the
     * caption area, and turning the page shows it again.
     */
    @Test
    public void aGalleryArticleShowsOneImageAPageWithItsText() {
        NewsItem gallery = item(1004, 1010);
        gallery.setType(2);
        NewsDetailActivity host = detail(ImageNewsDetailFragment.class, gallery);
        ViewPager pager = host.findViewById(galvinex.com.news.R.id.image_pager);
        TextView number = host.findViewById(galvinex.com.news.R.id.news_imagenews_text_detail_pagenumber);
        TextView text = host.findViewById(galvinex.com.news.R.id.news_imagenews_text_detail_content);
        assertTrue(await(() -> pager.getAdapter() != null));
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("1/3 The machine is checked before the draw.", number.getText() + " " + text.getText());

        layout(pager);
        // The 400 ms wait passes the double-tap timeout, so the touch counts as a single tap.
        tapAndWait(pager.getChildAt(0));
        View detailText = host.findViewById(galvinex.com.news.R.id.news_imagenews_text_detail_layout);
        assertEquals(View.GONE, detailText.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, detailText.getVisibility());
        assertEquals("3/3 The host reads the winning numbers.", number.getText() + " " + text.getText());
    }

    /**
     * Without a detail, the item's own content is shown. A type-2 article whose detail lacks an
     * image list gets an adapter with 0 pages.
     */
    @Test
    public void aGalleryWithoutImagesShowsItsTextAndNoPages() {
        NewsItem page = item(1004, 1010);
        page.setType(103);                         // a web page: no detail comes with it
        page.setContent("Draw night");
        NewsDetailActivity host = detail(ImageNewsDetailFragment.class, page);
        assertEquals("Draw night", ((TextView) host.findViewById(galvinex.com.news.R.id.news_imagenews_text_detail_content)).getText().toString());

        NewsItem article = item(1001, 1010);
        article.setType(2);                        // its detail has no image list
        ViewPager pager = detail(ImageNewsDetailFragment.class, article).findViewById(galvinex.com.news.R.id.image_pager);
        assertTrue(await(() -> pager.getAdapter() != null));
        assertEquals(0, pager.getAdapter().getCount());
    }

    /**
     * An item with setZt(true) and a topic id opens ZhuantiActivity instead of a detail. The topic
     * lists 2 news, its title goes on the collapsing toolbar, and row 1 opens news 1003.
     */
    @Test
    public void aTopicItemOpensTheTopicWithItsNews() {
        NewsItem topic = item(1006, 1010);
        topic.setZt(true);
        topic.setZtId(7);
        // A bare activity serves as the context, and the started intent is read from the
        // application.
        NewsDetailHelper.Companion.go(Robolectric.buildActivity(Activity.class).get(), topic);
        ZhuantiActivity screen = Robolectric.buildActivity(ZhuantiActivity.class, nextStarted()).setup().get();
        RecyclerView list = screen.findViewById(galvinex.com.news.R.id.pull_to_refresh_listview);
        assertTrue(await(() -> list.getAdapter().getItemCount() == 2));
        assertEquals("Road to the jackpot", ((CollapsingToolbarLayout) screen.findViewById(galvinex.com.news.R.id.main_collapsing)).getTitle());
        tap(list, 1);
        assertEquals(1003, ((NewsItem) nextStarted().getSerializableExtra(BaseNewsDetailFragment.EXTRA_NEWS_ITEM)).getNewsId());
    }

    /**
     * The editor starts with 14 selected and 2 other channels. "World" joins and "Lotto" leaves,
     * so there are still 14, and "World" is last at index 13. The first channel stays when tapped.
     * The drag puts "GD draws" after "Siam draws", and one change event is posted.
     */
    @Test
    public void theChannelEditorAddsRemovesAndSortsChannelsAndSavesThem() {
        ChannelEvents events = new ChannelEvents();
        EventBus.getDefault().register(events);
        ActivityController<TerminalActivity> host = host(ChannelEditFragment.class, null);
        GridView mine = host.get().findViewById(galvinex.com.news.R.id.channel_items_selected);
        GridView others = host.get().findViewById(galvinex.com.news.R.id.channel_items_unselected);
        assertEquals(14, mine.getCount());
        assertEquals(List.of("World", "Local"), names(((ChannelEditFragment.UnselectedItemAdapter) others.getAdapter()).getItems()));

        others.performItemClick(null, 0, 0);       // "World" joins
        mine.performItemClick(null, 0, 0);         // the first channel stays
        mine.performItemClick(null, 1, 0);         // "Lotto" leaves
        // The long press comes before the drag, in the order a user gives them.
        mine.getOnItemLongClickListener().onItemLongClick(mine, null, 1, 0);
        layout(mine);
        drag(mine, mine.getChildAt(1), mine.getChildAt(2));   // "GD draws" after "Siam draws"
        // The saved lists are read only after the host has been paused, stopped and destroyed.
        host.pause().stop().destroy();

        List<String> mineSaved = names(ChannelDAO.Companion.getSelected("en"));
        assertEquals(List.of("Top stories", "Siam draws", "GD draws", "Jackpots"), mineSaved.subList(0, 4));
        assertEquals("World", mineSaved.get(13));
        assertEquals(Set.of("Local", "Lotto"), new HashSet<>(names(ChannelDAO.Companion.getUnselected("en"))));
        assertEquals(1, events.count);
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void aVideoNewsPlaysInlineThenFullScreenAndGoesOnWhereFullScreenLeftOff() {
        NewsItem video = item(1005, 1010);
        video.setType(3);
        video.setVideoUrl("https://www.youtube.com/watch?v=gdDraw1206");
        TerminalActivity host = host(WebYoutubeNewsPlayerFragment.class, BaseNewsDetailFragment.getArgs(video)).get();
        YouTubePlayerView inline = host.findViewById(galvinex.com.news.R.id.youtube_player_view);
        assertEquals("gdDraw1206", inline.getPlayer().getVideoId());

        inline.enterFullScreen();
        ActivityController<FullscreenWebYoutubeActivity> full = Robolectric.buildActivity(FullscreenWebYoutubeActivity.class, nextStarted()).setup();
        idle();
        YouTubePlayerView player = full.get().findViewById(galvinex.com.news.R.id.youtube_view);
        assertEquals("gdDraw1206", player.getPlayer().getVideoId());
        player.getPlayer().seekTo(42);
        player.exitFullScreen();
        assertTrue(full.get().isFinishing());
        full.pause().stop().destroy();
        assertFalse(inline.isFullScreen());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(42f, inline.getPlayer().getCurrentSecond(), 0f);
    }

    public static class ChannelEvents {
        int count;

        @Subscribe
        public void onChannelChange(ChannelChangeEvent event) {
            count++;
        }
    }

    /**
     * Only id, channel and title are set; type and times keep their defaults unless a test sets
     * them.
     */
    static NewsItem item(long id, int channel) {
        NewsItem item = new NewsItem();
        item.setNewsId(id);
        item.setChannelId(channel);
        item.setTitle("News " + id);
        return item;
    }

    /**
     * start() records the intent on the application, nextStarted() takes it back, and setup() runs
     * the activity through create, start and resume before the idle.
     */
    static ActivityController<TerminalActivity> host(Class<? extends Fragment> fragment, Bundle args) {
        TerminalActivity.Companion.start(Robolectric.buildActivity(Activity.class).get(), fragment, args);
        ActivityController<TerminalActivity> host = Robolectric.buildActivity(TerminalActivity.class, nextStarted()).setup();
        idle();
        return host;
    }

    /**
     * The hosted fragment is taken to be the first one the manager holds.
     */
    static Fragment fragment(androidx.fragment.app.FragmentActivity host) {
        return host.getSupportFragmentManager().getFragments().get(0);
    }

    /**
     * The "fragment" extra names the detail fragment by class, and getArgs(news) adds the item's
     * arguments.
     */
    static NewsDetailActivity detail(Class<? extends Fragment> fragment, NewsItem news) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("fragment", fragment.getName());
        NewsDetailActivity host = Robolectric.buildActivity(NewsDetailActivity.class, intent.putExtras(BaseNewsDetailFragment.getArgs(news))).setup().get();
        idle();
        return host;
    }

    static List<String> collected(List<CollectionNewsItem> items) {
        List<String> titles = new ArrayList<>();
        items.forEach(i -> titles.add(i.title));
        return titles;
    }

    static List<String> names(List<ChannelItem> channels) {
        List<String> names = new ArrayList<>();
        channels.forEach(c -> names.add(c.getName()));
        return names;
    }

    /**
     * Child left and top are relative to the grid, so these points, 5 px inside each cell, are in
     * the grid's own coordinates. Down, move and up are spaced 100 ms apart.
     */
    static void drag(View grid, View from, View to) {
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from.getLeft() + 5, from.getTop() + 5, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, to.getLeft() + 5, to.getTop() + 5, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, to.getLeft() + 5, to.getTop() + 5, 0));
    }

    /** A single tap on the view, and the wait that tells it from a double tap. */
    static void tapAndWait(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    static List<String> titles(List<? extends NewsItem> items) {
        List<String> titles = new ArrayList<>();
        items.forEach(i -> titles.add(i.getTitle()));
        return titles;
    }

    /**
     * Exact specs force an 800 by 4000 size whatever the view asks for, so long lists bind many
     * rows.
     */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 800, 4000);
    }

    /** A finger tap on the row at this adapter position. */
    static void tap(RecyclerView list, int position) {
        layout(list);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // The row's centre; its left and top are relative to the list, as the events need.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up are 50 ms apart: a tap, not a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
