/*
 * Shows a news item as a live web page in a WebView, and can also be started directly for any URL
 * through start. The page to load is chosen when the base class reports the news item; the loaded
 * detail is not used. A WebViewClient loads every link inside the WebView, except links that look
 * like app-store or shop pages. Those are opened with an external intent and the activity is
 * finished. Two flags in the client track redirects, so the progress bar is hidden only when the
 * final page has finished.
 */
package galvinex.com.news.detail.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import galvinex.com.common.base.IFragmentMenu;
import galvinex.com.news.R;
import galvinex.com.news.detail.BaseNewsDetailFragment;
import galvinex.com.news.entity.NewsDetailInfo;
import galvinex.com.news.entity.NewsItem;

public class WebNewsDetailFragment extends BaseNewsDetailFragment implements IFragmentMenu {

    private View progressBar;
    private WebView webview;

    @Override
    protected void onNewsLoadFailed() {

    }

    /**
     * Wraps the URL in a bare NewsItem and starts the detail activity, found by class name, with
     * this fragment's name in the "fragment" extra.
     */
    public static void start(Context context, String url) {
        NewsItem item = new NewsItem();
        item.setUrl(url);
        Bundle bundle = BaseNewsDetailFragment.getArgs(item);
        try {
            Intent intent = new Intent(context, Class.forName("com.galvinex.news.NewsDetailActivity"));
            intent.putExtra("fragment", WebNewsDetailFragment.class.getName());
            intent.putExtras(bundle);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewsInitiated(NewsItem newsItem) {
        loadWebPage(newsItem);
    }

    @Override
    protected boolean onNewsLoaded(NewsDetailInfo newsDetail) {
        return false;
    }

    /**
     * The progress bar starts visible and is hidden by the WebViewClient once the first page
     * finishes.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_web_news_detail, container, false);
        webview = v.findViewById(R.id.webView);
        progressBar = v.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        initWebview();
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webview != null) {
            // pauseTimers pauses JavaScript timers for every WebView in the process, which is why
            // initWebview calls resumeTimers.
            webview.pauseTimers();
            webview.removeAllViews();
            webview.destroy();
        }
    }

    private void initWebview() {
        WebSettings webSettings = webview.getSettings();
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Undoes a global pauseTimers left by an earlier destroyed instance of this fragment.
        webview.resumeTimers();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webview.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
            }

        });

        webview.setWebViewClient(new WebViewClient() {
            // loadingFinished is false while a load is in progress; redirect marks a URL change
            // that arrived during that load.
            boolean loadingFinished = true;
            boolean redirect = false;

            // Every URL is handled here: store and shop links go to an external app, anything else
            // is loaded in this WebView, and true is returned either way.
            public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
                if (!loadingFinished) {
                    redirect = true;
                }
                boolean ret;
                if (gotoGp(urlNewString)) {
                    ret = true;
                } else {
                    log("shouldOverride");
                    loadingFinished = false;
                    view.loadUrl(urlNewString);
                    ret = true;
                }

                return ret;
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadingFinished = false;
                log("onPageStarted: ");
                progressBar.setVisibility(View.VISIBLE);
            }

            // Trace: page A starts (loadingFinished false), a redirect to B sets redirect; A
            // finishes, so redirect is cleared and the bar stays; B finishes with redirect false,
            // so the bar is hidden.
            @Override
            public void onPageFinished(WebView view, String url) {
                if (!redirect) {
                    loadingFinished = true;
                }
                if (loadingFinished && !redirect) {
                    // HIDE LOADING IT HAS FINISHED
                    log("onPageFinished: ");
                    progressBar.setVisibility(View.GONE);
                } else {
                    redirect = false;
                }

            }
        });
    }

    /**
     * Opens market: scheme URLs, app-store detail links and the listed shop domain in an external
     * app and finishes the host activity; returns true only in that case.
     */
    private boolean gotoGp(String urlNewString) {
        if (TextUtils.isEmpty(urlNewString))
            return false;
        String proto = Uri.parse(urlNewString).getScheme();
        // getScheme can be null for a relative URL; equalsIgnoreCase then yields false.
        if ("market".equalsIgnoreCase(proto)
                || (urlNewString.contains("play.google.com/store/apps/details?id="))
                || urlNewString.contains("lazada.com")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlNewString));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(intent);
            getActivity().finish();
            return true;
        }

        return false;
    }

    protected void loadWebPage(NewsItem newsItem) {
        String url;
        // Advertorials use their link URL, video items their video URL, and all other items the
        // article URL.
        if (newsItem.isAdvertorial) {
            url = newsItem.advertorialLinkUrl;
        } else if(newsItem.getType() == NewsItem.NewsType.NEWS_TYPE_VIDEO) { // if it is video, directly get video url.
            url = newsItem.getVideoUrl();
        } else {
            url = newsItem.getUrl();
        }
        if (gotoGp(url)) return;
        webview.loadUrl(url);
        // Empty in this fragment; the progress bar is driven by the WebViewClient callbacks
        // instead.
        showProgressDialog();
    }

    protected void onPageLoadComplete() {
        log("on page loade complete");
        dismissProgressDialog();
    }

    protected void onPageLoadStart() {
    }

    /**
     * Back walks the WebView history first and only falls through to the base class when there is
     * no earlier page.
     */
    public boolean onBackPressedSupport() {
        if (webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onBackPressedSupport();
    }

    /**
     * Any menu item reloads the current page.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        webview.reload();
        showProgressDialog();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getMenuId() {
        return R.menu.web_news_menu;
    }

    @Override
    protected void dismissProgressDialog() {
    }

    @Override
    protected void showProgressDialog() {
    }
}
