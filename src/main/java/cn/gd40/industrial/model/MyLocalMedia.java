/*
 * Wraps a LocalMedia together with a showAdd flag, and getShowPath picks which file path to
 * display for it.
 */
package cn.gd40.industrial.model;

import android.text.TextUtils;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;

public class MyLocalMedia extends LocalMedia implements Serializable {

    public LocalMedia media;
    public boolean showAdd;

    /**
     * media is not checked for null; getShowPath dereferences it unless showAdd is true.
     */
    public MyLocalMedia(LocalMedia media,boolean showAdd) {
        this.media = media;
        this.showAdd = showAdd;
    }

    public String getShowPath(){

        if (showAdd){

            return "";

        }

        // Compressed output wins: cut and compressed returns the compress path, a cut without
        // compression returns the cut path, and otherwise the Android Q copy path is used when
        // non-empty, else the original path.
        if (media.isCut() && !media.isCompressed()) {
            // 裁剪过
            return media.getCutPath();
        } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
            return media.getCompressPath();
        } else {
            // 原图
            return TextUtils.isEmpty(media.getAndroidQToPath()) ? media.getPath() : media.getAndroidQToPath();
        }

    }

}
