/*
 * Binds saved news items to rows that show a title and an icon chosen by type. An edit mode,
 * toggled by switchEditMode, shows a checkbox on each row. Checking or unchecking a box adds or
 * removes that row's item from a shared HashSet, which removeSelected later uses to drop those
 * items from the data. Outside edit mode a row click opens the news detail; inside edit mode the
 * click toggles the row's checkbox instead.
 */
package galvinex.com.news.collection;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import galvinex.com.news.R;
import galvinex.com.news.helper.NewsDetailHelper;

import java.util.HashSet;
import java.util.Iterator;

public class CollectionNewsAdapter extends BaseQuickAdapter<CollectionNewsItem, BaseViewHolder> {

    private static final String TAG = "CollectionNews";
    private boolean inEditMode = false;
    private HashSet<CollectionNewsItem> mSelectedItems = new HashSet<>();

    public CollectionNewsAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Icons indexed by item type 0 to 6; any type outside that range falls back to collect_type1
     * in convert. For example, type 5 gives collect_type3 and type 9 gives collect_type1.
     */
    private int[] iconIds = new int[]{
            R.drawable.collect_type1, R.drawable.collect_type1, R.drawable.collect_type2,
            R.drawable.collect_type3, R.drawable.collect_type1, R.drawable.collect_type3,
            R.drawable.collect_type6
    };

    @Override
    protected void convert(BaseViewHolder holder, final CollectionNewsItem item) {
        holder.setText(R.id.fav_news_title, item.title);

        int icon = R.drawable.collect_type1;
        if (item.type >= 0 && item.type < iconIds.length) {
            icon = iconIds[item.type];
        }
        holder.setImageResource(R.id.fav_news_icon, icon);

        final CheckBox checkBox = holder.getView(R.id.fav_news_cb);
        if (inEditMode) {
            checkBox.setVisibility(View.VISIBLE);
            // The listener is replaced before setChecked below, so the resulting callback updates
            // this row's item and not the item the recycled view showed before.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        mSelectedItems.add(item);
                    } else {
                        mSelectedItems.remove(item);
                    }
                }
            });
            // A recycled box still shows its last row's state, so it is set from the selection.
            checkBox.setChecked(mSelectedItems.contains(item));
        } else {
            checkBox.setVisibility(View.GONE);
        }

        holder.setOnClickListener(R.id.root, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!inEditMode) {
                    NewsDetailHelper.Companion.go(mContext, item.getNewsId());
                } else {
                    // performClick toggles the box, which fires the listener above and so updates
                    // the selection.
                    checkBox.performClick();
                }
            }
        });
    }


    /**
     * Flips the mode and rebinds every row so that the checkboxes appear or disappear. Returns the
     * new mode.
     */
    public boolean switchEditMode() {
        inEditMode = !inEditMode;
        notifyDataSetChanged();
        return inEditMode;
    }

    public HashSet<CollectionNewsItem> getSelectedItems() {
        return mSelectedItems;
    }

    public void removeById(long nId) {
        // pos advances only past kept rows, so it always equals the current adapter position. For
        // example, with news ids [5, 7, 5] and nId 5: the first row is removed at 0, 7 moves pos
        // to 1, and the third row is removed at 1.
        int pos = 0;
        Iterator<CollectionNewsItem> itor = mData.iterator();
        while (itor.hasNext()) {
            CollectionNewsItem item = itor.next();
            if (item.getNewsId() == nId) {
                itor.remove();
                notifyItemRemoved(pos);
            } else {
                pos++;
            }
        }
    }

    /**
     * mData.remove matches through CollectionNewsItem.equals, that is by newsId. After the
     * selection is cleared, switchEditMode flips the mode, which leaves edit mode when called from
     * it.
     */
    public void removeSelected() {
        Iterator<CollectionNewsItem> itor = mSelectedItems.iterator();
        while (itor.hasNext()) {
            CollectionNewsItem item = itor.next();
            mData.remove(item);
        }
        mSelectedItems.clear();
        switchEditMode();
        notifyDataSetChanged();
    }

}
