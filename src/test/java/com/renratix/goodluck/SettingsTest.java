/*
 * Tests the settings screen reached through MainActivity's drawer, the reminder alarms its
 * switches set, language switching, a settings deep link and the push-report retry store. One
 * BasePreferences instance is shared by the tests and the code under test, so flags written on
 * either side are read on the other. ShadowAlarmManager records what the switches schedule or
 * cancel, and the test fires a PendingIntent by hand to run the reminder. openSettings clicks the
 * matching drawer row through drawerEntry, then builds TerminalActivity from the intent that the
 * click started.
 */
package com.renratix.goodluck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renratix.goodluck.base.BasePreferences;
import com.renratix.goodluck.main.MainActivity;
import com.renratix.goodluck.notification.Reminder;
import com.renratix.goodluck.setting.SettingFragment;
import com.renratix.goodluck.terminal.TerminalActivity;

import common.ie.BaseServerProvider;

import csu.org.dependency.volley.BaseStringRequest;

import galvinex.com.news.detail.BaseNewsDetailFragment;
import galvinex.com.news.entity.NewsItem;

import java.time.Instant;
import java.time.ZoneOffset;
import java.util.Locale;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingsTest extends AppTest {
    /**
     * All three fields are built from the Robolectric application, so they see the same preference
     * store and alarm service as the app code.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final BasePreferences preferences = new BasePreferences(app);
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    @Test
    public void switchesShowTheirFlagsAndSetOrCancelTheReminder() {
        // The before-draw flag for type 1 is stored before launch, so the settings screen must
        // show it already switched on when it opens.
        preferences.setNOtificationBefore(1, true);
        MainActivity main = launch();
        // Settings is opened only after the Home tab has stored a close time for type 0, so the
        // switches act with that value in place.
        assertTrue(await(() -> !preferences.getDrawCloseTime(0).isEmpty()));     // stored by the Home tab
        TerminalActivity settings = openSettings(main);
        assertTrue(((Switch) settings.findViewById(R.id.siam_noti_before_switch)).isChecked());
        assertFalse(((Switch) settings.findViewById(R.id.gd_noti_after_swtich)).isChecked());

        // One click both stores the after flag for type 0 and schedules an alarm.
        settings.findViewById(R.id.gd_noti_after_swtich).performClick();
        assertTrue(preferences.isNotificationAfter(0));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The trigger time is read at UTC+8 and cut to hours and minutes; for example, a trigger
        // at 11:45 UTC reads "19:45".
        assertEquals("19:45", Instant.ofEpochMilli(alarm.getTriggerAtMs()).atOffset(ZoneOffset.ofHours(8)).toLocalTime().toString().substring(0, 5));
        // The saved intent tells the receiver which reminder fired (id Reminder.ID_AFTER) and for
        // which draw type (0).
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(Reminder.ID_AFTER, fired.getIntExtra("id", 0));
        assertEquals(0, fired.getIntExtra("type", -1));

        // Clicking again clears the flag and leaves no scheduled alarm, so the cancel must match
        // the PendingIntent used to schedule.
        settings.findViewById(R.id.gd_noti_after_swtich).performClick();
        assertFalse(preferences.isNotificationAfter(0));
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void firedReminderNotifiesAndReArmsWhileItsFlagIsOn() throws Exception {
        TerminalActivity settings = openSettings(launch());
        settings.findViewById(R.id.siam_noti_before_switch).performClick();
        PendingIntent reminder = alarms.getNextScheduledAlarm().operation;
        // With the alarm cancelled by hand, any alarm counted after send can only come from the
        // receiver re-arming.
        app.getSystemService(AlarmManager.class).cancel(reminder);             // a one-shot alarm is gone once it fires

        // send delivers the saved intent at once, and idle lets the receiver run.
        reminder.send();
        idle();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        Notification shown = shadowOf(notifications).getNotification(1);
        assertEquals(app.getString(R.string.upcoming_draw), shadowOf(shown).getContentTitle().toString());
        assertEquals(R.drawable.ic_notification, shown.getSmallIcon().getResId());
        assertEquals(app.getColor(R.color.yellow), shown.color);
        assertEquals(MainActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        // Exactly one alarm exists again, because the receiver re-armed while the before flag was
        // still on.
        assertEquals(1, alarms.getScheduledAlarms().size());

        settings.findViewById(R.id.siam_noti_before_switch).performClick();   // off: cancelled
        notifications.cancelAll();
        reminder.send();
        idle();
        // With the flag off, the fired reminder still posts one notification, but the next line
        // shows that no alarm is set again.
        assertEquals(1, shadowOf(notifications).size());
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void choosingALanguageRestartsThroughTheSplashInIt() {
        TerminalActivity settings = openSettings(launch());
        TextView value = settings.findViewById(R.id.language_value);
        // With no stored choice, the language row reads English.
        assertEquals("English", value.getText().toString());
        settings.findViewById(R.id.language_btn).performClick();
        // clickOnItem takes a list position, so the LANG_KM constant also serves as that item's
        // position in the dialog.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(BasePreferences.Companion.getLANG_KM());
        // Choosing the language restarts through SplashActivity and finishes the settings screen.
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(settings.isFinishing());

        // A fresh launch applies the stored choice everywhere: the request layer's language number
        // reads 4, and both the resources and the default Locale report "km".
        MainActivity main = launch();
        assertEquals(4, BaseStringRequest.language);
        assertEquals("km", main.getResources().getConfiguration().locale.getLanguage());
        assertEquals("km", Locale.getDefault().getLanguage());
        NewsItem page = (NewsItem) drawerEntry(main, R.string.about_us).getSerializableExtra(BaseNewsDetailFragment.EXTRA_NEWS_ITEM);
        // The about-us asset is picked by the language code; "km" gives aboutus_km.html, while
        // English gives aboutus_en.html.
        assertEquals("file:///android_asset/aboutus_km.html", page.getUrl());
    }

    @Test
    @Config(qualifiers = "th")
    public void firstLaunchTakesTheSystemLanguage() {
        // The "th" qualifier makes the device locale Thai, and with nothing stored the preferences
        // report LANG_TH.
        assertEquals(BasePreferences.Companion.getLANG_TH(), preferences.getLanguage());
        // A stored choice then has to win over the system language when the application is created
        // again.
        preferences.setLanguage(BasePreferences.Companion.getLANG_ZH());
        ((GoodApplication) app).onCreate();                                    // a later start
        assertEquals("中文", ((TextView) openSettings(launch()).findViewById(R.id.language_value)).getText().toString());
    }

    @Test
    public void aLinkWithNoThemeOpensTheSettings() {
        // The link names only the fragment and carries no theme parameter; TerminalActivity still
        // builds the settings screen with the English default.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("gdlotto://terminal?fragment=" + SettingFragment.class.getName()));
        TerminalActivity settings = Robolectric.buildActivity(TerminalActivity.class, link).setup().get();
        assertEquals("English", ((TextView) settings.findViewById(R.id.language_value)).getText().toString());
    }

    @Test
    public void aPushReportThatFailsIsKeptOnceForItsDay() throws Exception {
        BaseServerProvider provider = new BaseServerProvider();
        provider.reportPushReceived("m1");        // the server has no push reports: every retry fails
        // Every report attempt fails here, so the test waits until more than five retries have
        // run.
        assertTrue(await(() -> provider.getRetries() > 5));
        String day = app.getSharedPreferences("push_reports", Context.MODE_PRIVATE).getString(provider.getCurrentDate(), "[]");
        // After all those retries, today's key in "push_reports" holds a JSON array with a single
        // entry, so a retry does not add a duplicate.
        assertEquals(1, new JSONArray(day).length());
    }

    /** Clicks the drawer entry with this text; the Intent it starts. */
    private static Intent drawerEntry(MainActivity main, int text) {
        // Only rows currently laid out in the RecyclerView are searched; the loop does not stop at
        // a match, so every row with the same text would be clicked.
        RecyclerView menu = drawerMenu(main);
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView row = menu.getChildAt(i).findViewById(R.id.menu_text);
            if (row.getText().toString().equals(main.getString(text))) {
                row.performClick();
            }
        }
        idle();
        // The result is null when no row matched or the click started nothing.
        return nextStarted();
    }

    private static TerminalActivity openSettings(MainActivity main) {
        Intent intent = drawerEntry(main, R.string.tab_setting);
        // The drawer entry must target SettingFragment before the screen is built from its intent.
        assertEquals(SettingFragment.class.getName(), intent.getStringExtra("fragment"));
        TerminalActivity settings = Robolectric.buildActivity(TerminalActivity.class, intent).setup().get();
        idle();
        return settings;
    }
}
