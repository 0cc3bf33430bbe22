/*
 * Renders a text news article as HTML in a WebView, with an inline video player, image gallery
 * hand-off, recommended news and sharing. Once the base class delivers the detail, loadData wraps
 * the rich content with stylesheets read from assets and a small script, and inflateNewsList shows
 * recommended items two seconds later. The script calls back into the fragment through the
 * "android" JavaScript interface. An image tap opens the image gallery, and a video tap fills the
 * video placeholder with a player fragment, which the close button or Back removes again. The host
 * activity must be a BaseTerminalActivity, because the toolbar is hidden and reshown through it.
 */
package galvinex.com.news.detail.impl;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import galvinex.com.common.base.BaseTerminalActivity;
import galvinex.com.common.base.IBottom;
import galvinex.com.common.manager.ShareMenu;
import galvinex.com.common.utils.AssetsUtil;
import galvinex.com.news.R;
import galvinex.com.news.components.NewsUtil;
import galvinex.com.news.components.StringUtils;
import galvinex.com.news.dao.NewsItemDao;
import galvinex.com.news.detail.BaseContentNewsDetailFragment;
import galvinex.com.news.detail.recommend.RecommendNewsView;
import galvinex.com.news.detail.youtube.detail.WebYoutubeNewsPlayerFragment;
import galvinex.com.news.entity.NewsDetailImgBean;
import galvinex.com.news.entity.NewsDetailInfo;
import galvinex.com.news.entity.NewsItem;
import galvinex.com.news.helper.NewsDetailHelper;
import galvinex.com.news.preferences.SettingManager;
import galvinex.com.news.share.IShareScroll;
import galvinex.com.news.share.ShareScrollImpl;
import galvinex.com.news.video.VideoConfig;
import galvinex.com.news.video.VideoNewsPlayerFragment;
import galvinex.com.news.view.DetectableNestedScrollView;
import galvinex.com.news.view.IDetectable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Also supplies the scroll view, share view and share text that ShareScrollImpl uses for its
 * scroll-driven share panel.
 */
public class SimpleHtmlNewsDetailFragment extends BaseContentNewsDetailFragment implements IShareScroll, IBottom {

    private IDetectable shareScroll;

    private View shareView;

    private View progressBar;

    private ListView recommendNewsList;

    private WebView webView;

    /**
     * Contents of the day or night detail stylesheet; stays empty if the asset cannot be read.
     */
    private String theme = "";
    private String mobileCSS = "";
    private View videoPlaceHolder;
    private ShareScrollImpl shareImpl;
    /**
     * Only read in setup; when true, starting a video also scrolls the page to the bottom.
     */
    private boolean isAdLoaded = false;
    /**
     * Player fragment added by setup and removed by closeVideo; closeVideo relies on setup having
     * set it.
     */
    private Fragment videoFragment;
    private View nothingView;
    /**
     * Host activity captured in onAttach and used to hide and reshow the toolbar around video
     * playback.
     */
    private BaseTerminalActivity mActivity;

    @Override
    protected boolean onNewsLoaded(NewsDetailInfo newsDetail) {
        // Stops when the base class rejects the detail or the fragment is already destroyed;
        // otherwise it renders the page and schedules the recommendations, and reports false in
        // every case.
        if (!super.onNewsLoaded(newsDetail))
            return false;

        if (isDestroyed)
            return false;
        loadData(newsDetail);
        inflateNewsList(newsDetail);
        return false;
    }

    @Override
    protected void onNewsLoadFailed() {
        nothingView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
    }

    @Override
    protected void onNewsInitiated(NewsItem newsItem) {

    }

