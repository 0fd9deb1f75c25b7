/*
 * Binds quotations to list_item_trade_quotation rows: the company name, a zero-padded countdown,
 * and a ViewPager2 of products. The pager reuses TradeBiddingAdapter.ProductAdapter, so quotation
 * product pages share the bidding product layout and fields (name, quantity, min_price, my_price).
 */
package cn.gd40.industrial.adapters;

import androidx.viewpager2.widget.ViewPager2;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.QuotationModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class TradeQuotationAdapter extends BaseQuickAdapter<QuotationModel, BaseViewHolder> {

    /**
     * "00" pads each countdown part to two digits, e.g. 7 becomes "07", matching the bidding rows.
     */
    private DecimalFormat mDf = new DecimalFormat("00");
    public TradeQuotationAdapter(List<QuotationModel> data) {
        super(R.layout.list_item_trade_quotation, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuotationModel item) {
        helper.setText(R.id.companyName, item.corp_info != null ? item.corp_info.name : "");
        if (item.countdown != null) {
            helper.setText(R.id.countdown, mDf.format(item.countdown.d) + " : " + mDf.format(item.countdown.h) + " : " +  mDf.format(item.countdown.m) + " : " + mDf.format(item.countdown.s));
        } else {
            // A missing countdown falls back to the zero layout, so a recycled row never shows an
            // old value.
            helper.setText(R.id.countdown, "00 : 00 : 00 : 00");
        }



        ViewPager2 mViewPager = helper.findView(R.id.mViewPager);
        mViewPager.setAdapter(new TradeBiddingAdapter.ProductAdapter(item.products));


        // Both arrows hide when products is null or has fewer than two entries.
        helper.setGone(R.id.leftArrow, (item.products == null) || item.products.size() <= 1);
        helper.setGone(R.id.rightArrow, (item.products == null) || item.products.size() <= 1);
    }
}
