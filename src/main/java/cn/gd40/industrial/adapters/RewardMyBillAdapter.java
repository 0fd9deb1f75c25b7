/*
 * Binds bill entries to rows showing a description, tag, time and amount, and colors the amount by
 * its sign.
 */
package cn.gd40.industrial.adapters;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.RewardMyBillModel;
import cn.gd40.industrial.utils.TimeUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class RewardMyBillAdapter extends BaseQuickAdapter<RewardMyBillModel, BaseViewHolder> {
    public RewardMyBillAdapter(List<RewardMyBillModel> data) {
        super(R.layout.list_item_reward_my_bill, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RewardMyBillModel item) {
        helper.setText(R.id.descText, item.desc);
        helper.setText(R.id.tagText, item.tag);
        // ctime in seconds becomes milliseconds in long before it is formatted as month-day
        // hour:minute.
        helper.setText(R.id.timeText, TimeUtils.millisecond2String(item.ctime * 1000L, "MM-dd HH:mm"));
        helper.setText(R.id.amountText, String.valueOf(item.amount));
        // Only amounts above zero get lineRightDeleteBg; zero and negative amounts, such as -2.5,
        // use baseText.
        helper.setTextColorRes(R.id.amountText, item.amount > 0.f ? R.color.lineRightDeleteBg : R.color.baseText);
    }
}
