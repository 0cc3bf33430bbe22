/*
 * Reads and writes news rows and the user's favourite and history records through ActiveAndroid
 * queries. Comment likes are kept apart, as booleans in the "news_info" SharedPreferences. The
 * home feed and postcards are filtered by SettingManager's current language. Favourites and
 * history share the CollectionNewsItem table and are told apart by collectionType. When
 * needCollecting is set, collectFlag marks rows with FLAG_TO_COLLECT or FLAG_TO_REMOVE, and
 * finishCollecting resets it to 0. Changes to favourite and history rows are posted as
 * NewsStatusChangeEvent on the default EventBus.
 */
package galvinex.com.news.dao

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import com.activeandroid.query.Select
import com.activeandroid.query.Update

import galvinex.com.news.collection.CollectionNewsItem
import galvinex.com.news.entity.INewsItem
import galvinex.com.news.entity.NewsItem
import galvinex.com.news.entity.UserPreference
import galvinex.com.news.events.NewsStatusChangeEvent
import galvinex.com.news.preferences.SettingManager

import org.greenrobot.eventbus.EventBus

class NewsItemDao(context: Context) {

    /**
     * Stores one boolean per comment under the key "comment-<id>".
     */
    private val sp : SharedPreferences

    init {
        sp = context.getSharedPreferences("news_info", Context.MODE_PRIVATE)
    }

    /**
     * Returns the unread type-1 recommended item in the current language with the oldest
     * displayTime, or null when there is none.
     */
    fun getHotNews(): NewsItem? {
        val lang = SettingManager.getInstance().stringLang
        val item = Select().from(NewsItem::class.java)
                // 获取没读过的推荐
                .where("lang = ? and (isTj = 1 or channelSpiderId = 0) and type = 1 and hasRead = 0",
                        lang )
                .orderBy("displayTime ASC")
                .executeSingle<NewsItem>()
        return item
    }

    /**
     * Fills up to SIZE_NEWS_POOL (4) unread recommended items, tops up with other unread items,
     * then puts up to 4 unread live items in front. Example: 1 recommended, 5 others and 2 live
     * give 1 + 3 = 4, then 6 with the live ones first.
     */
    fun getHomeNews(): List<NewsItem> {
        // 推荐池大小
        val poolSizeSlot = NewsConstants.SIZE_NEWS_POOL
        val lang = SettingManager.getInstance().stringLang
        val newsPool = Select().from(NewsItem::class.java)
                // 获取没读过的推荐
                .where("lang = ? and (isTj = 1 or channelSpiderId = 0) and type = 1 and hasRead = 0",
                        lang)
                .limit(poolSizeSlot)
                .orderBy("displayTime ASC")
                .execute<NewsItem>()
        // 如果过了一段时间~ 推荐都读过了，就补充其他的
        if (newsPool.size < poolSizeSlot) {
            // This recommended test is the exact negation of the first query's, so no row is taken
            // by both queries.
            val items  = Select().from(NewsItem::class.java)
                    .where("lang = ? and (isTj != 1 and channelSpiderId != 0) and type = 1 and hasRead = 0",
                            lang)
                    .limit(poolSizeSlot - newsPool.size)
                    .orderBy("displayTime ASC")
                    .execute<NewsItem>()
            newsPool.addAll(items)
        }
        // 获取没读过的直播
        val live = Select().from(NewsItem::class.java)
                .where("lang = ? and type = 3 and hasRead = 0",
                        lang)
                .limit(poolSizeSlot)
                .orderBy("displayTime ASC")
                .execute<NewsItem>()
        // 提高下直播的位置
        live?.let {
            // Inserting at index 0 puts every live item ahead of the articles while keeping their
            // displayTime order.
            newsPool.addAll(0, live)
        }
        return newsPool
    }

    /**
     * Takes up to 4 headlines, then limit() minus that count from the general clause, both newest
     * publicTime first. Example: limit 20 with 3 headlines fetches 17 more, 20 in all.
     */
    fun getNews(query: INewsQuery): ArrayList<NewsItem> {
        val headlines = Select().from(NewsItem::class.java)
                .where(query.whereHeadlines())
                .limit(NewsConstants.SIZE_NEWS_POOL)
                .orderBy("publicTime DESC")
                .execute<NewsItem>()
        val news = Select().from(NewsItem::class.java)
                .where(query.where())
                .orderBy("publicTime DESC")
                .limit(query.limit() - headlines.size)
                .execute<NewsItem>()
        // 头条放在前面
        news.addAll(0, headlines)
        // The cast depends on the list returned by execute being an ArrayList.
        return news as ArrayList<NewsItem>
    }

