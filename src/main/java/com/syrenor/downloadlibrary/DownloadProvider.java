/*
 * Stores download rows in one SQLite table and serves them through the content-provider interface.
 * query, update and delete pass through where and args, which narrow a row URI to its _id ahead of
 * any caller selection. insert folds the request's header values into the single headers column
 * and stamps lastmod. Inserts and updates that change something notify observers and start
 * DownloadService through changed. delete removes each matched row's file before removing the
 * rows.
 */
package com.syrenor.downloadlibrary;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * The rows behind Downloads.Impl.getContentUri, in SQLite. A URI ending in an id addresses that
 * row. Inserts and updates start DownloadService; a deleted row takes its file with it.
 */
public class DownloadProvider extends ContentProvider {
    /**
     * Created in onCreate; SQLiteOpenHelper opens downloads.db only on the first database access.
     */
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "downloads.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Column defaults: control 0, numfailed 0, total_bytes -1 for an unknown length,
                // current_bytes 0 and deleted 0.
                db.execSQL("CREATE TABLE downloads (_id INTEGER PRIMARY KEY AUTOINCREMENT, uri TEXT, hint TEXT,"
                        + " _data TEXT, mimetype TEXT, title TEXT, description TEXT, headers TEXT, errorMsg TEXT,"
                        + " threads_msg TEXT, mediaprovider_uri TEXT, notificationpackage TEXT, destination INTEGER,"
                        + " visibility INTEGER, status INTEGER, control INTEGER DEFAULT 0, numfailed INTEGER DEFAULT 0,"
                        + " lastmod INTEGER, total_bytes INTEGER DEFAULT -1, current_bytes INTEGER DEFAULT 0,"
                        + " scanned INTEGER, deleted INTEGER DEFAULT 0, is_public_api INTEGER, allow_roaming INTEGER,"
                        + " allowed_network_types INTEGER, is_visible_in_downloads_ui INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = helper.getReadableDatabase().query("downloads", projection, where(uri, selection),
                args(uri, selectionArgs), null, null, sortOrder);
        // Lets whoever holds this cursor be told of later notifyChange calls for the URI.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Request's "http_header_N" values are kept together, one "name: value" a line
        StringBuilder headers = new StringBuilder();
        // Iterates a copy of the key set, because keys are removed inside the loop.
        for (String key : new ArrayList<>(values.keySet())) {
            if (key.startsWith("http_header_")) {
                headers.append(values.getAsString(key)).append('\n');
                values.remove(key);
            }
        }
        // Always stored, as an empty string when the request had no header values; DownloadTask
        // skips lines that have no colon.
        values.put("headers", headers.toString());
        if (!values.containsKey("lastmod")) {
            values.put("lastmod", System.currentTimeMillis());
        }
        long id = helper.getWritableDatabase().insert("downloads", null, values);
        // A failed insert returns null without notifying observers or starting the service.
        if (id < 0) {
            return null;
        }
        changed(uri);
        // The returned URI is built from the package's content URI with the new id, not from the
        // URI that was passed in.
        return ContentUris.withAppendedId(Downloads.Impl.getContentUri(getContext()), id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update("downloads", values, where(uri, selection), args(uri, selectionArgs));
        // An update that matches no rows neither notifies nor starts the service.
        if (count > 0) {
            changed(uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Files are removed first, found with the same URI and selection, so only files of rows
        // about to be deleted go; a null _data is skipped.
        try (Cursor files = query(uri, new String[]{"_data"}, selection, selectionArgs, null)) {
            while (files.moveToNext()) {
                if (files.getString(0) != null) {
                    new File(files.getString(0)).delete();
                }
            }
        }
        int count = helper.getWritableDatabase().delete("downloads", where(uri, selection), args(uri, selectionArgs));
        // Unlike insert and update, delete notifies even when nothing matched, and it does not
        // start the service.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private void changed(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
        // Every successful insert or update calls this, including DownloadTask's own progress
        // writes through write.
        DownloadManager.getInstance(getContext()).startDownloadService();
    }

    private static boolean isRow(Uri uri) {
        // The collection URI has the single segment downloads, so a second segment means a row id
        // was appended.
        return uri.getPathSegments().size() > 1;
    }

    private static String where(Uri uri, String selection) {
        if (!isRow(uri)) {
            return selection;
        }
        // For .../downloads/7 with selection "status = ?" and args ["192"], the clause becomes
        // "_id = ? AND (status = ?)" and the args become ["7", "192"].
        return "_id = ?" + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")");
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        if (!isRow(uri)) {
            return selectionArgs;
        }
        int count = selectionArgs == null ? 0 : selectionArgs.length;
        String[] all = new String[count + 1];
        // The id goes first to match the leading _id placeholder that where adds.
        all[0] = uri.getLastPathSegment();
        if (count > 0) {
            System.arraycopy(selectionArgs, 0, all, 1, count);
        }
        return all;
    }
}
