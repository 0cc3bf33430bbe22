package com.syrenor.downloadlibrary;

import android.content.Context;
import android.text.TextUtils;

/** The type to open a downloaded file with: the stored one unless it is missing or generic, then the file's extension. */
class MimeTypeHelper {
    static String resolveMimeType(Context context, String filePath, String mimeType) {
        if (TextUtils.isEmpty(mimeType) || "application/octet-stream".equals(mimeType)) {
            String guessed = MimeUtils.getMimeType(filePath);
            return guessed != null ? guessed : TextUtils.isEmpty(mimeType) ? "*/*" : mimeType;
        }
        return mimeType;
    }
}
