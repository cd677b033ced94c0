/*
 * File helpers: appending text to a file, and turning an image Uri into a readable file path. The
 * path comes from the Uri itself, from the media store's data column, or from a copy of the
 * content placed in the cache.
 */
package com.example.yuhao.ecommunity.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /**
     * Appends content to the file, which is created if missing.
     */
    public static void writeToLocal(String fileName, String content) {
        // The true argument opens the file in append mode; write errors are printed and swallowed,
        // so callers get no signal.
        try (FileWriter writer = new FileWriter(fileName, true)) {
            writer.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * File path of an image Uri: a file Uri gives its path, a media Uri the path in its _data
     * column. A Uri with neither (a FileProvider Uri) is copied into the external cache and that
     * copy's path is returned.
     */
    public static String getRealFilePath(Context context, Uri uri) {
        String scheme = uri.getScheme();
        // A Uri without a scheme is taken as a plain path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
        if (cursor != null) {
            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            // index is -1 when the provider has no _data column, and the copy fallback is then
            // used.
            if (cursor.moveToFirst() && index > -1) {
                path = cursor.getString(index);
            }
            cursor.close();
        }
        // A null path, whether no row or a null column value, leads to the copy; null comes back
        // only if copying fails.
        return path != null ? path : copyToCache(context, uri);
    }

    /**
     * For an image picked from the album; same rules as getRealFilePath.
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        return getRealFilePath(context, contentUri);
    }

    private static String copyToCache(Context context, Uri uri) {
        // Falls back to the internal cache when external storage is unavailable.
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        // The millisecond prefix keeps successive copies of the same Uri from overwriting each
        // other.
        File file = new File(dir, System.currentTimeMillis() + "_" + uri.getLastPathSegment());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // On a read or write error, the caller gets null.
            return null;
        }
        return file.getPath();
    }
}
