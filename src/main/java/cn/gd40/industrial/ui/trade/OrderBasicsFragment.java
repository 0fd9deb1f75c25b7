/*
 * Shows the details of one order fetched by mOrderId and lets the user act on it. onLazyInitView
 * sets up the lists and calls getDetails, which stores the response in mOrder and fills the views
 * through showDetails. Pull-to-refresh and a successful status update call getDetails again.
 * Confirm and cancel send an act code and close the fragment on success, while more opens a dialog
 * whose callbacks start the status picker or the pick-up screen. canShowModify and more read
 * mOrder, so they do nothing useful until the first response arrives.
 */
package cn.gd40.industrial.ui.trade;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.adapters.BiddingOrderBasicsProductAdapter;
import cn.gd40.industrial.adapters.OrderBasicsBanksAdapter;
import cn.gd40.industrial.api.TradeApi;
import cn.gd40.industrial.base.BaseFragment;
import cn.gd40.industrial.model.OrderModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.ui.freight.PickUpActivity_;
import cn.gd40.industrial.utils.ResourcesUtils;
import cn.gd40.industrial.utils.TimeUtils;
import cn.gd40.industrial.utils.ToastUtils;
import cn.gd40.industrial.view.CorpLogoView;
import cn.gd40.industrial.widgets.GridItemDecoration;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.RequestBody;

@EFragment(R.layout.fragment_order_basics)
public class OrderBasicsFragment extends BaseFragment {
    /**
     * Order id passed in; an empty value ends the fragment before any request is made.
     */
    @FragmentArg
    String mOrderId;

    @ViewById
    TextView orderNumberText;
    @ViewById
    TextView updateTimeText;
    @ViewById
    TextView orderStatusText;
    @ViewById
    TextView payStatusText;
    @ViewById
    TextView deliveryStatusText;
    @ViewById
    CorpLogoView buyerIconImage;
    @ViewById
    TextView buyerCompanyNameText;
    @ViewById
    TextView buyerCreditGradeText;
    @ViewById
    TextView buyerLinkmanText;
    @ViewById
    TextView buyerPhoneText;
    @ViewById
    CorpLogoView supplierIconImage;
    @ViewById
    TextView supplierCompanyNameText;
    @ViewById
    TextView supplierCreditGradeText;
    @ViewById
    TextView supplierLinkmanText;
    @ViewById
    TextView supplierPhoneText;
    @ViewById
    TextView productsInfoText;
    @ViewById
    SmartRefreshLayout mSmartRefreshLayout;
    @ViewById
    RecyclerView productsRecyclerView;
    @ViewById
    TextView paymentCycleText;
    @ViewById
    TextView deliveryDateText;
    @ViewById
    RecyclerView banksRecyclerView;
    @ViewById
    TextView descText;
    @ViewById
    TextView linkmanPhoneText;
    @ViewById
    TextView addressText;
    @ViewById
    Button cancelOrderButton;
    @ViewById
    Button confirmationButton;

    private BiddingOrderBasicsProductAdapter mProductAdapter;
    private OrderBasicsBanksAdapter mBanksAdapter;

    /**
     * Last loaded order; null until getDetails succeeds, and each refresh replaces it.
     */
    private OrderModel mOrder;

