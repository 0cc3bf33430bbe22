// Stand-in for org.interlaken.common.utils.StorageDeviceUtils (not served): the storage volumes the
// app can write to, written from its callers. The primary one is INTERNAL, further ones (SD cards) EXTERNAL.
package org.interlaken.common.utils;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StorageDeviceUtils {
    public static class StorageInfo {
        public enum StorageType { INTERNAL, EXTERNAL }

        public StorageType type;
        public String path;
    }

    /** One entry per volume of Context.getExternalFilesDirs, its root path cut before "/Android/". */
    public static List<StorageInfo> getAllStorageDeviceInfo(Context context) {
        List<StorageInfo> list = new ArrayList<>();
        File[] dirs = context.getExternalFilesDirs(null);
        for (int i = 0; i < dirs.length; i++) {
            if (dirs[i] != null) {
                String path = dirs[i].getAbsolutePath();
                StorageInfo info = new StorageInfo();
                info.path = path.contains("/Android/") ? path.substring(0, path.indexOf("/Android/")) : path;
                info.type = i == 0 ? StorageInfo.StorageType.INTERNAL : StorageInfo.StorageType.EXTERNAL;
                list.add(info);
            }
        }
        return list;
    }
}
