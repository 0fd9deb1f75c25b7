/*
 * Checks the owner's product list. Only the signed-in company's products appear, each row shows
 * name, stock and price, a row tap opens details for that product as editable, and a RESULT_OK
 * from the add screen reloads the list. rowText is a shortcut also used by ProductEditTest.
 */
package cn.gd40.industrial.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.Test;

import cn.gd40.industrial.R;

/** Browsing my products, opening one and the add screen. */
public class ProductManageTest extends MineTestBase {

    /**
     * Text of view id in row i of the screen's mRecyclerView.
     */
    static String rowText(Activity a, int i, int id) {
        return rowText(a, R.id.mRecyclerView, i, id);
    }

    @Test
    public void listsMyProductsAndOpensThem() {
        JsonObject boss = newCompanyUser("Seller", "Sell Co");
        addProduct(boss, "Valve", 5, 9.5);
        addProduct(boss, "Pump", 2, 20);
        // A product of another company must not show, which keeps the count at two.
        addProduct(newCompanyUser("Other", "Other Co"), "Foreign", 1, 1);
        useInApp(boss);
        ProductManageActivity_ screen = start(ProductManageActivity_.class, new Intent());
        waitFor(() -> count(screen, R.id.mRecyclerView) == 2);
        assertEquals("Valve", rowText(screen, 0, R.id.name));
        assertEquals("库存：5", rowText(screen, 0, R.id.stock));
        // A price of 9.5 shows with two decimals.
        assertEquals("¥9.50", rowText(screen, 0, R.id.price));
        assertEquals("Pump", rowText(screen, 1, R.id.name));

        tap(row(screen, R.id.mRecyclerView, 1, 0));
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProductDetailsActivity_.class.getName(), details.getComponent().getClassName());
        String pumpId = server.db.where("products", p -> "Pump".equals(p.get("name").getAsString())).get(0).get("id").getAsString();
        // The details intent carries the Pump row's id and canEdit true.
        assertEquals(pumpId, details.getStringExtra("productId"));
        assertTrue(details.getBooleanExtra("canEdit", false));

        click(screen, R.id.baseRightText);
        Intent add = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProductAddActivity_.class.getName(), add.getComponent().getClassName());
        // The product is added through the server while the add screen exists only as an intent,
        // so the reload after RESULT_OK is what brings Gear in as the third row.
        addProduct(boss, "Gear", 3, 1.5);
        shadowOf(screen).receiveResult(add, Activity.RESULT_OK, null);
        waitFor(() -> count(screen, R.id.mRecyclerView) == 3);
        assertEquals("Gear", rowText(screen, 2, R.id.name));
    }
}
