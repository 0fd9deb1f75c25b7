/*
 * Shows the user's picked images in a four-column grid with a trailing add cell, all backed by one
 * selection list. Tapping the add cell opens the multi-select gallery with the current selection
 * already ticked, and its result replaces the list. Tapping an image opens a full-screen preview
 * at that position, and tapping its delete area removes it. Every change goes through refresh,
 * which rebuilds the adapter data from the selection plus the add cell.
 */
package cn.gd40.industrial.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.utils.GlideUtils;
import cn.gd40.industrial.utils.PictureUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片控件：已选图片的九宫格，末格为添加按钮。点图预览，点删除移除。
 */
public class SelectImageView extends RecyclerView {
    private static final int SPAN_COUNT = 4;
    /**
     * Stands for the "add" cell at the end of the grid.
     */
    private final LocalMedia mAddItem = new LocalMedia();
    /**
     * Holds the picked images only and never the add cell, so adapter positions and the indexes in
     * this list line up one to one.
     */
    private final List<LocalMedia> mSelection = new ArrayList<>();
    private final ImageAdapter mAdapter = new ImageAdapter();

    public SelectImageView(@NonNull Context context) {
        this(context, null);
    }

    public SelectImageView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, SPAN_COUNT));
        setAdapter(mAdapter);
        // Clicks on the image and on the delete area both reach the single child-click listener
        // below. The row itself is not registered.
        mAdapter.addChildClickViewIds(R.id.mImage, R.id.mDelLayout);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The cell type is found by identity with mAddItem. Delete is checked first, but it
            // can never fire on the add cell because its delete area is hidden there.
            LocalMedia item = mAdapter.getItem(position);
            if (view.getId() == R.id.mDelLayout) {
                // List.remove drops the first element equal to the tapped item.
                mSelection.remove(item);
                refresh();
            } else if (item == mAddItem) {
                select();
            } else {
                // The add cell is always last, so the adapter position is also the image's index
                // in mSelection and the preview opens on the tapped image. The view's context must
                // be an Activity, or this cast fails.
                PictureSelector.create((Activity) getContext())
                        .themeStyle(R.style.picture_default_style)
                        .isNotPreviewDownload(true)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .openExternalPreview(position, mSelection);
            }
        });
        refresh();
    }

    /**
     * The picked images, in selection order.
     */
    public List<LocalMedia> getSelectionMedia() {
        // Returns a copy, so callers cannot change the list behind the adapter.
        return new ArrayList<>(mSelection);
    }

    private void select() {
        // Passing mSelection keeps the already chosen images ticked in the gallery. onResult then
        // clears the list and refills it with the result instead of appending to it.
        PictureSelector.create((Activity) getContext())
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.MULTIPLE)
                .selectionData(mSelection)
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        mSelection.clear();
                        mSelection.addAll(result);
                        refresh();
                    }

                    // Cancelling leaves the selection and the grid unchanged.
                    @Override
                    public void onCancel() {
                    }
                });
    }

    private void refresh() {
        // Copies the list before appending the add cell, so mSelection never contains it. For
        // example, two picks give three cells: image, image, add.
        List<LocalMedia> data = new ArrayList<>(mSelection);
        data.add(mAddItem);
        mAdapter.setList(data);
    }

    private class ImageAdapter extends BaseQuickAdapter<LocalMedia, BaseViewHolder> {
        ImageAdapter() {
            super(R.layout.list_item_select_image);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, LocalMedia item) {
            ImageView image = holder.getView(R.id.mImage);
            // The delete area is hidden only on the add cell.
            holder.setGone(R.id.mDelLayout, item == mAddItem);
            if (item == mAddItem) {
                // Clears any pending Glide load on a recycled view, so a late image cannot replace
                // the add icon.
                Glide.with(image).clear(image);
                image.setImageResource(android.R.drawable.ic_input_add);
            } else {
                GlideUtils.load(getContext(), PictureUtils.getShowPath(item), image);
            }
        }
    }
}
