/*
 * Copies a downloads-provider row into a DownloadTask's fields from the cursor's current row, so
 * the caller must position the cursor before calling create or update. create makes a new task and
 * fills it; update refreshes an existing task from the row.
 */
package com.syrenor.downloadlibrary;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

/** Makes and refreshes DownloadTasks from the current row of a cursor over the downloads provider. */
class DownloadTaskFactory {
    private final ContentResolver resolver;
    /**
     * This class neither moves nor closes the cursor.
     */
    private final Cursor cursor;

    DownloadTaskFactory(ContentResolver resolver, Cursor cursor) {
        this.resolver = resolver;
        this.cursor = cursor;
    }

    DownloadTask create(Context context, DownloadNotificationManager notificationManager, IStatisticCallback statisticCallback) {
        DownloadTask task = new DownloadTask(context, resolver, notificationManager, statisticCallback);
        update(task);
        return task;
    }

    void update(DownloadTask task) {
        task.id = number("_id");
        task.url = text("uri");
        task.hint = text("hint");
        task.title = text("title");
        task.description = text("description");
        task.headers = text("headers");
        task.visibility = (int) number("visibility");
        task.control = (int) number("control");
        task.allowedNetworkTypes = (int) number("allowed_network_types");
        task.deleted = number("deleted") == 1;
        // The columns above always refresh, including the control and deleted flags that the
        // transfer checks on every buffer. The rest wait until the transfer ends, since it writes
        // them itself and the row may lag behind its fields.
        if (task.isActive()) {
            return;
        }
        task.fileName = text("_data");
        task.mimeType = text("mimetype");
        task.errorMsg = text("errorMsg");
        task.numFailed = (int) number("numfailed");
        task.lastMod = number("lastmod");
        task.totalBytes = number("total_bytes");
        task.currentBytes = number("current_bytes");
        task.status = (int) number("status");
    }

    private String text(String column) {
        // getColumnIndexOrThrow throws when a column is missing, so the cursor must include every
        // column read here.
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    private long number(String column) {
        return cursor.getLong(cursor.getColumnIndexOrThrow(column));
    }
}
