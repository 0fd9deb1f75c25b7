/*
 * Lists quotation-plan products, each row holding product details, its procurement cost and a
 * nested list of company offers. Every bind creates a new BiddingQuotationPolicyCompanyAdapter
 * over the item's corps_offer list. Its item clicks go to the OnChildInput listener given to the
 * constructor, which receives both the outer row index and the inner offer index.
 */
package cn.gd40.industrial.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.QuotationPolicyModel;
import cn.gd40.industrial.utils.ResourcesUtils;
import cn.gd40.industrial.widgets.GridItemDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 采购竞价 报价方案 Adapter
 */

public class BiddingQuotationPolicyAdapter extends BaseQuickAdapter<QuotationPolicyModel.QuotationProductsModel, BaseViewHolder> {

    private OnChildInput mOnChildInput;

    public BiddingQuotationPolicyAdapter(List<QuotationPolicyModel.QuotationProductsModel> data, OnChildInput listener) {
        super(R.layout.list_item_bidding_quotation_policy, data);
        this.mOnChildInput = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, QuotationPolicyModel.QuotationProductsModel item) {

        // product may be null. In that case name, quantity and target price all show empty text.
        helper.setText(R.id.nameText, item.product != null ? item.product.name : "");
        helper.setText(R.id.numUnit, item.product != null ? item.product.quantity + item.product.unit : "");
        helper.setText(R.id.targetPrice, item.product != null ? getContext().getString(R.string.price_num, item.product.target_price) : "");
        // procurementCost is read from the row item itself, not from product, so it is shown even
        // when product is null.
        helper.setText(R.id.procurementCost, getContext().getString(R.string.bidding_procurement_cost, item.procurementCost));

        RecyclerView mRecyclerView = helper.getView(R.id.mRecyclerView);
        // A new inner adapter replaces the old one, so a reused row shows only the current item's
        // offers.
        BiddingQuotationPolicyCompanyAdapter companyAdapter = new BiddingQuotationPolicyCompanyAdapter(item.corps_offer);
        mRecyclerView.setAdapter(companyAdapter);
        companyAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The outer position is read at click time rather than captured at bind time, so
                // it follows the row if it moves after binding. When no listener was given, clicks
                // do nothing.
                if (mOnChildInput != null)
                    mOnChildInput.onChildInput(helper.getAdapterPosition(), position);
            }
        });
        // The nested RecyclerView is kept when its row is reused, so the 1 dp divider is added
        // only on the first bind. Without this check, every rebind would stack another decoration.
        if (mRecyclerView.getItemDecorationCount() == 0)
            mRecyclerView.addItemDecoration(new GridItemDecoration.Builder(getContext())
                    .color(R.color.mItemDecoration).horSize(ResourcesUtils.dip2px(getContext(), 1)).build());
    }

    /**
     * Receives the outer list position and the position of the tapped company offer within that
     * row.
     */
    public interface OnChildInput {
        void onChildInput(int listPosition, int position);
    }
}
