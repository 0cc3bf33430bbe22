/*
 * Keeps a list of favourite numbers as keys in the private "favs" SharedPreferences file, each
 * stored with the value true. onViewCreated opens the store, loads every key into the adapter and
 * wires the search and add buttons. Each row's buttons either delete the number from both the
 * store and the list or open its result page. The adapter's handlers use storage, which is only
 * assigned in onViewCreated, so they depend on that having run first.
 */
package com.renratix.goodluck.fav

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renratix.goodluck.R
import com.renratix.goodluck.base.BaseSwitchFragment
import com.renratix.goodluck.main.MainActivity
import com.renratix.goodluck.result.FavResultFragment

class FavouriteNumberFragment: BaseSwitchFragment() {

    /**
     * Reading this before onViewCreated throws UninitializedPropertyAccessException.
     */
    lateinit var storage: SharedPreferences

    val adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_fav){
        protected override fun convert(helper: BaseViewHolder?, data: String?) {
            if (helper != null && data != null) {
                helper.setText(R.id.text_number, data)
                helper.setOnClickListener(R.id.btn_remove, {
                    storage.edit().remove(data).apply()
                    // adapterPosition is read when the click happens, not when the row is bound,
                    // so the right row is removed even after earlier rows were deleted.
                    remove(helper.adapterPosition)
                })
                helper.setOnClickListener(R.id.text_number, {
                    // Tapping a saved number opens its results, passing this fragment's index
                    // along.
                    FavResultFragment.start(context!!, data, index)
                })
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_fav, container, false)
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as MainActivity).resetMenu(getString(R.string.fav_number))

        storage = context!!.getSharedPreferences("favs", Context.MODE_PRIVATE)
        val data = ArrayList<String>()
        // Only the keys are used; the rows appear in whatever order the preferences map returns
        // them.
        data.addAll(storage.all.keys)

        val recyclerView = findViewById(R.id.recyclerView) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = adapter
        adapter.setNewData(data)

        findViewById(R.id.btn_search).setOnClickListener({
            val num = (findViewById(R.id.number_input) as TextView).text.toString()
            // Searching does not require the number to be saved first.
            if(num.isNotEmpty()) {
                FavResultFragment.start(context!!, num, index)
            }
        })
        findViewById(R.id.btn_add).setOnClickListener({
            val num = (findViewById(R.id.number_input) as TextView).text.toString()
            // The key is the number itself, so the contains check blocks duplicates; pressing add
            // twice with "7" does nothing the second time and leaves the text in the field.
            if(num.isNotEmpty() && !storage.contains(num)) {
                (findViewById(R.id.number_input) as TextView).setText("")
                storage.edit().putBoolean(num, true).apply()
                adapter.data.add(num)
                // The number is appended to the end, so with three rows it is inserted at position
                // 3.
                adapter.notifyItemInserted(adapter.data.size-1)
            }
        })
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The menu title is reset only when the fragment becomes visible again.
        if (!hidden) {
            (activity as MainActivity).resetMenu(getString(R.string.tab_fav))
        }
    }
}
