/*
 * Gives an app one shared front end to a downloads content provider. Request turns its builder
 * fields into ContentValues for a new row. enqueue inserts that row and returns its id, and the
 * pause, resume, restart and update methods rewrite columns of rows picked by id or URI. Query
 * builds a selection that always hides rows flagged deleted, and query wraps the provider cursor
 * in DownloadCursor, which turns the raw status into STATUS_* flags and fills the local_uri and
 * reason placeholders when they are read. Listeners sit in a global list and a per-id map, and the
 * first add registers a callback receiver once; the static helpers map a raw status to a flag, a
 * PAUSED_* reason, an ERROR_* code or an HTTP code passed through.
 */
package com.syrenor.downloadlibrary;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide singleton: the constructor is private and getInstance hands out one instance, so
 * listeners and settings set by one caller are seen by every other.
 */
public class DownloadManager {
    private final static String TAG = "DownloadManager";
    /**
     * Public names callers use on the cursor from query; several are aliases that
     * UNDERLYING_COLUMNS maps onto provider columns with other names.
     */
    public final static String COLUMN_ID = "_id";
    public final static String COLUMN_URI = "uri";
    public final static String COLUMN_BYTES_DOWNLOADED_SO_FAR =
            "bytes_so_far";
    public final static String COLUMN_LAST_MODIFIED_TIMESTAMP =
            "last_modified_timestamp";
    public final static String COLUMN_TOTAL_SIZE_BYTES = "total_size";
    public final static String COLUMN_STATUS = "status";
    public final static String COLUMN_MEDIA_TYPE = "media_type";
    /**
     * Not a stored column: UNDERLYING_COLUMNS selects a literal under this name, and
     * DownloadCursor.getString replaces it with a file or content URI.
     */
    public final static String COLUMN_LOCAL_URI = "local_uri";
    public final static String COLUMN_LOCAL_FILENAME = "local_filename";
    public final static String COLUMN_DESCRIPTION = "description";
    public final static String COLUMN_TITLE = "title";
    /**
     * Also a literal placeholder; DownloadCursor.getLong works it out from the raw status through
     * getReason2.
     */
    public final static String COLUMN_REASON = "reason";

    public static final String EXTRA_DOWNLOAD_STATUS =
            "extra_download_status";

    public final static String ACTION_NOTIFY_DOWNLOAD =
            "com.syrenor.download_ACTION_NOTIFY_DOWNLOAD";

    /**
     * Each STATUS_* value is a single bit, so a query filter can OR several together; the wrapped
     * cursor's status column returns exactly one of them, or ERROR_INSUFFICIENT_SPACE.
     */
    public static final int STATUS_PENDING = 1 << 0;

    public static final int STATUS_RUNNING = 1 << 1;

    public static final int STATUS_PAUSED = 1 << 2;

    /**
     * Value of {@link #COLUMN_STATUS} when the download has successfully
     * completed.
     */
    public static final int STATUS_SUCCESSFUL = 1 << 3;

    public static final int STATUS_FAILED = 1 << 4;

    /**
     * Bit 6, although it is declared before the bit-5 retry flag; runQuery tests the two
     * separately.
     */
    public static final int STATUS_WAITING_FOR_NETWORK = 1 << 6;

    public static final int STATUS_WAITING_TO_RETRY = 1 << 5;

    /**
     * PAUSED_* values are reasons, not flags; getReason, transformDBStatus and the cursor's reason
     * column return them.
     */
    public static final int PAUSED_WAITING_TO_RETRY = 1;

    public static final int PAUSED_WAITING_FOR_NETWORK = 2;

    public static final int PAUSED_QUEUED_FOR_WIFI = 3;

    public static final int PAUSED_UNKNOWN = 4;

    /**
     * ERROR_* codes start at 1000, so they never collide with the 400 to 599 HTTP codes that
     * getErrorCode returns unchanged.
     */
    public static final int ERROR_FILE_ERROR = 1001;

    public static final int ERROR_CANNOT_RESUME = 1008;

    /**
     * Projection used by query. Provider columns are renamed with AS to the public COLUMN_* names,
     * and the two quoted literals give DownloadCursor a local_uri and a reason column to
     * intercept; destination is kept because getLocalUri reads it.
     */
    public static final String[] UNDERLYING_COLUMNS = new String[]{
            COLUMN_ID,
            "_data AS " +
                    COLUMN_LOCAL_FILENAME,
            "mediaprovider_uri",
            "destination",
            "title",
            "description",
            "uri",
            "status",
            "hint",
            "mimetype AS " +
                    COLUMN_MEDIA_TYPE,
            "total_bytes AS " +
                    COLUMN_TOTAL_SIZE_BYTES,
            "lastmod AS " +
                    COLUMN_LAST_MODIFIED_TIMESTAMP,
            "current_bytes AS " +
                    COLUMN_BYTES_DOWNLOADED_SO_FAR,
            "control",
            "allowed_network_types",
            "mediaprovider_uri",
            "'placeholder' AS " + COLUMN_LOCAL_URI,
            "'placeholder' AS " + COLUMN_REASON,
    };

    public final static String PARAM_CLICK_NOTIFICATION_ID =
            "param_click_notification_id";
    public final static String PARAM_CLICK_NOTIFICATION_MIMETYPE =
            "param_click_notification_mimetype";
    public static final String EXTRA_NOTIFICATION_DOWNLOAD_STATUS =
            "extra_notification_download_status";

    /**
     * This download has completed,include success
     */
    public final static int DOWNLOAD_FINISHED = 1;
    /**
     * This download is ongoing
     */
    public final static int DOWNLOAD_ONGOING = 1 << 1;

    /**
     * 2147483648 is 2 GiB and 1073741824 is 1 GiB, the values the two getters below return.
     */
    private static final long DOWNLOAD_MAX_BYTES_OVER_MOBILE = 2147483648L;
    private static final long DOWNLOAD_RECOMMENDED_MAX_BYTES_OVER_MOBILE = 1073741824L;

    /**
     * Created lazily by getInstance under the class lock and never reset.
     */
    private static DownloadManager sInstance = null;

    /**
     * Resolver of the application context; every read and write here goes through it.
     */
    private ContentResolver mResolver;
    private Context mContext;
    private DownloadParamConfig mDownloadParamConfig;
    private String mPackageName;
    /**
     * URI of the whole downloads table; a row URI is this with an id appended, as in
     * getDownloadUri.
     */
    private Uri mBaseUri = null;

    /**
     * Only the application context is kept, so the singleton does not hold on to an Activity
     * handed in by the first caller.
     */
    private DownloadManager(Context context, String packageName) {
        mPackageName = packageName;
        this.mContext = context.getApplicationContext();
        mResolver = mContext.getContentResolver();
        mBaseUri = Downloads.Impl.getContentUri(mContext);
    }

