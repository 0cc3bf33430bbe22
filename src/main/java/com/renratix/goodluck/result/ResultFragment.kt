/*
 * Tab screen where the user picks a date and types a number, then opens ResultDetailFragment for
 * them. The date label also stores the chosen date. It is written as "dd/MM/yyyy EE" on creation
 * and after each picker choice, and the Go button cuts the first ten characters back out.
 * onHiddenChanged restores the menu title each time the tab is shown again.
 */
package com.renratix.goodluck.result

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import com.renratix.goodluck.R
import com.renratix.goodluck.base.BaseSwitchFragment
import com.renratix.goodluck.main.MainActivity

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ResultFragment : BaseSwitchFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_result, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as MainActivity).resetMenu(getString(R.string.tab_result))
        (findViewById(R.id.date_tv) as TextView).text = SimpleDateFormat("dd/MM/yyyy EE", Locale.ENGLISH).format(Date())
        findViewById(R.id.date_lyt).setOnClickListener { showDatePicker() }
        findViewById(R.id.btn_go).setOnClickListener {
            val input = (findViewById(R.id.number_input) as TextView).text
            // An empty number shows a toast and opens nothing.
            if (input.isEmpty()) {
                Toast.makeText(context, R.string.number_is_empty, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // substring(0, 10) drops the weekday suffix and keeps the dd/MM/yyyy part. index comes
            // from BaseSwitchFragment and is passed on as type.
            ResultDetailFragment.start(context!!, (findViewById(R.id.date_tv) as TextView).text.toString().substring(0, 10), (findViewById(R.id.number_input) as TextView).text.toString(), index)
        }

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            (activity as MainActivity).resetMenu(getString(R.string.tab_result))
        }
    }

    private fun showDatePicker() {
        val listener = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.YEAR, year)
            // The picker's month is zero-based, the same as Calendar.MONTH, so it is set without
            // adjustment.
            calendar.set(Calendar.MONTH, month)
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            (findViewById(R.id.date_tv) as TextView).text = SimpleDateFormat("dd/MM/yyyy EE", Locale.ENGLISH).format(calendar.time)
        }
        val calendar = Calendar.getInstance()
        val dialog = DatePickerDialog(activity!!, listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
        // Caps the picker at the current moment, so future dates cannot be chosen.
        dialog.datePicker.maxDate = calendar.timeInMillis
        dialog.setCancelable(true)
        dialog.show()
    }
}
