/*
 * Shows an image gallery news item: a ViewPager of pictures with a page counter and a caption
 * panel. The base fragment first reports the news item, which shows its content text, and later
 * reports the loaded detail, which builds an ImageNewsAdapter from the detail's image list. Page
 * changes update the "n/total" counter and replace the caption with that image's description.
 * Tapping a photo toggles the caption panel, and the menu action shares the item's head image as a
 * bitmap.
 */
package galvinex.com.news.detail.impl;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import common.ShareManager;
import common.ie.WrapImageLoader;

import galvinex.com.common.base.IFragmentMenu;
import galvinex.com.common.view.photoview.OnPhotoTapListener;
import galvinex.com.news.R;
import galvinex.com.news.detail.BaseNewsDetailFragment;
import galvinex.com.news.entity.NewsDetailImgBean;
import galvinex.com.news.entity.NewsDetailInfo;
import galvinex.com.news.entity.NewsItem;

import java.util.List;

public class ImageNewsDetailFragment extends BaseNewsDetailFragment implements IFragmentMenu {
    private ViewPager mViewPager;
    private View detailLty;
    private TextView pagerIndicator;
    private TextView contentTv;
    /**
     * Image list of the loaded detail; shared by the adapter, the page listener and
     * onPageSelected, and null until onNewsLoaded runs.
     */
    private List<NewsDetailImgBean> list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_detail_images, container, false);
        mViewPager = view.findViewById(R.id.image_pager);
        pagerIndicator = view.findViewById(R.id.news_imagenews_text_detail_pagenumber);
        contentTv = view.findViewById(R.id.news_imagenews_text_detail_content);
        detailLty = view.findViewById(R.id.news_imagenews_text_detail_layout);
        return view;
    }

    @Override
    protected void onNewsInitiated(NewsItem newsItem) {
        // Placeholder caption until the detail loads and onPageSelected replaces it with the first
        // image's description.
        contentTv.setText(newsItem.getContent());
    }

    @Override
    protected boolean onNewsLoaded(NewsDetailInfo newsDetail) {
        // A null detail leaves the views untouched and reports false to the base class.
        if (newsDetail == null)
            return false;
        list = newsDetail.getImgList();
        ImageNewsAdapter adapter = new ImageNewsAdapter(mViewPager, list);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pos) {
                // A position equal to the list size hides the caption panel; any other position
                // shows it and refreshes counter and caption.
                if (pos == list.size()) {
                    detailLty.setVisibility(View.GONE);
                } else {
                    detailLty.setVisibility(View.VISIBLE);
                    // Qualified call so it reaches the fragment's private method instead of
                    // recursing into this listener method.
                    ImageNewsDetailFragment.this.onPageSelected(pos);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Must be set before setAdapter so the first pages the pager creates already carry the tap
        // listener.
        adapter.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                toggleImageNewsDetail();
            }
        });
        mViewPager.setAdapter(adapter);
        // The page change listener is not notified for the initial page, so the counter and
        // caption for page 0 are filled in by hand.
        onPageSelected(0);
        return true;
    }

    private void onPageSelected(int position) {
        // Guards against a null list and out-of-range positions, so it can be called before or
        // without a loaded detail.
        if (list == null || position < 0 || position >= list.size())
            return;
        // Positions are zero-based and shown one-based, e.g. position 2 in a list of 5 shows
        // "3/5".
        pagerIndicator.setText((position + 1) + "/" + list.size());
        NewsDetailImgBean img = list.get(position);
        if (img != null) {
            contentTv.setText(img.getDescription());
        }
    }

    private void toggleImageNewsDetail() {
        detailLty.setVisibility(detailLty.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Any menu item starts loading the news head image and, once a non-null bitmap arrives, hands
     * it to ShareManager; load failures and cancellations do nothing.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // share.
        WrapImageLoader.getInstance().loadImage(newsItem.getHeadImg(), new WrapImageLoader.OnImageLoadListener() {

            @Override
            public void onLoadingComplete(String s, Bitmap bitmap) {
                if (bitmap != null)
                    ShareManager.shareBitmap(getContext(), bitmap);
            }

            @Override
            public void onLoadingFailed(String s) {

            }

            @Override
            public void onLoadingCancelled(String s) {

            }
        });
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onNewsLoadFailed() {

    }

    @Override
    public int getMenuId() {
        return R.menu.image_news_menu;
    }
}
