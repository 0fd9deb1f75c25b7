/*
 * Views another company's product as a buyer. The product, with two parameters and two gallery
 * images, is made by the seller through the server call, then a different company's user opens it
 * with canEdit false. The test checks that the fields are filled but disabled, that the edit
 * controls are hidden, that the parameters screen is read-only, and that buying starts the order
 * screen with the product id.
 */
package cn.gd40.industrial.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import cn.gd40.industrial.R;
import cn.gd40.industrial.ui.trade.PlaceOrderActivity_;

/** Another company's product, read-only, with its parameters, and buying it. */
public class ProductViewTest extends PickerTest {

    @Test
    public void otherCompanysProductIsReadOnlyAndCanBeBought() {
        JsonObject seller = newCompanyUser("Seller", "Seller Steel Co");
        ok(server.call("POST", "v1/product/add", token(seller), body("name", "Steel pipe", "pic", "p.png", "desc", "DN50",
                "stock", 40, "price", 12.5, "params", List.of(Map.of("name", "Size", "text", "DN50"),
                        Map.of("name", "Grade", "text", "Q235")), "gallery", List.of("g1.png", "g2.png"))));
        String id = server.db.where("products", p -> "Steel pipe".equals(p.get("name").getAsString())).get(0).get("id").getAsString();
        // The viewer belongs to another company, so the product is not theirs.
        useInApp(newCompanyUser("Buyer", "Buyer Works"));

        ProductDetailsActivity_ details = start(ProductDetailsActivity_.class,
                ProductDetailsActivity_.intent(org.robolectric.RuntimeEnvironment.getApplication()).productId(id).canEdit(false).get());
        // The name filling in marks the end of loading.
        waitFor(() -> text(details, R.id.productNameEdit).equals("Steel pipe"));
        // A price of 12.5 shows as typed, not padded to two decimals as in the owner's list.
        assertEquals("12.5", text(details, R.id.productPriceEdit));
        assertEquals("2", text(details, R.id.parametersNumText));
        assertEquals("2", text(details, R.id.imagesNumText));
        // Read-only mode disables the fields and hides the owner's operation buttons.
        assertFalse(details.findViewById(R.id.productNameEdit).isEnabled());
        assertEquals(View.GONE, details.findViewById(R.id.operationLayout).getVisibility());

        click(details.getWindow().getDecorView(), R.id.parametersLayout);
        ProductParametersActivity_ params = next(details, ProductParametersActivity_.class);
        waitFor(() -> count(params, R.id.mRecyclerView) == 2);
        // The add button of the parameters screen is invisible when reached from a read-only
        // product.
        assertEquals(View.INVISIBLE, params.findViewById(R.id.baseRightText).getVisibility());

        click(details.getWindow().getDecorView(), R.id.purchaseButton);
        Intent buy = shadowOf(details).getNextStartedActivity();
        assertEquals(PlaceOrderActivity_.class.getName(), buy.getComponent().getClassName());
        // The order screen receives the product's id under product_id.
        assertEquals(id, buy.getStringExtra("product_id"));
    }
}
