/*
 * Loads each string in the list into one image view per row. The string is passed straight to
 * GlideUtils as the image source, with no checks or changes.
 */
package cn.gd40.industrial.adapters;

import android.widget.ImageView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.utils.GlideUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class OneImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public OneImageAdapter(List<String> data) {
        super(R.layout.list_item_one_image, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        GlideUtils.load(getContext(), item, (ImageView) helper.getView(R.id.mImage));
    }
}
