/*
 * Screen for filling in and submitting a freight pickup request. afterViews creates a PickUpModel
 * and asks the server to prefill it for the passed order. The user then edits it through dialogs
 * (carrier, linked order, payment method, two-step pickup time) and through child screens whose
 * results arrive in the onActivityResult handlers. mPickUp and the text views are shared state
 * that each handler updates together. mCreation checks the required fields, posts the model as
 * JSON, and on success returns RESULT_OK and finishes.
 */
package cn.gd40.industrial.ui.freight;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.adapters.PlaceOrderAddProductAdapter;
import cn.gd40.industrial.api.FreightApi;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.model.AddressModel;
import cn.gd40.industrial.model.AssociatedOrderModel;
import cn.gd40.industrial.model.OrderModel;
import cn.gd40.industrial.model.PickUpModel;
import cn.gd40.industrial.model.PrePickupModel;
import cn.gd40.industrial.model.ProductModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.ui.dialog.AssociatedOrderDialog;
import cn.gd40.industrial.ui.dialog.AssociatedOrderDialog_;
import cn.gd40.industrial.ui.dialog.LogisticsCompanyDialog_;
import cn.gd40.industrial.ui.trade.PlaceOrderAddProductActivity_;
import cn.gd40.industrial.ui.trade.ShippingAddressActivity_;
import cn.gd40.industrial.utils.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.RequestBody;

@EActivity(R.layout.activity_pick_up)
public class PickUpActivity extends BaseActivity {

    /**
     * This is the request body being assembled. It is null until afterViews runs, and every
     * handler writes into it.
     */
    PickUpModel mPickUp;
    @Extra
    OrderModel mOrder;

    /**
     * The request codes route each child screen's result to its handler, so they must stay
     * distinct from one another.
     */
    private final int RC_ADD_PRODUCT = 2;
    private final int RC_ADD_PRODUCT_EDIT = 3;
    private final int RC_SHIPPING_ADDRESS = 4;
    private final int RC_RECEIVING_ADDRESS = 5;


    @ViewById
    RecyclerView mRecyclerView;
    @ViewById
    TextView logisticsCompanyText;
    @ViewById
    TextView associatedOrderText;
    @ViewById
    TextView paymentMethodText;
    @ViewById
    TextView pickupTimeText;
    @ViewById
    TextView shippingLinkmanText;
    @ViewById
    TextView shippingPhoneText;
    @ViewById
    TextView shippingAddressText;
    @ViewById
    TextView receivingLinkmanText;
    @ViewById
    TextView receivingPhoneText;
    @ViewById
    TextView receivingAddressText;

    private PlaceOrderAddProductAdapter mProductAdapter;

    @AfterViews
    public void afterViews() {
        setToolbarTitle(R.string.freight_pick_up);
        mPickUp = new PickUpModel();

        // The list and the date are created up front, so adding products or picking a time works
        // before the server reply arrives, or if the reply is null.
        mPickUp.commodity = new ArrayList<>();
        mPickUp.date = new PickUpModel.DateModel();

        // The adapter must exist before getPrePickup, because the reply handler calls
        // showProductsList, which uses mProductAdapter.
        initRecyclerView();

        getPrePickup();
    }

