/*
 * Settings screen that TerminalActivity hosts. Four switches mirror the before and after
 * notification flags for index 0 (the gd_ switches) and index 1 (the siam_ switches). One shared
 * listener writes each change back to preferences and adds or cancels the matching Reminder. The
 * language row shows the stored language's name; choosing a different one saves it and relaunches
 * from SplashActivity.
 */
package com.renratix.goodluck.setting

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Switch
import android.widget.TextView

import com.renratix.goodluck.R
import com.renratix.goodluck.SplashActivity
import com.renratix.goodluck.base.BasePreferences
import com.renratix.goodluck.base.BaseTabFragment
import com.renratix.goodluck.notification.Reminder
import com.renratix.goodluck.terminal.TerminalActivity

import java.util.Locale

class SettingFragment : BaseTabFragment() {

    companion object {
        /**
         * Opens this fragment inside TerminalActivity with no argument bundle.
         */
        fun start(context: Context) {
            TerminalActivity.start(context, SettingFragment::class.java, null)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_setting, container, false)
    }

    /**
     * Each switch's checked state is set before its listener is attached, so filling in the saved
     * values does not fire the listener and re-add or cancel reminders.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (findViewById(R.id.gd_noti_before_switch) as Switch).isChecked = preferences.isNotificationBefore(0)
        (findViewById(R.id.gd_noti_after_swtich) as Switch).isChecked = preferences.isNotificationAfter(0)
        (findViewById(R.id.siam_noti_before_switch) as Switch).isChecked = preferences.isNotificationBefore(1)
        (findViewById(R.id.siam_noti_after_swtich) as Switch).isChecked = preferences.isNotificationAfter(1)

        (findViewById(R.id.gd_noti_before_switch) as Switch).setOnCheckedChangeListener(onCheckChangeListener)
        (findViewById(R.id.gd_noti_after_swtich) as Switch).setOnCheckedChangeListener(onCheckChangeListener)
        (findViewById(R.id.siam_noti_before_switch) as Switch).setOnCheckedChangeListener(onCheckChangeListener)
        (findViewById(R.id.siam_noti_after_swtich) as Switch).setOnCheckedChangeListener(onCheckChangeListener)

        // From here on, preferences in this method and in the click lambda below means this local
        // instance, not the one the switch code above reads.
        val preferences = BasePreferences(activity!!)

        val language = preferences.getLanguage()
        // The stored language is used as an index into this array, so it must be within the
        // array's bounds. For example, a stored 1 shows languages[1].
        val languages = resources.getStringArray(R.array.languages)
        (findViewById(R.id.language_value) as TextView).text = languages[language]

        // The dialog opens with the current language preselected. Tapping that same entry does
        // nothing and leaves the dialog open, because dismiss only runs in the branch for a
        // different entry.
        findViewById(R.id.language_btn).setOnClickListener { v ->
            AlertDialog.Builder(activity)
                .setSingleChoiceItems(languages, language) { dialog, which ->
                    // Switching language restarts the app from the splash screen
                    if (which != language) {
                        // The new index is saved before the restart so the fresh launch reads it.
                        preferences.setLanguage(which)
                        (findViewById(R.id.language_value) as TextView).text = languages[which]
                        dialog.dismiss()
                        activity!!.startActivity(Intent(context, SplashActivity::class.java))
                        // Finishing this activity keeps the old-language screen from staying on
                        // the back stack behind the relaunched app.
                        activity!!.finish()
                    }
                }.show()
        }
    }

    /**
     * Created with the fragment and shared by all four switches, which it tells apart by view id.
     * For example, turning siam_noti_after_swtich on stores the after flag for index 1 and calls
     * addReminder with ID_AFTER and 1. Turning a switch off cancels the same pair.
     */
    val onCheckChangeListener: CompoundButton.OnCheckedChangeListener = CompoundButton.OnCheckedChangeListener { compoundButton, checked ->

        // Reminder types: 1 = before the draw, 2 = after the draw
        when (compoundButton.id) {
            R.id.gd_noti_after_swtich -> {
                preferences.setNOtificationAfter(0, checked)
                if (checked) Reminder.addReminder(activity, Reminder.ID_AFTER, 0)
                else Reminder.cancelReminder(activity, Reminder.ID_AFTER, 0)
            }
            R.id.gd_noti_before_switch -> {
                preferences.setNOtificationBefore(0, checked)
                if (checked) Reminder.addReminder(activity, Reminder.ID_BEFORE, 0)
                else Reminder.cancelReminder(activity, Reminder.ID_BEFORE, 0)
            }
            R.id.siam_noti_after_swtich -> {
                preferences.setNOtificationAfter(1, checked)
                if (checked) Reminder.addReminder(activity, Reminder.ID_AFTER, 1)
                else Reminder.cancelReminder(activity, Reminder.ID_AFTER, 1)
            }
            R.id.siam_noti_before_switch -> {
                preferences.setNOtificationBefore(1, checked)
                if (checked) Reminder.addReminder(activity, Reminder.ID_BEFORE, 1)
                else Reminder.cancelReminder(activity, Reminder.ID_BEFORE, 1)
            }
        }
    }

    fun setLocale(lang: String) {
        val myLocale = Locale(lang)
        Locale.setDefault(myLocale)
        val config = Configuration()
        config.locale = myLocale
        resources.updateConfiguration(config, resources.displayMetrics)
    }
}
