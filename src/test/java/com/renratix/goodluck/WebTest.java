/*
 * Checks the app's web pages. The news tab loads a blog page whose progress bar hides when loading
 * finishes, and the back key walks back in its history. Drawer entries open pages whose URLs carry
 * the current language. A local asset page is recorded as read, and a news page fetches its detail
 * into NewsDetialsCache. A rewards page is swapped for a token login once an account is stored.
 * Store links leave the app while the menu reloads the page. host starts WebFragment through its
 * companion start, then builds the NewsDetailActivity that this start requests.
 */
package com.renratix.goodluck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioGroup;


import com.galvinex.news.NewsDetailActivity;
import com.renratix.goodluck.main.MainActivity;
import com.renratix.goodluck.profile.AccountManager;
import com.renratix.goodluck.terminal.WebFragment;

import galvinex.com.news.dao.NewsItemDao;
import galvinex.com.news.detail.BaseNewsDetailFragment;
import galvinex.com.news.detail.NewsDetialsCache;
import galvinex.com.news.detail.impl.WebNewsDetailFragment;
import galvinex.com.news.entity.NewsItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

public class WebTest extends AppTest {
    @Test
    public void newsTabShowsTheBlogAndBackGoesBackInItsHistory() {
        MainActivity main = launch();
        ((RadioGroup) main.findViewById(R.id.main_nav)).check(R.id.tab_news);
        idle();
        View page = main.mNavigator.getCurrentFragment().getView();
        WebView web = page.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(web);
        // Switching to the news tab loads the blog address straight away.
        assertEquals("http://blog.draws.example/", shadow.getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.findViewById(R.id.progressBar).getVisibility());
        shadow.getWebViewClient().onPageFinished(web, "http://blog.draws.example/");
        // onPageFinished is called by hand, and the progress bar shown while loading is then
        // hidden.
        assertEquals(View.GONE, page.findViewById(R.id.progressBar).getVisibility());

        shadow.pushEntryToHistory("http://blog.draws.example/");
        shadow.pushEntryToHistory("http://blog.draws.example/post/1");
        // With two history entries the view can go back, so the main activity consumes the back
        // key (returns true) and forwards it as exactly one goBack.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadow.getGoBackInvocations());
    }

    @Test
    public void drawerEntriesOpenTheirPagesWithTheLanguage() {
        MainActivity main = launch();
        // Row 5 opens the contact page with lang=en-us, and row 0 opens the English about-us
        // asset; both are hosted by WebFragment.
        assertEquals("http://draws.example/ca/contact/?lang=en-us", openedUrl(main, 5, WebFragment.class));
        assertEquals("file:///android_asset/aboutus_en.html", openedUrl(main, 0, WebFragment.class));
    }

    @Test
    public void aLocalPageOpensItsAssetAndIsRecordedAsRead() throws Exception {
        WebView web = openPage("file:///android_asset/aboutus_en.html");
        assertEquals("file:///android_asset/aboutus_en.html", shadowOf(web).getLastLoadedUrl());
        // Opening and closing the asset fails with an IOException unless aboutus_en.html is really
        // shipped in assets.
        RuntimeEnvironment.getApplication().getAssets().open("aboutus_en.html").close();
        // Opening the page adds exactly one entry to the read history.
        assertEquals(1, new NewsItemDao(RuntimeEnvironment.getApplication()).getReadHistory().size());
    }

    @Test
    public void aNewsPageAsksTheManifestsProviderForItsDetail() {
        NewsItem item = new NewsItem();
        item.setNewsId(1001);
        item.setUrl("http://news.service.example/1001");
        // The activity is never set up; it only serves as the context for building the intent.
        Activity from = Robolectric.buildActivity(Activity.class).get();
        Intent intent = new Intent(from, NewsDetailActivity.class).putExtra("fragment", WebNewsDetailFragment.class.getName());
        // getArgs puts the item into the extras, and the fragment name selects
        // WebNewsDetailFragment.
        Robolectric.buildActivity(NewsDetailActivity.class, intent.putExtras(BaseNewsDetailFragment.getArgs(item))).setup();
        // The detail is fetched later, so the cache is polled until an entry for id 1001 appears.
        assertTrue(await(() -> NewsDetialsCache.getNewsDetailFromCache(1001) != null));
        assertEquals(1001, NewsDetialsCache.getNewsDetailFromCache(1001).getNewsId());
    }

    @Test
    public void rewardsPagesLogInWithTheStoredToken() {
        String rewards = "http://rewards.portal.example/Home";
        // With no account stored, the rewards URL loads unchanged.
        assertEquals(rewards, shadowOf(openPage(rewards)).getLastLoadedUrl());

        // Only the token "tk1" matters to the assertions below.
        new AccountManager(RuntimeEnvironment.getApplication()).login("tk1", "Ann", "0811", "pw", null, 5);
        ShadowWebView shadow = shadowOf(openPage(rewards));
        // Once a token is stored, the page is replaced by the https login-with-token address, and
        // the token is sent as a Bearer Authorization header.
        assertEquals("https://rewards.portal.example/Account/LoginWithToken", shadow.getLastLoadedUrl());
        assertEquals("Bearer tk1", shadow.getLastAdditionalHttpHeaders().get("Authorization"));
    }

    @Test
    public void storeLinksOpenOutsideAndTheMenuReloads() {
        NewsDetailActivity host = host("http://draws.example/ca/plr");
        WebView web = host.findViewById(R.id.webView);
        assertFalse(host.isFinishing());
        // Passing null as the menu item shows that the handler reloads without looking at the
        // item.
        host.getSupportFragmentManager().getFragments().get(0).onOptionsItemSelected(null);
        assertEquals(1, shadowOf(web).getReloadInvocations());

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "market://details?id=x");
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        // A market link starts an outside VIEW intent and finishes the host screen.
        assertTrue(host.isFinishing());
    }

    private static String openedUrl(MainActivity main, int row, Class<?> fragment) {
        drawerRow(main, row).performClick();
        Intent page = nextStarted();
        // The started page must be hosted by the expected fragment before its URL is read from the
        // NewsItem extra.
        assertEquals(fragment.getName(), page.getStringExtra("fragment"));
        return ((NewsItem) page.getSerializableExtra(BaseNewsDetailFragment.EXTRA_NEWS_ITEM)).getUrl();
    }

    private static NewsDetailActivity host(String url) {
        // The activity is not set up; starting from it only records the intent that nextStarted
        // returns next.
        WebFragment.Companion.start(Robolectric.buildActivity(Activity.class).get(), url);
        NewsDetailActivity host = Robolectric.buildActivity(NewsDetailActivity.class, nextStarted()).setup().get();
        idle();
        return host;
    }

    private static WebView openPage(String url) {
        return host(url).findViewById(R.id.webView);
    }
}