    private OnRefreshListener mOnRefreshListener = refreshLayout -> getDetails();

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        if (TextUtils.isEmpty(mOrderId)) {
            // Without an id, no view setup or request happens.
            finish();
            return;
        }
        initRecyclerView();
        getDetails();
    }

    /**
     * Both buttons go through confirmOrder, which closes the fragment once the server accepts the
     * action.
     */
    @Click
    void confirmationButton() {
        confirmOrder(1);
    }

    @Click
    void cancelOrderButton() {
        confirmOrder(5);
    }

    /**
     * True only when an order is loaded and its role equals 2; false before the first response.
     */
    public boolean canShowModify() {
        if (mOrder != null) {
            return 2 == mOrder.role;
        }
        return false;
    }

    /**
     * 确认下单
     * @param act 确认动作  1 确认下单;5取消下单
     */
    private void confirmOrder(int act) {
        JsonObject param = new JsonObject();
        param.addProperty("id", mOrderId);
        param.addProperty("act", act);
        RequestBody body = RetrofitClient.createJsonBody(param);
        mObservable = RetrofitClient.create(TradeApi.class).confirmOrder(body);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<Object>(getContext()) {
            @Override
            public void onSuccess(Object o) {
                ToastUtils.showShort(R.string.operate_successfully);
                // Closes the fragment after either action instead of reloading the details, unlike
                // updateOrderStatus.
                finish();
            }
        });
    }

    /**
     * 更多
     */
    public void more() {
        // Does nothing until the details have loaded, since the dialog and the pick-up screen both
        // take mOrder.
        if (mOrder == null) {
            return;
        }
        // The dialog gets the loaded order; its updateStatus callback opens the status picker
        // here, and readyDelivery starts the pick-up screen with the same order.
        OrderMoreDialog_.builder().mOrder(mOrder).build()
                .setOnSelectedListener(new OrderMoreDialog.OnSelectedListener() {
                    @Override
                    public void updateStatus() {
                        updateStatusImpl();
                    }

                    @Override
                    public void readyDelivery() {
                        PickUpActivity_.intent(getContext())
                                .mOrder(mOrder)
                                .start();
                    }
                }).show(getChildFragmentManager(), "");
    }

    /**
     * 更新状态
     */
    private void updateStatusImpl() {
        //订单状态-选项栏标签
        List<String> tabList = new ArrayList<>();
        // The three tabs form the picker's first column; their order must match the three arrays
        // in selectList and the options1 checks below.
        tabList.add(getString(R.string.order_status));
        tabList.add(getString(R.string.order_pay_status));
        tabList.add(getString(R.string.order_delivery_status));
        //订单状态-筛选的选项
        List<List<String>> selectList = new ArrayList<>();
        selectList.add(Arrays.asList(getResources().getStringArray(R.array.order_status)));
        selectList.add(Arrays.asList(getResources().getStringArray(R.array.pay_status)));
        selectList.add(Arrays.asList(getResources().getStringArray(R.array.delivery_status)));

        // options1 is the chosen tab and options2 is the index within that tab's array, sent as
        // the new value: tab 1 with its third entry gives {"pay_status": 2}. options3 is not used.
        OptionsPickerView pickerView = new OptionsPickerBuilder(getContext(), (options1, options2, options3, v) -> {
            JsonObject param = new JsonObject();
            if (options1 == 0) {
                param.addProperty("status", options2);
            } else if (1 == options1){
                param.addProperty("pay_status", options2);
            } else if (2 == options1) {
                param.addProperty("delivery_status", options2);
            }
            updateOrderStatus(param);
        }).build();
        // Passing the nested list makes the second column show the array of whichever tab is
        // chosen in the first.
        pickerView.setPicker(tabList, selectList);
        pickerView.show();
    }

    private void updateOrderStatus(JsonObject param) {
        // The id is added next to the single status field the picker set.
        param.addProperty("id", mOrderId);
        RequestBody body = RetrofitClient.createJsonBody(param);
        mObservable = RetrofitClient.create(TradeApi.class).updateOrderStatus(body);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<Object>(getContext()) {
            @Override
            public void onSuccess(Object o) {
                ToastUtils.showShort(R.string.operate_successfully);
                // Reloads the details so the changed status and the button visibility are shown.
                getDetails();
            }
        });
    }

    private void initRecyclerView() {
        // Load-more is off because the screen shows a single order; only pull-to-refresh reloads
        // it.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnRefreshListener(mOnRefreshListener);

        mProductAdapter = new BiddingOrderBasicsProductAdapter(null, true, false);
        productsRecyclerView.setAdapter(mProductAdapter);
        //列表item间的分隔
        productsRecyclerView.addItemDecoration(new GridItemDecoration.Builder(getContext())
                .color(R.color.mItemDecoration)
                .horSize(ResourcesUtils.dip2px(getContext(), 1))
                .build());

        mBanksAdapter = new OrderBasicsBanksAdapter(null);
        banksRecyclerView.setAdapter(mBanksAdapter);
        //列表item间的分隔
        banksRecyclerView.addItemDecoration(new GridItemDecoration.Builder(getContext())
                .color(R.color.mItemDecoration)
                .horSize(ResourcesUtils.dip2px(getContext(), 1))
                .build());
    }

    private void getDetails() {
        mObservable = RetrofitClient.create(TradeApi.class).orderDetails(mOrderId);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<OrderModel>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(OrderModel model) {
                mOrder = model;
                showDetails();
            }
        });
    }

    /**
     * Returns early if no order is loaded. Server times are in seconds and are multiplied by
     * 1000L, so the product is a long in milliseconds; a seconds value of 1,700,000,000 times a
     * plain int 1000 would overflow an int.
     */
    private void showDetails() {
        if (mOrder == null) {
            return;
        }

        //订单号
        orderNumberText.setText(getString(R.string.bidding_order_number, mOrder.no));
        //更新时间
        updateTimeText.setText(getString(R.string.bidding_update_time, TimeUtils.milliToStr(mOrder.ctime * 1000L)));
        //订单状态
        orderStatusText.setText(mOrder.getStatus());
        //支付状态
        payStatusText.setText(mOrder.getPayStatus());
        //收货状态
        deliveryStatusText.setText(mOrder.getDeliveryStatus());
        //买方信息
        if (mOrder.purchaser != null) {
            // Each buyer field falls back to an empty string when its corp_info or user_info part
            // is missing; if purchaser itself is null, the buyer views keep their earlier text.
            buyerCompanyNameText.setText(mOrder.purchaser.corp_info !=null ? mOrder.purchaser.corp_info.name : "");
            buyerCreditGradeText.setText(mOrder.purchaser.corp_info !=null ? mOrder.purchaser.corp_info.getKeywordShow() : "");
            buyerLinkmanText.setText(mOrder.purchaser.user_info !=null ? mOrder.purchaser.user_info.post + " " + mOrder.purchaser.user_info.name : "");
            buyerPhoneText.setText(mOrder.purchaser.user_info !=null ? mOrder.purchaser.user_info.mobile : "");
            String logo = mOrder.purchaser.corp_info !=null ? mOrder.purchaser.corp_info.logo : "";
            // The logo view gets the URL, the company object, and a real-name flag that is true
            // only when corp_info exists and realname is non-zero.
            buyerIconImage.setLogoUrl(logo)
                    .setCompany(mOrder.purchaser.corp_info)
                    .setRealStatus(mOrder.purchaser.corp_info !=null && mOrder.purchaser.corp_info.realname != 0);
        }
        //卖方信息
        if (mOrder.supplier != null) {
            // Same fallbacks as the buyer block, applied to the supplier.
            supplierCompanyNameText.setText(mOrder.supplier.corp_info !=null ? mOrder.supplier.corp_info.name : "");
            supplierCreditGradeText.setText(mOrder.supplier.corp_info !=null ? mOrder.supplier.corp_info.getKeywordShow() : "");
            supplierLinkmanText.setText(mOrder.supplier.user_info !=null ? mOrder.supplier.user_info.post + " " + mOrder.supplier.user_info.name : "");
            supplierPhoneText.setText(mOrder.supplier.user_info !=null ? mOrder.supplier.user_info.mobile : "");
            String logo = mOrder.supplier.corp_info !=null ? mOrder.supplier.corp_info.logo : "";
            supplierIconImage.setLogoUrl(logo)
                    .setCompany(mOrder.supplier.corp_info)
                    .setRealStatus(mOrder.supplier.corp_info !=null && mOrder.supplier.corp_info.realname != 0);
        }

        //商品信息
        String taxInfo = 1 == mOrder.is_tax ? getString(R.string.bidding_products_info_tax_yes) : getString(R.string.bidding_products_info_tax_no);
        // is_tax equal to 1 picks the tax-included text; any other value picks the other text.
        productsInfoText.setText(getString(R.string.bidding_products_info, taxInfo));
        // Both adapters have their lists replaced on every load, so a refresh never duplicates
        // rows.
        mProductAdapter.setList(mOrder.products);
        //银行账户
        mBanksAdapter.setList(mOrder.banks);
        //账期
        paymentCycleText.setText(mOrder.payment_period != null ? mOrder.payment_period.name : "");
        //期望送货日期
        deliveryDateText.setText(TimeUtils.getYMD(mOrder.delivery_date * 1000L));
        //备注
        descText.setText(mOrder.remark);
        //联系人与电话
        linkmanPhoneText.setText(mOrder.delivery_info != null ? mOrder.delivery_info.contact + "    " + mOrder.delivery_info.tel : "");
        //收货地址
        if (mOrder.delivery_info != null) {
            // Province, city and district names are joined to the street address without
            // separators, and a missing province, city or district adds nothing; when
            // delivery_info is null, the address view is left unchanged.
            StringBuffer address = new StringBuffer();
            address.append(mOrder.delivery_info.province != null ? mOrder.delivery_info.province.name : "")
                    .append(mOrder.delivery_info.city != null ? mOrder.delivery_info.city.name : "")
                    .append(mOrder.delivery_info.district != null ? mOrder.delivery_info.district.name : "")
                    .append(mOrder.delivery_info.address);
            addressText.setText(address.toString());
        }

        //仅在未确认下单 (status 为0) 时显示确认与取消按钮
        confirmationButton.setVisibility(mOrder.status == OrderModel.STATUS_UNCONFIRMED ? View.VISIBLE : View.GONE);
        // Cancel shares the confirm button's visibility rule. The host activity must be a
        // BiddingOrderDetailsActivity, since it is cast without a check to call refreshRightText
        // after each load.
        cancelOrderButton.setVisibility(mOrder.status == OrderModel.STATUS_UNCONFIRMED ? View.VISIBLE : View.GONE);

        ((BiddingOrderDetailsActivity) getActivity()).refreshRightText();
    }
}
