/*
 * Storage and file-name helpers for downloads. Two lookups pick the first internal or first
 * external volume from StorageDeviceUtils' device list. isExternalSdcardMounted checks that one of
 * this app's external files directories lies on that external volume and is mounted.
 * deleteFolderFile walks a path depth first. guessFileName derives a download's file name from the
 * Content-Disposition header, the URL and the content type, replacing or adding an extension.
 */
package com.syrenor.downloadlibrary;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.interlaken.common.utils.StorageDeviceUtils;

public class DownloadStorageUtils {
    /**
     * Returns the path of the first volume typed external in StorageDeviceUtils' list, or null
     * when there is none.
     */
    public static String getExternalSdcardPath(Context context) {
        List<StorageDeviceUtils.StorageInfo> storageInfoList = StorageDeviceUtils
                .getAllStorageDeviceInfo(context);
        for (StorageDeviceUtils.StorageInfo info : storageInfoList) {
            Log.d("DownloadStorageUtils", info.type + ", " + info.path);
            if (info.type == StorageDeviceUtils.StorageInfo.StorageType.EXTERNAL) {
                Log.d("DownloadStorageUtils", "external sdcard path: "
                        + info.path);
                return info.path;
            }
        }
        return null;
    }

    /**
     * Same scan, for the first volume typed internal.
     */
    public static String getInternalStoragePath(Context context) {
        List<StorageDeviceUtils.StorageInfo> storageInfoList = StorageDeviceUtils
                .getAllStorageDeviceInfo(context);
        for (StorageDeviceUtils.StorageInfo info : storageInfoList) {
            Log.d("DownloadStorageUtils", info.type + ", " + info.path);
            if (info.type == StorageDeviceUtils.StorageInfo.StorageType.INTERNAL) {
                Log.d("DownloadStorageUtils", "external sdcard path: "
                        + info.path);
                return info.path;
            }
        }
        return null;
    }

