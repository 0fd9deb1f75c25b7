/*
 * Edits an existing bidding entry held in mBidding. afterViews closes the screen if there is no
 * entry or id, otherwise it fills the labels and seeds the payment period and delivery date that
 * will be sent. The payment dialog, date picker, description dialog and address picker each update
 * a label together with the value sent later; the picked address arrives in onAddress.
 * updateButton sends the id with the edited values as JSON, and on success shows a toast, posts
 * true on the "LIVE_REFRESH_UPDATE_BIDDING" bus key and finishes.
 */
package cn.gd40.industrial.ui.trade;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.api.TradeApi;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.model.AddressModel;
import cn.gd40.industrial.model.BiddingDetailsModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.ui.dialog.CommonInputTextDialog;
import cn.gd40.industrial.ui.dialog.CommonInputTextDialog_;
import cn.gd40.industrial.ui.dialog.CommonParamsDialog;
import cn.gd40.industrial.ui.dialog.CommonParamsDialog_;
import cn.gd40.industrial.utils.GsonUtils;
import cn.gd40.industrial.utils.TimeUtils;
import cn.gd40.industrial.utils.ToastUtils;

import com.google.gson.JsonObject;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.Calendar;

import okhttp3.RequestBody;

public class BiddingUpdateActivity extends BaseActivity {
    TextView paymentCycleText, deliveryDateText, descText, linkmanPhoneText, addressText;
    BiddingDetailsModel mBidding;

    /**
     * Stays 0 when the entry has no payment period and none is picked.
     */
    private int paymentPeriod;
    private long deliveryDate;
    /**
     * Stays null until an address is picked in onAddress.
     */
    private String deliveryId;

    /**
     * Request code passed to startForResult in chooseAddressText for the address picker.
     */
    private final int RC_ADDRESS = 1;

    public void afterViews() {
        setToolbarTitle(R.string.trade_home_bidding_tender_update);
        // Without an entry and id there is nothing to update, so the screen closes before any
        // field of mBidding is read.
        if (mBidding == null || TextUtils.isEmpty(mBidding.id)) {
            finish();
            return;
        }

        paymentCycleText.setText(mBidding.payment_period != null ? mBidding.payment_period.name : "");
        // Here val is parsed without a catch, unlike the picker callback, so a non-numeric value
        // throws.
        paymentPeriod = mBidding.payment_period != null ? Integer.parseInt(mBidding.payment_period.val) : 0;
        deliveryDate = mBidding.delivery_date;
        // Server timestamps are in seconds
        deliveryDateText.setText(TimeUtils.getYMD(mBidding.delivery_date * 1000L));
        descText.setText(mBidding.remark);
        // Contact and phone are joined with four spaces here, while onAddress joins them with two.
        linkmanPhoneText.setText(mBidding.delivery_info != null ? mBidding.delivery_info.contact + "    " + mBidding.delivery_info.tel : "");
        addressText.setText(mBidding.delivery_info != null ? mBidding.delivery_info.address : "");
    }

    void paymentCycleLayout() {
        final CommonParamsDialog dialog = CommonParamsDialog_.builder().key("payment_period").build();
        dialog.setOnSelectedListener(model -> {
            try {
                // When parsing fails, the previous period and label are kept and only the toast
                // shows.
                paymentPeriod = Integer.parseInt(model.val);
                paymentCycleText.setText(model.name);
            } catch (Exception e) {
                ToastUtils.showShort(R.string.please_enter_correct_data);
            }

        }).show(getSupportFragmentManager(), "");
    }


    void deliveryDateLayout() {
        Calendar now = Calendar.getInstance();
        // The picker opens on today's date, not the stored one. The month index is zero-based and
        // nothing is padded, so month index 2 with day 5 ends in "-3-5".
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, (view, year, month, dayOfMonth) -> {
            String date = year + "-" + (month + 1) + "-" + dayOfMonth;
            deliveryDateText.setText(date);
            // The parsed value is divided by 1000 to match the seconds that afterViews multiplies
            // by 1000 for display.
            deliveryDate = TimeUtils.beijingTime2Timestamp(date, "yyyy-MM-dd") / 1000L;
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    void descText() {
        // The dialog echoes the original remark, not any edited text, and its result changes only
        // the label that updateButton reads.
        CommonInputTextDialog dialog = CommonInputTextDialog_.builder()
                .titleText(getString(R.string.trade_place_order_desc))
                .echoText(mBidding.remark)
                .build();
        dialog.setOnInputListener(text -> descText.setText(text))
                .show(getSupportFragmentManager(), "");
    }

    void chooseAddressText() {
        ShippingAddressActivity_.intent(this).isSelect(true).startForResult(RC_ADDRESS);
    }

    void onAddress(int result, Intent data) {
        if (RESULT_OK == result && data != null) {
            // Reads the selected address from the "ADDRESS" extra, and the result is used only
            // when it is RESULT_OK with data present.
            AddressModel address = (AddressModel) data.getSerializableExtra("ADDRESS");
            if (address != null) {
                deliveryId = address.id;
                linkmanPhoneText.setText(address.contact + "  " + address.tel);
                addressText.setText((address.province != null ? address.province.name : "") +
                        (address.city!= null ? address.city.name : "") +
                        (address.district != null ? address.district.name : "") +
                        address.address);
            }
        }
    }

    void updateButton() {
        JsonObject requestParams = new JsonObject();
        // The id is always included, and the other fields go through addNotNull.
        requestParams.addProperty("id", mBidding.id);
        GsonUtils.get()
                .addNotNull(requestParams, "payment_period", paymentPeriod)
                .addNotNull(requestParams, "delivery_date", deliveryDate)
                .addNotNull(requestParams, "delivery_id", deliveryId)
                .addNotNull(requestParams, "remark", descText.getText().toString());
        RequestBody body = RetrofitClient.createJsonBody(requestParams);
        mObservable = RetrofitClient.create(TradeApi.class).updateBidding(body);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<Object>(getContext()) {
            @Override
            public void onSuccess(Object result) {
                ToastUtils.showShort(R.string.operate_successfully);
                LiveEventBus.get("LIVE_REFRESH_UPDATE_BIDDING").post(true);
                BiddingUpdateActivity.this.finish();
            }
        });
    }
}
