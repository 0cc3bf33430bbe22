package galvinex.com.news.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * A NestedScrollView that reports its scrolling: onScrollChanged with the raw positions, and
 * onScroll with the new and old vertical position and the step between them.
 */
public class DetectableNestedScrollView extends NestedScrollView implements IDetectable {
    private OnScrollChangedListener onScrollChangedListener;
    private OnScrollListener onScrollListener;

    public DetectableNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        onScrollChangedListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        }
        if (onScrollListener != null) {
            onScrollListener.onScroll(t, oldt, t - oldt);
        }
    }
}
