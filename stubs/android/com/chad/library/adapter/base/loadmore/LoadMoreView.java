// Stand-in for the com.chad.library adapter helper (2.x API, not served): the members this app calls,
// written from its callers.
package com.chad.library.adapter.base.loadmore;

import android.view.View;
import android.view.ViewGroup;

/**
 * Makes the row that BaseQuickAdapter shows after the data while load-more is on.
 */
public abstract class LoadMoreView {
    public abstract View createView(ViewGroup parent);
}
