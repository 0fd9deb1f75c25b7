/*
 * Opens PictureSelector's full-screen preview for a list of image models, starting at the given
 * index, with GlideEngine loading the pictures.
 */
package cn.gd40.industrial.utils;

import android.app.Activity;
import android.text.TextUtils;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.ImagesBaseModel;
import cn.gd40.industrial.view.GlideEngine;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class ImagesUtils {

    /**
     * 全屏预览图片（原图优先），从 position 开始
     */
    public static void openImages(Activity activity, List<ImagesBaseModel> list, int position) {
        List<LocalMedia> medias = new ArrayList<>();
        // One LocalMedia per model, in list order, so position indexes the same item in both lists
        // and must lie within the list.
        for (ImagesBaseModel model : list) {
            LocalMedia media = new LocalMedia();
            // Uses pic when pic_original is null or empty.
            media.setPath(TextUtils.isEmpty(model.pic_original) ? model.pic : model.pic_original);
            medias.add(media);
        }
        PictureSelector.create(activity)
                .themeStyle(R.style.picture_default_style)
                .isNotPreviewDownload(true)
                .imageEngine(GlideEngine.createGlideEngine())
                .openExternalPreview(position, medias);
    }
}
