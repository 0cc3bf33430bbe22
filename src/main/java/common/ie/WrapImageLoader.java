/*
 * Thin facade over Universal Image Loader and Glide that passes every url through
 * IEUtils.transferUrl before loading. The displayImage overloads bind a url to an ImageView or
 * ImageAware, optionally with a target size, a Glide placeholder or a listener. The loadImage
 * overloads fetch a Bitmap without a view. The listener variants adapt ImageLoadingListener to the
 * smaller OnImageLoadListener and drop the view, the failure reason and the start event.
 */
package common.ie;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class WrapImageLoader {
  /**
   * Returns a fresh instance on each call; the class holds no fields, so instances are
   * interchangeable.
   */
  public static WrapImageLoader getInstance() {
    return new WrapImageLoader();
  }

  public void displayImage(String url, ImageView imageView) {
    // A null view or url returns without starting a load, and the view keeps whatever it shows.
    if (imageView == null || url == null) {
      return;
    }
    ImageLoader.getInstance().displayImage(transferUrl(url), imageView);
  }

  /**
   * loadListener must be non-null, because the failure, completion and cancellation callbacks all
   * dereference it.
   */
  public void displayImage(String url, ImageView imageView, OnImageLoadListener loadListener) {
    ImageLoader.getInstance().displayImage(transferUrl(url), imageView, new ImageLoadingListener() {
      @Override
      public void onLoadingStarted(String imageUri, View view) {

      }

      @Override
      public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        loadListener.onLoadingFailed(imageUri);
      }

      @Override
      public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        loadListener.onLoadingComplete(imageUri, loadedImage);
      }

      @Override
      public void onLoadingCancelled(String imageUri, View view) {
        loadListener.onLoadingCancelled(imageUri);
      }
    });
  }

  /**
   * Same adapter as the ImageView overload, but the target is an ImageAware wrapper.
   */
  public void displayImage(String url, ImageAware imageAware, OnImageLoadListener loadListener) {
    ImageLoader.getInstance().displayImage(transferUrl(url), imageAware, new ImageLoadingListener() {
      @Override
      public void onLoadingStarted(String imageUri, View view) {
      }

      @Override
      public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        loadListener.onLoadingFailed(imageUri);
      }

      @Override
      public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        loadListener.onLoadingComplete(imageUri, loadedImage);
      }

      @Override
      public void onLoadingCancelled(String imageUri, View view) {
        loadListener.onLoadingCancelled(imageUri);
      }
    });
  }

  /**
   * This is the only path that uses Glide. A null url still reaches it as an empty string, and
   * defaultBg is the placeholder resource.
   */
  public void displayImage(String url, ImageView imageView, int defaultBg) {
    if (imageView == null)
      return;
    Glide.with(imageView.getContext()).load(transferUrl(url)).placeholder(defaultBg).into(imageView);
  }

  public void displayImage(String url, ImageView imageView, int targetWidth, int targetHeight) {
    if (imageView == null || url == null) {
      return;
    }

    // The loader receives this as the target size instead of the view's own measured size.
    ImageSize targetSize = new ImageSize(targetWidth, targetHeight);

    ImageLoader.getInstance().displayImage(transferUrl(url), imageView, targetSize);
  }

  public void loadImage(String url, int targetWidth, int targetHeight, OnImageLoadListener
    loadListener) {

    ImageSize targetSize = new ImageSize(targetWidth, targetHeight);
    ImageLoader.getInstance().loadImage(transferUrl(url), targetSize, new ImageLoadingListener() {
      @Override
      public void onLoadingStarted(String imageUri, View view) {

      }

      // Failures and cancellations are ignored here, so loadListener hears only of completed
      // loads.
      @Override
      public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

      }

      @Override
      public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        loadListener.onLoadingComplete(imageUri, loadedImage);
      }

      @Override
      public void onLoadingCancelled(String imageUri, View view) {

      }
    });
  }

  /**
   * Loads without a target size and forwards all three outcomes.
   */
  public void loadImage(String url, OnImageLoadListener loadListener) {
    ImageLoader.getInstance().loadImage(transferUrl(url), new ImageLoadingListener() {
      @Override
      public void onLoadingStarted(String imageUri, View view) {

      }

      @Override
      public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        loadListener.onLoadingFailed(imageUri);
      }

      @Override
      public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        loadListener.onLoadingComplete(imageUri, loadedImage);
      }

      @Override
      public void onLoadingCancelled(String imageUri, View view) {
        loadListener.onLoadingCancelled(imageUri);
      }
    });
  }

  /**
   * Single routing point through IEUtils, so a null url becomes an empty string for every
   * overload.
   */
  private String transferUrl(String url) {
    return IEUtils.transferUrl(url);
  }

  public interface OnImageLoadListener {
    void onLoadingComplete(String imageUri, Bitmap loadedImage);

    void onLoadingCancelled(String imageUri);

    void onLoadingFailed(String imageUri);
  }
}
