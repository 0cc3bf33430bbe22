/*
 * Keeps an in-memory DownloadTask for every row of the downloads table and keeps it in step with
 * that table. Each start command and each content change posts an update message to a dedicated
 * background thread. There, updateLocked reads all rows under the downloads lock, creates or
 * refreshes tasks, deletes rows marked deleted, hands tasks to the thread pool and drops tasks
 * whose rows vanished. The same pass posts notifications for tasks not yet reported and sets an
 * alarm for the earliest next action. That alarm fires DownloadReceiver's wakeup broadcast, which
 * starts this service again and so triggers another pass.
 */
package com.syrenor.downloadlibrary;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import androidx.collection.LongSparseArray;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadService extends Service {
    private static final String TAG = "DownloadService";
    private static final boolean DEBUG = true;

    static boolean sStartDownload = true;
    /**
     * Set at the end of onCreate to the most recently created service instance.
     */
    static DownloadService sInstance;

    private Context context;

    /**
     * Keyed by download row id; read and changed inside updateLocked, which runs while holding
     * this map's monitor.
     */
    private final LongSparseArray<DownloadTask> downloads = new LongSparseArray<>();
    private AlarmManager alarmManager;
    private ExecutorService executor = null;
    DownloadNotificationManager notificationManager;
    private DownloadFileCleaner fileCleaner;
    private DownloadContentObserver contentObserver;
    private HandlerThread updateThread;
    private Handler updateHandler;
    /**
     * Latest id from onStartCommand, passed as arg1 of each update message.
     */
    private volatile int startId;
    private IStatisticCallback statisticCallback;
    private List<DownloadListener> listeners;
    private static final int MSG_UPDATE = 1;
    private static final int MSG_FINAL_UPDATE = 2;

    /**
     * Ids of tasks whose completed notification has been batched once; such tasks are left out of
     * every later batch for the life of this service.
     */
    private HashSet<Long> notifiedIds = new HashSet<>();
    /**
     * Rebuilt on each pass with the tasks still eligible for notification, then handed to the
     * poster.
     */
    private LongSparseArray<DownloadTask> pendingNotifications = new LongSparseArray<>();

    private NotificationPoster notificationPoster;

    private ExecutorService createExecutor() {
        // Pool size is three times the configured thread count, so a config of 2 gives 6 threads.
        // With an unbounded queue, extra tasks wait instead of adding threads, and idle threads
        // exit after 10 seconds.
        int threadCount = DownloadConfig.getThreadCount(this) * 3;
        ThreadPoolExecutor executor = new ThreadPoolExecutor(threadCount, threadCount, 10L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    public void requestUpdate() {
        sendUpdateMessage();
    }

    private void sendUpdateMessage() {
        // Dropping an unhandled update before posting collapses a burst of changes into one pass;
        // each pass rereads the whole table.
        updateHandler.removeMessages(MSG_UPDATE);
        updateHandler.obtainMessage(MSG_UPDATE, startId, -1).sendToTarget();
    }

    private Handler.Callback updateCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Lowers the priority of the update thread itself, since every pass runs on it.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            if (DEBUG) Log.d(TAG,"handleMessage: update----------------------");
            synchronized (downloads) {
                updateLocked();
                return true;
            }
        }
    };

    /**
     * Returns true when any task was newly scheduled or cleaned; the message handler ignores the
     * value. Callers hold the downloads lock.
     */
    private boolean updateLocked() {
        if (DEBUG) Log.d(TAG,"updateLocked:........... ");
        long now = notificationManager.getCurrentTime();
        boolean needUpdate = false;
        long nextActionMillis = Long.MAX_VALUE;

        // Starts as every known id, and each row read removes its id, so what remains are tasks
        // whose rows disappeared. Example: the map holds 1, 2, 3 and the rows are 1, 3, 4, so task
        // 4 is inserted and task 2 is cancelled.
        Set<Long> idsNoLongerInDatabase = new HashSet<>();
        for (int i = 0; i < downloads.size(); i++) {
            long id = downloads.keyAt(i);
            idsNoLongerInDatabase.add(id);
        }
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(Downloads.Impl.getContentUri(context), null, null, null, null);
        if (cursor == null) {
            // Without a cursor, the pass stops before cancelling, notifying or setting an alarm.
            return false;
        }

        try {
            DownloadTaskFactory factory = new DownloadTaskFactory(resolver, cursor);

            int idColumn = cursor.getColumnIndexOrThrow("_id");

            if (DEBUG) Log.d(TAG,"updateLocked: count=" + cursor.getCount());
            while (cursor.moveToNext()) {
                long id = cursor.getLong(idColumn);
                idsNoLongerInDatabase.remove(id);
                if (DEBUG) Log.d(TAG,"updateLocked: id=" + id);
                DownloadTask task = downloads.get(id);

                if (task != null) {
                    updateDownload(factory, task, now);
                    // Existing tasks are reported as updated (code 2) and new ones as inserted
                    // (code 1); see notifyListeners.
                    notifyListeners(task, MSG_FINAL_UPDATE);
                } else {
                    task = insertDownload(factory, now);
                    notifyListeners(task, MSG_UPDATE);
                }

                if (task.deleted) {
                    Log.d(TAG,"updateLocked:mDeleted....1, " + task.getUri());
                    // Once the row is removed, the next pass no longer finds it, so the task is
                    // then cancelled and dropped from the map.
                    resolver.delete(task.getUri(), null, null);
                    if (DEBUG) Log.d(TAG,"updateLocked: delete id=" + task.id);
                    notifyListeners(task, MSG_FINAL_UPDATE + 1);
                } else {
                    final boolean scheduled = task.schedule(executor);
                    needUpdate |= scheduled;

                    final boolean cleaned = task.cleanup(fileCleaner);
                    needUpdate |= cleaned;
                }
                long taskNextActionMillis = task.getNextActionMillis(now);
                if (DEBUG) Log.d(TAG,"updateLocked: before nextActionMillis=" + nextActionMillis + ", info next millis=" + taskNextActionMillis);
                // Zero and Long.MAX_VALUE are excluded, so only other values compete for the
                // minimum; tasks returning 5000, 0 and 2000 give 2000.
                if (taskNextActionMillis != Long.MAX_VALUE && taskNextActionMillis != 0L) {
                    nextActionMillis = Math.min(taskNextActionMillis, nextActionMillis);
                }
                if (DEBUG) Log.d(TAG,"updateLocked: after, nextActionMillis=" + nextActionMillis);
            }
        } catch (Exception e) {
            // a failed pass keeps what was collected so far, but cancels nothing: rows not yet
            // read may still exist
            idsNoLongerInDatabase.clear();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        for (Long id : idsNoLongerInDatabase) {
            cancelDownload(id);
        }
        pendingNotifications.clear();
        // Tasks already in notifiedIds are skipped. Every other task enters the batch, and one
        // that has just become eligible is recorded, so it is batched this time only.
        if (downloads != null) {
            for (int i = 0; i < downloads.size(); i++) {
                DownloadTask task = downloads.valueAt(i);
                if (notifiedIds.contains(task.id)) {
                    if (DEBUG) Log.d(TAG,"download  not notify |||  mId = " + task.id + "  title = " + task.title);
                } else {
                    if (shouldShowNotification(task)) {
                        notifiedIds.add(task.id);
                    }
                    pendingNotifications.put(task.id, downloads.get(task.id));
                }
            }
        }

        notificationPoster.postNotifications(pendingNotifications);

        // The same request code and intent on every pass give the same PendingIntent, so a newer
        // alarm replaces the earlier one; with 2000, the wakeup broadcast is set for now plus
        // 2000.
        if (nextActionMillis > 0 && nextActionMillis < Long.MAX_VALUE) {
            Log.v(TAG, "scheduling start in " + nextActionMillis + "ms");
            Intent intent = new Intent("com.syrenor.downloadlibrary.DOWNLOAD_WAKEUP");
            intent.setClass(context, DownloadReceiver.class);
            alarmManager.set(AlarmManager.RTC_WAKEUP, now + nextActionMillis, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_ONE_SHOT));
        }

        return needUpdate;
    }

    private boolean shouldShowNotification(DownloadTask task) {
        // A task is eligible once its status is at or above STATUS_SUCCESS and its request asked
        // for a notification on completion.
        return task.status >= Downloads.Impl.STATUS_SUCCESS
                && task.visibility == DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED;
    }

    private DownloadTask insertDownload(DownloadTaskFactory factory, long now) {
        // Storing the task under its id lets the next pass find it and update it instead of
        // creating another.
        DownloadTask task = factory.create(context, notificationManager, statisticCallback);
        downloads.put(task.id, task);
        task.recordEvent("download_create");
        Log.v(TAG, "processing inserted download " + task.id + "=======================");
        return task;
    }

    private void updateDownload(DownloadTaskFactory factory, DownloadTask task, long now) {
        factory.update(task);
        Log.v(TAG, "processing updated download " + task.id + ", status: " + task.status);
    }

    /**
     * Only a task still running is reported to the statistic callback and recorded as cancelled;
     * every task passed here loses its notification and its map entry.
     */
    private void cancelDownload(long id) {
        DownloadTask task = downloads.get(id);
        if (task.status == Downloads.Impl.STATUS_RUNNING) {
            task.status = 490;
            if (statisticCallback != null) {
                statisticCallback.onDownloadCancel(id);
            }
            task.recordEvent("download_cancel");
        }
        notificationManager.cancel(id);
        downloads.remove(task.id);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        executor = createExecutor();
        if (notificationManager == null) {
            notificationManager = new DownloadNotificationManager(context);
        }
        alarmManager = (AlarmManager) context
                .getSystemService(ALARM_SERVICE);
        statisticCallback = DownloadManager.getInstance(context)
                .getStatisticCallback();
        updateThread = new HandlerThread("UpdateThread");
        updateThread.start();
        // updateHandler must exist before the content observer is registered below, because
        // onChange posts to it.
        updateHandler = new Handler(updateThread.getLooper(), updateCallback);

        fileCleaner = new DownloadFileCleaner(context);
        notificationPoster = new NotificationPoster(context, notificationManager, DownloadManager.getInstance(context).getNotificationSetting());

        notificationManager.start();

        // Registered with descendants included, so a change to any single download row triggers a
        // pass.
        contentObserver = new DownloadContentObserver();
        context.getContentResolver().registerContentObserver(
                Downloads.Impl.getContentUri(context), true, contentObserver);
        listeners = new ArrayList<>();
        sInstance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        this.startId = startId;
        requestUpdate();
        // START_STICKY asks the system to recreate the service after it is killed; each start
        // triggers a fresh pass.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        context.getContentResolver().unregisterContentObserver(contentObserver);
        fileCleaner.cleanup();
        // quit drops update messages not yet handled, while executor shutdown lets running and
        // queued work finish but accepts nothing new.
        updateThread.quit();
        executor.shutdown();
    }

    /**
     * Synchronized on the service, so only one thread walks the listeners at a time. Codes: 1
     * calls onDownloadInserted, 2 onDownloadUpdated and 3 onDownloadDeleted; any other code does
     * nothing.
     */
    private synchronized void notifyListeners(DownloadTask task, int operateType) {
        switch (operateType) {
            case MSG_UPDATE:
                for (DownloadListener listener : listeners) {
                    listener.onDownloadInserted(task);
                }
                break;
            case MSG_FINAL_UPDATE:
                for (DownloadListener listener : listeners) {
                    listener.onDownloadUpdated(task);
                }
                break;
            case MSG_FINAL_UPDATE + 1:
                for (DownloadListener listener : listeners) {
                    listener.onDownloadDeleted(task);
                }
                break;
            default:
                break;
        }
    }

    interface DownloadListener {
        void onDownloadInserted(DownloadTask task);

        void onDownloadDeleted(DownloadTask task);

        void onDownloadUpdated(DownloadTask task);
    }

    @Override
    protected void dump(FileDescriptor fd, PrintWriter writer, final String[] args) {}

    private class DownloadContentObserver extends ContentObserver {

        public DownloadContentObserver() {
            // A Handler built without a looper binds to the creating thread, the main thread for
            // onCreate, so onChange runs there and only forwards work to the update thread.
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            Log.d(TAG,"onChange: DownloadManagerContentObserver");
            sendUpdateMessage();
        }
    }
}
