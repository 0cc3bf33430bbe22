/*
 * Stand-in for com.danikula.videocache (not served): the members this app calls, written from its
 * callers. getProxyUrl answers the cached copy of a video once it is stored, and otherwise the
 * original URL while the video is being stored in the app's cache folder.
 */
package com.danikula.videocache;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class HttpProxyCacheServer {
    private static final Set<String> LOADING = ConcurrentHashMap.newKeySet();
    private final File dir;

    public HttpProxyCacheServer(Context context) {
        dir = new File(context.getCacheDir(), "video-cache");
        dir.mkdirs();
    }

    public String getProxyUrl(String url) {
        File file = new File(dir, Integer.toHexString(url.hashCode()));
        if (file.exists()) {
            return file.toURI().toString();
        }
        if (LOADING.add(url)) {
            new Thread(() -> store(url, file)).start();
        }
        return url;
    }

    private static void store(String url, File file) {
        File part = new File(file.getPath() + ".part");
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
            in.transferTo(out);
        } catch (Exception e) {
            part.delete();
            return;
        } finally {
            LOADING.remove(url);
        }
        part.renameTo(file);
    }
}
