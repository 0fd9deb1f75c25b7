/*
 * Shows the orders created by a finished deal as a list under a count header, and lets the user
 * open one order's details or go back to placing orders. mOrders must be set before afterViews
 * runs, which fills the header and attaches OrderAdapter with the click listener.
 */
package cn.gd40.industrial.ui.trade;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.model.OrderModel;
import cn.gd40.industrial.utils.ResourcesUtils;
import cn.gd40.industrial.widgets.GridItemDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;

/**
 * 完成交易（生成订单了）
 */
public class MakeDealActivity extends BaseActivity {

    ArrayList<OrderModel> mOrders;

    TextView orderNumText;

    RecyclerView mRecyclerView;

    private OrderAdapter mAdapter;
    /**
     * The item is read back from the adapter at the clicked position, so the opened details always
     * match the row shown; details open in order mode using the order's id.
     */
    private OnItemClickListener mOnItemClickListener = (adapter, view, position) -> {
        OrderModel orderModel = (OrderModel) adapter.getItem(position);
        BiddingOrderDetailsActivity_.intent(getContext())
                .isOrder(true)
                .mId(orderModel.id)
                .start();
    };

    public void afterViews() {
        setToolbarTitle(R.string.trade_make_a_deal);

        // With no orders the screen closes instead of showing an empty list; finish does not end
        // the method, hence the return.
        if (mOrders == null || mOrders.isEmpty()) {
            finish();
            return;
        }

        // The order count is formatted into the header, for example 3 orders puts 3 into the
        // string.
        orderNumText.setText(getString(R.string.trade_make_a_deal_generate_n_order, mOrders.size()));
        mAdapter = new OrderAdapter(mOrders);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(mOnItemClickListener);
        // Transparent 20dp spacing between items, also drawn after the last one.
        mRecyclerView.addItemDecoration(new GridItemDecoration.Builder(getContext())
                .color(android.R.color.transparent)
                .horSize(ResourcesUtils.dip2px(getContext(), 20.0F))
                .showLastDivider(true)
                .build());
    }

    void continuePurchaseButton() {
        PlaceOrderActivity_.intent(this)
                .start();
        // Closes this screen so going back from the order screen does not return to the finished
        // deal.
        finish();
    }

    class OrderAdapter extends BaseQuickAdapter<OrderModel, BaseViewHolder> {
        public OrderAdapter(ArrayList<OrderModel> orderModels) {
            super(R.layout.list_item_make_deal_generate_order, orderModels);
        }

        @Override
        protected void convert(BaseViewHolder holder, OrderModel item) {
            //自定义显示的订单序号格式
            holder.setText(R.id.orderNumber, MakeDealActivity.this.getString(R.string.bidding_order_number, item.no));
            // Shows an empty name when the order has no corp_info.
            holder.setText(R.id.companyName, item.corp_info != null ? item.corp_info.name : "");
        }
    }
}
