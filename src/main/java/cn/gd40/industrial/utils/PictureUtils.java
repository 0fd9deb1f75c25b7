/*
 * Helpers for selected images. One picks which of a LocalMedia's file paths should be displayed.
 * The others turn an image file or a Drawable into a Base64 string. Both encoders log any
 * exception and return null instead of throwing.
 */
package cn.gd40.industrial.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

public class PictureUtils {


    /**
     * 获取可以直接取图显示的路径地址
     *
     * @param localMedia 本地媒体（被选择）
     * @return path
     */
    public static String getShowPath(LocalMedia localMedia) {
        String path;
        // Checks run in this order. An item that is only cropped gives the crop path. Any
        // compressed item gives the compress path, so compression wins over cropping. Otherwise
        // the original is used, preferring the Android Q path when it is non-empty. For example,
        // isCut=true and isCompressed=true gives getCompressPath().
        if (localMedia.isCut() && !localMedia.isCompressed()) {
            // 裁剪过
            path = localMedia.getCutPath();
        } else if (localMedia.isCompressed() || (localMedia.isCut() && localMedia.isCompressed())) {
            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
            path = localMedia.getCompressPath();
        } else {
            // 原图
            if (TextUtils.isEmpty(localMedia.getAndroidQToPath())) {
                path = localMedia.getPath();
            } else {
                // AndroidQ特有地址
                path = localMedia.getAndroidQToPath();
            }
        }
        return path;
    }


    /**
     * 图片文件转base64
     */
    public static String imageToBase64(String imagePath) {
        // A null or empty path returns null without touching the file system.
        if (TextUtils.isEmpty(imagePath)) {
            return null;
        }
        FileInputStream is = null;
        byte[] data;
        String result = null;
        try {
            is = new FileInputStream(imagePath);
            data = new byte[is.available()];
            is.read(data);
            result = Base64.encodeToString(data, Base64.NO_CLOSE);
        } catch (Exception e) {
            LogUtils.e(e);
        } finally {
            // The close runs in finally, so the stream is released whether reading succeeded or
            // threw. A failure to close is only logged, and result is still returned.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                LogUtils.e(e);
            }
        }
        return result;
    }

    /**
     * drawable转base64
     */
    public static String drawableToBase64(Drawable drawable) {
        String result = null;
        try {
            // The cast throws ClassCastException for drawables that are not BitmapDrawables, and
            // the catch turns that into a null result.
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument 80 does not change the output bytes.
            // Base64.DEFAULT inserts line breaks into the encoded string.
            bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
            byte[] bitmapBytes = baos.toByteArray();
            result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return result;
    }

}
