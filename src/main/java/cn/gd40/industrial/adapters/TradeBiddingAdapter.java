/*
 * Binds bidding records to list_item_trade_bidding rows. Each row shows the record number, a
 * participant-count string formatted from corp_count, a zero-padded countdown and a ViewPager2
 * that pages through the record's products. Every bind gives the pager a new ProductAdapter built
 * from that record's product list, and the arrows appear only when there is more than one product
 * to page through.
 */
package cn.gd40.industrial.adapters;

import androidx.viewpager2.widget.ViewPager2;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.BiddingModel;
import cn.gd40.industrial.model.ProductModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class TradeBiddingAdapter extends BaseQuickAdapter<BiddingModel, BaseViewHolder> {
    /**
     * Pattern "00" pads each countdown part to at least two digits, so 5 becomes "05" while 123
     * stays "123"; one formatter is shared by all binds of this adapter.
     */
    private DecimalFormat mDf = new DecimalFormat("00");

    public TradeBiddingAdapter(List<BiddingModel> data) {
        super(R.layout.list_item_trade_bidding, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BiddingModel item) {
        helper.setText(R.id.noNum, item.no);
        helper.setText(R.id.corpCount, getContext().getString(R.string.trade_mine_trade_corp_count_n, item.corp_count));
        if (item.countdown != null) {
            helper.setText(R.id.countdown, mDf.format(item.countdown.d) + " : " + mDf.format(item.countdown.h) + " : " +  mDf.format(item.countdown.m) + " : " + mDf.format(item.countdown.s));
        } else {
            // Without a countdown the row still shows the same four-part layout the formatter
            // produces, all zeros.
            helper.setText(R.id.countdown, "00 : 00 : 00 : 00");
        }

        ViewPager2 mViewPager = helper.findView(R.id.mViewPager);
        mViewPager.setAdapter(new ProductAdapter(item.products));


        // Both arrows use the same rule written two ways: hidden when products is null or has 0 or
        // 1 entries, so 1 product hides both and 3 products show both.
        helper.setGone(R.id.leftArrow, (item.products == null) || item.products.size() <= 1);
        helper.setGone(R.id.rightArrow, (item.products == null) || !(item.products.size() > 1));
    }

    /**
     * Public and static so other adapters can build it directly, as TradeQuotationAdapter does;
     * each page shows the name, quantity with unit, and min_price and my_price through the
     * R.string.price_num format.
     */
    public static class ProductAdapter extends BaseQuickAdapter<ProductModel, BaseViewHolder> {
        public ProductAdapter(List<ProductModel> data) {
            super(R.layout.list_item_trade_bidding_product, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ProductModel item) {
            helper.setText(R.id.name, item.name);
            helper.setText(R.id.numUnit, item.quantity + item.unit);
            helper.setText(R.id.lowestQuotation, getContext().getString(R.string.price_num, item.min_price));
            helper.setText(R.id.newestQuotation, getContext().getString(R.string.price_num, item.my_price));
        }
    }
}
