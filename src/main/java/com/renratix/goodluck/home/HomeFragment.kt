/*
 * Drives the home screen: a day pager whose pages count back from the server's "today", a results
 * fragment chosen by tab, and an area for a live or recorded draw stream. On view creation, on
 * each tab change and on refresh, loadDrawCloseTime fetches draw open and close times, the live
 * flag and today's date, then rebuilds the pager and jumps to its last page. Selecting a page sets
 * cal, has the results fragment load that date, restarts a running stream and updates the live
 * button. A stream uses RTMP only when cal is today and Live is 1; otherwise a recorded video for
 * cal is requested.
 */
package com.renratix.goodluck.home

import android.app.Activity
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.android.volley.Response
import com.renratix.goodluck.Methods
import com.renratix.goodluck.R
import com.renratix.goodluck.TimeHelper
import com.renratix.goodluck.base.BaseFragment
import com.renratix.goodluck.base.BaseSwitchFragment
import com.renratix.goodluck.live.OrientationManager
import com.renratix.goodluck.live.RtmpFragment
import com.renratix.goodluck.live.YoutubeFragment
import com.renratix.goodluck.main.MainActivity

import csu.org.dependency.volley.BaseStringRequest
import csu.org.dependency.volley.DefaultApplication

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import org.json.JSONObject

class HomeFragment : BaseSwitchFragment() {
    /**
     * Live value from the last video response; 1 makes today's stream RTMP, any other value makes
     * today fall back to a recorded-video lookup.
     */
    var liveFlag: Int = 0
    /**
     * Indexed directly by Calendar.DAY_OF_WEEK, which runs 1 to 7, so the string array must have
     * at least eight entries.
     */
    lateinit var WEEKDAYS: Array<String>
    /**
     * Current child results fragment; replaced on each tab change and told to load results for
     * selected dates.
     */
    var resultView: BaseHomeResultsFragment? = null
    /**
     * Date of the selected page; null until the first page selection, and startYoutubeLive returns
     * early while it is null.
     */
    var cal: Calendar? = null
    /**
     * Number of pages after today; the last page index is MAX + calendarAdjustment, and each
     * adapter rebuild jumps there.
     */
    var calendarAdjustment = 0

