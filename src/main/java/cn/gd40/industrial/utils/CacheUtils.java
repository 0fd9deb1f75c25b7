/*
 * Measures and empties the internal and external cache directories by walking each tree
 * recursively; a missing external directory counts as zero and is skipped.
 */
package cn.gd40.industrial.utils;

import android.content.Context;

import java.io.File;

/**
 * Size and wiping of the app's internal and external cache directories.
 */
public class CacheUtils {

    public static long getCacheSize(Context context) {
        // getExternalCacheDir may return null, which sizeOf counts as 0.
        return sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
    }

    public static void wipeCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    /**
     * Sums the lengths of regular files only, so directory entries add nothing of their own.
     */
    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null on an I/O error, in which case the directory counts as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        // Only the contents are removed; the cache directory itself is kept.
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    // Empties a subdirectory first, because File.delete does not remove a
                    // directory that still has entries.
                    deleteContents(child);
                }
                // The delete result is ignored, so a file that cannot be removed stays without any
                // error.
                child.delete();
            }
        }
    }
}
