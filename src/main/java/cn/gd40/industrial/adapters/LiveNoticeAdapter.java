/*
 * Binds live previews to rows that show a cover, a title, and a subtitle joining the scheduled
 * time with a reservation count.
 */
package cn.gd40.industrial.adapters;

import android.widget.ImageView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.LivePreviewModel;
import cn.gd40.industrial.utils.GlideUtils;
import cn.gd40.industrial.utils.TimeUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class LiveNoticeAdapter extends BaseQuickAdapter<LivePreviewModel, BaseViewHolder> {
    public LiveNoticeAdapter(List<LivePreviewModel> data) {
        super(R.layout.list_item_live_notice, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LivePreviewModel item) {
        GlideUtils.load(getContext(), item.pic, (ImageView) helper.getView(R.id.coverImage));
        helper.setText(R.id.nameText, item.title);
        // ptime is multiplied by a long literal, so the product is computed in long, and then
        // formatted as month/day hour:minute. For example, ptime 90 gives 90000 ms. Two spaces
        // separate it from the formatted sub_count string.
        helper.setText(R.id.subText, TimeUtils.millisecond2String(item.ptime * 1000L, "MM/dd HH:mm") + "  " + getContext().getString(R.string.live_reserve_num_d, item.sub_count));
    }
}
