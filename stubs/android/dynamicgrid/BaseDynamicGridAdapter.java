// Stand-in for the dynamicgrid library (not served): the members this app calls, written from its
// callers. The adapter of a DynamicGridView: a list of items whose order a drag changes.
package dynamicgrid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseDynamicGridAdapter<T> extends BaseAdapter {
    protected final Context mContext;
    private final List<T> items;

    /** The adapter works on the list it is given; the grid's layout sets its columns. */
    public BaseDynamicGridAdapter(Context context, List<T> items, int columnCount) {
        mContext = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    /** Stable ids: the item's identity, so a moved cell keeps its id. */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(items.get(position));
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    public void add(T item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void remove(T item) {
        items.remove(item);
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    /** Moves the item at originalPosition to newPosition; the others between shift by one. */
    public void reorderItems(int originalPosition, int newPosition) {
        if (newPosition < 0 || newPosition >= items.size()) {
            return;
        }
        items.add(newPosition, items.remove(originalPosition));
        notifyDataSetChanged();
    }
}
