// Stand-in for the com.chad.library adapter helper (2.x API, not served): the members this app calls,
// written from its callers.
package com.chad.library.adapter.base.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A list item holding sub items that BaseMultiItemQuickAdapter.expand / collapse show or hide
 * right after it.
 */
public abstract class AbstractExpandableItem<T> {
    private boolean mExpanded;
    private final List<T> mSubItems = new ArrayList<>();

    public boolean isExpanded() {
        return mExpanded;
    }

    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    public List<T> getSubItems() {
        return mSubItems;
    }

    public void addSubItem(T subItem) {
        mSubItems.add(subItem);
    }

    /** Depth of this item in the tree, 0 for a top-level item. */
    public abstract int getLevel();
}
