/*
 * Lists each product in a bid quote with its name, its quantity with unit, the lowest price and
 * the user's own price. Both prices are formatted through the price_num string.
 */
package cn.gd40.industrial.adapters;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.ProductModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 竞标详情 报价 Adapter
 */

public class BiddingQuotationAdapter extends BaseQuickAdapter<ProductModel, BaseViewHolder> {

    public BiddingQuotationAdapter(List<ProductModel> data) {
        super(R.layout.list_item_bidding_quotation, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductModel item) {
        helper.setText(R.id.nameText, item.name);
        // Quantity and unit are joined by string concatenation with no separator, so a unit of "t"
        // follows the number directly.
        helper.setText(R.id.productNum, item.quantity + item.unit);
        helper.setText(R.id.lowestPrice, getContext().getString(R.string.price_num, item.min_price));
        helper.setText(R.id.newestPrice, getContext().getString(R.string.price_num, item.my_price));
    }
}
