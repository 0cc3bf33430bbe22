/*
 * Callback pair reporting a list position entering or leaving view.
 */
package galvinex.com.news.list;

public interface Attachable {
    void onAttached(int position);

    void onDetached(int position);
}
