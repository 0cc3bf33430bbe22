// Stand-in for the com.chad.library adapter helper (2.x API, not served): the members this app calls,
// written from its callers.
package com.chad.library.adapter.base;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Adapter whose row layout follows each item's getItemType(), as registered by addItemType.
 * An item type with no layout gets an empty row of height 0. Items that are
 * AbstractExpandableItem can be expanded (their sub items inserted right after them) and collapsed.
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {

    private final SparseIntArray mLayouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter() {
        this(null);
    }

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(0, data);
    }

    protected void addItemType(int type, @LayoutRes int layoutResId) {
        mLayouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    protected View createItemView(ViewGroup parent, int viewType) {
        int layout = mLayouts.get(viewType, 0);
        if (layout == 0) {
            View empty = new View(parent.getContext());
            empty.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            return empty;
        }
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    /**
     * Inserts the sub items of the expandable item at this position right after it and marks it
     * expanded. Returns how many rows were added (0 if it is not expandable or already expanded).
     */
    @SuppressWarnings("unchecked")
    public int expand(int position) {
        T item = getItem(position);
        if (!(item instanceof AbstractExpandableItem)) {
            return 0;
        }
        AbstractExpandableItem<?> parent = (AbstractExpandableItem<?>) item;
        if (parent.isExpanded()) {
            return 0;
        }
        List<?> subItems = parent.getSubItems();
        for (int i = 0; i < subItems.size(); i++) {
            mData.add(position + 1 + i, (T) subItems.get(i));
        }
        parent.setExpanded(true);
        notifyItemRangeInserted(position + 1, subItems.size());
        return subItems.size();
    }

    /**
     * Removes the sub items that follow the expanded item at this position and marks it collapsed.
     * Returns how many rows were removed.
     */
    public int collapse(int position) {
        T item = getItem(position);
        if (!(item instanceof AbstractExpandableItem)) {
            return 0;
        }
        AbstractExpandableItem<?> parent = (AbstractExpandableItem<?>) item;
        if (!parent.isExpanded()) {
            return 0;
        }
        int removed = 0;
        for (Object sub : parent.getSubItems()) {
            int next = position + 1;
            if (next < mData.size() && mData.get(next) == sub) {
                mData.remove(next);
                removed++;
            }
        }
        parent.setExpanded(false);
        notifyItemRangeRemoved(position + 1, removed);
        return removed;
    }
}
