/*
 * Shows an image fitted to the view and turns touches into single-tap reports for its listener.
 * Every touch goes to a GestureDetector, and a confirmed single tap is reported as fractions of
 * the view's width and height.
 */
package galvinex.com.common.view.photoview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image of a gallery page, fitted to the view, that reports single taps to its OnPhotoTapListener.
 */
public class PhotoView extends AppCompatImageView {
    private OnPhotoTapListener onTapListener;

    private final GestureDetector detector;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes onTouchEvent return true, so the view keeps
                // getting the rest of the gesture and a tap can be confirmed.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onTapListener != null) {
                    // The tap is divided by the view size, so a tap at x 150 in a 600-wide view
                    // gives 0.25; max(1, …) avoids dividing by zero before layout.
                    onTapListener.onPhotoTap(PhotoView.this, e.getX() / Math.max(1, getWidth()), e.getY() / Math.max(1, getHeight()));
                }
                return true;
            }
        });
    }

    public void setOnTapListener(OnPhotoTapListener listener) {
        onTapListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes only to the detector; the superclass's own touch handling is not run.
        return detector.onTouchEvent(event);
    }
}
