/*
 * Shows one freight record fetched by its id and lets the user refresh it, open its tracking
 * traces, jump to the linked order, or submit a tracking number and carriage cost to send it out.
 * afterViews checks mID, sets up the product list and calls getDetails. getDetails stores the
 * response in mFreight and showDetails copies it into the views. readyDelivery posts the send-out
 * data and then calls getDetails again, so the screen is redrawn from the server's new state.
 * mFreight is null until the first successful fetch, so every click handler that reads it checks
 * for null first.
 */
package cn.gd40.industrial.ui.freight;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.adapters.BiddingOrderBasicsProductAdapter;
import cn.gd40.industrial.api.FreightApi;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.model.FreightModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.ui.trade.BiddingOrderDetailsActivity_;
import cn.gd40.industrial.utils.ResourcesUtils;
import cn.gd40.industrial.utils.ToastUtils;
import cn.gd40.industrial.widgets.GridItemDecoration;

import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import okhttp3.RequestBody;

public class FreightDetailsActivity extends BaseActivity {
    /**
     * The view fields are not assigned here. FreightDetailsActivity_.onViewChanged fills them
     * before it calls afterViews.
     */
    SmartRefreshLayout mSmartRefreshLayout;
    RecyclerView productsRecyclerView;
    LinearLayout orderLayout;
    TextView codeText;
    TextView shipperNameText;
    TextView productsInfoText;
    TextView amountPayableText;
    TextView carriagePayText;
    TextView carriageText;
    TextView totalText;
    TextView associatedOrderText;
    TextView senderNamePhoneText;
    TextView senderAddressText;
    TextView receiverNamePhoneText;
    TextView receiverAddressText;
    Button confirmSendOut;

    /**
     * The freight id, read from the "mID" intent extra. It is the path argument of both requests
     * on this screen.
     */
    String mID;

    private BiddingOrderBasicsProductAdapter mProductAdapter;

    /**
     * Holds the last successful response. Each fetch replaces the whole object, and showDetails
     * reads only this field.
     */
    private FreightModel mFreight;

    public void afterViews() {
        setToolbarTitle(R.string.freight_details);
        // With no id there is nothing to fetch, so the screen closes before any listener or
        // adapter is set up.
        if (TextUtils.isEmpty(mID)) {
            finish();
            return;
        }
        // The adapter must exist before a response arrives, because showDetails calls
        // mProductAdapter.setList.
        initRecyclerView();
        getDetails();
    }

    void tracking() {
        // Before the first response arrives, the tap does nothing.
        if (mFreight != null) {
            FreightTrackDialog_.builder()
                    .traces(mFreight.traces)
                    .build()
                    .show(getSupportFragmentManager(), "");
        }
    }

    void orderLayout() {
        // Guards both the record and its order, because the order id is the only key passed to the
        // order screen.
        if (mFreight == null || mFreight.order == null) {
            return;
        }
        BiddingOrderDetailsActivity_.intent(getContext())
                .isOrder(true)
                .mId(mFreight.order.id)
                .start();
    }

