/*
 * Decides what to do with a download request for a URL and its target file, using the first task
 * the download manager already holds for that URL. With no task, any leftover file is deleted and
 * the request is enqueued. A finished task whose file is present, or a running task, is left
 * alone. Otherwise a missing file means the old task is removed and the request is enqueued again,
 * as for a finished task whose file was deleted. An existing file means the download is resumed by
 * URL.
 */
package com.syrenor.downloadlibrary;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.List;

public class EnhanceDownloadManager {
    private static final String TAG = "EnhanceDownloadManager";
    private Context mContext;

    public EnhanceDownloadManager(Context context) {
        mContext = context;
    }

    public void startDownload(DownloadManager.Request request, String url, String filePath) {
        Log.d(TAG, "startDownload: url="+ url +", filePath= " + filePath);
        if (request == null) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (TextUtils.isEmpty(filePath)) {
            Log.d(TAG, "startDownload: file path is error, return");
            return;
        }

        // Only the file's existence is checked here; request, url and filePath must all be
        // non-empty to reach this point.
        File file = new File(filePath);
        DownloadManager downloadManager = DownloadManager.getInstance(mContext);
        List<DownloadInfo> infoList = downloadManager.getTaskInfoByUrl(url);
        if (infoList == null || infoList.size() == 0) {
            Log.d(TAG, "startDownload: create new task, startDownload download.");
            if (file.exists()) {
                file.delete();
            }
            createNewTask(request);
            return;
        }
        DownloadInfo downloadInfo = infoList.get(0);
        if (downloadInfo.mStatus == Downloads.Impl.STATUS_SUCCESS && file.exists()) {
            Log.d(TAG, "startDownload: download finished and file exist, return");
            return;
        } else if (downloadInfo.mStatus == Downloads.Impl.STATUS_RUNNING) {
            Log.d(TAG, "startDownload: task is running, return");
            return;
        } else {
            if (!file.exists()) {
                Log.d(TAG, "startDownload: file not exist. restart download");
                downloadManager.remove(downloadInfo.mId);
                createNewTask(request);
            } else {
                Log.d(TAG, "startDownload: file exist, but not finished, resume download");
                downloadManager.resumeDownload(url);
                return;
            }
        }

    }

    private void createNewTask(DownloadManager.Request request) {
        if (request == null) {
            return;
        }
        DownloadManager downloadManager = DownloadManager.getInstance(mContext);
        downloadManager.enqueue(request);
    }
}
