package com.syrenor.downloadlibrary;

import android.content.Context;

/** Effective settings: the caller's DownloadParamConfig, else the defaults. */
class DownloadConfig {
    static int getThreadCount(Context context) {
        DownloadParamConfig config = DownloadManager.getInstance(context).getDownloadParaConfig();
        return config != null && config.threadCount > 0 ? config.threadCount : 1;
    }
}
