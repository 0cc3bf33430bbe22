package com.syrenor.downloadlibrary;

/** Settings a caller gives DownloadManager.setDownloadParamConfig: how many downloads run at once (see DownloadConfig). */
public class DownloadParamConfig {
    public int threadCount;
}
