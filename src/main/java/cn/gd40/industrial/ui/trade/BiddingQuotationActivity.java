/*
 * Shows the products of one bid, lets the user set a quoted price for each, and submits all prices
 * together. afterViews needs mBiddingId, and an empty id closes the screen. Otherwise it loads the
 * offer details, which also happens on pull-to-refresh. showDetails fills three count labels and
 * the product list. Tapping a product opens a price dialog that writes the new price straight into
 * that product model, and submitButton later collects each model's id and current price into one
 * JSON request.
 */
package cn.gd40.industrial.ui.trade;

import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.adapters.BiddingQuotationAdapter;
import cn.gd40.industrial.api.TradeApi;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.model.BiddingDetailsModel;
import cn.gd40.industrial.model.ProductModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.utils.ResourcesUtils;
import cn.gd40.industrial.utils.ToastUtils;
import cn.gd40.industrial.widgets.GridItemDecoration;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import okhttp3.RequestBody;

public class BiddingQuotationActivity extends BaseActivity {

    SmartRefreshLayout mSmartRefreshLayout;
    RecyclerView mRecyclerView;
    TextView purchaseProductsText;
    TextView enterpriseText;
    TextView totalQuotationText;
    String mBiddingId;
    private BiddingQuotationAdapter mAdapter;
    private BiddingDetailsModel mBidding;
    /**
     * Pull-to-refresh reloads the whole detail model, replacing any prices edited in the list.
     */
    private OnRefreshListener mOnRefreshListener = refreshLayout -> getDetails();

    private OnItemClickListener mOnItemClickListener = (adapter, view, position) -> {
        ProductModel productModel = (ProductModel) adapter.getItem(position);
        final EditText priceEdit = new EditText(this);
        priceEdit.setHint(R.string.bidding_quotation_hint);
        priceEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // The field starts with the current price as text, for example 12.5 shows "12.5".
        priceEdit.setText(String.valueOf(productModel.my_price));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.bidding_quotation).setView(priceEdit)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, (dialogInterface, i) -> {
                    try {
                        float price = Float.parseFloat(priceEdit.getText().toString());
                        // Confirming an unchanged value is rejected: with my_price 12.5, entering
                        // "12.5" gives an error, while "13" sets my_price to 13.0 and redraws the
                        // list.
                        if (productModel.my_price == price) {
                            ToastUtils.showError(R.string.bidding_can_not_same_last_price);
                        } else {
                            productModel.my_price = price;
                            mAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        ToastUtils.showError(R.string.please_enter_correct_data);
                    }
                });
        builder.show();
    };

    public void afterViews() {
        setToolbarTitle(R.string.bidding_submission_quotation);
        if (TextUtils.isEmpty(mBiddingId)) {
            finish();
            return;
        }
        mSmartRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        initRecyclerView();
        getDetails();
    }

    void submitButton() {
        // Does nothing when there is no adapter or data; otherwise every listed product is sent,
        // edited or not.
        if (mAdapter != null && mAdapter.getData() != null) {
            JsonArray productsArray = new JsonArray();
            for (ProductModel productModel : mAdapter.getData()) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("id", productModel.id);
                jsonObject.addProperty("price", productModel.my_price);
                productsArray.add(jsonObject);
            }
            // Body shape: {"bid_id": id, "products": [{"id": ..., "price": ...}, ...]}.
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("bid_id", mBiddingId);
            jsonObject.add("products", productsArray);

            RequestBody requestBody = RetrofitClient.createJsonBody(jsonObject);

            mObservable = RetrofitClient.create(TradeApi.class).submitOffer(requestBody);
            RetrofitClient.subscribe(mObservable, new RetrofitObserver<Object>(getContext()) {
                @Override
                public void onSuccess(Object o) {
                    ToastUtils.showShort(R.string.operate_successfully);
                    finish();
                }
            });

        }
    }

    private void initRecyclerView() {
        mSmartRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mAdapter = new BiddingQuotationAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(R.layout.view_list_empty_view);
        mAdapter.setOnItemClickListener(mOnItemClickListener);
        mRecyclerView.addItemDecoration(new GridItemDecoration.Builder(getContext())
                .color(R.color.mItemDecoration)
                .horSize(ResourcesUtils.dip2px(getContext(), 1))
                .build());
    }

    private void getDetails() {
        mObservable = RetrofitClient.create(TradeApi.class).offerDetails(mBiddingId);
        // The observer is given the refresh layout rather than a context, tying this request to
        // the pull-to-refresh control.
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<BiddingDetailsModel>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(BiddingDetailsModel model) {
                // The latest response replaces the stored model before it is drawn.
                mBidding = model;
                showDetails();
            }
        });
    }

    private void showDetails() {
        // A missing model or product list leaves the screen unchanged; missing stats only skip the
        // three count labels.
        if (mBidding == null || mBidding.products == null) {
            return;
        }
        if (mBidding.stats != null) {
            purchaseProductsText.setText(String.valueOf(mBidding.stats.product_count));
            enterpriseText.setText(String.valueOf(mBidding.stats.corp_count));
            totalQuotationText.setText(String.valueOf(mBidding.stats.offer_count));
        }
        // setList replaces the adapter's list with the response's product models, so later price
        // edits change those same objects.
        mAdapter.setList(mBidding.products);
    }
}
