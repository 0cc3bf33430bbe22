/*
 * Maps a flat RecyclerView position range onto groups and their children, each group header
 * followed directly by its children. Subclasses supply the counts and the create and bind methods.
 * getItemViewType and onBindViewHolder both turn a flat position back into a group index and an
 * optional child index through findLocation.
 */
package common;

import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class GroupRecyclerViewAdapter extends RecyclerView.Adapter {
    private static final String TAG = "GrouprViewAdapter";
    public static final int TYPE_GROUP = 0;
    public static final int TYPE_CHILD = 1;

    @Override
    public int getItemViewType(int position) {
        int[] location = findLocation(position);
        // Uses the same sign test that onBindViewHolder uses, so the holder that is created always
        // matches the bind branch.
        int locationType = location[1] < 0 ? TYPE_GROUP : TYPE_CHILD;
        Log.d(TAG, "getItemViewType: " + position + ", " + locationType);
        return locationType;
    }

    // Returns {groupPosition, childPosition}; childPosition is -1 for a group header.
    public int[] findLocation(int position) {
        // The position must lie between 0 and getItemCount() - 1, or getChildCount is asked about
        // group indexes past the last group.
        int groupPosition = 0;
        int childPosition = -1;
        // Each pass spends one position on the current header, then either lands in that group's
        // children or skips all of them. With child counts {2, 3}: position 4 becomes 3, which is
        // not below 2, so 1 remains for group 1; that 1 becomes 0, which lands on child 0, giving
        // {1, 0}. Position 3 ends with 0 left on group 1 and gives {1, -1}.
        while (position > 0) {
            position--;
            int childCount = getChildCount(groupPosition);

            if (childCount > position) {
                childPosition = position;
                break;
            }

            position -= childCount;
            ++groupPosition;
        }
        Log.d(TAG, "findLocation: " + position + ":" + groupPosition + ", " + childPosition);
        return new int[]{groupPosition, childPosition};
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than TYPE_CHILD gets a group holder.
        if (viewType == TYPE_CHILD) {
            return onCreateChildViewHolder(parent);
        }
        return onCreateGroupViewHolder(parent);
    }

    protected abstract RecyclerView.ViewHolder onCreateGroupViewHolder(@NonNull ViewGroup parent);

    protected abstract RecyclerView.ViewHolder onCreateChildViewHolder(@NonNull ViewGroup parent);

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int[] location = findLocation(position);
        int childPosition = location[1];
        if (childPosition < 0) {
            onGroupBindViewHolder(holder, location[0]);
        } else {
            onChildBindViewHolder(holder, location[0], childPosition);
        }

    }

    protected abstract void onGroupBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int groupPosition);

    protected abstract void onChildBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int groupPosition, int childPosition);

    @Override
    public int getItemCount() {
        int groupCount = getGroupCount();
        int itemCount = 0;
        for (int i = 0; i < groupCount; i++) {
            itemCount += getChildCount(i);
        }
        // Adds one row per group for its header. With counts {2, 3} the total is 5 + 2 = 7.
        itemCount += groupCount;
        Log.d(TAG, "getItemCount: " + itemCount);
        return itemCount;
    }

    protected abstract int getGroupCount();

    protected abstract int getChildCount(int groupPosition);
}
