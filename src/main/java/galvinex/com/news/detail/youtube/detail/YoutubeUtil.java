/*
 * Extracts a YouTube video id from a URL, returning an empty string for null.
 */
package galvinex.com.news.detail.youtube.detail;

import android.util.Log;

public class YoutubeUtil {

    public static String getId(String url) {
        if (url == null)
            return "";
        String id = url;

        Log.d("YoutubeUtil", "url: " + url);
        // Everything after "watch?v=" is kept, so ".../watch?v=abc123&t=5" gives "abc123&t=5";
        // otherwise the text after "embed/" is used. If no marker matches, "embed/" sits at index
        // 0, or nothing follows the marker, the URL comes back unchanged.
        int start = id.indexOf("watch?v=");
        if (start < 0) {
            start = id.indexOf("embed/");
            if (start > 0) {
                start = start + 6;
                if (start < id.length())
                    id = id.substring(start);
            }
        } else {
            start = start + 8;
            if (start < id.length())
                id = id.substring(start);
        }
        Log.d("YoutubeUtil", "id: " + id);

        return id;
    }
}
