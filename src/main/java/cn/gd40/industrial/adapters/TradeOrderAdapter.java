/*
 * Binds orders to list_item_trade_order rows: the number, a status text from OrderModel.getStatus,
 * the company name, a role label, the utime text, and a ViewPager2 of the order's products. Each
 * bind sets a new inner ProductAdapter on the pager from that order's product list. The left and
 * right arrows are hidden unless the order has at least two products.
 */
package cn.gd40.industrial.adapters;

import androidx.viewpager2.widget.ViewPager2;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.OrderModel;
import cn.gd40.industrial.model.ProductModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class TradeOrderAdapter extends BaseQuickAdapter<OrderModel, BaseViewHolder> {

    public TradeOrderAdapter(List<OrderModel> data) {
        super(R.layout.list_item_trade_order, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderModel item) {

        helper.setText(R.id.noNum, item.no);
        helper.setText(R.id.status, item.getStatus());
        // A null corp_info gives an empty string, so a recycled row does not keep the previous
        // order's company name.
        helper.setText(R.id.companyName, item.corp_info != null ? item.corp_info.name : "");
        // Role 1 is labelled buyer and role 2 supplier; any other value clears the label.
        if (OrderModel.ROLE_BUYER == item.corp_role) {
            helper.setText(R.id.role, R.string.trade_buyer);
        } else if (OrderModel.ROLE_SUPPLIER == item.corp_role) {
            helper.setText(R.id.role, R.string.trade_supplier);
        } else {
            helper.setText(R.id.role, "");
        }
        // utime is shown exactly as the model holds it, with no formatting here.
        helper.setText(R.id.timeDesc, item.utime);


        ViewPager2 mViewPager = helper.findView(R.id.mViewPager);
        mViewPager.setAdapter(new ProductAdapter(item.products));


        // Arrows are hidden for a null list or one with 0 or 1 products; with 2 or more both are
        // shown.
        helper.setGone(R.id.leftArrow, (item.products == null) || item.products.size() <= 1);
        helper.setGone(R.id.rightArrow, (item.products == null) || !(item.products.size() > 1));

    }

    /**
     * A non-static inner class, unlike TradeBiddingAdapter.ProductAdapter, so it can only be
     * created from a TradeOrderAdapter instance; its pages use list_item_trade_order_product and
     * show name, price through price_num, model and quantity with unit.
     */
    class ProductAdapter extends BaseQuickAdapter<ProductModel, BaseViewHolder> {

        public ProductAdapter(List<ProductModel> data) {
            super(R.layout.list_item_trade_order_product, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ProductModel item) {
            helper.setText(R.id.productName, item.name);
            helper.setText(R.id.price, getContext().getString(R.string.price_num, item.price));
            helper.setText(R.id.productModel, item.model);
            helper.setText(R.id.numUnit, item.quantity + item.unit);
        }
    }
}
