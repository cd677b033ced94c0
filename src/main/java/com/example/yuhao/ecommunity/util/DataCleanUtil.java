/*
 * Measures and empties the app's external cache. Sizes are summed recursively and formatted with a
 * binary unit, and deletion walks the tree, removing children before their parents.
 */
package com.example.yuhao.ecommunity.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小与清理
 */
public class DataCleanUtil {

    /**
     * Deletes everything under the external cache directory (the directory itself stays).
     */
    public static void cleanExternalCache(Context context) {
        // Only while external storage is mounted; otherwise nothing is deleted.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
    }

    private static void deleteFilesByDirectory(File directory) {
        if (directory != null && directory.isDirectory()) {
            for (File item : directory.listFiles()) {
                // Children go first because File.delete fails on a non-empty directory.
                deleteFilesByDirectory(item);
                item.delete();
            }
        }
    }

    /**
     * Total size of the files under file, e.g. "1.25MB".
     */
    public static String getCacheSize(File file) throws Exception {
        return getFormatSize(getFolderSize(file));
    }

    private static long getFolderSize(File file) {
        long size = 0;
        for (File item : file.listFiles()) {
            size += item.isDirectory() ? getFolderSize(item) : item.length();
        }
        return size;
    }

    private static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB"};
        int i = 0;
        // Divides by 1024 per unit and stops at GB. 1310720 bytes gives 1280 KB, then 1.25,
        // printed "1.25MB"; 1536 gives "1.5KB", since trailing zeros are stripped.
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString() + units[i];
    }
}
