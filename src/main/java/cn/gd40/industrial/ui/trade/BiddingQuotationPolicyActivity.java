/*
 * Shows the pricing strategy for one bid and submits the quantities the buyer chooses. afterViews
 * needs a non-empty mBiddingId; it sets up the list and loads the policy, and showDetails fills
 * the stats, the product list and the total cost. Tapping an offer opens a number dialog, which
 * writes the amount into the adapter's live list and then recomputes that product's procurement
 * cost and the overall total. confirmPriceButton turns the same list into a JSON body; on success
 * it opens MakeDealActivity with the returned orders and closes this screen.
 */
package cn.gd40.industrial.ui.trade;

import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.adapters.BiddingQuotationPolicyAdapter;
import cn.gd40.industrial.api.TradeApi;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.model.OrderModel;
import cn.gd40.industrial.model.QuotationPolicyModel;
import cn.gd40.industrial.net.RetrofitClient;
import cn.gd40.industrial.net.RetrofitObserver;
import cn.gd40.industrial.utils.ResourcesUtils;
import cn.gd40.industrial.utils.ToastUtils;
import cn.gd40.industrial.widgets.GridItemDecoration;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

public class BiddingQuotationPolicyActivity extends BaseActivity {

    @ViewById
    SmartRefreshLayout mSmartRefreshLayout;
    @ViewById
    RecyclerView mRecyclerView;