    public static boolean isExternalSdcardMounted(Context context) {
        String externalSdcardPath = getExternalSdcardPath(context);
        if (TextUtils.isEmpty(externalSdcardPath)) {
            return false;
        }

        File[] externalFileDirs = context.getExternalFilesDirs(null);
        Log.d("DownloadStorageUtils", "external storage count: "
                + (externalFileDirs == null ? 0 : externalFileDirs.length));
        if (externalFileDirs != null) {
            for (File f : externalFileDirs) {
                if (f == null) {
                    continue;
                }
                String externalPath = f.getAbsolutePath();
                // Matches by substring: an app-specific directory on the card contains the card's
                // root path inside its own path.
                if (externalPath.contains(externalSdcardPath)) {
                    Log.d("DownloadStorageUtils",
                            "getExternalStorageFixedPath: " + externalPath);
                    // Environment.getExternalStorageState(File) exists from API 21, so earlier
                    // versions use getStorageState.
                    String status = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? Environment
                            .getExternalStorageState(f) : Environment
                            .getStorageState(f);
                    // The first matching directory in the mounted state returns true; any other
                    // state keeps the search going.
                    if (status.equals(Environment.MEDIA_MOUNTED)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Children are handled before their parent, depth first; an empty or missing path does
     * nothing.
     */
    public static void deleteFolderFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        File file = new File(filePath);

        if (!file.exists()) {
            return;
        }

        // A folder that cannot be listed (permission or I/O error) gives null and is skipped.
        File[] files = file.listFiles();
        if (file.isDirectory() && files != null) {
            for (File f : files) {
                deleteFolderFile(f.getAbsolutePath());
            }
        }

        if (!file.isDirectory()) {
            file.delete();
        } else {
            files = file.listFiles();
            int size = files == null ? 0 : files.length;
        }
    }

    /**
     * Matches an attachment header ending in filename=..., quoted or not. The backreference
     * demands a closing quote only when an opening one was present, so attachment;
     * filename="report.pdf" gives report.pdf as group 2.
     */
    private static final Pattern contentDispositionPattern = Pattern.compile(
            "attachment;\\s*filename\\s*=\\s*(\"?)([^\"]*)\\1\\s*$", Pattern.CASE_INSENSITIVE);

    public static String guessFileName(String url, String contentDisposition, String contentType) {
        String filename = guessFileNameReal(url, contentDisposition, contentType);
        Log.d("DownloadStorageUtils","fileName:" + filename);
        return filename;
    }

    /**
     * Tries the strict attachment form first, then the first quoted filename anywhere, so inline;
     * filename="a.txt" gives a.txt; returns null when neither matches.
     */
    static String parseFilenameFromDisposition(String contentDisposition) {
        try {
            Matcher m = contentDispositionPattern.matcher(contentDisposition);
            if (m.find()) {
                Log.d("DownloadStorageUtils", m.group() + ",,," + m);
                return m.group(2);
            }
            Pattern p = Pattern.compile("filename=\"(.+?)\"");
            Matcher matcher = p.matcher(contentDisposition);
            if (matcher.find()) {
                return matcher.group(1);
            }
            return null;
        } catch (IllegalStateException ex) {
            return null;
        }
    }

    public static String guessFileNameReal(String url,
                                           String contentDisposition, String contentType) {
        String fullName = null;
        String postfix = null;
        boolean isAttachment = false;

        if (contentDisposition != null) {
            fullName = parseFilenameFromDisposition(contentDisposition);

            if (fullName != null) {
                isAttachment = contentDisposition.contains("attachment");
                // Keeps only the part after the last slash, so dir/a.pdf becomes a.pdf.
                int index = fullName.lastIndexOf('/') + 1;
                if (index > 0) {
                    fullName = fullName.substring(index);
                }
            }

        }

        if (fullName == null) {
            url = Uri.decode(url);

            if (url != null) {
                int queryIndex = url.indexOf('?');

                // Query text is cut off only when '?' is not the first character.
                if (queryIndex > 0) {
                    url = url.substring(0, queryIndex);
                }
                // A URL ending in a slash has no last segment, so the name falls back to
                // "downloadfile".
                if (!url.endsWith("/")) {
                    int index = url.lastIndexOf('/') + 1;

                    if (index > 0) {
                        fullName = url.substring(index);
                    }
                }
            }
        }

        if (fullName == null) {
            fullName = "downloadfile";
        }

        int dotIndex = fullName.lastIndexOf('.');

        // Without a dot, the extension comes from the content type. Failing that, text/html gives
        // .html, other text types give .txt and anything else gives .bin, so "downloadfile" with
        // no type becomes downloadfile.bin.
        if (dotIndex < 0) {
            if (contentType != null) {
                postfix = MimeTypeMap.getSingleton().getExtensionFromMimeType(
                        contentType);
                if (postfix != null) {
                    postfix = "." + postfix;
                }
            }
            if (postfix == null) {
                if (contentType != null
                        && contentType
                        .toLowerCase(Locale.ROOT).startsWith("text/")) {
                    if (contentType.toLowerCase(Locale.ROOT).startsWith("text/html")) {
                        postfix = ".html";
                    } else {
                        postfix = ".txt";
                    }
                } else {
                    postfix = ".bin";
                }
            }
        } else {
            if (contentType != null) {
                // Attachments keep the name's own extension, and non-attachments typed
                // application/octet-stream or text/plain return the name unchanged.
                if (!isAttachment) {
                    if ("application/octet-stream"
                            .equals(contentType) ||
                            "text/plain".equals(
                                    contentType)) {
                        return fullName;
                    } else {
                        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
                        String mime = mimeTypeMap.getMimeTypeFromExtension(fullName.substring(dotIndex + 1));

                        // When the name's extension maps to a different MIME type than the one the
                        // server sent, the server's type picks the extension. The exception is an
                        // .apk name, which keeps .apk when the server type maps to "man".
                        if (mime != null && !mime.equalsIgnoreCase(contentType)) {
                            String actualExtension = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentType);
                            if (actualExtension != null && (!fullName.substring(dotIndex + 1).equals("apk") || !actualExtension.equals("man"))) {
                                postfix = "." + actualExtension;
                            }
                        }
                    }
                }
            }
            if (postfix == null) {
                postfix = fullName.substring(dotIndex);
            }

            // Splits at the last dot, so only the final extension is replaced; a.tar.gz keeps
            // a.tar as its base.
            fullName = fullName.substring(0, dotIndex);
        }
        return fullName + postfix;
    }
}
