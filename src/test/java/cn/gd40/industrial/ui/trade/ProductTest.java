/*
 * Tests the add-product form in pick-up mode under Robolectric. It checks the labels and which
 * layouts show, and that a quantity of 2.5 leaves the form open. It then checks that a quantity of
 * 2 finishes the activity with RESULT_OK and returns the entered line as a serializable result.
 */
package cn.gd40.industrial.ui.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.ProductModel;

/** Pick-up cargo: the product line form as PickUpActivity opens it (isPickUp). Goods lines are in PlaceOrderTest. */
public class ProductTest extends OrderTestBase {

    @Test
    public void addCargoLine() {
        // isPickUp(true) is the only extra set on the intent, and the label and layout asserts
        // below expect the cargo form it selects: model hidden, weight shown.
        PlaceOrderAddProductActivity_ a = start(PlaceOrderAddProductActivity_.class,
                PlaceOrderAddProductActivity_.intent(RuntimeEnvironment.getApplication()).isPickUp(true).get());
        assertEquals("商品名称", text(a, R.id.productNameText));
        assertEquals("单价", text(a, R.id.priceText));
        assertEquals(View.GONE, a.findViewById(R.id.modelLayout).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.weightLayout).getVisibility());

        type(a, R.id.nameEdit, "钢卷");
        type(a, R.id.numEdit, "2.5");
        type(a, R.id.priceEdit, "5000");
        type(a, R.id.weightEdit, "12.5");
        // The first submit uses quantity "2.5", and the activity stays open, so the form does not
        // accept a fractional count.
        click(a.getWindow().getDecorView(), R.id.mCreation);
        assertFalse(a.isFinishing());

        // Only the quantity changes before the second submit; name, price and weight keep the
        // values typed above.
        type(a, R.id.numEdit, "2");
        click(a.getWindow().getDecorView(), R.id.mCreation);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The finished activity hands back the line under the "productBuy" extra; quantity is
        // compared as the whole number 2, while price and weight are compared as floats with zero
        // tolerance.
        ProductModel line = (ProductModel) shadowOf(a).getResultIntent().getSerializableExtra("productBuy");
        assertEquals("钢卷", line.name);
        assertEquals(2, line.quantity);
        assertEquals(5000f, line.target_price, 0);
        assertEquals(12.5f, line.weight, 0);
    }
}