    /**
     * Server's current day, set from TodayDate; page MAX maps to this day and every page date is
     * derived from it.
     */
    var today: Calendar = Calendar.getInstance()
    /**
     * True while a stream is open; a page change then restarts the stream for the newly selected
     * date.
     */
    var isLive: Boolean = false
    var orientationManager: OrientationManager? = null
    var liveFragment: BaseFragment? = null
    /**
     * Page index of today; pages 0 to MAX cover today and the MAX days before it.
     */
    val MAX = 10000
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_home, container, false)

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loaded before the pager adapter is built, since setView reads it for every page.
        WEEKDAYS = resources.getStringArray(R.array.weekday)
        // The share button, which opens the RTMP stream directly, is shown only when
        // Methods.isTestVersion() is true.
        if (Methods.isTestVersion()) {
            view.findViewById<View>(R.id.share_btn).visibility = View.VISIBLE
        } else {
            view.findViewById<View>(R.id.share_btn).visibility = View.GONE
        }
        initWidgets(view)
        resetMenus()
        // The page listener is attached before loadDrawCloseTime builds the adapter, so the
        // delayed jump to the last page reaches onPageSelected.
        initDateWidget(view)
        loadDrawCloseTime()
    }

    override fun onTabChanged(index: Int) {
        super.onTabChanged(index)
        // Index 0 shows GDResultsFragment; any other index shows SiamResultsFragment.
        resultView = if (index == 0) GDResultsFragment() else SiamResultsFragment()
        childFragmentManager.beginTransaction()
            .replace(R.id.home_placeholder, resultView as BaseHomeResultsFragment)
            .commitAllowingStateLoss()
        log("onTabChanged..." + index)
        // Reloads because the endpoint prefix and the stored draw times both depend on index.
        loadDrawCloseTime()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        log("hidden:" + hidden)
        if (!hidden) {
            // The menu area belongs to the activity, so it is re-inflated each time this fragment
            // becomes visible.
            resetMenus()
        }
    }

    override fun onResume() {
        super.onResume()
        orientationManager?.onResume()
    }

    override fun onPause() {
        super.onPause()
        orientationManager?.onPause()
    }

    /**
     * Inflates the home menu against the activity's menu_lyt without attaching it and passes it to
     * MainActivity.resetMenu; the host must be a MainActivity.
     */
    private fun resetMenus() {
        (activity as MainActivity).resetMenu(LayoutInflater.from(context).inflate(R.layout.layout_menu_home,
            activity!!.findViewById<View>(R.id.menu_lyt) as ViewGroup, false))

    }

    private fun initWidgets(rootView: View) {
        val listener = View.OnClickListener { v ->
            when (v.id) {
                R.id.share_btn -> {
                    startRtmpLive()
                }

                R.id.live_btn -> startLive()
                R.id.btn_next -> {
                    // Steps one day later; stepping stops once the current page reaches MAX.
                    if (rootView.findViewById<ViewPager>(R.id.date_vp).currentItem < MAX) {
                        rootView.findViewById<ViewPager>(R.id.date_vp).let {
                            it.currentItem = it.currentItem + 1

                        }
                    }
                }
                R.id.btn_previous -> {
                    // Steps one day earlier, stopping at page 0, the oldest date.
                    if (rootView.findViewById<ViewPager>(R.id.date_vp).currentItem > 0) {
                        rootView.findViewById<ViewPager>(R.id.date_vp).let {
                            it.currentItem = it.currentItem - 1

                        }
                    }
                }
            }
        }
        rootView.findViewById<View>(R.id.share_btn).setOnClickListener(listener)
        rootView.findViewById<View>(R.id.live_btn).setOnClickListener(listener)
        rootView.findViewById<View>(R.id.btn_previous).setOnClickListener(listener)
        rootView.findViewById<View>(R.id.btn_next).setOnClickListener(listener)
    }

    /**
     * Requests the recorded video id for cal from the GD or Thai endpoint; on success it plays in
     * a YoutubeFragment in the live area and the live button is hidden, while a parse failure
     * leaves the area unchanged.
     */
    private fun startYoutubeLive(ms: Int) {

        if (cal == null) {
            return
        }
        // The path ends with cal formatted by TimeHelper, so the video belongs to the selected
        // page rather than to today.
        val stringRequest = BaseStringRequest("https://result.lottery.example/api/" + (if (index == INDEX_GD) "" else "thai/") + "youtube/" + TimeHelper.formateTime(cal), "",
            Response.Listener<String> { response ->
                if (isDestroyed) return@Listener
                try {
                    val json = JSONObject(response)
                    val mediaId = json.getString("Url")
                    liveFragment = YoutubeFragment.getInstance(mediaId)
                    childFragmentManager.beginTransaction()
                        .replace(R.id.home_live_placeholder, liveFragment as Fragment).commitAllowingStateLoss()
                    view!!.findViewById<View>(R.id.live_btn).visibility = View.GONE
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            })
        (DefaultApplication.getInstance()).addToRequestQueue(stringRequest)
    }

    private fun startLive() {
        startLive(0)
    }

    /**
     * Marks live mode and reveals the live area before picking a source: RTMP for today with Live
     * 1, otherwise a recorded video for cal.
     */
    private fun startLive(ms: Int) {
        isLive = true
        setMenusOnLive()
        view!!.findViewById<View>(R.id.home_live_placeholder).visibility = View.VISIBLE
        if (isToday(cal) && liveFlag == 1) {
            startRtmpLive()
        } else {
            startYoutubeLive(ms)
        }
    }

    /**
     * Replaces whatever is in the live area with a fixed RTMP stream and hides the live button;
     * onLiveFragmentClosed shows it again.
     */
    private fun startRtmpLive() {
        liveFragment = RtmpFragment.getInstance("rtmp://live.stream.example/live/batman")
        childFragmentManager.beginTransaction().replace(R.id.home_live_placeholder, liveFragment as Fragment)
            .commitAllowingStateLoss()
        view!!.findViewById<View>(R.id.live_btn).visibility = View.GONE
    }

    private fun setMenusOnLive() {
    }

    private fun stopOrientationWatch() {
        orientationManager?.onPause()
    }

    /**
     * Rebuilds the pager at once with the current today, shows a cancelable progress dialog, then
     * fetches draw info for the current tab.
     */
    private fun loadDrawCloseTime() {
        resetCalendar()

        val dialog = ProgressDialog(activity)
        dialog.setCancelable(true)
        dialog.setMessage(getString(R.string.loading))
        dialog.show()
        val stringRequest = BaseStringRequest("https://result.lottery.example/api/" + (if (index == INDEX_GD) "" else "thai/") + "video", "",
            Response.Listener<String> { response ->
                if (isDestroyed) return@Listener
                try {
                    // Dismissed before parsing so a malformed response still closes the dialog.
                    dialog.dismiss()
                    val json = JSONObject(response)
                    val closeTime = json.getString("CloseTime")

                    // Stored per tab index, so GD and Thai times are kept apart.
                    preferences.setDrawCloseTime(index!!, closeTime)
                    val openTime = json.getString("OpenTime")

                    preferences.setDrawOpenTime(index!!, openTime)
                    liveFlag = json.getInt("Live")
                    // today is replaced before the second resetCalendar, so the rebuilt pager's
                    // page MAX is the server's date rather than the device's.
                    getToday(json.getString("TodayDate"))
                    // Passes true when Live is 0, together with the server date.
                    resultView?.startLoading(liveFlag == 0, today)
                    resetCalendar()
                    // Runs after the rebuild, using whatever cal the latest page selection set.
                    notifyLiveButton()
                } catch (e:Exception){

                }
            }, Response.ErrorListener { if (!isDestroyed) dialog.dismiss() })
        (DefaultApplication.getInstance()).addToRequestQueue(stringRequest)
    }

    /**
     * Parses TodayDate in year-month-day form into local midnight; a parse failure throws into
     * loadDrawCloseTime's catch.
     */
    private fun getToday(todayString: String) {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val date = simpleDateFormat.parse(todayString)
        today.time = date
        log("month: " + today[Calendar.MONTH])

    }

    /**
     * Only rebuilds the pager; the adapter reads today whenever a page is drawn.
     */
    private fun resetCalendar() {
        updateCalendarView()

    }

    /**
     * For today with Live 1 the button reads live; for today otherwise getYoutubeUrl decides
     * whether a replay exists; any other date shows replay.
     */
    private fun notifyLiveButton() {
        if (isToday(cal)) {
            if (liveFlag == 1) {
                view!!.findViewById<View>(R.id.live_btn).visibility = View.VISIBLE
                val btn = view!!.findViewById<TextView>(R.id.live_btn)
                btn.setText(R.string.live)
            } else {
                getYoutubeUrl()
            }
        } else {
            view!!.findViewById<View>(R.id.live_btn).visibility = View.VISIBLE
            val btn = view!!.findViewById<TextView>(R.id.live_btn)
            btn.setText(R.string.replay)
        }
    }

    /**
     * Shows the replay button when the response carries a Url and hides it when parsing fails or
     * the key is absent; with no error listener, a network failure leaves the button as it was.
     */
    private fun getYoutubeUrl() {
        val url = "https://result.lottery.example/api/" + (if (index == INDEX_GD) "" else "thai/") + "youtube/" + TimeHelper.formateTime(cal)
        val req = BaseStringRequest(url, "",
            Response.Listener<String> { response ->
                try {
                    if (isDestroyed) return@Listener
                    val json = JSONObject(response)
                    val mediaId = json.getString("Url")
                    if (mediaId != null) {
                        view!!.findViewById<View>(R.id.live_btn).visibility = View.VISIBLE
                        val btn = view!!.findViewById<TextView>(R.id.live_btn)
                        btn.setText(R.string.replay)
                    } else {
                        view!!.findViewById<View>(R.id.live_btn).visibility = View.GONE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    view!!.findViewById<View>(R.id.live_btn).visibility = View.GONE
                }
            })
        (DefaultApplication.getInstance()).addToRequestQueue(req)

    }

    /**
     * Compares by day through TimeHelper.sameDay against the server's today.
     */
    private fun isToday(cal: Calendar?): Boolean {
        return TimeHelper.sameDay(cal, today)

    }

    fun stopLive() {
        // Undoes startLive: clears live mode, pauses orientation watching, restores the menu and
        // hides the live area.
        isLive = false
        stopOrientationWatch()
        resetMenus()
        view!!.findViewById<View>(R.id.home_live_placeholder).visibility = View.GONE
        // The child fragment is removed from the fragment manager, which destroys it, and the
        // reference dropped.
        liveFragment?.let { childFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss() }
        liveFragment = null
    }

    private fun initDateWidget(rootView: View) {
        rootView.findViewById<ViewPager>(R.id.date_vp).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Starts at -1 so the first selection always counts as a change.
            private var lastPosition = -1

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                log("page selected: $position")
                //dates
                cal = Calendar.getInstance()
                cal!!.timeInMillis = today.timeInMillis
                // Offset from MAX gives days from today: position 9998 is two days before today,
                // MAX + 1 one day after.
                cal!!.add(Calendar.DATE, position - MAX)

                //update result
                resultView?.loadResult(cal!!)
                //restart live for the newly selected date
                if (isLive && lastPosition != position) {
                    // Skipped when the same position is reported again.
                    startLive()
                }
                notifyLiveButton()

                // Hides Next on the last page, MAX + calendarAdjustment; with no adjustment that
                // is today.
                if (position == MAX + calendarAdjustment) {
                    rootView.findViewById<View>(R.id.btn_next).visibility = View.GONE
                } else {
                    rootView.findViewById<View>(R.id.btn_next).visibility = View.VISIBLE
                }

                lastPosition = position
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

    }

    /**
     * Replaces the pager's adapter on every call; view must exist when it runs.
     */
    fun updateCalendarView() {
        view!!.findViewById<ViewPager>(R.id.date_vp).adapter = object : PagerAdapter() {
            // Keeps each created page by position so destroyItem can remove the matching view.
            val views = SparseArray<View>()

            override fun getCount(): Int {
                // Pages 0 to MAX are today and earlier days, and calendarAdjustment adds later
                // ones; an adjustment of 2 gives 10003 pages.
                return MAX + 1 + calendarAdjustment
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view === `object`
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val rootView = LayoutInflater.from(activity).inflate(R.layout.item_home_date, container, false)
                setView(position, rootView)
                views.put(position, rootView)
                container.addView(rootView)
                return rootView
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(views.get(position))
            }

            // Fills a page with its date as day/month/year and its weekday name, and makes tapping
            // it open a date picker.
            fun setView(position: Int, view: View) {
                val cal = Calendar.getInstance()
                cal.timeInMillis = today.timeInMillis
                // position MAX is today
                cal.add(Calendar.DATE, position - MAX)

                val date = view.findViewById<TextView>(R.id.date_tv)
                val day = view.findViewById<TextView>(R.id.day_tv)
                val year = cal.get(Calendar.YEAR)
                // Calendar months are zero-based, hence the +1.
                val monthOfYear = cal.get(Calendar.MONTH) + 1
                val dayOfMonth = cal.get(Calendar.DAY_OF_MONTH)
                val dayInWeek = cal.get(Calendar.DAY_OF_WEEK)

                date.text = "" + dayOfMonth + "/" + monthOfYear + "/" + year
                day.text = WEEKDAYS[dayInWeek]

                val fragment = this@HomeFragment
                view.setOnClickListener {
                    val datePickerDialog = DatePickerDialog(activity!!,
                        { datePicker, year, monthOfYear, dayOfMonth ->
                            // Taken from today, so the difference counts whole days.
                            val cal = today.clone() as Calendar
                            cal.set(Calendar.YEAR, year)
                            cal.set(Calendar.MONTH, monthOfYear)
                            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                            val diff = TimeHelper.diff(cal, today)
                            // Accepts diff only in -MAX to 0, then moves to page MAX +
                            // calendarAdjustment + diff; diff -3 with no adjustment selects page
                            // 9997.
                            if (diff > 0 || diff < -MAX)
                                return@DatePickerDialog

                             fragment.view!!.findViewById<ViewPager>(R.id.date_vp).currentItem = MAX + calendarAdjustment + diff
                        },
                        today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH))

                    // The picker's latest selectable day is today plus calendarAdjustment, the
                    // date of the last page.
                    val lastDay = fragment.today.clone() as Calendar
                    lastDay.add(Calendar.DATE, fragment.calendarAdjustment)

                    datePickerDialog.datePicker.maxDate = lastDay.timeInMillis
                    datePickerDialog.setCancelable(true)
                    datePickerDialog.show()
                }

            }

        }
        val fragment = this
        // The jump to the last page is posted 200 ms later and skipped if the view no longer
        // exists.
        Handler().postDelayed({
            val dateVp = fragment.view?.findViewById<ViewPager>(R.id.date_vp)
            dateVp?.let {
                it.currentItem = MAX + fragment.calendarAdjustment
            }
        }, 200)
    }

    /**
     * An OK result restarts a running stream, passing the ms extra, or 0 when there is no data or
     * extra.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        log("onActivityResult" + requestCode + ", " + resultCode)
        if (resultCode == Activity.RESULT_OK) {
            val ms: Int = if (data != null) {
                data.getIntExtra("ms", 0)
            } else
                0
            if (isLive) {
                startLive(ms)
            }
        }
    }

    /**
     * Called when the live child closes so the live button shows again; lookups are null-checked
     * because the view may already be gone.
     */
    fun onLiveFragmentClosed() {
        view?.findViewById<View>(R.id.live_btn)?.visibility = View.VISIBLE
    }

    /**
     * Reload entry for outside callers; ignored once the fragment is destroyed.
     */
    fun refresh() {
        if (isDestroyed)
            return
        log("refreshing...")
        loadDrawCloseTime()
    }


}
