/*
 * Declares a pair of callbacks for stepping back to the previous item and forward to the next one.
 */
package galvinex.com.news.detail.scaleable;

public interface ISwipe {
    public void previous();
    public void next();
}
