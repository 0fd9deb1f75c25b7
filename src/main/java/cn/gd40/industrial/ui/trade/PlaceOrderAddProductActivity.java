/*
 * Edits one product row of an order and hands it back to the caller. The subclass sets position,
 * mProduct and isPickUp from extras before afterViews runs. afterViews relabels and shows or hides
 * fields by isPickUp and fills in an existing product. mCreation parses the inputs into the
 * product and returns it with the unchanged position as an OK result.
 */
package cn.gd40.industrial.ui.trade;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gd40.industrial.R;
import cn.gd40.industrial.base.BaseActivity;
import cn.gd40.industrial.model.ProductModel;
import cn.gd40.industrial.utils.LogUtils;
import cn.gd40.industrial.utils.NullUtils;

public class PlaceOrderAddProductActivity extends BaseActivity {

    /**
     * Echoed back unchanged so the caller can replace the right row; it is 0 when no extra was
     * given.
     */
    int position;

    ProductModel mProduct;

    boolean isPickUp;

    EditText nameEdit, materialCodeEdit, modelEdit, numEdit, unitEdit, priceEdit, weightEdit;

    TextView productNameText, numText, priceText, weightText;

    LinearLayout modelLayout, unitLayout, weightLayout;

    public void afterViews() {

        setToolbarTitle(R.string.trade_place_order_product_add);

        // For pick-up, the labels change, the model and unit rows are hidden and the weight row is
        // shown.
        productNameText.setText(isPickUp ? R.string.trade_place_order_product_trade_name : R.string.trade_place_order_product_name);

        numText.setText(isPickUp ? R.string.amount : R.string.trade_place_order_product_num);

        priceText.setText(isPickUp ? R.string.unit_price : R.string.trade_place_order_product_price);

        modelLayout.setVisibility(isPickUp ? View.GONE : View.VISIBLE);

        unitLayout.setVisibility(isPickUp ? View.GONE : View.VISIBLE);

        weightLayout.setVisibility(isPickUp ? View.VISIBLE : View.GONE);

        // The price box is filled from target_price, which mCreation keeps equal to price.
        if (mProduct != null) {
            nameEdit.setText(mProduct.name);
            materialCodeEdit.setText(mProduct.code);
            modelEdit.setText(mProduct.model);
            numEdit.setText(String.valueOf(mProduct.quantity));
            unitEdit.setText(mProduct.unit);
            priceEdit.setText(String.valueOf(mProduct.target_price));
            weightEdit.setText(String.valueOf(mProduct.weight));
        }
    }

    void mCreation() {
        // Any exception in this block, such as a parse error, is only logged; the screen stays
        // open and no result is set.
        try {
            NullUtils.get().isNull(nameEdit).isNull(numEdit).isNull(priceEdit);
            if (mProduct == null) {
                mProduct = new ProductModel();
            }
            mProduct.name = nameEdit.getText().toString();
            mProduct.code = materialCodeEdit.getText().toString();
            mProduct.model = modelEdit.getText().toString();
            // Must be a whole number: "12" gives 12, while "1.5" or an empty box throws and aborts
            // the save.
            mProduct.quantity = Integer.parseInt(numEdit.getText().toString());
            mProduct.price = Float.parseFloat(priceEdit.getText().toString());
            // Keeping target_price equal to price means a later edit shows the price just entered.
            mProduct.target_price = mProduct.price;
            mProduct.unit = unitEdit.getText().toString();
            String weight = weightEdit.getText().toString();
            // An empty weight becomes 0f, and any other text must parse as a float.
            mProduct.weight = TextUtils.isEmpty(weight) ? 0f : Float.parseFloat(weightEdit.getText().toString());

            // The launching intent is reused as the result, so its original extras go back along
            // with the product and position.
            Intent intent = getIntent();
            intent.putExtra(PlaceOrderActivity_.PRODUCT_BUY_EXTRA, mProduct);
            intent.putExtra(PlaceOrderActivity_.POSITION_EXTRA, position);
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }
}
