/*
 * Base for detail screens that show the article text in a TextView supplied by a subclass.
 * onCreateView inflates the subclass layout through createDetailView and then looks up the
 * progress, content and blank views. When the parent class delivers a NewsDetailInfo, onNewsLoaded
 * stores it and either writes its content into the TextView and shows the content container, or
 * shows the blank layout instead.
 */
package galvinex.com.news.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import galvinex.com.news.R;
import galvinex.com.news.entity.NewsDetailInfo;

/**
 * 基本新闻详情界面
 */
public abstract class BaseContentNewsDetailFragment extends BaseNewsDetailFragment {
    protected static final String TAG = "NormalNewsDetail";

    protected View progressBar; // 进度条
    private LinearLayout newsContentContainer; // 新闻主体
    private LinearLayout blankLayout; // 空白
    protected NewsDetailInfo newsDetail; // 新闻详情对象
    private View contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState);
    }

    /**
     * Returns true only for a non-null, valid detail. With this implementation, the null that the
     * parent passes for web-type news shows the blank layout.
     */
    @Override
    protected boolean onNewsLoaded(NewsDetailInfo newsDetail) {
        this.newsDetail = newsDetail;
        if (updateContent()) {
            hideError();
            return true;
        } else {
            showError();
            return false;
        }
    }

    /**
     * 加载失败
     */
    private void showError() {
        // Both layouts come from initErrorView, so this needs the ids found there to exist in the
        // subclass layout.
        blankLayout.setVisibility(View.VISIBLE);
        newsContentContainer.setVisibility(View.GONE);
    }

    /**
     * 加载成功
     */
    private void hideError() {
        blankLayout.setVisibility(View.GONE);
        newsContentContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 更新内容
     *
     * @return
     */
    private boolean updateContent() {
        if (newsDetail == null || !newsDetail.isValid()) {
            return false;
        }
        TextView mTvContent = getContentTv();
        // A subclass may return null here; the content is then not shown, but the method still
        // reports success and the container becomes visible.
        if (null != mTvContent) {
            mTvContent.setText(newsDetail.getContent());
        }
        return true;
    }

    /**
     * The subclass layout must contain news_detail_progressBar, news_detail_container_layout and
     * nothingView (a LinearLayout), or those fields stay null.
     */
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = createDetailView(inflater, container, savedInstanceState);
        initViews(contentView);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Must return the inflated root view; initViews calls findViewById on it straight away, so
     * null would throw.
     */
    protected abstract View createDetailView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    private void initViews(View rootView) {
        progressBar = rootView.findViewById(R.id.news_detail_progressBar);
        initErrorView(rootView);
    }

    private void initErrorView(View rootView) {
        newsContentContainer = rootView
                .findViewById(R.id.news_detail_container_layout);
        blankLayout = rootView.findViewById(R.id.nothingView);
    }

    public abstract TextView getContentTv();

}
