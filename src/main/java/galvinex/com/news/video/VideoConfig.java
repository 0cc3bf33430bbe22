package galvinex.com.news.video;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Where each news video was left off, by its url, in milliseconds.
 */
public class VideoConfig {
    private final SharedPreferences sp;

    public VideoConfig(Context context) {
        sp = context.getSharedPreferences("video_config", Context.MODE_PRIVATE);
    }

    /** 0 for a video not played before. */
    public int getPlayTime(String url) {
        return sp.getInt(url, 0);
    }

    public void setPlayTime(String url, int ms) {
        sp.edit().putInt(url, ms).apply();
    }
}
