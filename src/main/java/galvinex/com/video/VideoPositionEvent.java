/*
 * Carries a playback position in milliseconds, optionally labelled with a tag, for posting over
 * EventBus.
 */
package galvinex.com.video;

public class VideoPositionEvent {
    public int ms;
    public String tag;

    public VideoPositionEvent(int ms) {
        this.ms = ms;
    }

    public VideoPositionEvent(String tag, int ms) {
        this.tag = tag;
        this.ms = ms;
    }
}
