/*
 * Groups channel constants; here, the cap of 15 selected channels.
 */
package galvinex.com.news.channel;

public class NewsConstant {
    public static final class Channel {
        /**
         * 关注最多频道
         */
        public static final int MAX_SELECTED_CHANNEL = 15;
    }
}