    /**
     * Returns the current language's postcards, newest publicTime first, at most limit of them.
     */
    fun getPostcards(limit: Int): List<NewsItem> {
        val lang = SettingManager.getInstance().stringLang
        val postcards = Select().from(NewsItem::class.java)
                .where("lang = ? and type = ? ",
                        lang, NewsItem.NewsType.NEWS_TYPE_POSTCARD)
                .limit(limit)
                .orderBy("publicTime DESC")
                .execute<NewsItem>()
        return postcards
    }

    fun getNewsById(id: Long): NewsItem? {
        return Select().from(NewsItem::class.java)
                .where("news_id = ?", id)
                .executeSingle<NewsItem>()
    }

    /**
     * Returns whichever row the table yields first, with no filter or order, or null when the
     * table is empty.
     */
    fun getOne(): NewsItem? {
        return Select().from(NewsItem::class.java).executeSingle<NewsItem>()
    }

    /**
     * displayTime is joined into the SQL text as a number, not bound as an argument.
     */
    fun updateDisplayTime(item: NewsItem) {
        Update(NewsItem::class.java)
                .set("displayTime = " + item.displayTime)
                .where("news_id = ? ", item.newsId)
                .execute()
    }

    /**
     * A favourite row whose flag is FLAG_TO_COLLECT or 0 counts as collected; only FLAG_TO_REMOVE
     * hides it.
     */
    fun isCollected(item: INewsItem): Boolean {
        return Select().from(CollectionNewsItem::class.java)
                .where("newsId = ? and collectionType = ? and collectFlag != ?",
                        item.newsId, CollectionNewsItem.COLLECTION_TYPE_FAVOURITE, CollectionNewsItem.FLAG_TO_REMOVE)
                .exists()
    }

    /**
     * Resets the flag to 0 for the row matching this news id and collection type.
     */
    fun finishCollecting(collection: CollectionNewsItem) {
        Update(CollectionNewsItem::class.java)
                .set("collectFlag = 0")
                .where("newsId = ? and collectionType = ?",
                        collection.newsId, collection.collectionType)
                .execute()
    }

    /**
     * add true adds or marks the entry; add false removes it. With needCollecting, a removal keeps
     * the row with flag 2 instead of deleting it. Type 1 posts a collect event, type 2 a read
     * event, and any other type posts nothing. The event also fires for a row just deleted.
     */
    fun updateNewsStatus(item: INewsItem, needCollecting: Boolean,
                                 type: Int, time: Long, add: Boolean) {
        // The single row for this news id and type decides between insert, update and delete
        // below.
        var collection = Select().from(CollectionNewsItem::class.java)
                .where("newsId = ? and collectionType = ?", item.newsId, type)
                .executeSingle<CollectionNewsItem>()

        if (add) {
            if (collection != null) {
                // Without needCollecting an existing row is left as it is, and its createTime is
                // not refreshed.
                if (needCollecting) {
                    // Only this collectionType's row gets the flag.
                    Update(CollectionNewsItem::class.java)
                            .set("collectFlag = ?", CollectionNewsItem.FLAG_TO_COLLECT)
                            .where("newsId = ? and collectionType = ?", item.newsId, type)
                            .execute()
                }
            } else {
                collection = CollectionNewsItem(item)
                collection.createTime = time
                collection.collectionType = type
                if (needCollecting) {
                    collection.collectFlag = CollectionNewsItem.FLAG_TO_COLLECT
                }
                collection.save()
            }
        } else {
            if (needCollecting) {
                if (collection != null) {
                    Update(CollectionNewsItem::class.java)
                            .set("collectFlag = ?", CollectionNewsItem.FLAG_TO_REMOVE)
                            .where("newsId = ? and collectionType = ?", item.newsId, type)
                            .execute()
                } else {
                    // With no row to mark, a new one is saved just to carry FLAG_TO_REMOVE; its
                    // createTime is not set.
                    collection = CollectionNewsItem(item)
                    collection.collectionType = type
                    collection.collectFlag = CollectionNewsItem.FLAG_TO_REMOVE
                    collection.save()
                }
            } else {
                if (collection != null) {
                    collection.delete()
                }
            }
        }

        // The event carries the in-memory object; after an Update query it still holds the flag it
        // was loaded with, because Update changes only the database.
        collection?.let {
            when(type) {
                CollectionNewsItem.COLLECTION_TYPE_FAVOURITE -> {
                    EventBus.getDefault().post(NewsStatusChangeEvent(NewsStatusChangeEvent.STATUS_COLLECT, it, add))
                }
                CollectionNewsItem.COLLECTION_TYPE_HISTORY -> {
                    EventBus.getDefault().post(NewsStatusChangeEvent(NewsStatusChangeEvent.STATUS_READ, it, add))
                }
            }
        }
    }

