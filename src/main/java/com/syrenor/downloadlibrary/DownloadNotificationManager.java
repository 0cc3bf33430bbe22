/*
 * Wraps the system NotificationManager for download notifications and supplies the clock the
 * download code reads. On API 26 and up, start must run before anything is posted, since a
 * notification on a channel that does not exist is not shown; start creates that low-importance
 * channel, named after the app's label.
 */
package com.syrenor.downloadlibrary;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/** The download notifications: tag "download", the row id as id, on their own channel. */
public class DownloadNotificationManager {
    static final String TAG = "download";
    static final String CHANNEL = "downloads";
    private final Context context;
    private final NotificationManager manager;

    public DownloadNotificationManager(Context context) {
        this.context = context;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    void start() {
        if (Build.VERSION.SDK_INT >= 26) {
            CharSequence name = context.getApplicationInfo().loadLabel(context.getPackageManager());
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, name, NotificationManager.IMPORTANCE_LOW));
        }
    }

    /**
     * DownloadTask reads time through here, for progress throttling, lastmod stamps and retry
     * delays, in milliseconds since the epoch.
     */
    long getCurrentTime() {
        return System.currentTimeMillis();
    }

    void notify(long id, Notification notification) {
        // The tag together with the row id identifies the notification, so notify and cancel for
        // the same row address the same entry.
        manager.notify(TAG, (int) id, notification);
    }

    void cancel(long id) {
        manager.cancel(TAG, (int) id);
    }

    public void cancelNotification(long id) {
        cancel(id);
    }
}
