/*
 * Runs one download. schedule decides from the row's control, deleted flag, status and network
 * whether it may start, marks it running and hands it to an executor, whose thread runs transfer.
 * transfer sends the row's headers, asks for the missing range when a partial file exists, and
 * streams the body to the file. On every buffer it checks for deletion or pause, which
 * DownloadTaskFactory.update can set while the transfer runs. Progress is written through write,
 * and finish records the end state and reports it to the statistic callback.
 */
package com.syrenor.downloadlibrary;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One row of the downloads provider (fields filled by DownloadTaskFactory) and its HTTP transfer into
 * the destination file. A file the row already names is resumed from its length with a Range
 * request. Every row write is also broadcast to DownloadCallbackReceiver.
 */
class DownloadTask implements Runnable {
    /**
     * A WAITING_TO_RETRY row may start again only thirty seconds after its last row write (see
     * getNextActionMillis).
     */
    private static final long RETRY_DELAY = 30000L;
    /**
     * An IOException sends the row to waiting-to-retry until numFailed reaches this value. From a
     * count of 0, failures one to four retry and the fifth ends in STATUS_HTTP_DATA_ERROR.
     */
    private static final int MAX_RETRIES = 5;

    private final Context context;
    private final ContentResolver resolver;
    private final DownloadNotificationManager notificationManager;
    private final IStatisticCallback statisticCallback;
    /**
     * active is true from schedule until run ends; ran records that this object has started a
     * transfer at least once. Both are guarded by this.
     */
    private boolean active, ran;

    /**
     * Copies of the row's columns. DownloadTaskFactory.update refreshes them, but while the task
     * is active it leaves the status and progress fields to the transfer.
     */
    long id, lastMod, totalBytes, currentBytes;
    String url, hint, fileName, mimeType, title, description, headers, errorMsg;
    int numFailed, allowedNetworkTypes;
    /**
     * The transfer thread reads these on every buffer while other callers may change them, hence
     * volatile.
     */
    volatile int status, control, visibility;
    volatile boolean deleted;

    DownloadTask(Context context, ContentResolver resolver, DownloadNotificationManager notificationManager,
                 IStatisticCallback statisticCallback) {
        this.context = context;
        this.resolver = resolver;
        this.notificationManager = notificationManager;
        this.statisticCallback = statisticCallback;
    }

    /** While the transfer runs, it alone writes the status and progress fields. */
    synchronized boolean isActive() {
        return active;
    }

    Uri getUri() {
        // The row's URI, which DownloadProvider narrows to _id = id.
        return ContentUris.withAppendedId(Downloads.Impl.getContentUri(context), id);
    }

    void recordEvent(String event) {
        Log.d("DownloadTask", event + " id=" + id + " url=" + url);
    }

    /** Starts the transfer when the row is ready for it; true while it runs. */
    boolean schedule(java.util.concurrent.ExecutorService executor) {
        // Checking and setting active under the lock keeps two callers from starting the same task
        // twice.
        synchronized (this) {
            if (active) {
                // A task that is already running counts as scheduled.
                return true;
            }
            if (!isReadyToStart()) {
                return false;
            }
            active = true;
            ran = true;
        }
        // Marks the row running before the worker starts, so the row and listeners show running
        // before the first byte arrives.
        if (status != Downloads.Impl.STATUS_RUNNING) {
            status = Downloads.Impl.STATUS_RUNNING;
            write(new ContentValues());
        }
        executor.execute(this);
        return true;
    }

    private boolean isReadyToStart() {
        // control 1 is the value transfer treats as a pause request, so a paused or deleted row is
        // never started.
        if (control == 1 || deleted) {
            return false;
        }
        switch (status) {
            case Downloads.Impl.STATUS_RUNNING:
                // a row left running by an earlier service; after a transfer here, a stale view of it
                if (ran) {
                    return false;
                }
                break;
            case Downloads.Impl.STATUS_WAITING_TO_RETRY:
                // For example, with lastMod 10000 and now 25000 there are 15000 ms left, so the
                // row keeps waiting.
                if (getNextActionMillis(notificationManager.getCurrentTime()) > 0) {
                    return false;
                }
                break;
            case Downloads.Impl.STATUS_PENDING:
            case Downloads.Impl.STATUS_WAITING_FOR_NETWORK:
            case Downloads.Impl.STATUS_QUEUED_FOR_WIFI:
                break;
            default:
                // Paused, successful and error statuses are not restarted here.
                return false;
        }
        int network = networkStatus();
        // A waiting status is written only when it changes, so repeated checks with no network
        // change cause no writes.
        if (network != 0 && network != status) {
            status = network;
            write(new ContentValues());
        }
        // Only a connected, allowed network lets the row start; otherwise status now holds the
        // reason it is waiting.
        return network == 0;
    }

