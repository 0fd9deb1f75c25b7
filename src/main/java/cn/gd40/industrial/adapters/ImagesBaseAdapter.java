/*
 * Binds a list of image models to rows that show the picture inside a swipe menu layout, with one
 * flag chosen at construction deciding for every row whether that swipe can be opened.
 */
package cn.gd40.industrial.adapters;

import android.widget.ImageView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.ImagesBaseModel;
import cn.gd40.industrial.utils.GlideUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.List;

public class ImagesBaseAdapter extends BaseQuickAdapter<ImagesBaseModel, BaseViewHolder> {
    /**
     * Set only in the constructor, so every row shares the same swipe setting for the adapter's
     * lifetime.
     */
    private boolean canEdit;

    public ImagesBaseAdapter(List<ImagesBaseModel> data, boolean canEdit) {
        super(R.layout.list_item_product_images, data);
        this.canEdit = canEdit;
    }

    @Override
    protected void convert(BaseViewHolder helper, ImagesBaseModel item) {
        GlideUtils.load(getContext(), item.pic, (ImageView) helper.getView(R.id.pic));
        ((SwipeMenuLayout) helper.getView(R.id.mSwipeMenuLayout)).setSwipeEnable(canEdit);
    }
}
