/*
 * Binds reward entries to rows with a title, creation time, accept count, a status label looked up
 * by index, and a formatted fee.
 */
package cn.gd40.industrial.adapters;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.RewardModel;
import cn.gd40.industrial.utils.TimeUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class RewardAdapter extends BaseQuickAdapter<RewardModel, BaseViewHolder> {
    public RewardAdapter(List<RewardModel> data) {
        super(R.layout.list_item_reward, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RewardModel item) {
        helper.setText(R.id.titleText, item.title);
        helper.setText(R.id.timeText, TimeUtils.milliToStr(item.ctime * 1000L));
        // accept_count is turned into a String so that setText does not treat it as a resource id.
        helper.setText(R.id.acceptCountText, String.valueOf(item.accept_count));
        // status indexes the reward_status array; a value at or past its length shows empty text.
        // For example, with three entries, a status of 3 gives "".
        helper.setText(R.id.statusText, item.status < getContext().getResources().getStringArray(R.array.reward_status).length ? getContext().getResources().getStringArray(R.array.reward_status)[item.status] : "");
        helper.setText(R.id.feeText, getContext().getString(R.string.price_num_f_0, item.fee));
    }
}