    /**
     * Synchronized on the class, so threads calling at the same moment still share one instance;
     * the context given on later calls is ignored.
     */
    public synchronized static DownloadManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DownloadManager(context,
                    context.getPackageName());
        }
        return sInstance;
    }

    /**
     * Registers an existing file in the download provider as an already
     * completed download.
     *
     * @param file a file to be registered.
     */
    public void insert(File file) {
        // Nothing happens if the resolver is null. The row URI returned by insert is dropped, so
        // the caller gets no id back.
        if (mResolver != null)
            mResolver.insert(
                    Downloads.Impl.getContentUri(mContext),
                    toContentValues(file));
    }

    /**
     * Builds a row that already looks finished. status is success and both byte counters equal the
     * file length, so a 1,024-byte file is stored as 1024 of 1024; hint holds the parent directory
     * and _data the full path.
     */
    private ContentValues toContentValues(File file) {
        ContentValues values = new ContentValues();

        values.put("notificationpackage", mPackageName);
        // Destination 6 is one of the two codes DownloadCursor.getLocalUri treats as a file path,
        // so local_uri becomes a file URI built from _data.
        values.put("destination", 6);
        values.put("hint", file.getParent());
        values.put("title", file.getName());
        values.put("_data", file.getAbsolutePath());
        values.put("scanned", Boolean.FALSE);
        values.put("status", Downloads.Impl.STATUS_SUCCESS);
        values.put("deleted", Boolean.FALSE);
        values.put("is_visible_in_downloads_ui",
                Boolean.TRUE);
        values.put("total_bytes", file.length());
        values.put("current_bytes", file.length());
        values.put("lastmod", file.lastModified());
        values.put("visibility", 0);
        // The MIME type is derived from the path by MimeUtils, not read from the file's content.
        values.put("mimetype", MimeUtils.getMimeType(file
                .getAbsolutePath()));

        return values;
    }

    /**
     * Enqueue a new download.
     *
     * @param request the parameters specifying this download
     * @return an ID for the download, or -1 if it could not be inserted.
     * This ID is used to make future calls related to this download.
     */
    public long enqueue(Request request) {
        // The package name fixed at construction is written as the row's notification package.
        ContentValues values = request.toContentValues(mPackageName);
        Uri downloadUri = mResolver.insert(
                Downloads.Impl.getContentUri(mContext), values);
        if (downloadUri == null) {
            return -1;
        }
        // A row URI ending in /42 gives id 42; a non-numeric last segment would make parseLong
        // throw NumberFormatException.
        long id = Long.parseLong(downloadUri.getLastPathSegment());

        // The listener is keyed by the new id only after the insert succeeds, so a failed enqueue
        // registers nothing.
        if (request.downloadListener != null) {//添加独立的signal
            addDownloadListener(id, request.downloadListener);
        }
        return id;
    }

    /**
     * Marks the given downloads as deleted.
     *
     * @param ids the IDs of the downloads to remove
     * @return the number of rows updated
     */
    public int markRowDeleted(long... ids) {
        // Empty input is rejected here; with zero ids getWhereClauseForIds would return just "()".
        if (ids == null || ids.length == 0) {
            // called with nothing to remove!
            throw new IllegalArgumentException("input param 'ids' can't be " +
                    "null");
        }
        ContentValues values = new ContentValues();
        // Soft delete: the row stays in the table with deleted=1, and Query.runQuery hides it with
        // deleted != '1'.
        values.put("deleted", 1);
        // One id updates its row URI directly. Several ids use the OR clause, e.g. ids 3 and 7
        // give "(_id = ? OR _id = ? )" with args "3" and "7".
        if (ids.length == 1) {
            return mResolver.update(ContentUris.withAppendedId(mBaseUri, ids[0]),
                    values, null, null);
        } else {
            return mResolver.update(mBaseUri, values, getWhereClauseForIds(ids),
                    getWhereArgsForIds(ids));
        }
    }

    /**
     * Hard delete of every row through the provider, unlike markRowDeleted, which only flags rows;
     * returns the count the provider reports.
     */
    public int removeAll() {
        return mResolver.delete(mBaseUri,
                null, null);
    }

    /**
     * Package-private single-row update by row URI; returns the provider's count of changed rows.
     */
    int update(long id, ContentValues values) {
        return mResolver.update(ContentUris.withAppendedId(mBaseUri, id),
                values, null, null);
    }

    /**
     * Same as {@link #markRowDeleted(long...)}.
     *
     * @param ids the IDs of the downloads to remove
     * @return the number of rows updated
     */
    public int remove(long... ids) {
        return markRowDeleted(ids);
    }


    /**
     * Query the download manager about downloads that have been requested.
     *
     * @param query parameters specifying filters for this query
     * @return a Cursor over the result set of downloads, with columns
     * consisting of all the
     * COLUMN_* constants. 可能存在查询失败的情况，请使用的时候判空
     */
    public Cursor query(Query query) {
        // runQuery applies the filters and always leaves out deleted rows. UNDERLYING_COLUMNS is
        // the projection, so the wrapper finds the columns it rewrites.
        Cursor underlyingCursor = query.runQuery(mResolver, UNDERLYING_COLUMNS,
                mBaseUri);
        if (underlyingCursor == null) {
            return null;
        }
        // After wrapping, getInt or getLong on status gives a STATUS_* flag instead of the raw
        // provider code, and reason and local_uri are computed on read.
        return new DownloadCursor(underlyingCursor, mBaseUri);
    }

    /**
     * Pause the download of the particular file.
     */
    public void pauseDownload(long... ids) {
        // The lookup goes through query, so deleted rows are hidden from it; the update below
        // selects the ids directly.
        Query query = new Query().setFilterById(ids);
        Cursor rowCursor = query(query);
        // The query can fail and give null; then nothing is changed.
        if (rowCursor == null) {
            return;
        }

        try {
            rowCursor.moveToFirst();
            while (!rowCursor.isAfterLast()) {
                rowCursor.getInt(rowCursor
                        .getColumnIndex(COLUMN_STATUS));
                rowCursor.moveToNext();
            }
        } finally {
            rowCursor.close();
        }

        // control=1 is written for every listed id; resumeDownload writes control=0 to undo it.
        ContentValues values = new ContentValues();
        values.put("control", 1);
        mResolver.update(mBaseUri, values, getWhereClauseForIds(ids),
                getWhereArgsForIds(ids));
    }

    /**
     * Resume the download of the particular file; the status is reset only
     * if it is paused
     */
    public void resumeDownload(long id) {
        Query query = new Query();
        // Starts at 1 and drops to 0 once any matched row is in a state other than paused, waiting
        // to retry, waiting for network or out of space; status is reset only while it stays 1.
        int pausedFlags = 1;
        Cursor rowCursor = query(query.setFilterById(id));
        // The query can fail and give null; then nothing is changed.
        if (rowCursor == null) {
            return;
        }
        try {
            rowCursor.moveToFirst();
            while (!rowCursor.isAfterLast()) {
                // This status has already been translated by DownloadCursor, which is why it is
                // compared with STATUS_* flags and ERROR_INSUFFICIENT_SPACE, not raw codes. A row
                // the provider reports as running comes back as STATUS_RUNNING (2) and clears the
                // flag, so the update only sets control to 0.
                int status = rowCursor.getInt(rowCursor.getColumnIndex
                        (COLUMN_STATUS));
                if (status != STATUS_PAUSED && status != STATUS_WAITING_TO_RETRY && status != STATUS_WAITING_FOR_NETWORK &&
                        status != ERROR_INSUFFICIENT_SPACE) {
                    Log.d(TAG, "resumeDownload, status: "+status);
                    pausedFlags = 0;
                }
                rowCursor.moveToNext();
            }
        } finally {
            rowCursor.close();
        }
        ContentValues values = new ContentValues();
        // If the query matches no row the flag stays 1, and the update still runs against the id.
        if (pausedFlags != 0) {
            values.put("status", Downloads.Impl.STATUS_PENDING);
        }
        values.put("control", 0);
        // Selects by _id with one argument, the same effect as getWhereClauseForIds for a single
        // id.
        mResolver.update(mBaseUri, values, COLUMN_ID + "=?",
                new String[]{id + ""});
    }

    /**
     * Resume the downloads with the given URI,use this
     * method only when you is
     * sure that download is not running .
     */
    public void resumeDownload(String id) {
        // Every row whose uri column equals the argument is reset to pending with control cleared,
        // whatever its state, so several rows for one URL all change.
        ContentValues values = new ContentValues();
        values.put("status", Downloads.Impl.STATUS_PENDING);
        values.put("control", 0);
        mResolver.update(mBaseUri, values,
                COLUMN_URI + "=?",
                new String[]{id});
    }

    /**
     * Restart the download of the particular file
     */
    public void restartDownload(String filePath, long... ids) {
        Query query = new Query().setFilterById(ids);
        Cursor rowCursor = query(query);
        // The query can fail and give null; then nothing is changed.
        if (rowCursor == null) {
            return;
        }

        try {
            rowCursor.moveToFirst();
            while (!rowCursor.isAfterLast()) {
                rowCursor.getInt(rowCursor
                        .getColumnIndex(COLUMN_STATUS));
                rowCursor.moveToNext();
            }
        } finally {
            rowCursor.close();
        }

        // Resets progress so the download starts over. The failure count and byte counter go to 0,
        // and total size goes back to -1, the same value a Request without setTotalSize writes.
        ContentValues values = new ContentValues();
        values.put("numfailed", 0);
        values.put("current_bytes", 0);
        values.put("total_bytes", -1);
        values.put("control", 0);
        values.put("threads_msg", "");
        // Network types are forced to Wi-Fi only, replacing whatever the Request or
        // changeAllowNetworkType set before.
        values.put("allowed_network_types", Request.NETWORK_WIFI);
        // With _data cleared, getLocalUri returns null for file destinations until a new path is
        // stored.
        values.putNull("_data");
        // A null or empty filePath keeps the existing hint.
        if (!TextUtils.isEmpty(filePath))
            values.put("hint", filePath);
        values.put("status", Downloads.Impl.STATUS_PENDING);
        mResolver.update(mBaseUri, values, getWhereClauseForIds(ids),
                getWhereArgsForIds(ids));
    }

    /**
     * 更新指定下载项的title和路径
     */
    public void updateFileTitle(String fileTitle, String filePath, long id) {
        ContentValues values = new ContentValues();
        values.put("title", fileTitle);
        values.put("_data", filePath);
        // Resets scanned to 0, the value Request.toContentValues writes when
        // allowScanningByMediaScanner was called.
        values.put("scanned", 0);
        mResolver.update(mBaseUri, values,
                getWhereClauseForIds(new long[]{id}),
                getWhereArgsForIds(new long[]{id}));
    }

    /**
     * 更改指定下载项的网络类型
     *
     * @param id
     * @param netType (mobile、wifi or all) 手机网络、Wifi网络或者全部
     */
    public void changeAllowNetworkType(long id, int netType) {
        // netType is a Request.NETWORK_* combination or ALL_NETWORK; it is stored as given, with
        // no check.
        ContentValues values = new ContentValues();
        values.put("allowed_network_types", netType);
        mResolver.update(mBaseUri, values,
                getWhereClauseForIds(new long[]{id}),
                getWhereArgsForIds(new long[]{id}));
    }

    /**
     * 更新指定下载项的文件总大小
     *
     * @param id
     * @param size
     */
    public void setDownloadsTotalBytes(long id, long size) {
        // Overwrites total_bytes for one row; elsewhere in this class -1 stands for an unknown
        // size.
        ContentValues values = new ContentValues();
        values.put("total_bytes", size);
        mResolver.update(mBaseUri, values,
                getWhereClauseForIds(new long[]{id}),
                getWhereArgsForIds(new long[]{id}));
    }

    /**
     * Returns the fixed constant whatever context is passed, autoboxed to Long.
     */
    public static Long getMaxBytesOverMobile(Context context) {
        return DOWNLOAD_MAX_BYTES_OVER_MOBILE;
    }

    public static Long getRecommendedMaxBytesOverMobile(Context context) {
        return DOWNLOAD_RECOMMENDED_MAX_BYTES_OVER_MOBILE;
    }

    /**
     * Row URI for one download; id 12 appends /12 to the base URI.
     */
    Uri getDownloadUri(long id) {
        return ContentUris.withAppendedId(mBaseUri, id);
    }

    /**
     * Emits one "_id = ? " term per id, joined by OR inside parentheses; {5} gives "(_id = ? )".
     * The placeholders match getWhereArgsForIds by position, so both must get the same array.
     */
    static String getWhereClauseForIds(long[] ids) {
        StringBuilder whereClause = new StringBuilder();
        whereClause.append("(");
        for (int i = 0; i < ids.length; i++) {
            if (i > 0) {
                whereClause.append("OR ");
            }
            whereClause.append(COLUMN_ID);
            whereClause.append(" = ? ");
        }

        whereClause.append(")");
        return whereClause.toString();
    }

    /**
     * Decimal strings in the same order as the placeholders; {3, 7} gives ["3", "7"].
     */
    static String[] getWhereArgsForIds(long[] ids) {
        String[] whereArgs = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            whereArgs[i] = Long.toString(ids[i]);
        }
        return whereArgs;
    }

    /**
     * Queries the provider directly with all columns, so deleted rows are included and status is
     * not translated. With several ids the uri of whichever row comes first is returned, since no
     * sort order is given; null when nothing matches or the query fails.
     */
    public String getReDownloadDataById(long... ids) {
        Cursor reCursor = mResolver.query(mBaseUri,
                null, getWhereClauseForIds(ids), getWhereArgsForIds(ids),
                null);
        if (reCursor != null && reCursor.moveToFirst()) {
            String url = reCursor.getString(reCursor.getColumnIndex
                    ("uri"));
            reCursor.close();
            return url;
        }
        if (reCursor != null) {
            reCursor.close();
        }
        return null;
    }

    /**
     * This class contains all the information necessary to request a new
     * download. The URI is the only
     * required parameter.
     */
    public static class Request {
        /**
         * Allows downloading over mobile networks.
         */
        public static final int NETWORK_MOBILE = 1 << 0;

        /**
         * Allows downloading over Wi-Fi.
         */
        public static final int NETWORK_WIFI = 1 << 1;

        /**
         * -1 has every bit set, so it covers NETWORK_MOBILE, NETWORK_WIFI and any other bit.
         */
        public static final int ALL_NETWORK = -1;

        /**
         * This download is shown in the notification area.
         */
        public static final int VISIBILITY_VISIBLE_NOTIFY_COMPLETED = 1;

        /**
         * This download is not visible in the notification area.
         */
        public static final int VISIBILITY_HIDDEN = 2;
        /**
         * Always http or https, as checked in the constructor.
         */
        private Uri uri;
        /**
         * Written to the row's hint column; left null, hint is not set.
         */
        private Uri destinationUri;
        private String mimeType;
        private CharSequence title;
        private CharSequence description;
        /**
         * Headers in the order added, duplicates kept; written out as numbered http_header_N
         * columns.
         */
        private List<Pair<String, String>> requestHeaders =
                new ArrayList<Pair<String, String>>();
        private boolean allowedOverRoaming = true;
        /**
         * Wi-Fi only unless setAllowedNetworkTypes is called.
         */
        private int allowedNetworkTypes = NETWORK_WIFI;
        private boolean visibleInDownloadsUi = true;
        /**
         * -1 goes into total_bytes when no size is given.
         */
        private long totalSize = -1;
        /**
         * Not written to the row; enqueue registers it as a per-id listener after the insert.
         */
        private DownloadListener downloadListener;
        /**
         * Becomes scanned 0 when true and 2 when false in toContentValues.
         */
        private boolean mediaScannerAllowed = false;
        private int visibility = VISIBILITY_VISIBLE_NOTIFY_COMPLETED;

        /**
         * @param uri the HTTP URI to download.
         */
        public Request(Uri uri) {
            if (uri == null) {
                throw new NullPointerException();
            }
            // The comparison is case-sensitive, so only lower-case http and https pass; a null
            // scheme, as in a relative URI, is refused.
            String scheme = uri.getScheme();
            if (scheme == null || (!scheme.equals("http") && !scheme.equals
                    ("https"))) {
                throw new IllegalArgumentException("Can only download HTTP/HTTPS" +
                        " URIs: " + uri);
            }
            this.uri = uri;
        }

        /**
         * 指定下载保存目标路径
         *
         * @param uri
         * @return
         */
        public Request setDestinationUri(Uri uri) {
            // The Uri is stored as given, without scheme or path checks, and later written as a
            // string.
            destinationUri = uri;
            return this;
        }

        /**
         * 指定下载文件总大小
         *
         * @param size byte
         * @return
         */
        public Request setTotalSize(long size) {
            totalSize = size;
            return this;
        }

        /**
         * @param dirType  the directory path; it is created if missing
         * @param fileName the file name inside that directory
         */
        public Request setDestinationInExternalPublicDir(String dirType,
                                                         String
                                                                 fileName) {
            // dirType is used as a path, not as a directory type name; a relative value resolves
            // against the process's working directory.
            File file = new File(dirType);
            // The directory is made now, while the request is built, so a failure shows up here as
            // IllegalStateException and not once the download has started.
            if (file.exists()) {
                if (!file.isDirectory()) {
                    throw new IllegalStateException(file.getAbsolutePath() +
                            " already exists and is not a directory");
                }
            } else {
                if (!file.mkdirs()) {
                    throw new IllegalStateException("Unable to create " +
                            "directory: "
                            + file.getAbsolutePath());
                }
            }
            setDestinationFromFile(file, fileName);
            return this;
        }

        /**
         * 指定用于存储此下载项的路径和文件名
         *
         * @param base 包含文件的目录
         * @param path 文件名
         */
        private void setDestinationFromFile(File base, String path) {
            // A null file name clears any destination set earlier.
            if (path == null) {
                destinationUri = null;
            } else {
                destinationUri = Uri.withAppendedPath(Uri.fromFile(base),
                        path);
            }
        }

        /**
         * 允许媒体扫描仪扫描下载的文件
         */
        public void allowScanningByMediaScanner() {
            // Only switches scanning on; this class has no call that turns it back off.
            mediaScannerAllowed = true;
        }

        /**
         * 在HTTP请求中添加一个自定义请求头.
         *
         * @param header
         * @param value  header's value
         * @return
         */
        public Request addRequestHeader(String header, String value) {
            if (header == null) {
                throw new NullPointerException("header cannot be null");
            }
            // Names containing a colon are refused; addRequestHeaders later joins name and value
            // with ": " into one string.
            if (header.contains(":")) {
                throw new IllegalArgumentException("header may not contain ':'");
            }
            // A null value is stored as an empty string, giving e.g. "X-Test: ".
            if (value == null) {
                value = "";
            }
            requestHeaders.add(Pair.create(header, value));
            return this;
        }

        /**
         * 设置下载通知上显示的标题
         * Set the title of this download, to be displayed in notifications
         * (if enabled).
         *
         * @param title
         * @return this object
         */
        public Request setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * 设置下载通知上显示的描述
         * Set a description of this download, to be displayed in
         * notifications (if enabled)
         *
         * @param description
         * @return this object
         */
        public Request setDescription(CharSequence description) {
            this.description = description;
            return this;
        }

        /**
         * 设置被要求的文件类型
         * Set the MIME type of this download.
         *
         * @param mimeType the MIME type of this download
         * @return this object
         */
        public Request setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        /**
         * 设置下载过程中和完成时在状态栏中的可见性.
         * Control whether a system notification is posted by the download
         * manager while this download is running or when it is
         * completed.
         * If not called, the download manager defaults to
         * {@link #VISIBILITY_VISIBLE_NOTIFY_COMPLETED}.
         *
         * @param visibility the visibility setting value
         * @return this object
         */
        public Request setNotificationVisibility(int visibility) {
            // The value is not checked against the VISIBILITY_* constants.
            this.visibility = visibility;
            return this;
        }

        /**
         * 限制对此下载的网络连接类型
         *
         * @param flags any combination of the NETWORK_* bit flags.
         * @return this object
         */
        public Request setAllowedNetworkTypes(int flags) {
            // Stored as given; 0 and ALL_NETWORK are accepted as well.
            allowedNetworkTypes = flags;
            return this;
        }

        /**
         * Set whether to enable Network Roaming
         *
         * @param isAllowed 如果是true,启用，否则，不启用。 默认为支持下载
         * @return
         */
        public Request setAllowedOverRoaming(boolean isAllowed) {
            allowedOverRoaming = isAllowed;
            return this;
        }

        /**
         * Set whether this download should be displayed in the system's
         * Downloads UI. True by default
         *
         * @param visible whether to display this download in the Downloads UI
         * @return this object
         */
        public Request setVisibleInDownloadsUi(boolean visible) {
            visibleInDownloadsUi = visible;
            return this;
        }


        /**
         * 设置一个独立的监听；
         *
         * @param downloadListener
         * @return
         */
        public Request setDownloadListener(DownloadListener downloadListener) {
            this.downloadListener = downloadListener;
            return this;
        }

        /**
         * Turns the builder fields into provider columns for enqueue. Unset title, description,
         * mimetype and hint are left out, the rest are written with their defaults, and status
         * always starts as pending.
         */
        ContentValues toContentValues(String packageName) {
            ContentValues values = new ContentValues();
            // Runs only when assertions are enabled; the constructor already refuses a null uri.
            assert uri != null;
            values.put("uri", uri.toString());
            values.put("is_public_api", true);
            values.put("notificationpackage", packageName);
            // Destination 4, like 6, is a code DownloadCursor.getLocalUri turns into a file URI
            // from _data.
            values.put("destination", 4);

            if (destinationUri != null) {
                Log.d(TAG, "-------mDestinationUri:" + destinationUri
                        .toString());
                values.put("hint",
                        destinationUri.toString());
            }
            // 0 when scanning is allowed, 2 otherwise.
            values.put("scanned",
                    (mediaScannerAllowed ? 0 : 2));

            if (!requestHeaders.isEmpty()) {
                addRequestHeaders(values);
            }
            // toString is applied, so a styled CharSequence is stored as plain text.
            putIfNotNull(values, "title", title);
            putIfNotNull(values, "description",
                    description);
            putIfNotNull(values, "mimetype", mimeType);

            values.put("visibility", visibility);
            values.put("allowed_network_types",
                    allowedNetworkTypes);
            values.put("allow_roaming",
                    allowedOverRoaming);
            values.put("is_visible_in_downloads_ui",
                    visibleInDownloadsUi);
            values.put("total_bytes", totalSize);

            values.put("status", Downloads.Impl.STATUS_PENDING);
            return values;
        }

        /**
         * Numbers headers from 0 in insertion order; two headers give http_header_0 and
         * http_header_1, each holding "name: value".
         */
        private void addRequestHeaders(ContentValues values) {
            int index = 0;
            for (Pair<String, String> header : requestHeaders) {
                String headerString = header.first + ": " + header.second;
                values.put(
                        "http_header_" + index,
                        headerString);
                index++;
            }
        }

        private void putIfNotNull(ContentValues values,
                                  String key,
                                  Object value) {
            if (value != null) {
                values.put(key, value.toString());
            }
        }
    }

    /**
     * This class may be used to filter download manager queries.
     */
    public static class Query {
        /**
         * Ascending sort order.
         */
        public static final int ORDER_ASCENDING = 1;

        /**
         * Descending sort order.
         */
        public static final int ORDER_DESCENDING = 2;

        /**
         * null means no id filter; an array adds an OR clause of ids.
         */
        private long[] filterIds = null;
        /**
         * A combination of STATUS_* bits; null means no status filter.
         */
        private Integer statusFilter = null;
        /**
         * By default the newest lastmod comes first.
         */
        private String orderColumn = "lastmod";
        private int orderDirection = ORDER_DESCENDING;
        private boolean onlyIncludeVisibleInDownloadsUi = false;

        /**
         * 按ID过滤下载项；
         * Include only the downloads with the given IDs.
         *
         * @return this object
         */
        public Query setFilterById(long... ids) {
            filterIds = ids;
            return this;
        }

        /**
         * Include only the downloads that should be displayed in the
         * system's Downloads UI.
         */
        public Query setOnlyIncludeVisibleInDownloadsUi(boolean value) {
            onlyIncludeVisibleInDownloadsUi = value;
            return this;
        }

        /**
         * Run this query using the given ContentResolver.
         *
         * @param projection the projection to pass to
         *                   ContentResolver.query()
         * @return the Cursor returned by ContentResolver.query()
         */
        Cursor runQuery(ContentResolver resolver, String[] projection, Uri baseUri) {
            // Each filter adds one component, and the components are joined with AND. The deleted
            // check is always added last, so the selection is never empty.
            List<String> components = new ArrayList<String>();
            String[] selectionArgs;
            if (filterIds != null) {
                components.add(DownloadManager.getWhereClauseForIds
                        (filterIds));
                selectionArgs = DownloadManager.getWhereArgsForIds(filterIds);
            } else {
                selectionArgs = null;
            }
            if (statusFilter != null) {
                List<String> parts = new ArrayList<String>();
                // Each public flag maps to one or two raw provider values compared as quoted
                // strings; STATUS_FAILED gives (status>='400' AND status<'600').
                if ((statusFilter & STATUS_PENDING) != 0) {
                    parts.add(statusClause("=", Downloads.Impl.STATUS_PENDING));
                }
                if ((statusFilter & STATUS_RUNNING) != 0) {
                    parts.add(statusClause("=", Downloads.Impl.STATUS_RUNNING));
                }
                if ((statusFilter & STATUS_PAUSED) != 0) {
                    parts.add(statusClause("=", Downloads.Impl.STATUS_PAUSED));
                }
                if ((statusFilter & STATUS_WAITING_FOR_NETWORK) != 0) {
                    // The network flag matches both the network and the queued-for-Wi-Fi raw
                    // states, as translateStatus maps both to that flag.
                    parts.add(statusClause("=", Downloads.Impl.STATUS_WAITING_FOR_NETWORK));
                    parts.add(statusClause("=", Downloads.Impl.STATUS_QUEUED_FOR_WIFI));
                }
                if ((statusFilter & STATUS_WAITING_TO_RETRY) != 0) {
                    parts.add(statusClause("=", Downloads.Impl.STATUS_WAITING_TO_RETRY));
                }
                if ((statusFilter & STATUS_SUCCESSFUL) != 0) {
                    parts.add(statusClause("=", Downloads.Impl.STATUS_SUCCESS));
                }
                if ((statusFilter & STATUS_FAILED) != 0) {
                    parts.add("(" + statusClause(">=", 400)
                            + " AND " + statusClause("<", 600) + ")");
                }
                components.add(joinStrings(" OR ", parts));
            }
            if (onlyIncludeVisibleInDownloadsUi) {
                components.add("is_visible_in_downloads_ui != '0'");
            }
            components.add("deleted != '1'");//显示未标记删除的数据,包括已经完成的
            // setFilterById(5) alone gives "(_id = ? ) AND deleted != '1'" with the argument "5".
            String selection = joinStrings(" AND ", components);

            String orderDirection = (this.orderDirection == ORDER_ASCENDING
                    ? "ASC" : "DESC");
            // orderColumn is a raw provider column, so the default is "lastmod DESC".
            String orderBy = orderColumn + " " + orderDirection;
            return resolver.query(baseUri, projection, selection,
                    selectionArgs, orderBy);
        }

        /**
         * Returns an empty string when there are no parts; the joiner goes only between parts.
         */
        private String joinStrings(String joiner, Iterable<String> parts) {
            StringBuilder builder = new StringBuilder();
            boolean first = true;
            for (String part : parts) {
                if (!first) {
                    builder.append(joiner);
                }
                builder.append(part);
                first = false;
            }
            return builder.toString();
        }

        /**
         * Quotes the number, so ("=", 400) gives status='400'.
         */
        private String statusClause(String operator, int value) {
            return COLUMN_STATUS + operator + "'" + value
                    + "'";
        }
    }

    /**
     * Listeners told about every download; insertion order is kept and each one appears once.
     */
    private List<DownloadListener> mGlobalListeners = new
            ArrayList<DownloadListener>();
    /**
     * Listeners per download id; each id's list holds a given listener at most once.
     */
    private Map<Long, List<DownloadListener>> mPairedListeners = new
            HashMap<>();

    public synchronized void addDownloadListener(DownloadListener
                                                         downloadListener) {//添加全局signal
        if (downloadListener == null) {
            throw new IllegalArgumentException("listener cannot be null");
        }
        // The first add of either kind registers the receiver; later calls skip it.
        registerCallback();
        if (!mGlobalListeners.contains(downloadListener)) {
            mGlobalListeners.add(downloadListener);
        }
    }

    public synchronized void addDownloadListener(long id, DownloadListener
            downloadListener) {//添加独立的signal
        // Negative ids are rejected.
        if (id < 0) {
            throw new IllegalArgumentException("id must be >= 0");
        }
        registerCallback();
        // An id's list is made on first use and kept until removeDownloadListener(id) or
        // clearListener.
        if (!mPairedListeners.containsKey(id)) {
            mPairedListeners.put(id, new ArrayList<DownloadListener>());
        }
        if (!mPairedListeners.get(id).contains(downloadListener)) {
            mPairedListeners.get(id).add(downloadListener);
        }
    }

    public synchronized void removeDownloadListener(DownloadListener
                                                            downloadListener) {//移除全局signal
        // Only the global list is touched; the same listener stays registered under any ids.
        mGlobalListeners.remove(downloadListener);
    }

    public synchronized void removeDownloadListener(long id) {//移除独立signal
        // Drops every listener for that id at once.
        mPairedListeners.remove(id);
    }

    /**
     * Returns the live list, not a copy, so later adds and removes show up in it.
     */
    List<DownloadListener> getGlobalListeners() {
        return mGlobalListeners;
    }

    Map<Long, List<DownloadListener>> getPairedListeners() {
        return mPairedListeners;
    }

    synchronized boolean isAvalaibleInGlobal(DownloadListener
                                                     downloadListener) {
        return mGlobalListeners.contains(downloadListener);
    }

    /**
     * Scans every id's list and returns true if the listener is registered under any id.
     */
    synchronized boolean isAvalaibleInPaired(DownloadListener
                                                     downloadListener) {
        for (List<DownloadListener> listeners : mPairedListeners.values()) {
            if (listeners.contains(downloadListener)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Built with the manager and registered at most once through registerCallback.
     */
    private DownloadCallbackReceiver mDownloadCallbackReceiver = new
            DownloadCallbackReceiver();

    synchronized void startDownloadService() {
        Intent downloadServiceIntent = new Intent(mContext, DownloadService
                .class);
        // Explicit intent that starts DownloadService in this app's context.
        mContext.startService(downloadServiceIntent);
    }

    /**
     * Empties both collections but leaves the receiver registered, since mHasRegistered stays
     * true.
     */
    public void clearListener() {
        this.mGlobalListeners.clear();
        this.mPairedListeners.clear();
    }

    private IStatisticCallback mStatisticCallback;

    /**
     * Only stored here and handed back by getStatisticCallback; this class never calls it.
     */
    public void setStatisticCallback(IStatisticCallback statisticCallback) {
        this.mStatisticCallback = statisticCallback;
    }

    public IStatisticCallback getStatisticCallback() {
        return mStatisticCallback;
    }

    private NotificationSetting mNotificationSetting;

    /**
     * Pairs a click action type, ACTION_TYPE_OPEN_FILE or ACTION_TYPE_SHOW_LIST, with a component
     * class; the fields are public and not validated.
     */
    public static class NotificationSetting {
        public static final int ACTION_TYPE_OPEN_FILE = 1;
        public static final int ACTION_TYPE_SHOW_LIST = 2;
        public int mClickAction;
        public Class mIntentComponent;

        public NotificationSetting(int clickAction, Class
                intentComponent) {
            this.mClickAction = clickAction;
            mIntentComponent = intentComponent;
        }
    }

    public NotificationSetting getNotificationSetting() {
        return mNotificationSetting;
    }

    public void setNotificationSetting(
            NotificationSetting notificationSetting) {
        this.mNotificationSetting = notificationSetting;
    }

    /**
     * Set once and never cleared, so the receiver is registered at most once per manager.
     */
    private boolean mHasRegistered = false;

    /**
     * Registers the callback receiver once.
     */
    private void registerCallback() {
        // Locks the class object, not the instance, so this also waits on a concurrent
        // getInstance.
        synchronized (DownloadManager.class) {
            if (mHasRegistered) {
                return;
            }
            // The flag is set before registering, so if registerReceiver throws, later calls do
            // not try again.
            mHasRegistered = true;
            try {
                mContext.registerReceiver(mDownloadCallbackReceiver,
                        mDownloadCallbackReceiver.getIntentFilter());
            } catch (Exception e) {
                // registration failures are ignored
            }
        }
    }

    /**
     * 初始化通道
     */
    public void init() {
        // Acquiring a client makes the system connect to the provider behind mBaseUri; the client
        // is released at once and nothing is queried.
        mContext.getContentResolver().acquireContentProviderClient
                (mBaseUri).release();
    }

    /**
     * Only stored; this class returns it from getDownloadParaConfig and reads nothing from it.
     */
    public void setDownloadParamConfig(DownloadParamConfig downloadParamConfig) {
        mDownloadParamConfig = downloadParamConfig;
    }

    public DownloadParamConfig getDownloadParaConfig() {
        return mDownloadParamConfig;
    }

    public void updataTaskNotifyToHide(long downloadId) {
        ContentValues values = new ContentValues();
        // Writes VISIBILITY_HIDDEN for the row, then cancels the notification posted for that id.
        values.put("visibility", Request.VISIBILITY_HIDDEN);
        mResolver.update(mBaseUri, values,
                getWhereClauseForIds(new long[]{downloadId}),
                getWhereArgsForIds(new long[]{downloadId}));
        DownloadNotificationManager downloadNotificationManager = new DownloadNotificationManager(mContext);
        downloadNotificationManager.cancelNotification(downloadId);
    }

    /**
     * Returns a STATUS_* flag for most states, a PAUSED_* reason for paused rows and an error code
     * for failed ones. Raw 198 becomes ERROR_INSUFFICIENT_SPACE (1006), which is neither
     * STATUS_PAUSED nor STATUS_FAILED, so 1006 is returned.
     */
    public static int transformDBStatus(int innerStatus) {
        int status = translateStatus(innerStatus);
        switch (status) {
            case STATUS_PAUSED:
                status = getPausedReason(innerStatus);
                break;
            case STATUS_FAILED:
                status = getErrorCode(innerStatus);
                break;
        }
        return status;
    }

    /**
     * Works like the cursor's reason column: failed rows give an error code, stalled ones a
     * PAUSED_* reason, and the rest 0. Raw 499 maps to STATUS_WAITING_FOR_NETWORK and so returns
     * PAUSED_WAITING_FOR_NETWORK (2).
     */
    public static long getReason(int statusCode) {
        switch (translateStatus(statusCode)) {
            case STATUS_FAILED:
                return getErrorCode(statusCode);

            case STATUS_PAUSED:
                return getPausedReason(statusCode);

            case STATUS_WAITING_TO_RETRY:
                return PAUSED_WAITING_TO_RETRY;

            // Reachable because translateStatus returns 1006 for raw 198.
            case ERROR_INSUFFICIENT_SPACE:
                return ERROR_INSUFFICIENT_SPACE;

            case STATUS_WAITING_FOR_NETWORK:
                return PAUSED_WAITING_FOR_NETWORK;

            default:
                return 0L;
        }
    }


    /**
     * Matches the uri column directly, so deleted rows are included and status is the raw provider
     * code. Returns null for an empty url or a failed query, otherwise a list that may be empty.
     */
    public List<DownloadInfo> getTaskInfoByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String where = COLUMN_URI + " = ?";
        Cursor cursor = mResolver.query(mBaseUri, null, where, new String[]{url}, null);
        if (cursor == null)
            return null;
        List<DownloadInfo> list = new ArrayList<DownloadInfo>();
        while (cursor.moveToNext()) {
            DownloadInfo taskInfo = new DownloadInfo();
            // Columns are read by their provider names such as _data and errorMsg, not the
            // UNDERLYING_COLUMNS aliases, because a null projection returns every column.
            taskInfo.mId = cursor.getInt(cursor.getColumnIndex("_id"));
            taskInfo.mStatus = cursor.getInt(cursor.getColumnIndex
                    ("status"));
            taskInfo.mCurrentByte = cursor.getInt(cursor.getColumnIndex
                    ("current_bytes"));
            taskInfo.mTotalByte = cursor.getInt(cursor.getColumnIndex
                    ("total_bytes"));
            taskInfo.mControl = cursor.getInt(cursor.getColumnIndex
                    ("control"));
            taskInfo.mFailedMsg = cursor.getString(cursor.getColumnIndex
                    ("errorMsg"));
            taskInfo.mFileName = cursor.getString(cursor.getColumnIndex
                    ("_data"));
            list.add(taskInfo);
        }
        cursor.close();
        return list;
    }

    /**
     * Uses only the first row returned, and deleted rows are not filtered out; null if nothing
     * matches or the query fails.
     */
    public DownloadInfo getTaskInfoById(long... ids) {
        DownloadInfo taskInfo = null;
        Cursor cursor = mResolver.query(mBaseUri, null,
                getWhereClauseForIds(ids), getWhereArgsForIds(ids), null);
        if (cursor == null)
            return null;
        if (cursor.moveToFirst()) {
            taskInfo = new DownloadInfo();
            taskInfo.mId = cursor.getInt(cursor.getColumnIndex("_id"));
            taskInfo.mStatus = cursor.getInt(cursor.getColumnIndex
                    ("status"));
            taskInfo.mCurrentByte = cursor.getInt(cursor.getColumnIndex
                    ("current_bytes"));
            taskInfo.mTotalByte = cursor.getInt(cursor.getColumnIndex
                    ("total_bytes"));
            taskInfo.mControl = cursor.getInt(cursor.getColumnIndex
                    ("control"));
            taskInfo.mFailedMsg = cursor.getString(cursor.getColumnIndex
                    ("errorMsg"));
            taskInfo.mFileName = cursor.getString(cursor.getColumnIndex
                    ("_data"));
        }
        // Closed on both paths, also when no row matched.
        cursor.close();
        return taskInfo;
    }

    /**
     * Maps a raw provider status to one public flag; any value not listed, unknown codes included,
     * counts as failed.
     */
    private static int translateStatus(int status) {
        switch (status) {
            case Downloads.Impl.STATUS_PENDING:
                return STATUS_PENDING;

            case Downloads.Impl.STATUS_RUNNING:
                return STATUS_RUNNING;

            case Downloads.Impl.STATUS_PAUSED:
                return STATUS_PAUSED;

            case Downloads.Impl.STATUS_WAITING_TO_RETRY:
                return STATUS_WAITING_TO_RETRY;

            case Downloads.Impl.STATUS_WAITING_FOR_NETWORK:
            case Downloads.Impl.STATUS_QUEUED_FOR_WIFI:
            // 499 counts as a network wait here, while getErrorCode maps the same code to
            // ERROR_BAD_NETWORK.
            case 499:
                return STATUS_WAITING_FOR_NETWORK;

            // 198 maps to ERROR_INSUFFICIENT_SPACE (1006), not to one of the STATUS_* bit flags.
            // Callers switch on that value.
            case 198:
                return ERROR_INSUFFICIENT_SPACE;

            case Downloads.Impl.STATUS_SUCCESS:
                return STATUS_SUCCESSFUL;

            default:
                return STATUS_FAILED;
        }
    }

    /**
     * Only 198 has a reason of its own; every other status gives PAUSED_UNKNOWN (4).
     */
    private static int getPausedReason(int status) {
        switch (status) {
            case 198:
                return ERROR_INSUFFICIENT_SPACE;
            default:
                return PAUSED_UNKNOWN;
        }
    }

    /**
     * Codes 400 to 487 and 500 to 599 come back unchanged, so 404 stays 404. Codes 488 to 499 and
     * others go through the switch: 497 becomes ERROR_TOO_MANY_REDIRECTS (1005), and anything
     * unmatched ERROR_UNKNOWN (1000).
     */
    private static int getErrorCode(int status) {
        if ((400 <= status && status < 488) || (500 <= status && status < 600)) {
            return status;
        }

        switch (status) {
            case Downloads.Impl.STATUS_FILE_ERROR:
                return ERROR_FILE_ERROR;

            case 497:
                return ERROR_TOO_MANY_REDIRECTS;

            case 498:
                return ERROR_BLOCKED;

            case 488:
                return ERROR_FILE_ALREADY_EXISTS;

            case 489:
                return ERROR_CANNOT_RESUME;

            case 493:
            case Downloads.Impl.STATUS_UNHANDLED_HTTP_CODE:
            case Downloads.Impl.STATUS_HTTP_DATA_ERROR:
                return ERROR_SERVER_PROBLEM;

            case 499:
                return ERROR_BAD_NETWORK;

            case 199:
                return ERROR_DEVICE_NOT_FOUND;

            case 404:
            case 500:
            case 503:
                return ERROR_SERVER_PROBLEM;

            default:
                return ERROR_UNKNOWN;
        }
    }

    public static final int ERROR_FILE_ALREADY_EXISTS = 1009;

    public final static int ERROR_UNKNOWN = 1000;

    public final static int ERROR_UNHANDLED_HTTP_CODE = 1002;

    public final static int ERROR_HTTP_DATA_ERROR = 1004;

    public final static int ERROR_TOO_MANY_REDIRECTS = 1005;

    public final static int ERROR_INSUFFICIENT_SPACE = 1006;

    public final static int ERROR_BLOCKED = 1010;

    public final static int ERROR_SERVER_PROBLEM = 1011;

    public final static int ERROR_BAD_NETWORK = 1012;

    public static final int ERROR_DEVICE_NOT_FOUND = 1007;

    /**
     * Cursor view over UNDERLYING_COLUMNS that rewrites three columns on read: status becomes a
     * public flag, reason is derived from status, and local_uri is built from destination and the
     * file path. Every other column passes through.
     */
    private static class DownloadCursor extends CursorWrapper {
        /**
         * Base table URI, used to build content URIs for destinations that are not files.
         */
        private Uri baseUri;

        public DownloadCursor(Cursor cursor, Uri baseUri) {
            super(cursor);
            this.baseUri = baseUri;
        }

        @Override
        public int getInt(int columnIndex) {
            // Routed through getLong so status and reason get the same translation whichever
            // getter is called; the cast keeps the low 32 bits.
            return (int) getLong(columnIndex);
        }

        @Override
        public long getLong(int columnIndex) {
            // super.getInt reads the raw stored status from the wrapped cursor; this.getInt would
            // return the translated flag instead.
            if (getColumnName(columnIndex).equals(COLUMN_REASON)) {
                return getReason2(super.getInt(getColumnIndex(COLUMN_STATUS)));
            } else if (getColumnName(columnIndex).equals(COLUMN_STATUS)) {
                return translateStatus2(super.getInt(getColumnIndex(COLUMN_STATUS)));
            } else {
                return super.getLong(columnIndex);
            }
        }

        @Override
        public String getString(int columnIndex) {
            // Only local_uri is replaced; every other string, status read as text included, comes
            // straight from the wrapped cursor.
            return getColumnName(columnIndex).equals(COLUMN_LOCAL_URI) ?
                    getLocalUri() : super.getString(columnIndex);
        }

        private String getLocalUri() {
            // destination is not a rewritten column, so getLong returns the stored code.
            long destinationType = getLong(getColumnIndex
                    ("destination"));
            if (destinationType == 4L || destinationType == 6L) {
                String localPath = getString(getColumnIndex
                        (COLUMN_LOCAL_FILENAME));
                if (localPath == null) {
                    return null;
                }
                return Uri.fromFile(new File(localPath)).toString();
            }

            // return content URI for other destinations
            long downloadId = getLong(getColumnIndex(COLUMN_ID));
            // Download 12 gives the base URI with /12 appended.
            return ContentUris.withAppendedId(baseUri, downloadId)
                    .toString();
        }

        /**
         * Same mapping as the static getReason, returned as long for getLong.
         */
        private long getReason2(int status) {
            switch (translateStatus2(status)) {
                case STATUS_FAILED:
                    return getErrorCode2(status);

                case STATUS_PAUSED:
                    return getPausedReason2(status);

                case STATUS_WAITING_TO_RETRY:
                    return PAUSED_WAITING_TO_RETRY;

                case ERROR_INSUFFICIENT_SPACE:
                    return ERROR_INSUFFICIENT_SPACE;

                case STATUS_WAITING_FOR_NETWORK:
                    return PAUSED_WAITING_FOR_NETWORK;

                default:
                    return 0L;
            }
        }

        /**
         * Matches the static translateStatus case for case. The assert runs only when assertions
         * are enabled, so unknown codes still return STATUS_FAILED.
         */
        private int translateStatus2(int status) {
            switch (status) {
                case Downloads.Impl.STATUS_PENDING:
                    return STATUS_PENDING;

                case Downloads.Impl.STATUS_RUNNING:
                    return STATUS_RUNNING;

                case Downloads.Impl.STATUS_PAUSED:
                    return STATUS_PAUSED;

                case Downloads.Impl.STATUS_WAITING_TO_RETRY:
                    return STATUS_WAITING_TO_RETRY;

                case Downloads.Impl.STATUS_WAITING_FOR_NETWORK:
                case Downloads.Impl.STATUS_QUEUED_FOR_WIFI:
                case 499:
                    return STATUS_WAITING_FOR_NETWORK;

                case Downloads.Impl.STATUS_SUCCESS:
                    return STATUS_SUCCESSFUL;

                case 198:
                    return ERROR_INSUFFICIENT_SPACE;

                default:
                    assert Downloads.Impl.isStatusError(status);
                    return STATUS_FAILED;
            }
        }

        /**
         * Same as getPausedReason, widened to long.
         */
        private long getPausedReason2(int status) {
            switch (status) {
                case 198:
                    return ERROR_INSUFFICIENT_SPACE;

                default:
                    return PAUSED_UNKNOWN;
            }
        }

        /**
         * Same ranges and cases as getErrorCode, widened to long; 404 stays 404 and 489 becomes
         * ERROR_CANNOT_RESUME (1008).
         */
        private long getErrorCode2(int status) {
            if ((400 <= status && status < 488) || (500 <= status && status < 600)) {
                return status;
            }

            switch (status) {
                case Downloads.Impl.STATUS_FILE_ERROR:
                    return ERROR_FILE_ERROR;

                case 497:
                    return ERROR_TOO_MANY_REDIRECTS;

                case 498:
                    return ERROR_BLOCKED;

                case 488:
                    return ERROR_FILE_ALREADY_EXISTS;

                case 489:
                    return ERROR_CANNOT_RESUME;

                case 493:
                case Downloads.Impl.STATUS_UNHANDLED_HTTP_CODE:
                case Downloads.Impl.STATUS_HTTP_DATA_ERROR:
                    return ERROR_SERVER_PROBLEM;

                case 499:
                    return ERROR_BAD_NETWORK;

                case 199:
                    return ERROR_DEVICE_NOT_FOUND;

                case 404:
                case 500:
                case 503:
                    return ERROR_SERVER_PROBLEM;

                default:
                    return ERROR_UNKNOWN;
            }
        }
    }

}
