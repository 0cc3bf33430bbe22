package com.syrenor.downloadlibrary;

/** Told on the main thread of each progress step and the end of a download (see DownloadCallbackReceiver). */
public interface DownloadListener {
    void onDownloadChanged(DownloadInfo info);
}
