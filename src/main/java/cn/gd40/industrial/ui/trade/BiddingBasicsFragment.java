/*
 * Shows the basic details of one bidding order, identified by the mBiddingId argument. On lazy
 * init it stops without an id; otherwise it sets up the pull-to-refresh product list, fetches the
 * details, and fetches them again whenever the LIVE_REFRESH_UPDATE_BIDDING event fires. Each
 * successful fetch stores the model in mBidding, and showDetails fills the text views, restarts
 * the countdown and sets the offer button's visibility. It also asks the host
 * BiddingOrderDetailsActivity to refresh its right-side text. The single timer is kept in
 * mCountDownTimer so that a restart or view destruction cancels the old one first.
 */
package cn.gd40.industrial.ui.trade;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.adapters.BiddingOrderBasicsProductAdapter;
import cn.gd40.industrial.api.TradeApi;
import cn.gd40.industrial.base.BaseFragment;
import cn.gd40.industrial.model.BiddingDetailsModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.utils.ResourcesUtils;
import cn.gd40.industrial.utils.TimeUtils;
import cn.gd40.industrial.view.CorpLogoView;
import cn.gd40.industrial.widgets.GridItemDecoration;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import java.text.DecimalFormat;

/**
* 竞价基本信息界面
*/
@SuppressLint("NonConstantResourceId")
@EFragment(R.layout.fragment_bidding_basics)
public class BiddingBasicsFragment extends BaseFragment {

    /**
     * Null or empty means there is nothing to show; onLazyInitView then finishes.
     */
    @FragmentArg
    String mBiddingId;

    @ViewById
    SmartRefreshLayout mSmartRefreshLayout;
    @ViewById
    RecyclerView mRecyclerView;
    @ViewById
    TextView orderNumberText,
            updateTimeText,
            countdownText,
            buyerCompanyNameText,
            buyerCreditGradeText,
            buyerLinkmanText,
            buyerPhoneText,
            paymentCycleText,
            deliveryDateText,
            descText,
            linkmanPhoneText,
            addressText, productsInfoText;
    @ViewById
    CorpLogoView buyerIconImage;

    @ViewById
    Button toOfferButton;


    private BiddingOrderBasicsProductAdapter mAdapter;

    private BiddingDetailsModel mBidding;

    /**
     * Pull-down refresh simply re-fetches the details; load-more is turned off in
     * initRecyclerView.
     */
    private OnRefreshListener mOnRefreshListener = layout -> getDetails();

    /**
     * Two-digit formatter for the countdown parts, created in onLazyInitView before any timer can
     * tick.
     */
    private DecimalFormat mDf;

