/*
 * Carries the playback second reached when the fullscreen player closes, or -1 if none.
 */
package galvinex.com.news.detail.youtube.detail;

public class YoutubeCloseEvent {
    public float currentSecond = 0.0f;

    public YoutubeCloseEvent(float currentSecond) {
        this.currentSecond = currentSecond;
    }
}
