/*
 * Shows the channels for the current language in two grids: a draggable grid of selected channels
 * and a plain grid of unselected ones. Tapping an item moves it between the two adapters' lists,
 * and a long press puts the selected grid into drag mode. At load time, the selected flag and
 * order id of each channel are saved into two sparse arrays keyed by channel id. When the fragment
 * is destroyed, the selected channels are renumbered and only the rows that differ from those
 * snapshots are written back through ChannelDAO, followed by one analytics report and a
 * ChannelChangeEvent.
 */
package galvinex.com.news.channel;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;

import com.galvinex.solat.AnalysticsHelper;

import dynamicgrid.BaseDynamicGridAdapter;
import dynamicgrid.DynamicGridView;

import galvinex.com.news.R;
import galvinex.com.common.base.BaseSupportFragment;
import galvinex.com.news.preferences.SettingManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Lets the user pick and reorder the news channels.
 */
public class ChannelEditFragment extends BaseSupportFragment {

    /**
     * Both adapters are built in loadData, which initView calls before attaching them to the
     * grids, and onDestroy reads their lists to save changes.
     */
    private UnselectedItemAdapter unselectedItemAdapter;
    private SelectedItemAdapter selectedItemAdapter;

    /**
     * Selected flag of every loaded channel, keyed by channel id, used in onDestroy to detect
     * which channels changed side.
     */
    private SparseBooleanArray mInitDataMap = new SparseBooleanArray();
    /**
     * Order id of every loaded channel, keyed by channel id, compared in onDestroy after the
     * selected list has been renumbered.
     */
    private SparseIntArray mInitOrderMap = new SparseIntArray();
    private SettingManager sm;
    private DynamicGridView selectedListView;

