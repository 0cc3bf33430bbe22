/*
 * RecyclerView subclass that keeps the XML-inflation constructor and overrides the per-scroll
 * onScrolled hook with an empty body.
 */
package common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class DetectableRecyclerView extends RecyclerView {
    public DetectableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        // noop
    }
}
