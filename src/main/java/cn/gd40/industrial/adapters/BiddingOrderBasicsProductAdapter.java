/*
 * Lists a bid order's products with name, quantity and one price. Two constructor flags pick which
 * price and label appear. When isFreight is true, the row shows the bare quantity and item.price.
 * Otherwise isOrder chooses between the transaction price and the lowest quote, and the quantity
 * carries its unit.
 */
package cn.gd40.industrial.adapters;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.ProductModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 竞标详情-订单基本内容 产品 Adapter
 */

public class BiddingOrderBasicsProductAdapter extends BaseQuickAdapter<ProductModel, BaseViewHolder> {

    private boolean isFreight;//是否运费竞价
    private boolean isOrder;//true:成交价 false:最低报价

    public BiddingOrderBasicsProductAdapter(List<ProductModel> data, boolean isOrder, boolean isFreight) {
        super(R.layout.list_item_bidding_order_basics_product, data);
        this.isOrder = isOrder;
        this.isFreight = isFreight;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductModel item) {

        helper.setText(R.id.nameText, item.name);
        helper.setText(R.id.productNum, isFreight ? String.valueOf(item.quantity) : item.quantity + item.unit);
        // isFreight is checked before isOrder, so a freight row always gets the plain price label,
        // whatever isOrder holds.
        helper.setText(R.id.priceDesc, isFreight ? R.string.price : isOrder ? R.string.bidding_transaction_price : R.string.bidding_min_price);
        // The chosen value follows the same order as the label. Example: isFreight false and
        // isOrder false shows item.min_price. isFreight true, or isOrder true, shows item.price.
        // Every value is formatted through price_num.
        helper.setText(R.id.price, getContext().getString(R.string.price_num, isFreight ? item.price : isOrder ? item.price : item.min_price));
    }
}
