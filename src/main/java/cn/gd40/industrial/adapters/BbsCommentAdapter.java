/*
 * Binds forum comments with avatar, name, relative time and text, and shows a divider under every
 * row except the last.
 */
package cn.gd40.industrial.adapters;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.CommentModel;
import cn.gd40.industrial.utils.GlideUtils;
import cn.gd40.industrial.utils.TimeUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class BbsCommentAdapter extends BaseQuickAdapter<CommentModel, BaseViewHolder> {

  public BbsCommentAdapter(List<CommentModel> data) {
    super(R.layout.list_item_bbs_comment, data);
  }

  @Override
  protected void convert(@NonNull BaseViewHolder helper, CommentModel item) {
    String iconUrl = item.user_info != null ? item.user_info.avatar : "";
    GlideUtils.load(getContext(), iconUrl, ((ImageView) helper.getView(R.id.iconImage)));
    helper.setText(R.id.nameText, item.user_info != null ? item.user_info.name : "");
    // ctime is in seconds. Multiplying by 1000L keeps the product a long; for example,
    // 1,700,000,000 × 1000 would overflow an int.
    helper.setText(R.id.timeDescText, TimeUtils.milliToStr(item.ctime * 1000L));
    helper.setText(R.id.contentText, item.content);

    // The divider is hidden only on the last row; with 5 comments, the row at position 4 hides it.
    helper.setGone(R.id.decoration, helper.getLayoutPosition() == getItemCount() - 1);
  }
}
