/*
 * Process-wide store of the ten most recently used news details, keyed by news id. Each detail is
 * held as Gson JSON, so every read builds a new object and callers cannot change the cached copy.
 */
package galvinex.com.news.detail;

import androidx.collection.LruCache;

import com.google.gson.Gson;

import galvinex.com.news.entity.NewsDetailInfo;

public final class NewsDetialsCache {

    private static final int CACHE_CAPABILITY = 10;
    private static final LruCache<Long, String> CACHE = new LruCache<>(CACHE_CAPABILITY);
    private static final Gson GSON = new Gson();

    public static final NewsDetailInfo getNewsDetailFromCache(long newsID) {
        String newsDetailInfoString = CACHE.get(newsID);
        // On a miss, CACHE.get returns null, and Gson returns null for null input, so the caller
        // sees null and goes to the server.
        return GSON.fromJson(newsDetailInfoString, NewsDetailInfo.class);
    }

    public static final void putNewsDetailToCache(long newsID, NewsDetailInfo newsDetailInfo) {
        String newsDetailInfoString = GSON.toJson(newsDetailInfo);
        CACHE.put(newsID, newsDetailInfoString);
    }
}