    /**
     * Opens a dialog with two inputs. On confirm, both must be non-empty and the second must parse
     * as a float (for example "12.5" becomes 12.5f, while "abc" only shows a toast). Only then is
     * readyDelivery called.
     */
    void confirmSendOut() {
        View view = getLayoutInflater().inflate(R.layout.dialog_two_edit_text, null);
        EditText trackingNumEdit = view.findViewById(R.id.trackingNumEdit);
        EditText carriageNumEdit = view.findViewById(R.id.carriageNum);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.freight_details_confirm_send_out)
                .setView(view)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    String trackingNum = trackingNumEdit.getText().toString();
                    String carriageNum = carriageNumEdit.getText().toString();
                    if (TextUtils.isEmpty(trackingNum) || TextUtils.isEmpty(carriageNum)) {
                        ToastUtils.showShort(R.string.please_enter_correct_data);
                        return;
                    }
                    float carriage;
                    try {
                        // Float.parseFloat trims surrounding whitespace, so " 8 " is accepted as
                        // 8.0f.
                        carriage = Float.parseFloat(carriageNum);
                    } catch (NumberFormatException e) {
                        ToastUtils.showShort(R.string.please_enter_correct_data);
                        return;
                    }
                    readyDelivery(trackingNum, carriage);
                });
        builder.show();
    }

    /**
     * Sends a JSON body like {"code":"SF123","cost":12.5} for mID. On success it fetches the
     * details again, so the send-out button's visibility follows the new status.
     */
    private void readyDelivery(String code, float cost) {
        JsonObject object = new JsonObject();
        object.addProperty("code", code);
        object.addProperty("cost", cost);
        RequestBody requestBody = RetrofitClient.createJsonBody(object);

        // mObservable is an inherited field that every request here overwrites with its latest
        // observable.
        mObservable = RetrofitClient.create(FreightApi.class).readyDelivery(mID, requestBody);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<Object>(getContext()) {
            @Override
            public void onSuccess(Object info) {
                getDetails();
            }
        });
    }

    private void initRecyclerView() {
        // The screen shows one record, so load-more is turned off and pull-to-refresh only fetches
        // the details again.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnRefreshListener(mOnRefreshListener);

        // The adapter starts with a null list and gets its data in showDetails.
        mProductAdapter = new BiddingOrderBasicsProductAdapter(null, false, true);
        productsRecyclerView.setAdapter(mProductAdapter);

        productsRecyclerView.addItemDecoration(
                new GridItemDecoration.Builder(getContext())
                        .color(R.color.mItemDecoration)
                        .horSize(ResourcesUtils.dip2px(getContext(), 1))
                        .build()
        );
    }

    private OnRefreshListener mOnRefreshListener = refreshLayout -> getDetails();

    private void getDetails() {
        mObservable = RetrofitClient.create(FreightApi.class).freightDetails(mID);
        // The observer is given the refresh layout, and a successful result updates mFreight
        // before showDetails draws it.
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<FreightModel>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(FreightModel freight) {
                mFreight = freight;
                showDetails();
            }
        });
    }

    private void showDetails() {
        // Also returns when the server sent no body, which leaves the previous content on screen.
        if (mFreight == null)
            return;

        codeText.setText(mFreight.code);
        shipperNameText.setText(mFreight.shipper_name);
        // Prices, carriage cost and total all use the same price_num_f_0 format string.
        amountPayableText.setText(getString(R.string.price_num_f_0, mFreight.prices));
        // pay_type indexes freight_pay_type; a value past its end shows "".
        String payType = mFreight.pay_type < getResources().getStringArray(R.array.freight_pay_type).length ?
                getResources().getStringArray(R.array.freight_pay_type)[mFreight.pay_type] : "";
        carriagePayText.setText(getString(R.string.freight_details_carriage, payType));
        carriageText.setText(getString(R.string.price_num_f_0, mFreight.cost));
        totalText.setText(getString(R.string.price_num_f_0, mFreight.amount));

        // The order row appears only when the order exists and has a non-empty id, so orderLayout
        // can only be tapped when there is an id to open.
        orderLayout.setVisibility(mFreight.order != null && !TextUtils.isEmpty(mFreight.order.id) ? View.VISIBLE : View.GONE);
        associatedOrderText.setText(mFreight.order != null ? mFreight.order.no : "");

        // A missing sender blanks both sender lines. The name and phone are joined with two
        // spaces.
        senderNamePhoneText.setText(mFreight.sender != null ?
                mFreight.sender.Name + "  " + mFreight.sender.Mobile : "");
        // Address parts are joined with no separator, in the order province, city, area, street.
        senderAddressText.setText(mFreight.sender != null ?
                mFreight.sender.ProvinceName + mFreight.sender.CityName
                        + mFreight.sender.ExpAreaName + mFreight.sender.Address : "");

        receiverNamePhoneText.setText(mFreight.receiver != null ?
                mFreight.receiver.Name + "  " + mFreight.receiver.Mobile : "");
        receiverAddressText.setText(mFreight.receiver != null ?
                mFreight.receiver.ProvinceName + mFreight.receiver.CityName
                        + mFreight.receiver.ExpAreaName + mFreight.receiver.Address : "");

        // A null goods list is passed to the adapter unchanged.
        mProductAdapter.setList(mFreight.goods);

        // The send-out button is hidden once status reaches STATUS_SHIPPED or any higher value. So
        // after a successful readyDelivery and refetch it disappears, provided the server raised
        // the status.
        confirmSendOut.setVisibility(mFreight.status >= FreightModel.STATUS_SHIPPED ? View.GONE : View.VISIBLE);
    }
}
