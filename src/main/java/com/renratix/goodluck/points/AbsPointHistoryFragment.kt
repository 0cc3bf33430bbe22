/*
 * Shows a points history list in a RecyclerView built in code, which is filled once the view
 * exists by posting the subclass's type to the points history endpoint. Subclasses supply getType
 * for the request and getTypeString as the label put on every row, so one base serves each history
 * kind. Each array entry becomes a Point whose fields feed the adapter's row binding.
 */
package com.renratix.goodluck.points

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renratix.goodluck.DisplayErrorMsgHelper
import com.renratix.goodluck.R
import com.renratix.goodluck.base.BaseFragment
import com.renratix.goodluck.profile.AccountManager
import csu.org.dependency.volley.BaseStringRequest
import csu.org.dependency.volley.DefaultApplication
import com.android.volley.Response
import org.json.JSONObject

abstract class AbsPointHistoryFragment : BaseFragment() {

    val adapter = object : BaseQuickAdapter<Point, BaseViewHolder>(R.layout.layout_points) {
        override fun convert(helper: BaseViewHolder?, item: Point?) {
            helper?.setText(R.id.points_label, item?.lable)
            try {
                // Keeps the first 19 characters and turns the T separator into a space, so
                // yyyy-MM-ddTHH:mm:ss.SSS shows as yyyy-MM-dd HH:mm:ss; a shorter string makes
                // substring throw, and the raw value is shown instead.
                helper?.setText(R.id.points_date, item?.datetime?.substring(0, 19)?.replace("T", " "))
            } catch (e: Exception) {
                helper?.setText(R.id.points_date, item?.datetime)
            }
            helper?.setText(R.id.points_points, item?.point)

        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = RecyclerView(context!!, null)
        view.layoutManager = LinearLayoutManager(context, OrientationHelper.VERTICAL, false)
        view.adapter = adapter
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadData()
    }

    abstract fun getType(): String

    abstract fun getTypeString(): String

    private fun loadData() {
        val params = JSONObject()
        params.put("type", getType())

        val token = AccountManager(context!!).token
        // Without a stored token, headers stay null and the request goes out with no Authorization
        // header.
        var headers: HashMap<String, String?>? = null
        if (token != null) {
            headers = HashMap()
            headers.put("Authorization", token)
        }

        val request = BaseStringRequest("https://api.points.example/api/members/pointHistory", params.toString(), headers, Response.Listener {
            // A body without result.PointsHistory as an array (such as the answer to an expired
            // token) shows the server's error message instead of the list.
            if (it != null) {

                val jsonObject = JSONObject(it)
                val jsonArray = jsonObject.optJSONObject("result")?.optJSONArray("PointsHistory")
                if (jsonArray == null) {
                    // If the fragment no longer has a context, the error is dropped and nothing is
                    // shown.
                    DisplayErrorMsgHelper.displayErrorMsg(context ?: return@Listener, jsonObject)
                    return@Listener
                }

                val count = jsonArray.length()
                val points = mutableListOf<Point>()
                for (i in 0 until count) {
                    val item = jsonArray.getJSONObject(i)
                    val point = Point()
                    point.lable = getTypeString()
                    // The integer point is stored as text, to match Point's String fields that
                    // setText uses.
                    point.point = item.getInt("point").toString()
                    point.datetime = item.getString("datetime")
                    points.add(point)
                }

                // Replaces whatever the adapter held before; an empty array gives an empty list.
                adapter.setNewData(points)

            }

        })

        DefaultApplication.getInstance().addToRequestQueue(request)
    }

}
