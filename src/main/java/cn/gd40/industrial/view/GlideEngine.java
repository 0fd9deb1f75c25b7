/*
 * ImageEngine for PictureSelector that loads every image with Glide, and a single shared instance
 * is handed out. Folder and grid thumbnails are center-cropped. The preview variant reports
 * loading start and end through the picker's callback. ImagesUtils passes this engine to the
 * external preview.
 */
package cn.gd40.industrial.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * PictureSelector 图片加载引擎（Glide）
 */
public class GlideEngine implements ImageEngine {
    private static GlideEngine instance;

    /**
     * Created on first use; synchronized so concurrent first calls share one instance.
     */
    public static synchronized GlideEngine createGlideEngine() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Loads without cropping, so the image keeps the scaling set on the view.
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Preview load: reports loading start and end to the preview screen.
     */
    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView,
                          SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        // A custom ImageViewTarget gives hooks for load start, failure and success so the callback
        // can be driven; every image goes into imageView.
        Glide.with(context).load(url).into(new ImageViewTarget<Drawable>(imageView) {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                super.onLoadStarted(placeholder);
                // The callback may be null, so it is checked in each hook.
                if (callback != null) callback.onShowLoading();
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // Loading is hidden on failure as well; otherwise the indicator would stay up.
                if (callback != null) callback.onHideLoading();
            }

            @Override
            protected void setResource(@Nullable Drawable resource) {
                // Overriding setResource replaces the target's own way of showing the image, so
                // the drawable must be set here; resource can be null when the load is cleared.
                if (callback != null) callback.onHideLoading();
                view.setImageDrawable(resource);
            }
        });
    }

    @Override
    public void loadFolderImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        // Center-cropped so thumbnails fill their cells.
        Glide.with(context).load(url).centerCrop().into(imageView);
    }

    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        Glide.with(context).load(url).centerCrop().into(imageView);
    }
}
