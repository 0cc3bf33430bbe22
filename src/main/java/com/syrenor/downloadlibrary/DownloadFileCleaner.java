package com.syrenor.downloadlibrary;

import android.content.Context;

import java.io.File;

/**
 * Removes what downloads leave behind: the partial file of a download the server refused, and, when
 * the service stops, rows marked deleted that no update pass removed (the provider deletes their files).
 */
class DownloadFileCleaner {
    private final Context context;

    DownloadFileCleaner(Context context) {
        this.context = context;
    }

    boolean delete(String path) {
        return path != null && new File(path).delete();
    }

    void cleanup() {
        context.getContentResolver().delete(Downloads.Impl.getContentUri(context), "deleted = ?", new String[]{"1"});
    }
}
