/*
 * Null-tolerant string checks; equals is false whenever href is null, even when url is null too.
 */
package galvinex.com.news.components;

public class StringUtils {
    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    public static boolean equals(String href, String url) {
        return href != null && href.equals(url);
    }
}
