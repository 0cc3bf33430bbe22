/*
 * Finds the news item for this screen from the fragment arguments, records it as read, and then
 * obtains its detail. The detail comes from the in-memory cache, from the item itself, or from the
 * detail provider, in that order of preference, and is passed to the subclass's onNewsLoaded.
 * Calls run in this order: onViewCreated, loadData, readNews, onNewsInitiated, then loadFromCache,
 * which may call loadFromServer. newsItem, newsId and channelId are set once in loadData and read
 * by the later steps and by subclasses.
 */
package galvinex.com.news.detail;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import galvinex.com.common.base.BaseTerminalFragment;
import galvinex.com.news.components.StringUtils;
import galvinex.com.news.dao.NewsItemDao;
import galvinex.com.news.entity.NewsDetailInfo;
import galvinex.com.news.entity.NewsItem;
import galvinex.com.news.provider.ClassProvider;
import galvinex.com.news.provider.OnNewsDetailLoadedListener;

/**
 * 基类
 */

public abstract class BaseNewsDetailFragment extends BaseTerminalFragment {
    private static final String TAG = "BaseNewsDetailFragment";
    public static final String EXTRA_NEWS_ID = "news_id";
    public static final String EXTRA_NEWS_ITEM = "news_item";

    protected long newsId = 0;
    protected int channelId = 0;
    protected NewsItem newsItem;
    /**
     * Cleared when the view is destroyed.
     */
    protected boolean isRunning = true;


    public static Bundle getArgs(long newsId) {
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_NEWS_ID, newsId);
        return bundle;
    }

    /**
     * loadData uses the serialized item before any id, so a bundle carrying both resolves to the
     * item.
     */
    public static Bundle getArgs(NewsItem newsItem) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_NEWS_ITEM, newsItem);
        return bundle;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // loadData reads the bundle without a null check, so the fragment must be created with
        // arguments, such as a getArgs bundle.
        loadData(arguments);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isRunning = false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * 加载数据
     * @param arguments
     */
    private void loadData(Bundle arguments) {
        newsItem = (NewsItem) arguments.getSerializable(EXTRA_NEWS_ITEM);
        if (newsItem == null) {
            Log.d(TAG, "loadData: null");
            // A missing id gives -1 and stops here. Id 0 passes and is looked up. An id that is
            // not in the database also stops, so the subclass never receives onNewsInitiated or
            // onNewsLoaded.
            long newsId = arguments.getLong(EXTRA_NEWS_ID, -1);
            if(newsId < 0) {
                return;
            }
            NewsItemDao dao = new NewsItemDao(getContext());
            newsItem = dao.getNewsById(newsId);
            if(newsItem == null) {
                return;
            }
        }
        // 阅读 更新阅读时间
        readNews(newsItem);
        // The field takes the item's id, not the argument; it is the cache key used by
        // loadFromCache and by the server callback.
        newsId = newsItem.getNewsId();
        Log.d(TAG, "loadData: " + newsId);
        channelId = newsItem.getChannelId();
        // The subclass receives the list item before any detail arrives.
        onNewsInitiated(newsItem);
        loadFromCache();
    }

    /**
     * 插入阅读时间
     * @param newsItem
     */
    protected void readNews(final NewsItem newsItem) {
        // Video and YouTube items are not given a read time here.
        if(newsItem.getType() == NewsItem.NewsType.NEWS_TYPE_VIDEO || newsItem.getType() == NewsItem.NewsType.NEWS_TYPE_YOUTUBE){
            return;
        }
        NewsItemDao dao = new NewsItemDao(getContext());
        dao.readNews(newsItem, System.currentTimeMillis());
    }


    /**
     * 从缓存加载
     */
    private void loadFromCache() {
        // Web-detail items load nothing and get a null detail. Other items that are neither
        // YouTube nor live try the cache, then the server. YouTube and live items with a video URL
        // get a detail built from the item, with its url as the share link. Without a URL,
        // loadFromServer's isNewsDetail check is false for these types, so no request is made and
        // no callback follows.
        if (newsItem.getNewsDetailType() == NewsItem.NewsType.NEWS_TYPE_WEB) {
            this.onNewsLoaded(null);
        } else if (isNewsDetail()) {
            NewsDetailInfo newsDetailFromCache = NewsDetialsCache.getNewsDetailFromCache(newsId);
            if (newsDetailFromCache != null) {
                Log.d(TAG, "loadFromCache: " + newsDetailFromCache.getThirdPartyAds());
                this.onNewsLoaded(newsDetailFromCache);
            } else {
                loadFromServer();
            }
        } else {
            if (StringUtils.isEmpty(newsItem.getVideoUrl())) {
                loadFromServer();
            } else {
                NewsDetailInfo newsDetailInfo = new NewsDetailInfo(newsItem);
                newsDetailInfo.setShareUrl(newsItem.getUrl());
                this.onNewsLoaded(newsDetailInfo);
            }
        }
    }

    /**
     * 是否走新闻详情接口
     *
     * @return
     */
    private boolean isNewsDetail() {
        int type = newsItem.getType();
        return type != NewsItem.NewsType.NEWS_TYPE_YOUTUBE
               && type != NewsItem.NewsType.NEWS_TYPE_LIVE;

    }

    /**
     * 从网络加载更新
     */
    protected void loadFromServer() {
        if (isNewsDetail()) {
            showProgressDialog();
            // The progress dialog is shown before the request. The error path reports the failure
            // and then dismisses the dialog. The success path drops the result once the fragment
            // is destroyed; otherwise it removes duplicate images and caches only valid details.
            // It passes every detail, valid or not, to the subclass.
            ClassProvider.Companion.getNewsDetailProvider().getNewsDetail(newsItem, new OnNewsDetailLoadedListener() {
                @Override
                public void onError() {
                    onNewsLoadFailed();
                    dismissProgressDialog();
                }

                @Override
                public void onNewsLoaded(NewsDetailInfo newsDetailInfo) {
                    if(isDestroyed) {
                        return;
                    }
                    dismissProgressDialog();
                    newsDetailInfo.filterDupImages();

                    if (newsDetailInfo.isValid()) {
                        NewsDetialsCache.putNewsDetailToCache(newsId, newsDetailInfo);
                    }
                    // The qualified call is needed: inside the listener, an unqualified
                    // onNewsLoaded would call the listener's own method again.
                    BaseNewsDetailFragment.this.onNewsLoaded(newsDetailInfo);
                }
            });
        }
    }

    protected abstract boolean onNewsLoaded(NewsDetailInfo newsDetail);

    protected abstract void onNewsLoadFailed();

    protected abstract void onNewsInitiated(NewsItem newsInfo);

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void refresh() {}
}