    public ChannelEditFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The settings manager is set here because onCreateView runs before onViewCreated, where
        // loadData reads the language from it.
        sm = SettingManager.getInstance(getContext());
        return inflater.inflate(R.layout.fragment_channel_select, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        loadData();

        selectedListView = view.findViewById(R.id.channel_items_selected);
        selectedListView.setAdapter(selectedItemAdapter);
        selectedListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Starts the drag mode that the back key can leave again.
                selectedListView.startEditMode();
                return false;
            }
        });
        selectedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The first selected channel is pinned and can't be moved out; getView also shows
                // it disabled.
                if (position == 0) return;
                ChannelItem item = selectedItemAdapter.getItem(position);
                // The item is flagged unselected before it is appended to the end of the
                // unselected list, so the snapshot comparison on destroy sees the new state.
                item.setSelected(false);
                unselectedItemAdapter.add(item);
                selectedItemAdapter.remove(item);
            }
        });

        GridView unselectedListView = view.findViewById(R.id.channel_items_unselected);
        unselectedListView.setAdapter(unselectedItemAdapter);
        unselectedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both getItem calls must come before remove(position), because removing first
                // would shift the next item into that position.
                unselectedItemAdapter.getItem(position).setSelected(true);
                selectedItemAdapter.add(unselectedItemAdapter.getItem(position));
                unselectedItemAdapter.remove(position);
            }
        });
    }

    private void loadData() {
        String lang = sm.getStringLang();
        // When the channel table is empty, it is seeded from the built-in channel data so that the
        // queries below return channels.
        if (ChannelDAO.Companion.getAll().isEmpty()) {
            ChannelLoader loader = new ChannelLoader();
            loader.processDefaultChannels(loader.loadBuildInData(getContext()));
        }

        // Every selected and unselected channel is recorded in both snapshots before its adapter
        // is created.
        List<ChannelItem> selected = ChannelDAO.Companion.getSelected(lang);
        for (ChannelItem channel : selected) {
            mInitDataMap.put(channel.getChannelId(), channel.isSelected());
            mInitOrderMap.put(channel.getChannelId(), channel.getOrderId());
        }
        selectedItemAdapter = new SelectedItemAdapter(getContext(), selected);

        List<ChannelItem> unselected = ChannelDAO.Companion.getUnselected(lang);
        for (ChannelItem channel : unselected) {
            mInitDataMap.put(channel.getChannelId(), channel.isSelected());
            mInitOrderMap.put(channel.getChannelId(), channel.getOrderId());
        }
        // This adapter keeps this same list object, so taps that add or remove items change it
        // directly.
        unselectedItemAdapter = new UnselectedItemAdapter(getContext(), unselected);
    }

    /**
     * Renumbers the selected channels 0, 1, 2 and so on in their current grid order. For example,
     * after dragging to [C, A, B], C gets 0, A gets 1 and B gets 2. Unselected channels keep the
     * order id they already had.
     */
    private void resetIndex() {
        int index = 0;
        for (ChannelItem item : selectedItemAdapter.getItems()) {
            item.setOrderId(index++);
        }
    }


    @Override
    public boolean onBackPressedSupport() {
        // The first back press only leaves drag mode and consumes the event; a later press goes to
        // the default handling.
        if (selectedListView.isEditMode()) {
            selectedListView.stopEditMode();
            return true;
        }
        return super.onBackPressedSupport();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The renumbering must run before the comparison, so that a drag shows up as changed order
        // ids.
        resetIndex();
        ArrayList<ChannelItem> all = new ArrayList<>();
        all.addAll(selectedItemAdapter.getItems());
        all.addAll(unselectedItemAdapter.getItems());
        boolean changed = false;

        for (ChannelItem item : all) {
            // For example, a channel loaded as unselected (false) that was tapped into the
            // selected grid is now true, so its selected flag is written back.
            if (mInitDataMap.get(item.getChannelId()) != item.isSelected()) {
                ChannelDAO.Companion.updateSelected(item);
                changed = true;
            }
            // The order is checked separately, so a channel can get both a selection update and an
            // order update.
            if (mInitOrderMap.get(item.getChannelId()) != item.getOrderId()) {
                ChannelDAO.Companion.updateOrder(item);
                changed = true;
            }
        }
        // Only one report and one event are sent, however many rows were updated.
        if (changed) {
            AnalysticsHelper.report(getContext(), "ChannelEdit");
            EventBus.getDefault().post(new ChannelChangeEvent());
        }
    }

    /**
     * Plain adapter over the unselected list it was given. Every mutator changes that list and
     * then calls notifyDataSetChanged so the grid redraws.
     */
    public class UnselectedItemAdapter extends BaseAdapter {

        private List<ChannelItem> list;
        private Context context;

        public UnselectedItemAdapter(Context context, List<ChannelItem> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list gives an empty grid instead of throwing.
            return list == null ? 0 : list.size();
        }

        @Override
        public ChannelItem getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (null == convertView) {
                convertView = LayoutInflater.from(context).inflate(R.layout.channel_item, parent, false);
            }
            ChannelItem item = getItem(position);
            // The cast relies on the root of channel_item being a CheckBox. Unselected channels
            // are always drawn unchecked.
            CheckBox textView = (CheckBox) convertView;
            textView.setText(item.getName());
            textView.setChecked(false);
            return textView;
        }

        public void remove(int position) {
            list.remove(position);
            notifyDataSetChanged();
        }

        public void addAll(List<ChannelItem> items) {
            list.addAll(items);
            notifyDataSetChanged();
        }

        public void add(ChannelItem item) {
            list.add(item);
            notifyDataSetChanged();
        }

        public List<ChannelItem> getItems() {
            return list;
        }
    }

    /**
     * Drag-reorderable adapter for the selected channels. Its item order is what resetIndex turns
     * into order ids.
     */
    public class SelectedItemAdapter extends BaseDynamicGridAdapter<ChannelItem> {

        public SelectedItemAdapter(Context context, List<ChannelItem> items) {
            super(context, items, 3);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (null == convertView)
                convertView = LayoutInflater.from(mContext).inflate(R.layout.channel_item, parent, false);
            ChannelItem item = getItem(position);
            CheckBox textView = (CheckBox) convertView;
            textView.setText(item.getName());
            // Every selected channel is drawn checked, and position 0 is disabled to match the
            // pinned first item in the click handler.
            textView.setChecked(true);
            textView.setEnabled(position != 0);
            return textView;
        }

        @Override
        public void reorderItems(int originalPosition, int newPosition) {
            // The superclass performs the move. An analytics event is then reported for each
            // reorder.
            super.reorderItems(originalPosition, newPosition);
            Log.d("ChannelEdit", "reorderItems: ");
            AnalysticsHelper.report(getContext(), "ChannelSort");
        }
    }
}