    /**
     * Stylesheets are read while the view is created, so loadData later has the theme and mobile
     * CSS; a read failure is only printed and leaves the previous strings in place.
     */
    @Override
    protected View createDetailView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View v = inflater.inflate(R.layout.news_detail_html, container, false);
        initViews(v);
        try {
            loadAssets();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        shareImpl = new ShareScrollImpl(getActivity(), this);
        shareImpl.register();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Picks the night or day stylesheet from the current setting once, so a theme change is only
     * reflected in later views.
     */
    private void loadAssets() throws IOException {
        String themeFile =
                SettingManager.getInstance().isNightTheme()
                        ? "css/DetailsNight.css"
                        : "css/DetailsNormal.css";
        this.theme = AssetsUtil.Companion.getStringAsset(getContext(), themeFile);
        mobileCSS = AssetsUtil.Companion.getStringAsset(getContext(), "css/mobile.css");
    }

    private void initViews(View v) {
        // Cast to IDetectable because ShareScrollImpl watches this view's scrolling; setup casts
        // the same view back to DetectableNestedScrollView.
        shareScroll = (IDetectable) v.findViewById(R.id.lv_news_detail_view);
        recommendNewsList = v.findViewById(R.id.recommend_news_list);
        shareView = v.findViewById(R.id.share_lyt);
        progressBar = v.findViewById(R.id.news_detail_progressBar);
        videoPlaceHolder = v.findViewById(R.id.news_detail_video_lyt);
        webView = v.findViewById(R.id.webView);
        nothingView = v.findViewById(R.id.nothingView);
        // Tapping the empty-state view hides it, shows the WebView again and asks the base class
        // to fetch the news again.
        nothingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nothingView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                loadFromServer();

            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Exposes this fragment to page scripts as the "android" object; the video_loader and
        // img_loader functions built in loadData call its annotated methods.
        webView.addJavascriptInterface(this, "android");

        v.findViewById(R.id.news_detail_video_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeVideo();
            }
        });
    }

    /**
     * Fills the first time_value span of the article with the publish time and sets a 20px font
     * size on the desc_wrapper element; null content becomes an empty string.
     */
    private String handleRichContent(String richContent) {
        log("richContent: " + richContent);
        if (richContent == null) return "";
        StringBuffer sb = new StringBuffer();
        String time = "";
        // Original items get an empty time, so their time span is removed instead of filled.
        if (!newsItem.isOriginal()) {
            time = NewsUtil.getDisplayTime(getActivity(), newsItem.getPublicTime());
        }
        Pattern p = Pattern.compile("<span[^>]+id=\"time_value\"[^>]*>[^<]*</span>");
        Matcher m = p.matcher(richContent);
        // Only the first matching span is replaced; later matches are copied unchanged by
        // appendTail. appendReplacement treats $ and backslash in the time text as special
        // characters.
        if (m.find()) {
            m.appendReplacement(sb, time);
        }
        m.appendTail(sb);
        // For example id="desc_wrapper" becomes id="desc_wrapper" style="font-size: 20px;", and
        // every occurrence is rewritten.
        String replace = "id=\"desc_wrapper\"";
        String replacement = String.format("%s style=\"font-size: %dpx;\"",
                replace, 20);
        return sb.toString().replace(replace, replacement);
    }

    @Override
    public void applyTheme(boolean isNight) {
        super.applyTheme(isNight);
        int color = isNight
                ? ContextCompat.getColor(getContext(), galvinex.com.common.R.color.theme_night)
                : ContextCompat.getColor(getContext(), galvinex.com.common.R.color.theme_day);
        webView.setBackgroundColor(color);
    }

    /**
     * Called from the page script on a JavaScript bridge thread; builds an image-type detail from
     * every src URL in the article and opens it at the tapped image.
     */
    @JavascriptInterface
    public void imageClick(String url) {
        List<NewsDetailImgBean> list = extractImages(newsDetail.richContent);
        // A single image or none opens nothing.
        if (list.size() > 1) {
            // Stops at the first URL equal to the tapped one; if none matches, index stays -1.
            int index = -1;
            for (int i = 0; i < list.size() && index < 0; i++) {
                if (list.get(i).getImgUrl().equals(url)) index = i;
            }
            NewsDetailInfo detail = new NewsDetailInfo(newsItem);
            detail.setImgList(list);
            detail.index = index;
            detail.setType(NewsItem.NewsType.NEWS_TYPE_IMAGE);
            NewsDetailHelper.Companion.go(getContext(), detail);
        }
    }

    /**
     * JavaScript bridge calls arrive off the UI thread, so the player setup is posted with
     * runOnUiThread; tagY is only logged.
     */
    @JavascriptInterface
    public void videoClick(String url, int tagY) {
        Log.d("NormalNewsDetail", "tagY: " + tagY);
        // A tap while a video is already showing is ignored.
        if (videoPlaceHolder.getVisibility() == View.GONE) {
            newsItem.setVideoUrl(url);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setup(newsItem);
                }
            });
        }
    }


    /**
     * Back first closes a showing video and consumes the event; otherwise the base class decides.
     */
    @Override
    public boolean onBackPressedSupport() {
        if (videoPlaceHolder.getVisibility() != View.GONE) {
            closeVideo();
            return true;
        }
        return super.onBackPressedSupport();
    }

    private void closeVideo() {
        videoPlaceHolder.setVisibility(View.GONE);
        // Expects the fragment that setup stored in videoFragment.
        getFragmentManager().beginTransaction().remove(videoFragment).commit();
        mActivity.reshowToolbar();
    }

    /**
     * Hides the toolbar, marks the news as read now, shows the placeholder and attaches a player
     * for the item's video URL.
     */
    private void setup(NewsItem newsItem) {
        mActivity.hideToolbar();
        String url = newsItem.getVideoUrl();
        if (!StringUtils.isEmpty(url)) {
            new NewsItemDao(getContext()).readNews(this.newsItem, System.currentTimeMillis());
            videoPlaceHolder.setVisibility(View.VISIBLE);
            // A URL containing "http" gets the native player, resumed at the play time saved in
            // VideoConfig; any other value goes to the embedded web player.
            if (url.contains("http")) {
                videoFragment = VideoNewsPlayerFragment.newInstance(newsItem,
                        new VideoConfig(getActivity()).getPlayTime(newsItem.getVideoUrl()));
            } else {
                videoFragment = WebYoutubeNewsPlayerFragment.newInstance(newsItem);
            }

            // replace swaps out any player already in the placeholder container.
            getFragmentManager().beginTransaction().replace(R.id.news_detail_video_place_holder, videoFragment).commit();

            if (isAdLoaded) {
                ((DetectableNestedScrollView) shareScroll).fullScroll(View.FOCUS_DOWN);
            }
        }
    }

    @Override
    public void showProgressDialog() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissProgressDialog() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Collects every src="..." attribute value in document order, whatever tag it belongs to; the
     * lazy group stops at the first closing quote.
     */
    private List<NewsDetailImgBean> extractImages(String richContent) {
        List<NewsDetailImgBean> list = new ArrayList<>();
        Pattern p = Pattern.compile("src=\"(.*?)\"");
        Matcher matcher = p.matcher(richContent);
        while (matcher.find()) {
            list.add(new NewsDetailImgBean(matcher.group(1)));
        }
        return list;
    }

    private void inflateNewsList(final NewsDetailInfo detail) {
        // Runs two seconds later on the current thread's looper, so it rechecks isDestroyed before
        // touching views.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed) return;
                List<NewsItem> newsItems = detail.getRecomNews();
                // Each recommended item takes the language of the current item before being shown.
                if (newsItem != null) {
                    for (NewsItem item : newsItems) {
                        item.setLang(newsItem.getLang());
                    }
                }
                new RecommendNewsView(recommendNewsList).show(newsItems);
            }
        }, 2000);

    }

    /**
     * Builds a full HTML document and loads it with no base URL, so relative links in the content
     * have no origin to resolve against.
     */
    private void loadData(NewsItem newsItem) {
        String richContent = handleRichContent(newsItem.richContent);
        // Script helpers the article markup calls: video_loader passes the element's vertical
        // offset to videoClick, and img_loader passes the image URL to imageClick.
        String js = "function video_loader(url, e) {\n" +
                "    var y = e.offsetTop;\n" +
                "    android.videoClick(url, y);\n" +
                "}\n" +
                "function img_loader(url, e){\n" +
                "    android.imageClick(url);\n" +
                "}\n";
        // Theme CSS comes after mobile.css, so theme rules win over mobile rules of equal
        // specificity.
        String htmlStr = String.format("<html><head><meta name=\"viewport\" content=\"initial-scale=1.0, maximum-scale=1.0, user-scalable=no\" />" +
                "<meta charset=\"utf-8\"><style type=\"text/css\"> %s %s </style><script> %s </script></head>" +
                "<body onload=\"onLoaded()\">%s<div id=\"liTag\"></div></body></html>", mobileCSS, theme, js, richContent);
        webView.loadDataWithBaseURL(null, htmlStr, "text/html", "UTF-8", null);
    }

    public IDetectable getScrollView() {
        return shareScroll;
    }

    public View getShareView() {
        return shareView;
    }

    /**
     * Title and share URL joined with no separator, or null while no detail is loaded.
     */
    public String getShareText() {
        return newsDetail == null ? null : newsDetail.getTitle() + newsDetail.getShareUrl();
    }

    @Override
    public TextView getContentTv() {
        return null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails if the host is not a BaseTerminalActivity.
        mActivity = (BaseTerminalActivity) activity;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item opens the share menu over the activity content view, with the news id as
        // text.
        new ShareMenu(getContext(), getShareText(), "news_detail", newsId + "").show((ViewGroup) getActivity().findViewById(android.R.id.content), getView());
        return true;
    }

    @Override
    public int getMenuId() {
        return R.menu.shareable_news_menu;
    }
}
