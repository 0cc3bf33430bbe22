/*
 * Shows the images of one news item as swipeable pages in a ViewPager, one zoomable PhotoView per
 * entry in the list. Each page view is built once on first request, loaded from its entry's URL
 * through WrapImageLoader, and kept in a position-keyed cache. Later requests for that position
 * reuse the cached view. The tap listener is copied onto each view when it is created, so
 * setOnPhotoTapListener must be called before pages are built.
 */
package galvinex.com.news.detail.impl;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import common.ie.WrapImageLoader;

import galvinex.com.common.view.photoview.OnPhotoTapListener;
import galvinex.com.common.view.photoview.PhotoView;
import galvinex.com.news.R;
import galvinex.com.news.entity.NewsDetailImgBean;

import java.util.List;

public class ImageNewsAdapter extends PagerAdapter {
    /**
     * Cache of created page views keyed by position; entries are kept after destroyItem, so a page
     * swiped back into range is re-added without reloading its image.
     */
    private SparseArray<View> views = new SparseArray<>();

    private List<NewsDetailImgBean> list;
    private ViewPager mViewPager;
    private OnPhotoTapListener onPhotoTapListener;

    public ImageNewsAdapter(ViewPager viewPager, List<NewsDetailImgBean> list) {
        super();
        this.list = list;
        this.mViewPager = viewPager;
    }

    /**
     * Returns the entry under the pager's current page, or null when that index is outside the
     * list (for example an empty list gives null for index 0).
     */
    public NewsDetailImgBean getCurrent() {
        int index = mViewPager.getCurrentItem();
        if (index < 0 || index >= list.size())
            return null;
        return list.get(index);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the pager shows no pages instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getOrCreateItemView(container, position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view from the container; the cached view survives for reuse.
        View view = views.get(position);
        if (view != null) {
            container.removeView(view);
        }
    }

    private View getOrCreateItemView(ViewGroup container, int position) {
        PhotoView imgView = null;
        // For a position past the end of the list no view is built and null is returned.
        if (position < list.size()) {
            imgView = (PhotoView) views.get(position);
            if (imgView == null) {
                Context context = container.getContext();
                imgView = new PhotoView(context, null);
                imgView.setBackgroundColor(ContextCompat.getColor(context, R.color.black));
                String url = list.get(position).getImgUrl();
                WrapImageLoader.getInstance().displayImage(url, imgView);
                views.put(position, imgView);

                // Uses whatever listener is set at this moment; views created earlier keep their
                // old listener.
                imgView.setOnTapListener(onPhotoTapListener);
            }
        }
        return imgView;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener onPhotoTapListener) {
        this.onPhotoTapListener = onPhotoTapListener;
    }
}
