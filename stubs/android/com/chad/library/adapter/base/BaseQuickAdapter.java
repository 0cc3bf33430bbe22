// Stand-in for the com.chad.library adapter helper (2.x API, not served): the members this app calls,
// written from its callers.
package com.chad.library.adapter.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items, each bound by convert() into a row inflated from one
 * layout. With a load-more listener set and load-more on, a spinner row follows the data (when there
 * is data); binding that row asks the listener for the next page once, until loadMoreComplete().
 * After loadMoreFail() it asks again only when tapped.
 * Holders are made as BaseViewHolder: every K in this app is BaseViewHolder.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /** Called when the load-more row comes into view. */
    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    /** View type of the load-more row; the app's item types are all far below it. */
    static final int LOAD_MORE_VIEW = 0x00000222;

    protected Context mContext;
    protected List<T> mData;
    private final int mLayoutResId;

    private RequestLoadMoreListener mLoadMoreListener;
    private boolean mLoadMoreEnable;
    private boolean mLoading;
    private boolean mLoadMoreFailed;
    private LoadMoreView mLoadMoreView = new SimpleLoadMoreView();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public BaseQuickAdapter(@LayoutRes int layoutResId) {
        this(layoutResId, null);
    }

    public BaseQuickAdapter(@LayoutRes int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    /** Fills the row of one item. */
    protected abstract void convert(K helper, T item);

    /** The live list behind the adapter. */
    public List<T> getData() {
        return mData;
    }

    /** The item at this data position, or null when there is none. */
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /** Uses the given list (not a copy) as the data; turns load-more back on if a listener is set. */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        if (mLoadMoreListener != null) {
            mLoadMoreEnable = true;
        }
        mLoading = false;
        mLoadMoreFailed = false;
        notifyDataSetChanged();
    }

    public void addData(T item) {
        int loadMoreBefore = getLoadMoreCount();
        mData.add(item);
        notifyInserted(mData.size() - 1, 1, loadMoreBefore);
    }

    public void addData(int position, List<? extends T> newData) {
        int loadMoreBefore = getLoadMoreCount();
        mData.addAll(position, newData);
        notifyInserted(position, newData.size(), loadMoreBefore);
    }

    public void setData(int index, T item) {
        mData.set(index, item);
        notifyItemChanged(index);
    }

    public void remove(int position) {
        int loadMoreBefore = getLoadMoreCount();
        mData.remove(position);
        notifyItemRemoved(position);
        if (loadMoreBefore > getLoadMoreCount()) {
            notifyItemRemoved(mData.size());
        }
    }

    /** Removes the first item equal to this one, if any. */
    public void remove(T item) {
        int position = mData.indexOf(item);
        if (position >= 0) {
            remove(position);
        }
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        int loadMoreBefore = getLoadMoreCount();
        mLoadMoreListener = listener;
        mLoadMoreEnable = listener != null;
        mLoading = false;
        notifyLoadMoreRow(loadMoreBefore);
    }

    public void setEnableLoadMore(boolean enable) {
        int loadMoreBefore = getLoadMoreCount();
        mLoadMoreEnable = enable;
        notifyLoadMoreRow(loadMoreBefore);
    }

    /** The view used for load-more rows made from now on. */
    public void setLoadMoreView(LoadMoreView loadMoreView) {
        mLoadMoreView = loadMoreView;
    }

    /** The page asked for has arrived; the load-more row, if still shown, may ask for the next. */
    public void loadMoreComplete() {
        mLoading = false;
        mLoadMoreFailed = false;
        if (getLoadMoreCount() > 0) {
            notifyItemChanged(mData.size());
        }
    }

    /** The page asked for could not be had: the load-more row asks again when it is tapped. */
    public void loadMoreFail() {
        mLoading = false;
        mLoadMoreFailed = true;
    }

    @Override
    public int getItemCount() {
        return mData.size() + getLoadMoreCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= mData.size()) {
            return LOAD_MORE_VIEW;
        }
        return getDefItemViewType(position);
    }

    /** View type of the item at this data position. */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    /** Makes the row view for an item view type. */
    protected View createItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mContext = recyclerView.getContext();
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = viewType == LOAD_MORE_VIEW
                ? mLoadMoreView.createView(parent)
                : createItemView(parent, viewType);
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        if (holder.getItemViewType() == LOAD_MORE_VIEW) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLoadMoreFailed = false;
                    requestLoadMore();
                }
            });
            requestLoadMore();
        } else {
            convert(holder, getItem(position));
        }
    }

    private void requestLoadMore() {
        if (mLoading || mLoadMoreFailed || mLoadMoreListener == null) {
            return;
        }
        mLoading = true;
        // Asked after the current layout pass, so the listener may change the data at once.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mLoading && mLoadMoreListener != null && getLoadMoreCount() > 0) {
                    mLoadMoreListener.onLoadMoreRequested();
                }
            }
        });
    }

    /** 1 while the load-more row is shown after the data, else 0. */
    private int getLoadMoreCount() {
        return mLoadMoreListener != null && mLoadMoreEnable && !mData.isEmpty() ? 1 : 0;
    }

    private void notifyInserted(int position, int count, int loadMoreBefore) {
        notifyItemRangeInserted(position, count);
        if (loadMoreBefore < getLoadMoreCount()) {
            notifyItemInserted(mData.size());
        }
    }

    private void notifyLoadMoreRow(int loadMoreBefore) {
        int now = getLoadMoreCount();
        if (now > loadMoreBefore) {
            notifyItemInserted(mData.size());
        } else if (now < loadMoreBefore) {
            mLoading = false;
            notifyItemRemoved(mData.size());
        }
    }
}
