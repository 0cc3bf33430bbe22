/*
 * Reports RecyclerView children entering and leaving the screen through Attachable. On each scroll
 * it collects the Integer tags of the current children and compares them with the set kept from
 * the previous scroll. It calls onAttached for new tags and onDetached for tags that are gone,
 * then keeps the new set for the next pass.
 */
package galvinex.com.news.list;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

public class ListViewItemDetachHelper {
    private final static String TAG = "ListDetacher";

    public static void register(RecyclerView recyclerView, final Attachable attachable) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Tags seen on the last scroll; it starts empty, so the first scroll reports every
            // visible tag as attached.
            private Set<Integer> viewIndex = new HashSet<>();

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                Set<Integer> visibles = new HashSet<>();
                int childCount = recyclerView.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = recyclerView.getChildAt(i);
                    // Positions come from each child's view tag, so the adapter must set an
                    // Integer tag; other children are logged and left out.
                    Object tag = childAt.getTag();
                    if (tag == null) {
                        Log.w(TAG, "tag from list item is null");
                    } else if (!(tag instanceof Integer)) {
                        Log.w(TAG, "tag from list item is not int");
                    } else {
                        visibles.add((Integer) tag);
                    }
                }

                // Example: previous {3,4,5} and now {4,5,6} give attached {6} and detached {3}.
                Set<Integer> attached = new HashSet<>();
                attached.addAll(visibles);
                attached.removeAll(viewIndex);
                for (Integer i : attached) {
                    if (i != null) attachable.onAttached(i);
                }

                Set<Integer> detached = new HashSet<>();
                detached.addAll(viewIndex);
                detached.removeAll(visibles);
                for (Integer i : detached) {
                    if (i != null) attachable.onDetached(i);
                }

                // Must run after both diffs, since they read the old set.
                viewIndex.clear();
                viewIndex.addAll(visibles);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });
    }

}
