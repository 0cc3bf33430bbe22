/*
 * Records which news items were read in the private preferences file "news_feed", as one boolean
 * key per item made of "read" followed by the id. Writes are applied asynchronously, and
 * getReadNewsIds rebuilds the id list by scanning every stored key.
 */
package galvinex.com.news.components;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class NewsStorage {

    private SharedPreferences sp;

    public NewsStorage(Context context) {
        sp = context.getSharedPreferences("news_feed", Context.MODE_PRIVATE);
    }

    public boolean hasNewsRead(long newsId) {
        return sp.getBoolean("read" + newsId, false);
    }

    public void readNews(long newsId) {
        sp.edit().putBoolean("read" + newsId, true).apply();
    }

    public List<Long> getReadNewsIds() {
        List<Long> newsIds = new ArrayList<>();
        // Only the key names are checked, not their stored values; readNews only ever writes true.
        Set<String> keys = sp.getAll().keySet();
        for (String key : keys) {
            if (key.startsWith("read")) {
                try {
                    // Every "read" in the key is removed, so "read42" gives 42 and "read-5" gives
                    // -5. Keys that still fail to parse are skipped after a stack trace.
                    Long newsId = Long.parseLong(key.replace("read", ""));
                    newsIds.add(newsId);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return newsIds;
    }
}
