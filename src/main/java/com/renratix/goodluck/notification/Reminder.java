/*
 * Schedules and cancels draw reminder alarms and, when one fires, posts a notification that opens
 * MainActivity. addReminder takes the draw open or close time from preferences by id and type and
 * sets an RTC_WAKEUP alarm that broadcasts back to this receiver. onReceive re-arms the next alarm
 * while the matching preference is enabled, then calls playNotification. Each id and type pair has
 * its own request code, which cancelReminder rebuilds to cancel that alarm.
 */
package com.renratix.goodluck.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.renratix.goodluck.R;
import com.renratix.goodluck.TimeHelper;
import com.renratix.goodluck.base.BasePreferences;
import com.renratix.goodluck.main.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Reminder extends BroadcastReceiver {
    private final static String TAG = "Reminder";

    /**
     * Values of the "id" extra: ID_BEFORE selects the draw open time and ID_AFTER the close time.
     */
    public final static int ID_BEFORE = 1;
    public final static int ID_AFTER = 2;

    public Reminder() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BasePreferences preferences = new BasePreferences(context);
        int id = intent.getIntExtra("id", -1);
        int type = intent.getIntExtra("type", 0);
        // Any id other than ID_BEFORE, including the -1 default, is handled as an after reminder.
        if (id == ID_BEFORE) {
            if (preferences.isNotificationBefore(type)) {
                addReminder(context, id, type);
            }
        } else {
            if (preferences.isNotificationAfter(type)) {
                addReminder(context, id, type);
            }
        }
        // This runs whether or not an alarm was re-armed above, so every received broadcast posts
        // a notification.
        playNotification(context);
    }

    private void playNotification(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");
        // The partial wake lock keeps the CPU running while the notification is built and posted,
        // and it is released at the end of this method.
        wakeLock.acquire();


        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(
                context,
                1,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setTicker(context.getString(R.string.upcoming_draw))
                .setContentTitle(context.getString(R.string.upcoming_draw))
                .setContentText(context.getString(R.string.upcoming_draw_content))
                .setColor(ContextCompat.getColor(context, R.color.yellow))
                .setSmallIcon(R.drawable.ic_notification)
                .setContentIntent(resultPendingIntent);

        Notification notification = builder.build();
        // Assigning the flag, rather than OR-ing it in, replaces any flags the builder set;
        // AUTO_CANCEL removes the notification when it is tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        if (Build.VERSION.SDK_INT >= 21) notification.visibility = Notification.VISIBILITY_PUBLIC;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 1 means a new reminder replaces any earlier one still shown.
        notificationManager.notify(1, notification);
        wakeLock.release();
    }

    public static void addReminder(Context context, int id, int type) {
        // For example, id 2 and type 3 give 32, while id 1 with the same type gives 31.
        int requestCode = id + type * 10;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intentReminder = new Intent(context, Reminder.class);
        intentReminder.putExtra("id", id);
        intentReminder.putExtra("type", type);
        // With the same request code, FLAG_UPDATE_CURRENT updates the existing PendingIntent, and
        // setting an alarm with it replaces the one already scheduled, so repeated calls do not
        // stack alarms.
        PendingIntent pendingCheck = PendingIntent.getBroadcast(context,
                requestCode,
                intentReminder,
                PendingIntent.FLAG_UPDATE_CURRENT);

        BasePreferences preferences = new BasePreferences(context);
        String time;
        if (id == ID_BEFORE)
            time = preferences.getDrawOpenTime(type);
        else
            time = preferences.getDrawCloseTime(type);

        long reminderTime;
        // getTime gets 0 as its second argument when isLater holds and 1 otherwise. The
        // three-minute lead, 3*60*1000 = 180000 ms, is subtracted only in the first branch and
        // only for ID_BEFORE.
        if (TimeHelper.Companion.isLater(time)) {
            reminderTime = TimeHelper.Companion.getTime(time, 0);
            if (id == ID_BEFORE) reminderTime -= 3 * 60 * 1000;
        } else {
            reminderTime = TimeHelper.Companion.getTime(time, 1);
        }
        Log.d(TAG, "addReminder: " + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date(reminderTime)));

        if (alarmManager != null) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, reminderTime, pendingCheck);
        }
    }

    public static void cancelReminder(Context context, int id, int type) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intentReminder = new Intent(context, Reminder.class);
        // This uses the same request code as addReminder. The intent carries no extras, but
        // PendingIntent matching ignores extras, so this resolves to the alarm set for that id and
        // type.
        PendingIntent pendingCheck = PendingIntent.getBroadcast(context,
                id + type * 10,
                intentReminder,
                PendingIntent.FLAG_UPDATE_CURRENT);

        if (alarmManager != null) {
            alarmManager.cancel(pendingCheck);
        }
    }
}
