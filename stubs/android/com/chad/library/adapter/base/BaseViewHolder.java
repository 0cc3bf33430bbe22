// Stand-in for the com.chad.library adapter helper (2.x API, not served): the members this app calls,
// written from its callers.
package com.chad.library.adapter.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Row holder with chained setters on the row's child views, found by id and cached.
 * A setter whose id names no view in the row does nothing: the app's adapters set the same ids on
 * every row type (e.g. a brief colour on rows whose layout has no brief).
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();

    public BaseViewHolder(View view) {
        super(view);
    }

    /** The row's own view. */
    public View getConvertView() {
        return itemView;
    }

    /** The child view with this id, or null when the row has none. */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view != null) {
                mViews.put(viewId, view);
            }
        }
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        if (view != null) {
            view.setText(value);
        }
        return this;
    }

    public BaseViewHolder setText(int viewId, @StringRes int strId) {
        TextView view = getView(viewId);
        if (view != null) {
            view.setText(strId);
        }
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, @DrawableRes int imageResId) {
        ImageView view = getView(viewId);
        if (view != null) {
            view.setImageResource(imageResId);
        }
        return this;
    }

    /** Shows the view, or makes it INVISIBLE (it keeps its space). */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, @ColorInt int textColor) {
        TextView view = getView(viewId);
        if (view != null) {
            view.setTextColor(textColor);
        }
        return this;
    }

    public BaseViewHolder setBackgroundColor(int viewId, @ColorInt int color) {
        View view = getView(viewId);
        if (view != null) {
            view.setBackgroundColor(color);
        }
        return this;
    }

    public BaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * Would route clicks on this child to an adapter's child-click callback. No file of this app
     * sets such a callback (and its one call passes id 1, which names no view), so there is nothing
     * to route to and this only returns the holder.
     */
    public BaseViewHolder addOnClickListener(int viewId) {
        return this;
    }

    /** Loads the image at url into the ImageView with this id (Universal Image Loader). */
    public BaseViewHolder displayImage(int viewId, String url) {
        return displayImage(viewId, url, 0);
    }

    /** As above, showing the placeholder drawable while it loads, when it fails or when url is empty. */
    public BaseViewHolder displayImage(int viewId, String url, @DrawableRes int placeholder) {
        ImageView view = getView(viewId);
        if (view != null) {
            DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(placeholder)
                    .showImageForEmptyUri(placeholder).showImageOnFail(placeholder).cacheInMemory(true).build();
            ImageLoader.getInstance().displayImage(url, view, options);
        }
        return this;
    }
}
