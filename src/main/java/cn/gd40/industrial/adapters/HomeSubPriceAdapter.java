/*
 * Lists items on the price-finding home page with name, formatted price and company count. An
 * arrow icon and a text line are chosen by the sign of vary.
 */
package cn.gd40.industrial.adapters;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.HomeSubPriceModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 交易首页 找价格 Adapter
 */

public class HomeSubPriceAdapter extends BaseQuickAdapter<HomeSubPriceModel, BaseViewHolder> {

    public HomeSubPriceAdapter(List<HomeSubPriceModel> data) {
        super(R.layout.list_item_home_sub_price, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeSubPriceModel item) {

        helper.setText(R.id.name, item.name);
        helper.setText(R.id.price, getContext().getString(R.string.price_num, item.price));
        // The company count fills the trade_home_n_company format string.
        helper.setText(R.id.companyNum, getContext().getString(R.string.trade_home_n_company, item.corp_count));
        // A positive vary picks the up icon, a negative one the down icon, and zero the same icon
        // with fixed equal text. Both non-zero texts receive the absolute value. Example: vary -3
        // shows the down icon and the down text filled with 3.
        if (item.vary > 0) {
            helper.setImageResource(R.id.indicator, R.mipmap.list_item_home_sub_price_up);
            helper.setText(R.id.priceDesc, getContext().getString(R.string.trade_home_price_up, Math.abs(item.vary)));
        } else if (item.vary < 0) {
            helper.setImageResource(R.id.indicator, R.mipmap.list_item_home_sub_price_down);
            helper.setText(R.id.priceDesc, getContext().getString(R.string.trade_home_price_down, Math.abs(item.vary)));
        } else {
            helper.setImageResource(R.id.indicator, R.mipmap.list_item_home_sub_price_same);
            helper.setText(R.id.priceDesc, R.string.trade_home_price_equal);
        }
    }
}
