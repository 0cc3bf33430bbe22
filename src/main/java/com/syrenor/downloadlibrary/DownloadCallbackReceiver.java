/*
 * Relays each download-change broadcast sent by DownloadTask.write to the listeners registered on
 * DownloadManager. It copies the global listeners and those paired with the download's id while
 * holding the manager's lock, then calls them outside the lock. Because the loop runs over that
 * copy, a listener may add or remove listeners during the callback.
 */
package com.syrenor.downloadlibrary;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

/** Hands the progress broadcasts of the download tasks to DownloadManager's listeners: all global ones and those of that id. */
class DownloadCallbackReceiver extends BroadcastReceiver {
    static final String ACTION = "com.syrenor.downloadlibrary.DOWNLOAD_CHANGED";
    static final String EXTRA_INFO = "info";

    IntentFilter getIntentFilter() {
        return new IntentFilter(ACTION);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DownloadInfo info = (DownloadInfo) intent.getSerializableExtra(EXTRA_INFO);
        DownloadManager manager = DownloadManager.getInstance(context);
        List<DownloadListener> listeners;
        synchronized (manager) {
            listeners = new ArrayList<>(manager.getGlobalListeners());
            // A download with no paired listeners reaches only the global ones.
            List<DownloadListener> paired = manager.getPairedListeners().get(info.mId);
            if (paired != null) {
                listeners.addAll(paired);
            }
        }
        for (DownloadListener listener : listeners) {
            listener.onDownloadChanged(info);
        }
    }
}
