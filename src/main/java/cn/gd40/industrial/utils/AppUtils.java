/*
 * Two helpers: open a link in whichever app handles ACTION_VIEW, and give the path of the app's
 * cache directory, preferring external storage.
 */
package cn.gd40.industrial.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.gd40.industrial.base.BaseApplication_;

import java.io.File;

public class AppUtils {

    /**
     * 用系统浏览器（或能处理该地址的应用）打开网址
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK,
        // otherwise startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * App cache directory (external when available), created if missing.
     */
    public static String getCachePath() {
        Context context = BaseApplication_.getInstance();
        // getExternalCacheDir returns null when external storage is unavailable, which is when the
        // internal cache directory is used.
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        if (!dir.exists()) {
            // The result of mkdirs is not checked; the path is returned either way.
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
