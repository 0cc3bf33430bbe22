/*
 * Holds the downloads provider's content URI and the status codes stored in its rows, with checks
 * that group those codes. The URI is built from the app's package name, so each app using the
 * library has its own authority.
 */
package com.syrenor.downloadlibrary;

import android.content.Context;
import android.net.Uri;

/** The downloads provider's address and the raw status codes of its rows. */
public final class Downloads {
    public static final class Impl {
        public static final int STATUS_PENDING = 190;
        public static final int STATUS_RUNNING = 192;
        public static final int STATUS_PAUSED = 193;
        public static final int STATUS_WAITING_TO_RETRY = 194;
        public static final int STATUS_WAITING_FOR_NETWORK = 195;
        public static final int STATUS_QUEUED_FOR_WIFI = 196;
        public static final int STATUS_SUCCESS = 200;
        public static final int STATUS_FILE_ERROR = 492;
        public static final int STATUS_UNHANDLED_HTTP_CODE = 494;
        public static final int STATUS_HTTP_DATA_ERROR = 495;

        /** content://PACKAGE.downloads/downloads; a row is that URI with its _id appended. */
        public static Uri getContentUri(Context context) {
            return Uri.parse("content://" + context.getPackageName() + ".downloads/downloads");
        }

        public static boolean isStatusError(int status) {
            // Matches any 4xx or 5xx code, whether it is one of this library's statuses or a raw
            // HTTP status stored by DownloadTask.
            return status >= 400 && status < 600;
        }

        public static boolean isStatusCompleted(int status) {
            // Completed means success in the 2xx range or any error; statuses below 200, such as
            // pending, paused or waiting, do not count.
            return (status >= 200 && status < 300) || isStatusError(status);
        }
    }
}
