/*
 * Shows error and plain toasts through Toasty, using the application context. The resource-id
 * overloads look up the string and pass it to the String versions. Each String version checks the
 * current thread. When it is off the main thread, it hands the same call to AppExecutors'
 * main-thread executor and returns.
 */
package cn.gd40.industrial.utils;

import android.os.Looper;
import android.widget.Toast;

import cn.gd40.industrial.base.BaseApplication_;

import es.dmoral.toasty.Toasty;

/**
 * Toast提示工具类，支持文字、图标，可在非主线程调用
 */
public class ToastUtils {

    /**
     * 错误提示
     *
     * @param resId 资源ID
     */
    public static void showError(int resId) {
        String message = BaseApplication_.getInstance().getString(resId);
        showError(message);
    }

    /**
     * 错误提示
     *
     * @param message 提示文本
     */
    public static void showError(String message) {
        if (!isMainThread()) {
            // The handed-off task calls showError again rather than Toasty directly, so the thread
            // check runs again on the executor's thread before the toast is built.
            AppExecutors.get().mainThread().execute(() -> ToastUtils.showError(message));
            return;
        }
        // The final true asks Toasty to show its error icon. The short and long toasts use
        // Toasty.normal, which has no icon.
        Toasty.error(BaseApplication_.getInstance(), message, Toast.LENGTH_SHORT, true).show();
    }

    /**
     * 轻 提示
     *
     * @param resId 资源ID
     */
    public static void showShort(int resId) {
        String message = BaseApplication_.getInstance().getString(resId);
        showShort(message);
    }

    /**
     * 重 提示
     *
     * @param resId 资源ID
     */
    public static void showLong(int resId) {
        String message = BaseApplication_.getInstance().getString(resId);
        showLong(message);
    }

    /**
     * 轻 提示
     *
     * @param message 提示文本
     */
    public static void showShort(String message) {
        if (!isMainThread()) {
            AppExecutors.get().mainThread().execute(() -> ToastUtils.showShort(message));
            return;
        }
        Toasty.normal(BaseApplication_.getInstance(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * 重 提示
     *
     * @param message 提示文本
     */
    public static void showLong(final String message) {
        if (!isMainThread()) {
            AppExecutors.get().mainThread().execute(() -> ToastUtils.showLong(message));
            return;
        }
        Toasty.normal(BaseApplication_.getInstance(), message, Toast.LENGTH_LONG).show();
    }


    /**
     * On a thread without a Looper, myLooper() is null, which never equals the main Looper. Such
     * threads therefore count as background threads, and the toast call is handed off to the
     * main-thread executor.
     */
    private static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

}