    private void getPrePickup() {
        // When no order was passed, an empty id is sent instead.
        mObservable = RetrofitClient.create(FreightApi.class).prePickup(mOrder != null ? mOrder.id : "");
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<PrePickupModel>(this) {
            @Override
            public void onSuccess(PrePickupModel pickUp) {
                prePickup(pickUp);
            }
        });
    }

    private void prePickup(PrePickupModel prePickup) {
        // A null reply leaves every default in place and every field blank.
        if (prePickup == null) return;
        mPickUp.pay_type = prePickup.pay_type;
        int paymentMethodId = -1;
        String[] paymentMethods = getResources().getStringArray(R.array.payment_method);
        // pay_type is 1-based against the payment_method array. For example, with three entries,
        // pay_type 2 shows entry index 1, while 0 or 4 shows an empty string.
        if (mPickUp.pay_type > 0 && mPickUp.pay_type <= paymentMethods.length) {
            paymentMethodId = mPickUp.pay_type - 1;
        }
        String paymentMethod = paymentMethodId != -1 ? paymentMethods[paymentMethodId] : "";
        paymentMethodText.setText(paymentMethod);
        if (prePickup.shipper != null) {
            mPickUp.shipper_code = prePickup.shipper.code;
            logisticsCompanyText.setText(prePickup.shipper.name);
        }
        if (prePickup.order != null) {
            mPickUp.order_id = prePickup.order.id;
            associatedOrderText.setText(prePickup.order.no);
        }
        // This replaces the local list with the server's list, which may be null. In that case
        // showProductsList skips the adapter and onAddProduct later creates a new list.
        mPickUp.commodity = prePickup.commodity;
        showProductsList();

        if (prePickup.sender_info != null) {
            mPickUp.sender_id = prePickup.sender_info.id;
            shippingLinkmanText.setText(prePickup.sender_info.contact);
            shippingPhoneText.setText(prePickup.sender_info.tel);
            shippingAddressText.setText(prePickup.sender_info.getAddressDesc());
        }
        if (prePickup.receiver_info != null) {
            mPickUp.receiver_id = prePickup.receiver_info.id;
            receivingLinkmanText.setText(prePickup.receiver_info.contact);
            receivingPhoneText.setText(prePickup.receiver_info.tel);
            receivingAddressText.setText(prePickup.receiver_info.getAddressDesc());
        }
    }

    private void initRecyclerView() {
        mProductAdapter = new PlaceOrderAddProductAdapter(null);
        mRecyclerView.setAdapter(mProductAdapter);
        // Only taps on these two child ids reach the listener below.
        mProductAdapter.addChildClickViewIds(R.id.mainLayout, R.id.deleteText);
        mProductAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.mainLayout) {
                // The position travels to the edit screen and back, so onAddProductEdit can
                // replace the same slot.
                PlaceOrderAddProductActivity_.intent(PickUpActivity.this)
                        .mProduct(mPickUp.commodity.get(position))
                        .position(position)
                        .startForResult(RC_ADD_PRODUCT_EDIT);
            } else if (view.getId() == R.id.deleteText) {
                // The model list is changed first and then pushed back to the adapter, keeping the
                // two in step.
                mPickUp.commodity.remove(position);
                showProductsList();
            }
        });
    }

    @Click
    void logisticsCompanyLayout() {
        LogisticsCompanyDialog_
                .builder()
                .pickup(1)
                .build()
                .setOnSelectedListener(model -> {
                    // The code is kept for submission, while only the name is shown.
                    mPickUp.shipper_code = model.code;
                    logisticsCompanyText.setText(model.name);
                })
                .show(getSupportFragmentManager(), "");
    }

    @Click
    void associatedOrderLayout() {
        AssociatedOrderDialog_
                .builder()
                .build()
                .setOnSelectedListener(new AssociatedOrderDialog.OnSelectedListener() {
                    @Override
                    public void onSelected(AssociatedOrderModel order) {
                        mPickUp.order_id = order.id;
                        associatedOrderText.setText(order.no);
                    }

                    @Override
                    public void noAssociated() {
                        // Choosing no order clears the id to an empty string rather than null.
                        mPickUp.order_id = "";
                        associatedOrderText.setText("");
                    }
                })
                .show(getSupportFragmentManager(), "");
    }

    @Click
    void paymentMethodLayout() {
        new AlertDialog
                .Builder(this)
                .setTitle(R.string.freight_pu_payment_method)
                .setItems(R.array.payment_method, (dialog, which) -> {
                    // which is 0-based, so 1 is added to match the 1-based pay_type that prePickup
                    // reads. That keeps 0 meaning "not chosen", which mCreation rejects.
                    mPickUp.pay_type = which + 1;
                    paymentMethodText.setText(getResources().getStringArray(R.array.payment_method)[which]);
                })
                .create()
                .show();
    }

    @Click
    void pickupTimeLayout() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.freight_pu_pickup_time)
                .setItems(R.array.pick_up_time, (dialog, which) -> {
                    // The day is the index into pick_up_time. Only index 0 gets the same-day slots
                    // and the one-hour option from getPickupTime.
                    mPickUp.date.day = which;
                    String pickupTimeStr = getResources().getStringArray(R.array.pick_up_time)[which];
                    // The text is reset to the day label here, so choosing a day again drops any
                    // slot that was appended before.
                    pickupTimeText.setText(pickupTimeStr);
                    String[] pickupTime = getPickupTime(which);
                    new AlertDialog.Builder(getContext())
                            .setTitle(R.string.freight_pu_pickup_time)
                            .setItems(pickupTime, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which2) {
                                    // first entry of today is the "within one hour" option, sent without a time range
                                    if (mPickUp.date.day == 0 && which2 == 0) {
                                        mPickUp.date.start_time = null;
                                        mPickUp.date.end_time = null;
                                    } else {
                                        // A slot such as "9:00-10:00" splits into start "9:00" and
                                        // end "10:00".
                                        mPickUp.date.start_time = pickupTime[which2].split("-")[0];
                                        mPickUp.date.end_time = pickupTime[which2].split("-")[1];
                                    }
                                    pickupTimeText.setText(pickupTimeText.getText().toString() + "  " + pickupTime[which2]);
                                }
                            }).create().show();
                })
                .create().show();
    }

    @Click
    void addProductText() {
        // The same product screen is opened in pickup mode without a product. Its result goes to
        // onAddProduct as a new item, not to the edit handler.
        PlaceOrderAddProductActivity_.intent(this).isPickUp(true).startForResult(RC_ADD_PRODUCT);
    }

    @Click
    void chooseShippingAddressText() {
        // The sender and receiver choosers open the same screen in select mode. Only the request
        // code decides which side receives the address.
        ShippingAddressActivity_.intent(this).isSelect(true).startForResult(RC_SHIPPING_ADDRESS);
    }

    @Click
    void chooseReceivingAddressText() {
        ShippingAddressActivity_.intent(this).isSelect(true).startForResult(RC_RECEIVING_ADDRESS);
    }

    @Click
    void mCreation() {
        // The checks run in order and stop at the first missing field with a toast. The product
        // list and the pickup time are not checked.
        if (TextUtils.isEmpty(mPickUp.shipper_code)) {
            ToastUtils.showError(R.string.freight_pu_logistics_company_hint);
            return;
        }

        if (mPickUp.pay_type == 0) {
            ToastUtils.showError(R.string.freight_pu_payment_method_hint);
            return;
        }

        if (TextUtils.isEmpty(mPickUp.sender_id)) {
            ToastUtils.showError(R.string.freight_pu_shipping_info_hint);
            return;
        }

        if (TextUtils.isEmpty(mPickUp.receiver_id)) {
            ToastUtils.showError(R.string.freight_pu_receiving_info_hint);
            return;
        }
        // The whole model is serialised as it stands, including null start and end times when the
        // one-hour option was picked.
        RequestBody body = RetrofitClient.createJsonBody(mPickUp);

        mObservable = RetrofitClient.create(FreightApi.class).pickup(body);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<Object>(getContext()) {
            @Override
            public void onSuccess(Object o) {
                // RESULT_OK tells the caller that a pickup was created. Nothing is sent back
                // unless the request succeeds.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    @OnActivityResult(RC_SHIPPING_ADDRESS)
    void onShippingAddress(int resultCode, Intent data) {
        // Cancelled or empty results are ignored, so the previously chosen sender stays.
        if (Activity.RESULT_OK == resultCode && data != null) {
            AddressModel addressModel = (AddressModel) data.getSerializableExtra("ADDRESS");
            if (addressModel != null) {
                mPickUp.sender_id = addressModel.id;
                shippingLinkmanText.setText(addressModel.contact);
                shippingPhoneText.setText(addressModel.tel);
                shippingAddressText.setText(addressModel.getAddressDesc());
            }
        }
    }

    @OnActivityResult(RC_RECEIVING_ADDRESS)
    void onReceivingAddress(int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode && data != null) {
            AddressModel addressModel = (AddressModel) data.getSerializableExtra("ADDRESS");
            if (addressModel != null) {
                mPickUp.receiver_id = addressModel.id;
                receivingLinkmanText.setText(addressModel.contact);
                receivingPhoneText.setText(addressModel.tel);
                receivingAddressText.setText(addressModel.getAddressDesc());
            }
        }
    }

    @OnActivityResult(RC_ADD_PRODUCT)
    void onAddProduct(int resultCode, @OnActivityResult.Extra("PRODUCT") ProductModel product) {
        if (Activity.RESULT_OK == resultCode && product != null) {
            // The list is recreated if the server reply set it to null.
            if (mPickUp.commodity == null) {
                mPickUp.commodity = new ArrayList<>();
            }
            mPickUp.commodity.add(product);
            showProductsList();
        }
    }

    @OnActivityResult(RC_ADD_PRODUCT_EDIT)
    void onAddProductEdit(int resultCode, @OnActivityResult.Extra("position") int position, @OnActivityResult.Extra("PRODUCT") ProductModel product) {
        if (Activity.RESULT_OK == resultCode && product != null) {
            // The product replaces the entry at the position echoed back by the edit screen.
            mPickUp.commodity.set(position, product);
            showProductsList();
        }
    }

    private void showProductsList() {
        // A null list is not pushed to the adapter.
        if (mPickUp.commodity != null) {
            mProductAdapter.setList(mPickUp.commodity);
        }
    }

    private String[] getPickupTime(int day) {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Slots start at the next full hour. For example, at 14:20 hour becomes 15.
        hour++;

        ArrayList<String> pickupTime = new ArrayList<>();
        int start = 8;
        if (day == 0) {
            // Today starts at the later of 8 and the next hour, after a one-hour entry placed
            // first. At 14:20 that gives the one-hour entry plus 15:00-16:00 through 20:00-21:00.
            // From 20:00 on, hour is 21 or more, so only the one-hour entry remains. Any other day
            // gets the 13 slots from 8:00-9:00 to 20:00-21:00.
            start = Math.max(8, hour);
            pickupTime.add(getString(R.string.freight_pu_pickup_time_one_hour));
        }
        // one-hour slots up to 21:00
        int i = start;
        while (i < 21) {
            // Java evaluates left to right, so the post-increment makes each label run from i to
            // i+1. For example, i of 8 gives "8:00-9:00" and leaves i at 9.
            pickupTime.add((i++) + ":00" + "-" + i + ":00");
        }
        String[] arr = new String[pickupTime.size()];
        pickupTime.toArray(arr);
        return arr;
    }

}
