package com.syrenor.downloadlibrary;

import android.webkit.MimeTypeMap;

import java.util.Locale;

/** MIME type from a file name's extension, or null. */
public class MimeUtils {
    public static String getMimeType(String path) {
        int dot = path.lastIndexOf('.');
        return dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(dot + 1).toLowerCase(Locale.ROOT));
    }
}
