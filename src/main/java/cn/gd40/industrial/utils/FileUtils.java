/*
 * Turns a Uri returned by a file picker into a path on local storage. A file Uri is returned as
 * its own path. For other Uris, the display name is looked up through the content resolver and the
 * content is streamed into the internal cache directory under that name.
 */
package cn.gd40.industrial.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * 上传完成回调
     */
    public interface UploadListener {
        void complete();
    }

    /**
     * Local path of a picked file: a file:// Uri gives its own path; content is copied into the
     * cache directory under its display name. Null when it cannot be read.
     */
    public static String getFilePathFromURI(Context context, Uri uri) {
        // A file Uri already names a local file, so no copy is made.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String name = null;
        // The cursor is closed by try-with-resources; a null cursor from the query is skipped by
        // the null check.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        }
        if (name == null) {
            // Used when the provider reports no display name.
            name = uri.getLastPathSegment();
        }
        // Keeping only the last name segment confines the copy to the cache directory: a name such
        // as a/b.jpg is written as b.jpg. An earlier copy with the same name is overwritten.
        File file = new File(context.getCacheDir(), new File(String.valueOf(name)).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // openInputStream can return null; null is returned and the output stream opened above
            // is still closed by the try.
            if (in == null) {
                return null;
            }
            // Copies in 8 KB chunks; read returns -1 at end of stream and may return fewer bytes
            // than the buffer holds, hence write with read.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // Any read or write failure is logged and reported as null.
            LogUtils.e(e);
            return null;
        }
        return file.getAbsolutePath();
    }
}
