// Stand-in for ijkplayer (tv.danmaku.ijk.media, not served): the members this app calls, written
// from its callers. There are no native libraries here, so loading and profiling do nothing.
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer implements IMediaPlayer {

    /** Nothing to load; the argument (a library loader, null in this app) is ignored. */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }
}