    /**
     * For favourites, add is false when isCollected is true, so this call toggles the favourite.
     * Any other type always adds. Example: a favourite with flag 0 and needCollecting false is
     * deleted, and false is returned.
     */
    fun updateNewsStatus(item: INewsItem, needCollecting: Boolean, type: Int, time: Long): Boolean {
        var add = true
        if (type == CollectionNewsItem.COLLECTION_TYPE_FAVOURITE && isCollected(item)) {
            add = false
        }
        updateNewsStatus(item, needCollecting, type, time, add)
        return add
    }

    /**
     * Always adds, so a favourite that is already collected is never toggled off here.
     */
    fun collectNews(item: INewsItem, needCollecting: Boolean, time: Long) {
        updateNewsStatus(item, needCollecting, CollectionNewsItem.COLLECTION_TYPE_FAVOURITE, time, true)
    }

    fun flipNewsCollection(item: INewsItem, needCollecting: Boolean, time: Long): Boolean {
        return updateNewsStatus(item, needCollecting, CollectionNewsItem.COLLECTION_TYPE_FAVOURITE, time)
    }

    /**
     * Only a NewsItem gets hasRead set; any other INewsItem gets just a history row. The history
     * type always resolves to add, so this never removes history.
     */
    fun readNews(item: INewsItem, time: Long) {
        if (item is NewsItem) {
            Update(NewsItem::class.java).set("hasRead = 1")
                    .where("news_id = ?", item.getNewsId())
                    .execute()
        }
        updateNewsStatus(item, false, CollectionNewsItem.COLLECTION_TYPE_HISTORY, time)
    }

    fun isCommentLiked(id: Long): Boolean {
        return sp.getBoolean("comment-" + id, false)
    }

    /**
     * Reverses the stored like state and returns the new value; apply writes it asynchronously.
     */
    fun likeComment(id: Long): Boolean {
        val isLiked = !isCommentLiked(id)
        sp.edit().putBoolean("comment-" + id, isLiked).apply()
        return isLiked
    }

    /**
     * Returns read history newest first, leaving out rows whose collectFlag is 2.
     */
    fun getReadHistory(): List<CollectionNewsItem> {
        val results = Select().from(CollectionNewsItem::class.java)
                .where("collectionType = ? and collectFlag != 2", CollectionNewsItem.COLLECTION_TYPE_HISTORY)
                .orderBy("createTime DESC")
                .execute<CollectionNewsItem>()

        return results
    }

    /**
     * Returns favourites newest first, leaving out rows whose collectFlag is 2.
     */
    fun getFavourite(): List<CollectionNewsItem> {
        val results = Select().from(CollectionNewsItem::class.java)
                .where("collectionType = ? and collectFlag != 2", CollectionNewsItem.COLLECTION_TYPE_FAVOURITE)
                .orderBy("createTime DESC")
                .execute<CollectionNewsItem>()

        return results
    }

    /**
     * flipReminder toggles the object first, and its new state is written as 1 or 0 and returned.
     */
    fun flipReminder(newsItem: NewsItem): Boolean {
        val remind = if (newsItem.flipReminder()) 1 else 0
        Update(NewsItem::class.java).set("hasReminder = ?", remind)
                .where("news_id = ?", newsItem.newsId)
                .execute()
        return remind != 0
    }

    /**
     * Returns every row with a reminder set, of any language or type, in no set order.
     */
    fun getRemindedLive(): List<NewsItem> {
        val results = Select().from(NewsItem::class.java)
                .where("hasReminder = 1")
                .execute<NewsItem>()
        return results
    }

    /**
     * Upserts preferences by tag like getUserPreferences, but skips items with a null propString.
     * An existing tag gets only props replaced, and a null list is only logged.
     */
    fun setUserPreferencesForJingPin(userPreferences: ArrayList<UserPreference>?) {
        if (userPreferences != null) {
            for (item: UserPreference in userPreferences) {
                if (item.propString != null) {
                    Log.d("UserPreference", "set user preference: " + item.tag + ", " + item.propString)
                    val exist = Select().from(UserPreference::class.java)
                            .where("tag = ?", item.tag)
                            .executeSingle<UserPreference>()
                    if (exist != null) {
                        Update(UserPreference::class.java)
                                .set("props = ?", item.propString)
                                .where("tag = ?", item.tag)
                                .execute()
                    } else {
                        item.save()
                    }
                }
            }
        } else {
            Log.d("UserPreference", "set user preference is null")
        }
    }
}