    /**
     * Holds at most one live timer; cancelCountDown cancels it and clears the field.
     */
    private CountDownTimer mCountDownTimer;

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        // TextUtils.isEmpty treats both null and "" as missing.
        if (TextUtils.isEmpty(mBiddingId)) {
            finish();
            return;
        }
        initRecyclerView();
        mDf = new DecimalFormat("00");
        getDetails();
        // Registered with this fragment as lifecycle owner; the Boolean payload is ignored, so any
        // post to this key reloads the details.
        LiveEventBus.get("LIVE_REFRESH_UPDATE_BIDDING", Boolean.class).observe(this, aBoolean -> {
            getDetails();
        });
    }

    /**
     * 点击编辑基本信息
     */
    public void modify() {
        // Passes the current mBidding, which is still null if no fetch has succeeded yet.
        BiddingUpdateActivity_.intent(getContext()).mBidding(mBidding).start();
    }

    /**
     * 去报价
     */
    @Click(R.id.toOfferButton)
    void toOfferButton() {
        BiddingQuotationActivity_.intent(BiddingBasicsFragment.this).mBiddingId(mBiddingId).start();
    }

    /**
     * 是否显示右侧修改按钮
     */
    public boolean canShowModify() {
        // Stays false until the details have loaded.
        return null != mBidding && 1 == mBidding.role; // 只有角色 1 的用户可编辑
    }

    private void initRecyclerView() {
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        // Starts with no data; showDetails fills the list from mBidding.products.
        mAdapter = new BiddingOrderBasicsProductAdapter(null, false, false);
        mRecyclerView.setAdapter(mAdapter);
        // Adds 1dp horizontal dividers between product rows.
        mRecyclerView.addItemDecoration(new GridItemDecoration.Builder(getContext())
                .color(R.color.mItemDecoration)
                .horSize(ResourcesUtils.dip2px(getContext(), 1))
                .build());
    }

    private void getDetails() {
        // The request is kept in mObservable, the field shared with BaseFragment.
        mObservable = RetrofitClient.create(TradeApi.class)
                .biddingDetails(mBiddingId);
        // Only the success path is handled here, so a failed request leaves mBidding and the shown
        // details unchanged.
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<BiddingDetailsModel>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(BiddingDetailsModel biddingDetailsModel) {
                mBidding = biddingDetailsModel;
                showDetails();
            }
        });
    }

    private void countDown(long countdown) {
        // Cancelling first keeps repeated refreshes from stacking timers that all write
        // countdownText.
        cancelCountDown();
        // countdown is in seconds, converted to milliseconds in long arithmetic; the timer ticks
        // once per second.
        mCountDownTimer = new CountDownTimer(countdown * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // The view's fields may be nulled before the timer is cancelled, so each update
                // checks the text view first.
                if (null != countdownText) {
                    // Example: 90061000 ms gives day 1, hour 25-24=1, minute 1501-1440-60=1 and
                    // second 90061-86400-3600-60=1, shown as "01 : 01 : 01 : 01".
                    long day = millisUntilFinished / (1000 * 60 * 60 * 24);// 天
                    long hour = (millisUntilFinished / (1000 * 60 * 60)) - (day * 24);// 小时
                    long minute = (millisUntilFinished / (1000 * 60)) - (day * 24 * 60) - (hour * 60); // 分
                    long second = (millisUntilFinished / 1000) - (day * 24 * 60 * 60) - (hour * 60 * 60) - (minute * 60);
                    countdownText.setText(mDf.format(day) + " : " + mDf.format(hour) + " : " + mDf.format(minute) + " : " + mDf.format(second));
                }
            }

            @Override
            public void onFinish() {
                if (null != countdownText) {
                    // The final text matches the one showDetails uses for an expired bidding.
                    countdownText.setText("00 : 00 : 00 : 00");
                }
            }
        }.start();
    }

    private void showDetails() {
        if (null == mBidding) {
            return;
        }
        orderNumberText.setText(getString(R.string.bidding_order_number, mBidding.no));
        // utime is in seconds; the L suffix makes the multiplication long, so large timestamps
        // cannot overflow int.
        updateTimeText.setText(getString(R.string.bidding_update_time, TimeUtils.milliToStr(mBidding.utime * 1000L)));
        // Zero or a negative countdown counts as expired: any running timer is stopped and zeros
        // are shown.
        if (0 >= mBidding.countdown) {
            cancelCountDown();
            countdownText.setText("00 : 00 : 00 : 00");
        } else {
            countDown(mBidding.countdown);
        }

        // Without purchaser data, the buyer views keep their previous text.
        if (null != mBidding.purchaser) {
            buyerCompanyNameText.setText(mBidding.purchaser.corp_info != null ? mBidding.purchaser.corp_info.name : "");
            buyerCreditGradeText.setText(mBidding.purchaser.corp_info != null ? mBidding.purchaser.corp_info.getKeywordShow() : "");
            // The linkman is shown as post, a space, then name.
            buyerLinkmanText.setText(mBidding.purchaser.user_info != null ? (mBidding.purchaser.user_info.post + " " + mBidding.purchaser.user_info.name) : "");
            buyerPhoneText.setText(mBidding.purchaser.user_info != null ? mBidding.purchaser.user_info.mobile : "");

            String logo = mBidding.purchaser.corp_info != null ? mBidding.purchaser.corp_info.logo : "";
            // corp_info may be passed on as null; the verified mark is set only when realname is
            // nonzero.
            buyerIconImage.setLogoUrl(logo)
                    .setCompany(mBidding.purchaser.corp_info)
                    .setRealStatus(mBidding.purchaser.corp_info != null && mBidding.purchaser.corp_info.realname != 0);
        }

        // Only is_tax == 1 picks the tax-included text; any other value shows tax not included.
        int taxId = 1 == mBidding.is_tax ? R.string.bidding_products_info_tax_yes : R.string.bidding_products_info_tax_no;
        productsInfoText.setText(getString(R.string.bidding_products_info, getString(taxId)));
        mAdapter.setList(mBidding.products);
        paymentCycleText.setText(mBidding.payment_period != null ? mBidding.payment_period.name : "");
        // delivery_date is in seconds, so it is converted to milliseconds before formatting.
        deliveryDateText.setText(TimeUtils.getYMD(mBidding.delivery_date * 1000L));
        descText.setText(mBidding.remark);
        linkmanPhoneText.setText(mBidding.delivery_info != null ? (mBidding.delivery_info.contact + "    " + mBidding.delivery_info.tel) : "");
        // The address is province, city and district names run together without separators,
        // followed by the street address; a missing level adds nothing.
        if (null != mBidding.delivery_info) {
            StringBuffer buffer = new StringBuffer()
                    .append(mBidding.delivery_info.province != null ? mBidding.delivery_info.province.name : "")
                    .append(mBidding.delivery_info.city != null ? mBidding.delivery_info.city.name : "")
                    .append(mBidding.delivery_info.district != null ? mBidding.delivery_info.district.name : "")
                    .append(mBidding.delivery_info.address);
            addressText.setText(buffer.toString());
        }

        // countdown <= 0 代表过期，不可报价
        if (0 >= mBidding.countdown) {
            toOfferButton.setVisibility(View.GONE);
        } else {
            toOfferButton.setVisibility(2 != mBidding.role ? View.GONE : View.VISIBLE); // 只有角色 2 可以提交报价单
        }

        ((BiddingOrderDetailsActivity) getActivity()).refreshRightText();

    }

    /**
     * Nulling the field lets countDown, showDetails and onDestroyView call this repeatedly, or
     * call it when no timer exists.
     */
    private void cancelCountDown() {
        if (null != mCountDownTimer) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    @Override
    public void onDestroyView() {
        // The timer is stopped before super so it stops before the subclass releases the view
        // fields.
        cancelCountDown();
        super.onDestroyView();
    }


}
