/*
 * Measures and empties the app's internal cache folder and, only while external storage is
 * mounted, its external cache folder. getTotalCacheSize adds up file lengths recursively through
 * sizeOf and turns the byte count into a unit string with formatSize. clearAllCache removes
 * everything under both folders through deleteContents and leaves the folders themselves in place.
 */
package org.calmedex.common;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's cache folders (internal cache and, when mounted, external cache).
 */
public class DataCleanManager {

    /**
     * Total size as text, e.g. "0K", "512.00K", "1.50M".
     */
    public static String getTotalCacheSize(Context context) {
        long size = sizeOf(context.getCacheDir());
        // The external cache is counted only when the storage state is exactly mounted.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += sizeOf(context.getExternalCacheDir());
        }
        return formatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    /**
     * A null or missing file counts as 0 bytes, and a directory whose listFiles returns null adds
     * nothing, so one unreadable folder doesn't stop the total.
     */
    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        // Children are handled depth first, a directory's contents before the directory itself,
        // because File.delete removes only an empty directory; a failed delete is not reported.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }

    private static String formatSize(long bytes) {
        // 1536 bytes is 1.5 kB and gives "1.50K"; 2,621,440 bytes is 2560 kB, or 2.5 MB, and gives
        // "2.50M"; anything under 1024 bytes gives "0K". Locale.US keeps the decimal point a dot.
        double kb = bytes / 1024.0;
        if (kb < 1) {
            return "0K";
        }
        if (kb < 1024) {
            return String.format(Locale.US, "%.2fK", kb);
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format(Locale.US, "%.2fM", mb);
        }
        return String.format(Locale.US, "%.2fG", mb / 1024);
    }
}
