/*
 * Manages a product's parameters from its editable details screen. The product starts with two
 * parameters made straight through the server call. The test deletes one on the parameters screen,
 * returns to the details screen to see the count drop, then reopens the list and adds a parameter
 * on the add screen. Each step is checked both on screen and in the server's product_params rows.
 * Child results reach their parent only through answer, which is called after each child finishes.
 */
package cn.gd40.industrial.ui.mine;

import static org.junit.Assert.assertEquals;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import cn.gd40.industrial.R;

/** Managing a product's parameters (list, delete) and adding one, from my product's details. */
public class ProductParamTest extends PickerTest {

    @Test
    public void manageAndAddParameters() {
        JsonObject me = newCompanyUser("Maker", "Maker Valves");
        // Two parameters are created with the product, so the details screen starts with a count
        // of 2.
        ok(server.call("POST", "v1/product/add", token(me), body("name", "Valve", "pic", "v.png", "desc", "ball valve",
                "stock", 5, "price", 99, "params", List.of(Map.of("name", "Size", "text", "DN25"), Map.of("name", "Body", "text", "Brass")))));
        String id = server.db.where("products", p -> true).get(0).get("id").getAsString();
        useInApp(me);

        ProductDetailsActivity_ details = start(ProductDetailsActivity_.class,
                ProductDetailsActivity_.intent(org.robolectric.RuntimeEnvironment.getApplication()).productId(id).canEdit(true).get());
        waitFor(() -> text(details, R.id.parametersNumText).equals("2"));
        click(details.getWindow().getDecorView(), R.id.parametersLayout);
        ProductParametersActivity_ params = next(details, ProductParametersActivity_.class);
        waitFor(() -> count(params, R.id.mRecyclerView) == 2);

        // Deleting row 0 removes it on the server too, leaving one product_params row for this
        // product.
        clickRow(params, R.id.mRecyclerView, 0, R.id.deleteText);
        waitFor(() -> count(params, R.id.mRecyclerView) == 1);
        assertEquals(1, server.db.where("product_params", p -> id.equals(p.get("product_id").getAsString())).size());

        // finish comes first so answer can deliver the parameters screen's result, after which
        // details shows 1.
        params.finish();
        answer(details, params);
        waitFor(() -> text(details, R.id.parametersNumText).equals("1"));

        click(details.getWindow().getDecorView(), R.id.parametersLayout);
        // A fresh parameters screen, not the one finished above.
        ProductParametersActivity_ again = next(details, ProductParametersActivity_.class);
        click(again.getWindow().getDecorView(), R.id.baseRightText);
        ProductParametersAddActivity_ add = next(again, ProductParametersAddActivity_.class);
        // Adding with an empty name is refused with the name prompt toast.
        click(add.getWindow().getDecorView(), R.id.mAdd);
        assertEquals(str(R.string.product_param_name_input), toast());
        ((EditText) add.findViewById(R.id.paramNameEdit)).setText("Pressure");
        ((EditText) add.findViewById(R.id.paramDescEdit)).setText("PN16");
        click(add.getWindow().getDecorView(), R.id.mAdd);
        waitFor(add::isFinishing);
        // The new row must hold the typed name and text and belong to this product.
        assertEquals(1, server.db.where("product_params", p -> "Pressure".equals(p.get("name").getAsString())
                && "PN16".equals(p.get("text").getAsString()) && id.equals(p.get("product_id").getAsString())).size());
        // The list reloads on the add screen's result and shows two rows again.
        answer(again, add);
        waitFor(() -> count(again, R.id.mRecyclerView) == 2);
    }
}
