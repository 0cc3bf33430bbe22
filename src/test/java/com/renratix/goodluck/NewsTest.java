package com.renratix.goodluck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renratix.goodluck.news.NewsProvider;
import com.renratix.goodluck.news.NewsRequest;
import com.renratix.goodluck.terminal.TerminalActivity;

import galvinex.com.news.detail.BaseNewsDetailFragment;
import galvinex.com.news.detail.impl.SimpleHtmlNewsDetailFragment;
import galvinex.com.news.entity.NewsItem;
import galvinex.com.news.list.BaseNewsFragment;
import galvinex.com.news.list.NewsListCache;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class NewsTest extends AppTest {
    @Test
    public void newsListPagesRefreshesAndOpensAnItem() {
        Bundle args = BaseNewsFragment.Companion.getInstance(new NewsRequest(), new NewsProvider(), false).getArguments();
        BaseNewsFragment list = (BaseNewsFragment) fragment(host(BaseNewsFragment.class, args).get());
        assertTrue(await(() -> list.getAdapter().getData().size() == 4));
        assertEquals("GD jackpot climbs past $150,000", titles(list.getAdapter().getData()).get(0));
        assertTrue(list.getAdapter().getData().get(0).isTj());

        layout(list.recyclerView);                 // the end of the list comes into view: the next page
        assertTrue(await(() -> list.getAdapter().getData().size() == 6));
        assertEquals("Road to the jackpot", titles(list.getAdapter().getData()).get(5));
        layout(list.recyclerView);                 // and the one after it is empty: no more pages
        assertTrue(await(() -> !list.getHasMore()));

        list.onRefreshRequested();                 // pulled down: the newest page again
        assertTrue(await(() -> list.getAdapter().getData().size() == 4));
        assertFalse(list.swipeRefreshLyt.isRefreshing());

        tap(list.recyclerView, 1);
        Intent detail = nextStarted();
        assertEquals(SimpleHtmlNewsDetailFragment.class.getName(), detail.getStringExtra("fragment"));
        assertEquals(1002, ((NewsItem) detail.getSerializableExtra(BaseNewsDetailFragment.EXTRA_NEWS_ITEM)).getNewsId());
    }

    @Test
    public void theListCacheKeepsOneListAChannelAndSkipsAdsBetweenNeighbours() {
        NewsItem first = item(1, 5), ad = item(2, 5), last = item(3, 5);
        ad.setType(1003);
        ArrayList<NewsItem> older = new ArrayList<>(List.of(item(3, 5), item(1, 5)));
        NewsListCache.Companion.getInstance().push(older);
        NewsListCache.Companion.getInstance().push(new ArrayList<>(List.of(first, ad, last)));
        assertEquals(3, NewsListCache.Companion.getInstance().getNext(first).getNewsId());
        assertEquals(1, NewsListCache.Companion.getInstance().getPrevious(last).getNewsId());
        assertNull(NewsListCache.Companion.getInstance().getNext(last));
        assertNull(NewsListCache.Companion.getInstance().getPrevious(item(9, 5)));
    }

    static NewsItem item(long id, int channel) {
        NewsItem item = new NewsItem();
        item.setNewsId(id);
        item.setChannelId(channel);
        item.setTitle("News " + id);
        return item;
    }

    static ActivityController<TerminalActivity> host(Class<? extends Fragment> fragment, Bundle args) {
        TerminalActivity.Companion.start(Robolectric.buildActivity(Activity.class).get(), fragment, args);
        ActivityController<TerminalActivity> host = Robolectric.buildActivity(TerminalActivity.class, nextStarted()).setup();
        idle();
        return host;
    }

    static Fragment fragment(androidx.fragment.app.FragmentActivity host) {
        return host.getSupportFragmentManager().getFragments().get(0);
    }

    static List<String> titles(List<? extends NewsItem> items) {
        List<String> titles = new ArrayList<>();
        items.forEach(i -> titles.add(i.getTitle()));
        return titles;
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 800, 4000);
    }

    /** A finger tap on the row at this adapter position. */
    static void tap(RecyclerView list, int position) {
        layout(list);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
