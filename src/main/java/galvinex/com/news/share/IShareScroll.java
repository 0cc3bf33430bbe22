/*
 * Supplies the share button container, the watched scroll view and the share text.
 */
package galvinex.com.news.share;

import android.view.View;

import galvinex.com.news.view.IDetectable;

public interface IShareScroll {
    View getShareView();

    IDetectable getScrollView();

    String getShareText();
}
