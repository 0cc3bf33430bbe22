/*
 * Receives download outcome events; DownloadService calls onDownloadCancel when a running task's
 * row disappears.
 */
package com.syrenor.downloadlibrary;

public interface IStatisticCallback {

    void onDownloadCompleted(DownloadInfo taskInfo);

    void onDownloadError(DownloadInfo taskInfo);

    void onDownloadFailed(String errorMessage, DownloadInfo taskInfo);

    void onDownloadCancel(long id);
}
