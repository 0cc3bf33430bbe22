// Stand-in for ijkplayer (tv.danmaku.ijk.media, not served): the members this app calls, written
// from its callers. The on-screen controls are not drawn; this only holds what it was built with.
package tv.danmaku.ijk.media.widget.media;

import android.content.Context;

public class AndroidMediaController {
    private final Context context;
    private final boolean useFastForward;

    public AndroidMediaController(Context context, boolean useFastForward) {
        this.context = context;
        this.useFastForward = useFastForward;
    }

    public Context getContext() {
        return context;
    }

    public boolean isUseFastForward() {
        return useFastForward;
    }
}
