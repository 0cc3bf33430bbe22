/*
 * Brings the system notifications in line with a set of download tasks. For each task it either
 * cancels the notification or posts one built from the task's current fields, under the tag and
 * row id that DownloadNotificationManager uses. Running downloads get an ongoing progress bar;
 * finished ones cancel themselves on click and carry a delete intent. Each click and dismissal is
 * a broadcast PendingIntent to DownloadReceiver, with the row URI as its data.
 */
package com.syrenor.downloadlibrary;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.collection.LongSparseArray;
import androidx.core.app.NotificationCompat;

/**
 * Shows a running download's progress (visibility 0 or 1) and a finished one's result (visibility 1).
 * A click goes to DownloadReceiver: open the file, or, for a failure or with SHOW_LIST set, the list;
 * dismissing a finished one hides it.
 */
class NotificationPoster {
    private final Context context;
    private final DownloadNotificationManager manager;
    private final DownloadManager.NotificationSetting setting;

    NotificationPoster(Context context, DownloadNotificationManager manager, DownloadManager.NotificationSetting setting) {
        this.context = context;
        this.manager = manager;
        this.setting = setting;
    }

    void postNotifications(LongSparseArray<DownloadTask> tasks) {
        for (int i = 0; i < tasks.size(); i++) {
            DownloadTask task = tasks.valueAt(i);
            boolean done = Downloads.Impl.isStatusCompleted(task.status);
            boolean failed = Downloads.Impl.isStatusError(task.status);
            // Cancels the notification when the row is deleted, when it finished without
            // notify-completed visibility, or when it is unfinished and either hidden or not
            // running (pending, paused or waiting).
            if (task.deleted || (done ? task.visibility != DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                    : task.status != Downloads.Impl.STATUS_RUNNING || task.visibility == DownloadManager.Request.VISIBILITY_HIDDEN)) {
                manager.cancel(task.id);
                continue;
            }
            // A null setting means a click opens the file.
            boolean open = done && !failed && (setting == null || setting.mClickAction == DownloadManager.NotificationSetting.ACTION_TYPE_OPEN_FILE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, DownloadNotificationManager.CHANNEL)
                    .setContentTitle(task.title != null ? task.title : Uri.parse(task.url).getLastPathSegment())
                    .setContentText(task.description)
                    .setWhen(task.lastMod)
                    .setOngoing(!done)
                    .setAutoCancel(done)
                    .setSmallIcon(failed ? android.R.drawable.stat_notify_error
                            : done ? android.R.drawable.stat_sys_download_done : android.R.drawable.stat_sys_download)
                    .setContentIntent(broadcast(open ? "DOWNLOAD_OPEN" : "DOWNLOAD_LIST", task));
            if (done) {
                builder.setDeleteIntent(broadcast("DOWNLOAD_HIDE", task));
            } else {
                // For 512 of 2048 bytes the bar shows 25; an unknown or zero total shows an
                // indeterminate bar.
                builder.setProgress(100, task.totalBytes > 0 ? (int) (task.currentBytes * 100 / task.totalBytes) : 0, task.totalBytes <= 0);
            }
            manager.notify(task.id, builder.build());
        }
    }

    private PendingIntent broadcast(String action, DownloadTask task) {
        Intent intent = new Intent("com.syrenor.downloadlibrary." + action, task.getUri(), context, DownloadReceiver.class);
        // The row id as request code and the row URI as data keep each download's intent separate;
        // FLAG_UPDATE_CURRENT updates an existing matching intent instead of making a new one.
        return PendingIntent.getBroadcast(context, (int) task.id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
