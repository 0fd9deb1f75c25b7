/*
 * Shows one thumbnail per ImageModel in the nested grid of forum image posts. Only the thumb URL
 * is loaded here; the preview in BbsAdapter loads the big URL.
 */
package cn.gd40.industrial.adapters;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.ImageModel;
import cn.gd40.industrial.utils.GlideUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class BbsImageAdapter extends BaseQuickAdapter<ImageModel, BaseViewHolder> {

  public BbsImageAdapter(List<ImageModel> data) {
    super(R.layout.list_item_bbs_images, data);
  }

  @Override
  protected void convert(@NonNull BaseViewHolder helper, ImageModel item) {
    GlideUtils.load(getContext(), item.thumb, ((ImageView) helper.getView(R.id.mImage)));
  }
}
