/*
 * Lists waybills with code, shipper, sender and receiver city and name, a timestamp that depends
 * on status, and a status label. Status 0 shows ctime, 1 to 4 show stime, and 5 shows rtime. Each
 * time is stored in seconds and formatted through TimeUtils after conversion to milliseconds.
 */
package cn.gd40.industrial.adapters;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.FreightModel;
import cn.gd40.industrial.utils.TimeUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 运费 易通 运单 Adapter
 */

public class FreightAdapter extends BaseQuickAdapter<FreightModel, BaseViewHolder> {

    public FreightAdapter(List<FreightModel> data) {
        super(R.layout.list_item_freight, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FreightModel item) {

        helper.setText(R.id.codeText, item.code);
        helper.setText(R.id.shipperText, item.shipper_name);

        // A null sender or receiver shows empty text in both of its fields.
        helper.setText(R.id.senderCityText, item.sender != null ? item.sender.CityName : "");
        helper.setText(R.id.senderNameText, item.sender != null ? item.sender.Name : "");
        helper.setText(R.id.receiverCityText, item.receiver != null ? item.receiver.CityName : "");
        helper.setText(R.id.receiverNameText, item.receiver != null ? item.receiver.Name : "");

        // For a status outside 0 to 5, none of these branches runs and the time text is not set in
        // this bind.
        if (0 == item.status) {
            // Multiplying by 1000L makes the product a long, so a large second count does not wrap
            // in int arithmetic.
            helper.setText(R.id.timeText, getContext().getString(R.string.freight_waybill_ctime, TimeUtils.milliToStr(item.ctime * 1000L)));
        } else if (1 == item.status || 2 == item.status || 3 == item.status || 4 == item.status) {
            helper.setText(R.id.timeText, getContext().getString(R.string.freight_waybill_stime, TimeUtils.milliToStr(item.stime * 1000L)));
        } else if (5 == item.status) {
            helper.setText(R.id.timeText, getContext().getString(R.string.freight_waybill_rtime, TimeUtils.milliToStr(item.rtime * 1000L)));
        }

        // status indexes the freight_status array, and a value at or past the array's length gives
        // empty text. Example: with a six-entry array, status 5 shows the last entry and status 6
        // shows nothing.
        helper.setText(R.id.statusText, item.status < getContext().getResources().getStringArray(R.array.freight_status).length
                ? getContext().getResources().getStringArray(R.array.freight_status)[item.status] : "");
    }
}
