package galvinex.com.common.view.photoview;

import android.widget.ImageView;

/**
 * A single tap on a PhotoView; x and y are the tap's place as fractions (0..1) of the view's size.
 */
public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
