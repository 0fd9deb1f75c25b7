/*
 * Assembles one purchase order in a single PlaceOrderModel and submits it to the trade API. On
 * start it presets tax-inclusive and a 24-hour offer period, then requests pre-filled values
 * (method, counterpart, tax, offer period, payment period, products, delivery address) and copies
 * each into both the model and its label. Every form row then edits one model field, either
 * through an in-place dialog or by launching another screen whose result handler writes the chosen
 * value back. The adapter shows the model's own product list, so each change to that list is
 * followed by showProductsList. mCreation checks the required fields in a fixed order and posts
 * the model as JSON.
 */
package cn.gd40.industrial.ui.trade;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.adapters.PlaceOrderAddProductAdapter;
import cn.gd40.industrial.api.TradeApi;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.model.AddressModel;
import cn.gd40.industrial.model.CompanyModel;
import cn.gd40.industrial.model.FilesModel;
import cn.gd40.industrial.model.NameCardGroupModel;
import cn.gd40.industrial.model.PlaceOrderModel;
import cn.gd40.industrial.model.PlaceOrderResultModel;
import cn.gd40.industrial.model.PreCreateTradeModel;
import cn.gd40.industrial.model.ProductModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.ui.dialog.CommonInputTextDialog_;
import cn.gd40.industrial.ui.dialog.CommonParamsDialog_;
import cn.gd40.industrial.ui.mine.FileTemplatesActivity_;
import cn.gd40.industrial.utils.LogUtils;
import cn.gd40.industrial.utils.TimeUtils;
import cn.gd40.industrial.utils.ToastUtils;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.RequestBody;

/**
 * 下订单
 */
public class PlaceOrderActivity extends BaseActivity {

    /**
     * Each launched screen gets its own request code. RC_ADD_PRODUCT_EDIT is kept apart from
     * RC_ADD_PRODUCT so that a returned product replaces an existing row instead of being
     * appended.
     */
    private final int RC_PURCHASE_WAY = 1;
    private final int RC_ADD_PRODUCT = 2;
    private final int RC_ADD_PRODUCT_EDIT = 3;
    private final int RC_ADDRESS = 4;
    private final int RC_FILE_TEMPLATES = 5;

    TextView methodText;
    TextView taxText;
    TextView biddingAgingText;
    TextView paymentCycleText;
    TextView deliveryDateText;
    TextView descText;

    RecyclerView mRecyclerView;

    TextView linkmanText;
    TextView phoneText;
    TextView addressText;

    TextView bidTemplatesText;
    TextView orderTemplatesText;

    Button mCreation;

    /**
     * These four values are passed unchanged as the arguments of the pre-create request.
     */
    String product_id;
    String corp_id;
    String live_id;
    String keywords;

    /**
     * This is the one piece of state every handler reads or writes, and it is what mCreation
     * serializes. Any field never set is sent with whatever default the model holds.
     */
    private PlaceOrderModel mPlaceOrder;

    private PlaceOrderAddProductAdapter mProductAdapter;

    public void afterViews() {
        setToolbarTitle(R.string.trade_home_place_order);

        // The defaults are set before the network call, so the form still holds values if the
        // pre-create request fails or returns null. showPreCreateTrade overwrites both defaults
        // with the server's values.
        mPlaceOrder = new PlaceOrderModel();
        mPlaceOrder.is_tax = PlaceOrderModel.IS_TAX_YES; // 默认是
        mPlaceOrder.offer_period = 24; // 默认24小时

        // The adapter is created first so that showProductsList, which is reached from the
        // pre-create response, finds it already set.
        initRecyclerView();
        preCreateTrade();
    }