    @ViewById
    TextView purchaseProductsText, enterpriseText, totalQuotationText, totalCostText;
    /**
     * Sum of every product's procurementCost; both the dialog handler and showDetails rebuild it
     * from zero rather than adjusting it.
     */
    float totalCost = 0;
    /**
     * Pull-to-refresh reloads the policy, which replaces any amounts that were edited but not
     * submitted.
     */
    private OnRefreshListener mOnRefreshListener = refreshLayout -> getDetails();
    /**
     * The adapter calls this with the product index (groupPosition) and the company-offer index
     * inside that product (position).
     */
    private BiddingQuotationPolicyAdapter.OnChildInput mOnChildInput = new BiddingQuotationPolicyAdapter.OnChildInput() {
        @Override
        public void onChildInput(int groupPosition, int position) {
            // This is the adapter's own list, so the writes below change the rows it shows without
            // copying anything back.
            List<QuotationPolicyModel.QuotationProductsModel> mProducts = mAdapter.getData();
            EditText editText = new EditText(getContext());
            editText.setHint(R.string.bidding_amount_purchased_hint);
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            // The field is prefilled with the offer's current amount, so confirming without edits
            // keeps the same value.
            editText.setText(String.valueOf(mProducts.get(groupPosition).corps_offer.get(position).amountPurchased));
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.bidding_amount_purchased)
                    .setView(editText)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.confirm, (dialog, which) -> {
                        try {
                            // Text that is not a whole number, including empty text, makes
                            // parseInt throw before any field is written, so the model stays
                            // unchanged.
                            int amountPurchased = Integer.parseInt(editText.getText().toString());
                            mProducts.get(groupPosition).corps_offer.get(position).amountPurchased = amountPurchased;
                            // The product's cost is rebuilt from zero over all its offers; e.g.
                            // price 10 × 3 plus price 12 × 2 gives 30 + 24 = 54.
                            mProducts.get(groupPosition).procurementCost = 0;
                            for (QuotationPolicyModel.QuotationCompanyModel model : mProducts.get(groupPosition).corps_offer) {
                                mProducts.get(groupPosition).procurementCost += model.price * model.amountPurchased;
                            }
                            // A full refresh is used because both the edited offer row and its
                            // product's cost row change.
                            mAdapter.notifyDataSetChanged();
                            //总成本
                            totalCost = 0;
                            // The total adds every product's cost; e.g. products costing 54 and 40
                            // give 94.
                            for (QuotationPolicyModel.QuotationProductsModel model : mProducts) {
                                totalCost += model.procurementCost;
                            }
                            totalCostText.setText(getString(R.string.price_num, totalCost));
                        } catch (Exception e) {
                            // Any failure in the block, not only parsing, ends here with a toast.
                            ToastUtils.showShort(R.string.please_enter_correct_data);
                        }
                    });
            builder.show();
        }
    };

    @AfterViews
    public void afterViews() {
        setToolbarTitle(R.string.bidding_pricing_strategy);
        // Without a bidding id there is nothing to request, so the screen closes before any view
        // setup.
        if (TextUtils.isEmpty(mBiddingId)) {
            finish();
            return;
        }
        mSmartRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        initRecyclerView();
        getDetails();
    }

    @Extra
    String mBiddingId;
    private QuotationPolicyModel mPolicy;

    @Click
    void confirmPriceButton() {
        // Nothing is sent until the adapter holds data, i.e. after getDetails has succeeded at
        // least once.
        if (mAdapter != null && mAdapter.getData() != null) {
            JsonArray products = new JsonArray();
            for (QuotationPolicyModel.QuotationProductsModel model : mAdapter.getData()) {
                JsonObject product = new JsonObject();
                // A product or company with no info is sent with an empty id instead of failing.
                product.addProperty("product_id", model.product != null ? model.product.id : "");
                // Products with no offers are sent without a "corps" key at all, not with an empty
                // array.
                if (model.corps_offer != null && !model.corps_offer.isEmpty()) {
                    JsonArray corps = new JsonArray();
                    for (QuotationPolicyModel.QuotationCompanyModel m : model.corps_offer) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("corp_id", m.corp_info != null ? m.corp_info.id : "");
                        jsonObject.addProperty("price", m.price);
                        // The quantity is the amount entered in the dialog, or the loaded value if
                        // it was never edited.
                        jsonObject.addProperty("quantity", m.amountPurchased);
                        corps.add(jsonObject);
                    }
                    product.add("corps", corps);
                }
                products.add(product);
            }
            JsonObject body = new JsonObject();
            body.addProperty("bid_id", mBiddingId);
            body.add("products", products);
            // Body shape: {bid_id, products:[{product_id, corps:[{corp_id, price, quantity}]}]}.
            RequestBody requestBody = RetrofitClient.createJsonBody(body);
            mObservable = RetrofitClient.create(TradeApi.class).submitPolicy(requestBody);
            RetrofitClient.subscribe(mObservable, new RetrofitObserver<ArrayList<OrderModel>>(getContext()) {
                @Override
                public void onSuccess(ArrayList<OrderModel> model) {
                    // The returned orders go to the next screen, and finishing this one keeps Back
                    // from returning to a policy that has already been submitted.
                    MakeDealActivity_.intent(BiddingQuotationPolicyActivity.this.getContext())
                            .mOrders(model)
                            .start();
                    BiddingQuotationPolicyActivity.this.finish();
                }
            });
        }
    }

    private BiddingQuotationPolicyAdapter mAdapter;

    private void initRecyclerView() {
        mSmartRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        // The adapter starts with no data, so the empty view shows until showDetails supplies the
        // list.
        mAdapter = new BiddingQuotationPolicyAdapter(null, mOnChildInput);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setEmptyView(R.layout.view_list_empty_view);
        // Adds 20dp of transparent horizontal spacing, which also follows the last item.
        mRecyclerView.addItemDecoration(new GridItemDecoration.Builder(getContext())
                .color(android.R.color.transparent)
                .horSize(ResourcesUtils.dip2px(getContext(), 20f))
                .showLastDivider(true)
                .build());
    }

    private void getDetails() {
        mObservable = RetrofitClient.create(TradeApi.class).biddingQuotationPolicy(mBiddingId);
        // The observer is given the refresh layout, so the pull-to-refresh and the first load
        // share the same request path.
        RetrofitClient.subscribe(mObservable, new RetrofitObserver<QuotationPolicyModel>(mSmartRefreshLayout) {
            @Override
            public void onSuccess(QuotationPolicyModel data) {
                mPolicy = data;
                showDetails();
            }
        });
    }

    private void showDetails() {
        // Covers a response with no body so the views are left as they were.
        if (mPolicy == null) return;
        if (mPolicy.stats != null) {
            purchaseProductsText.setText(String.valueOf(mPolicy.stats.product_count));
            enterpriseText.setText(String.valueOf(mPolicy.stats.corp_count));
            totalQuotationText.setText(String.valueOf(mPolicy.stats.offer_count));
        }
        // Freshly parsed models replace the list, so quantities entered but not submitted are lost
        // on refresh. totalCostText is recalculated from the new list.
        mAdapter.setList(mPolicy.products);
        // The total starts from the procurementCost values delivered by the server, before any
        // edits.
        totalCost = 0;
        for (QuotationPolicyModel.QuotationProductsModel model : mAdapter.getData()) {
            totalCost += model.procurementCost;
        }
        totalCostText.setText(getString(R.string.price_num, totalCost));
    }


}