    /** 0 when the active network is one the row allows, else the waiting status. */
    private int networkStatus() {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return Downloads.Impl.STATUS_WAITING_FOR_NETWORK;
        }
        // Any network that is not mobile, Ethernet for example, counts as Wi-Fi.
        int type = info.getType() == ConnectivityManager.TYPE_MOBILE ? DownloadManager.Request.NETWORK_MOBILE
                : DownloadManager.Request.NETWORK_WIFI;
        // allowedNetworkTypes is a bit mask, so a row that allows only Wi-Fi gets QUEUED_FOR_WIFI
        // while the phone is on mobile data.
        return (allowedNetworkTypes & type) != 0 ? 0 : Downloads.Impl.STATUS_QUEUED_FOR_WIFI;
    }

    /** A refused download (HTTP 4xx) cannot be resumed: its partial file goes. */
    boolean cleanup(DownloadFileCleaner cleaner) {
        // A row with no fileName returns false, because the cleaner deletes nothing.
        return status >= 400 && status < 488 && cleaner.delete(fileName);
    }

    /** Delay until a waiting retry is due, else 0. */
    long getNextActionMillis(long now) {
        // The delay is counted from lastMod, which every write sets, so it runs from the row's
        // last write.
        return status == Downloads.Impl.STATUS_WAITING_TO_RETRY ? Math.max(0, lastMod + RETRY_DELAY - now) : 0;
    }

    @Override
    public void run() {
        try {
            transfer();
        } finally {
            synchronized (this) {
                // Cleared in finally so that even when transfer throws, schedule can start the
                // task again.
                active = false;
            }
        }
    }

    private void transfer() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            // Reads the headers stored by DownloadProvider.insert, one name: value per line; a
            // line with no colon, or with a colon first, is skipped.
            for (String header : headers == null ? new String[0] : headers.split("\n")) {
                int colon = header.indexOf(':');
                if (colon > 0) {
                    connection.addRequestProperty(header.substring(0, colon).trim(), header.substring(colon + 1).trim());
                }
            }
            File file = fileName != null ? new File(fileName) : null;
            // An existing file's length is the resume point; for example, 4096 bytes gives Range:
            // bytes=4096-.
            long have = file != null && file.exists() ? file.length() : 0;
            if (have > 0) {
                connection.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                // Any other code ends the row. A 4xx or 5xx code is stored as the status itself;
                // anything else, such as 204, becomes STATUS_UNHANDLED_HTTP_CODE.
                finish(Downloads.Impl.isStatusError(code) ? code : Downloads.Impl.STATUS_UNHANDLED_HTTP_CODE, "HTTP " + code);
                return;
            }
            if (code == HttpURLConnection.HTTP_OK) {
                // A 200 reply to a Range request carries the whole file, so the file is rewritten
                // from the start, because the stream below then opens without append.
                have = 0;
            }
            String type = connection.getContentType();
            if (mimeType == null && type != null) {
                // Keeps only the media type, so text/html; charset=utf-8 becomes text/html; a type
                // the row already has is left as it is.
                mimeType = type.split(";")[0].trim();
            }
            if (file == null) {
                // Only a new download chooses a destination; a resumed one keeps its file.
                file = destination(connection.getHeaderField("Content-Disposition"));
            }
            long length = connection.getContentLengthLong();
            fileName = file.getPath();
            // With 4096 bytes on disk and a 206 reply of 1000 bytes, the total is 5096; an unknown
            // length stays -1.
            totalBytes = length < 0 ? -1 : have + length;
            currentBytes = have;
            ContentValues values = new ContentValues();
            values.put("_data", fileName);
            values.put("mimetype", mimeType);
            // Stores the path and type before any bytes arrive, so a later attempt resumes the
            // same file.
            write(values);
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, have > 0)) {
                byte[] buffer = new byte[8192];
                long lastWrite = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    // Checked after each read; a row marked deleted loses its partial file and
                    // gets no further row write.
                    if (deleted || status == 490) {
                        file.delete();
                        return;
                    }
                    if (control == 1) {
                        // Pausing keeps the partial file, so a later run resumes from its length.
                        finish(Downloads.Impl.STATUS_PAUSED, null);
                        return;
                    }
                    out.write(buffer, 0, n);
                    currentBytes += n;
                    // Writes at most about every 500 ms; the first buffer always writes, because
                    // lastWrite starts at 0.
                    if (notificationManager.getCurrentTime() - lastWrite >= 500) {
                        lastWrite = notificationManager.getCurrentTime();
                        write(new ContentValues());
                    }
                }
            }
            // The total becomes the bytes actually received, which also fills in a length the
            // server did not send.
            totalBytes = currentBytes;
            finish(Downloads.Impl.STATUS_SUCCESS, null);
        } catch (FileNotFoundException e) {
            // This ends the row at once with a file error; no retry is counted.
            finish(Downloads.Impl.STATUS_FILE_ERROR, e.toString());
        } catch (IOException e) {
            numFailed++;
            // The partial file is kept, so the retry resumes from its length.
            finish(numFailed < MAX_RETRIES ? Downloads.Impl.STATUS_WAITING_TO_RETRY : Downloads.Impl.STATUS_HTTP_DATA_ERROR, e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** The row's destination (hint), else a name guessed from the reply in the app's Download folder. */
    private File destination(String contentDisposition) {
        if (hint != null) {
            return new File(Uri.parse(hint).getPath());
        }
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // Falls back to internal files when external storage is unavailable.
        return new File(dir != null ? dir : context.getFilesDir(), DownloadStorageUtils.guessFileName(url, contentDisposition, mimeType));
    }

    private void finish(int newStatus, String message) {
        // status and errorMsg are set before write, so the row, the broadcast and the callback all
        // carry the end state.
        status = newStatus;
        errorMsg = message;
        ContentValues values = new ContentValues();
        values.put("errorMsg", message);
        // Only finish writes numfailed, so progress writes leave the stored count alone.
        values.put("numfailed", numFailed);
        write(values);
        if (statisticCallback == null) {
            return;
        }
        // Success reports completion, and file and data errors report failure with the message.
        // Other error statuses, such as a stored HTTP code, report an error, while paused and
        // waiting states report nothing.
        if (newStatus == Downloads.Impl.STATUS_SUCCESS) {
            statisticCallback.onDownloadCompleted(info());
        } else if (newStatus == Downloads.Impl.STATUS_FILE_ERROR || newStatus == Downloads.Impl.STATUS_HTTP_DATA_ERROR) {
            statisticCallback.onDownloadFailed(message, info());
        } else if (Downloads.Impl.isStatusError(newStatus)) {
            statisticCallback.onDownloadError(info());
        }
    }

    /** Writes the status, byte counts and time with the given values, and broadcasts the new state. */
    private void write(ContentValues values) {
        lastMod = notificationManager.getCurrentTime();
        values.put("status", status);
        values.put("current_bytes", currentBytes);
        values.put("total_bytes", totalBytes);
        values.put("lastmod", lastMod);
        resolver.update(getUri(), values, null, null);
        // Limited to this app's package; it carries a fresh DownloadInfo snapshot, so listeners
        // never see the task's live fields.
        context.sendBroadcast(new Intent(DownloadCallbackReceiver.ACTION).setPackage(context.getPackageName())
                .putExtra(DownloadCallbackReceiver.EXTRA_INFO, info()));
    }

    private DownloadInfo info() {
        DownloadInfo info = new DownloadInfo();
        info.mId = id;
        info.mStatus = status;
        info.mCurrentByte = currentBytes;
        info.mTotalByte = totalBytes;
        info.mControl = control;
        info.mFailedMsg = errorMsg;
        info.mFileName = fileName;
        return info;
    }
}