    private void initRecyclerView() {
        // The adapter starts empty. It later receives mPlaceOrder.products itself through setList,
        // so adapter positions match indexes in that list.
        mProductAdapter = new PlaceOrderAddProductAdapter(null);
        mRecyclerView.setAdapter(mProductAdapter);

        // Only taps on the row body and on its delete label reach mOnItemChildClickListener, which
        // either opens the product for editing or removes it.
        mProductAdapter.addChildClickViewIds(R.id.mainLayout, R.id.deleteText);
        mProductAdapter.setOnItemChildClickListener(mOnItemChildClickListener);
    }

    private void preCreateTrade() {
        // The request is kept in mObservable, the same field that mCreation later reuses for the
        // create request.
        mObservable = RetrofitClient.create(TradeApi.class)
                .preCreateTrade(corp_id, product_id, keywords, live_id);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<PreCreateTradeModel>(getContext()) {
            @Override
            public void onSuccess(PreCreateTradeModel data) {
                // If showPreCreateTrade throws, for example on a non-numeric payment period, the
                // exception is only logged. Fields filled before the failure stay set, and later
                // ones are skipped.
                try {
                    if (data != null) {
                        showPreCreateTrade(data);
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }
        });
    }

    /**
     * object_id arrives loosely typed. Gson writes it back to JSON and parses it as the model that
     * matches the method: a name-card group for invite bidding, a company for direct purchase.
     * Only the id is kept. If the method needs a counterpart but object_id is null, no branch
     * runs, the label is unchanged and the model's object_id stays as it was, which mCreation then
     * rejects.
     */
    private void showPreCreateTrade(PreCreateTradeModel model) throws Exception {
        mPlaceOrder.method = model.method;
        if (mPlaceOrder.method == PlaceOrderModel.METHOD_OPEN_BIDDING) {
            methodText.setText(R.string.trade_place_order_open_bidding);
            mPlaceOrder.object_id = null;
        } else if (PlaceOrderModel.METHOD_INVITE_BIDDING == mPlaceOrder.method && model.object_id != null) {
            methodText.setText(R.string.trade_place_order_invite_bidding);
            Gson gson = new Gson();
            NameCardGroupModel nameCardGroup = gson.fromJson(gson.toJson(model.object_id),
                    NameCardGroupModel.class);
            mPlaceOrder.object_id = nameCardGroup.id;
        } else if (PlaceOrderModel.METHOD_DIRECTLY_PURCHASE == mPlaceOrder.method && model.object_id != null) {
            methodText.setText(R.string.trade_place_order_directly_purchase);
            Gson gson = new Gson();
            CompanyModel companyModel = gson.fromJson(gson.toJson(model.object_id),
                    CompanyModel.class);
            mPlaceOrder.object_id = companyModel.id;
        }

        mPlaceOrder.is_tax = model.is_tax;
        // Only an exact IS_TAX_YES shows "yes"; any other value the server sends is shown as "no".
        taxText.setText(mPlaceOrder.is_tax == PlaceOrderModel.IS_TAX_YES ? R.string.yes : R.string.no);

        mPlaceOrder.offer_period = model.offer_period;
        biddingAgingText.setText(getString(R.string.price_n_hour, mPlaceOrder.offer_period));

        if (model.payment_period != null) {
            // val is a string code. A non-numeric value throws NumberFormatException here, which
            // stops the rest of this method, so the products and the address are not filled.
            mPlaceOrder.payment_period = Integer.parseInt(model.payment_period.val);
            paymentCycleText.setText(model.payment_period.name);
        }

        if (model.products != null) {
            // Server products are appended to any already in the model rather than replacing them.
            if (mPlaceOrder.products == null) {
                mPlaceOrder.products = new ArrayList<>();
            }
            for (ProductModel product : model.products) {
                mPlaceOrder.products.add(product);
            }
            showProductsList();
        }

        if (model.delivery_info != null) {
            AddressModel deliveryInfo = model.delivery_info;

            mPlaceOrder.delivery_id = deliveryInfo.id;

            linkmanText.setText(deliveryInfo.contact);
            phoneText.setText(deliveryInfo.tel);
            // The province, city and district names are joined with no separators, and each is
            // left out when it is null, followed by the street address. For example, province "A",
            // city null, district "C" and address "D" give "ACD".
            addressText.setText((deliveryInfo.province != null ? deliveryInfo.province.name : "") +
                    (deliveryInfo.city != null ? deliveryInfo.city.name : "") +
                    (deliveryInfo.district != null ? deliveryInfo.district.name : "") +
                    deliveryInfo.address);
        }
    }

    /**
     * Opens the purchase-way chooser, whose result is expected under RC_PURCHASE_WAY.
     */
    void methodLayout() {
        PlaceOrderPurchaseWayActivity_.intent(this)
                .startForResult(RC_PURCHASE_WAY);
    }

    /**
     * Uses the same method-to-counterpart rules as showPreCreateTrade, but the counterpart arrives
     * already typed. A cancelled result changes nothing. When the result is OK but the matching
     * counterpart is null, the method is still stored while object_id and the label keep their
     * earlier values.
     */
    void onPurchaseWay(int resultCode,
                       int method,
                       NameCardGroupModel nameCardGroup,
                       CompanyModel company) {
        if (RESULT_OK == resultCode) {
            mPlaceOrder.method = method;

            if (mPlaceOrder.method == PlaceOrderModel.METHOD_OPEN_BIDDING) {
                methodText.setText(R.string.trade_place_order_open_bidding);
                mPlaceOrder.object_id = null;
            } else if (PlaceOrderModel.METHOD_INVITE_BIDDING == mPlaceOrder.method && nameCardGroup != null) {
                methodText.setText(R.string.trade_place_order_invite_bidding);
                mPlaceOrder.object_id = nameCardGroup.id;
            } else if (PlaceOrderModel.METHOD_DIRECTLY_PURCHASE == mPlaceOrder.method && company != null) {
                methodText.setText(R.string.trade_place_order_directly_purchase);
                mPlaceOrder.object_id = company.id;
            }
        }
    }

    void taxLayout() {
        // The negative button stores IS_TAX_NO and the positive button stores IS_TAX_YES.
        // Dismissing the dialog any other way leaves the value unchanged.
        new AlertDialog.Builder(this)
                .setTitle(R.string.trade_place_order_is_tax_inclusive)
                .setNegativeButton(R.string.no, (dialog, which) -> {
                    mPlaceOrder.is_tax = PlaceOrderModel.IS_TAX_NO;
                    taxText.setText(R.string.no);
                })
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    mPlaceOrder.is_tax = PlaceOrderModel.IS_TAX_YES;
                    taxText.setText(R.string.yes);
                })
                .show();
    }

    void biddingAgingLayout() {
        EditText editText = new EditText(this);
        editText.setHint(R.string.company_keyword_input_keyword);
        // The decimal flag lets the user type "1.5", but parseInt rejects it, as it does empty
        // input. In both cases the toast is shown and offer_period is unchanged. "0" is accepted
        // here but blocked at submission.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.trade_place_order_bidding_aging_hint)
                .setView(editText)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    try {
                        mPlaceOrder.offer_period = Integer.parseInt(editText.getText().toString());
                        biddingAgingText.setText(getString(R.string.price_n_hour, mPlaceOrder.offer_period));
                    } catch (Exception e) {
                        ToastUtils.showShort(R.string.please_enter_correct_data);
                    }
                });
        builder.show();
    }

    void paymentCycleLayout() {
        // Options come from the shared params dialog for the "payment_period" key. The chosen val
        // must parse as an integer, otherwise a toast is shown and the previous period stays.
        CommonParamsDialog_.builder()
                .key("payment_period")
                .build()
                .setOnSelectedListener(data -> {
                    try {
                        mPlaceOrder.payment_period = Integer.parseInt(data.val);
                        paymentCycleText.setText(data.name);
                    } catch (Exception e) {
                        ToastUtils.showShort(R.string.please_enter_correct_data);
                    }
                })
                .show(getSupportFragmentManager(), "");
    }

    void deliveryDateLayout() {
        // The picker opens on the current date taken from Calendar.getInstance.
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                (view, year, month, dayOfMonth) -> {
                    // DatePicker months are zero-based, hence the +1, and nothing is zero-padded:
                    // year Y, month index 2, day 5 gives "Y-3-5". TimeUtils parses this with the
                    // pattern, and the millisecond result is divided by 1000 to store seconds.
                    String beijingTime = year + "-" + (month + 1) + "-" + dayOfMonth;
                    deliveryDateText.setText(beijingTime);
                    mPlaceOrder.delivery_date = TimeUtils.beijingTime2Timestamp(beijingTime,
                            "yyyy-MM-dd") / 1000;

                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    void descText() {
        // The current remark is echoed into the dialog so editing starts from the existing text.
        // The returned text replaces both the model field and the label.
        CommonInputTextDialog_.builder()
                .titleText(getString(R.string.trade_place_order_desc))
                .echoText(mPlaceOrder.remark)
                .build()
                .setOnInputListener(text -> {
                    mPlaceOrder.remark = text;
                    descText.setText(text);
                })
                .show(getSupportFragmentManager(), "");
    }

    void addProductText() {
        PlaceOrderAddProductActivity_.intent(this)
                .startForResult(RC_ADD_PRODUCT);
    }

    /**
     * The list is created lazily because the pre-create response may have supplied no products.
     * Each new product is appended at the end.
     */
    void onAddProduct(int resultCode, ProductModel product) {
        if (RESULT_OK == resultCode && product != null) {
            if (mPlaceOrder.products == null) {
                mPlaceOrder.products = new ArrayList<>();
            }
            mPlaceOrder.products.add(product);
            showProductsList();
        }
    }

    /**
     * position is the index that mOnItemChildClickListener sent when editing began, and set
     * replaces that entry in place. This relies on the list being unchanged between launch and
     * return.
     */
    void onAddProductEdit(int resultCode, int position, ProductModel product) {
        if (RESULT_OK == resultCode && product != null) {
            mPlaceOrder.products.set(position, product);
            showProductsList();
        }
    }

    /**
     * A null list is skipped, so the adapter keeps whatever it last showed.
     */
    private void showProductsList() {
        if (mPlaceOrder.products != null) {
            mProductAdapter.setList(mPlaceOrder.products);
        }
    }

    void chooseAddressText() {
        ShippingAddressActivity_.intent(this)
                .isSelect(true)
                .startForResult(RC_ADDRESS);
    }

    /**
     * The chosen address comes back under the "ADDRESS" extra. Only its id goes into the order;
     * the other fields are for display and are built the same way as in showPreCreateTrade.
     */
    void onAddress(int resultCode, Intent data) {
        if (RESULT_OK == resultCode && data != null) {
            AddressModel address = (AddressModel) data.getSerializableExtra("ADDRESS");
            if (address != null) {
                mPlaceOrder.delivery_id = address.id;

                linkmanText.setText(address.contact);
                phoneText.setText(address.tel);
                addressText.setText((address.province != null ? address.province.name : "") +
                        (address.city != null ? address.city.name : "") +
                        (address.district != null ? address.district.name : "") +
                        address.address);
            }
        }
    }

    void chooseFileTemplatesText() {
        FileTemplatesActivity_.intent(this)
                .isSelect(true)
                .startForResult(RC_FILE_TEMPLATES);
    }

    /**
     * One template picker serves both the bid row and the order row. The "KIND" extra decides
     * which of the two the returned "FILE" fills.
     */
    void onFileTemplates(int resultCode, Intent data) {
        if (RESULT_OK == resultCode && data != null) {
            FilesModel folderItem = (FilesModel) data.getSerializableExtra("FILE");
            String kind = data.getStringExtra("KIND");

            showFileTemplates(folderItem, kind);
        }
    }

    private void showFileTemplates(FilesModel folderItem, String kind) {
        // A null file, an empty kind, or a kind other than "bid" or "order" is ignored.
        if (folderItem != null && !TextUtils.isEmpty(kind)) {
            if ("bid".equals(kind)) {
                bidTemplatesText.setText(folderItem.name);
                mPlaceOrder.bid_template_id = folderItem.id;
            } else if ("order".equals(kind)) {
                orderTemplatesText.setText(folderItem.name);
                mPlaceOrder.order_template_id = folderItem.id;
            }
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so one error is shown at a time:
     * a counterpart for invite or direct methods, a non-zero offer period, a payment period other
     * than -1, a non-zero delivery date, at least one product, and a delivery address. Open
     * bidding skips the counterpart check. The remark and the templates are not checked.
     */
    void mCreation() {
        if (PlaceOrderModel.METHOD_INVITE_BIDDING == mPlaceOrder.method || PlaceOrderModel.METHOD_DIRECTLY_PURCHASE == mPlaceOrder.method) {
            if (TextUtils.isEmpty(mPlaceOrder.object_id)) {
                Toasty.error(getContext(),
                        R.string.trade_place_order_choice_method_hint_no_object_id,
                        Toast.LENGTH_SHORT, true).show();
                return;
            }
        }
        if (mPlaceOrder.offer_period == 0) {
            Toasty.error(getContext(),
                    R.string.trade_place_order_bidding_aging_hint,
                    Toast.LENGTH_SHORT, true).show();
            return;
        }
        if (mPlaceOrder.payment_period == -1) {
            Toasty.error(getContext(),
                    R.string.trade_place_order_payment_cycle_hint,
                    Toast.LENGTH_SHORT, true).show();
            return;
        }
        if (mPlaceOrder.delivery_date == 0) {
            Toasty.error(getContext(),
                    R.string.trade_place_order_delivery_date_hint,
                    Toast.LENGTH_SHORT, true).show();
            return;
        }
        if (mPlaceOrder.products == null || mPlaceOrder.products.isEmpty()) {
            Toasty.error(getContext(),
                    R.string.trade_place_order_add_product_hint,
                    Toast.LENGTH_SHORT, true).show();
            return;
        }
        if (TextUtils.isEmpty(mPlaceOrder.delivery_id)) {
            Toasty.error(getContext(),
                    R.string.trade_place_order_address_select,
                    Toast.LENGTH_SHORT, true).show();
            return;
        }

        // The whole model is serialized as the JSON request body.
        final RequestBody body = RetrofitClient.createJsonBody(mPlaceOrder);
        mObservable = RetrofitClient.create(TradeApi.class).createTrade(body);
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<PlaceOrderResultModel>(getContext()) {
            @Override
            public void onSuccess(PlaceOrderResultModel data) {
                // The success screen receives the order method and the server's result. Finishing
                // afterwards removes this form from the back stack.
                PlaceOrderSucceedActivity_.intent(PlaceOrderActivity.this.getContext()).mMethod(mPlaceOrder.method)
                        .mResult(data).start();
                PlaceOrderActivity.this.finish();
            }
        });
    }

    /**
     * Because the adapter was given mPlaceOrder.products itself, position indexes that list
     * directly. A tap on the row body opens the product for editing and passes its position, while
     * the delete label removes the item and then refreshes the adapter.
     */
    private OnItemChildClickListener mOnItemChildClickListener = (adapter, view, position) -> {
        if (view.getId() == R.id.mainLayout) {
            PlaceOrderAddProductActivity_.intent(this)
                    .mProduct(mPlaceOrder.products.get(position))
                    .position(position)
                    .startForResult(RC_ADD_PRODUCT_EDIT);

        } else if (view.getId() == R.id.deleteText) {
            mPlaceOrder.products.remove(position);
            showProductsList();
        }
    };
}
