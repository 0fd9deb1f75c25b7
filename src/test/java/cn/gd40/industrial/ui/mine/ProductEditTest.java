/*
 * Checks an owner's product from the list: it opens editable, an edit with a new cover and a bad
 * then good price is saved, and taking a second product off sale drops it from the list. The open
 * helper taps a row, keeps the peeked start intent in a one-slot array so the test can later
 * return RESULT_OK to the list against it, and waits until the details screen has loaded. Each
 * save is checked in the server's products rows, then the list is checked after it reloads.
 */
package cn.gd40.industrial.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Test;

import cn.gd40.industrial.R;

/** Editing my product and taking one off sale, from the product list. */
public class ProductEditTest extends MineTestBase {

    /**
     * Returns the details screen for row i; sent[0] is overwritten on each call, so the previous
     * result must be delivered before the next open.
     */
    private static ProductDetailsActivity_ open(ProductManageActivity_ manage, int i, Intent[] sent) {
        tap(row(manage, R.id.mRecyclerView, i, 0));
        sent[0] = shadowOf(manage).peekNextStartedActivity();
        ProductDetailsActivity_ details = next(manage, ProductDetailsActivity_.class);
        // The name field fills only after the details load, so a non-empty name marks a loaded
        // screen.
        waitFor(() -> !text(details, R.id.productNameEdit).isEmpty());
        return details;
    }

    @Test
    public void editsAndTakesOffSale() {
        JsonObject boss = newCompanyUser("Editor", "Edit Co");
        addProduct(boss, "Valve", 5, 9.5);
        addProduct(boss, "Pump", 2, 20);
        useInApp(boss);
        ProductManageActivity_ manage = start(ProductManageActivity_.class, new Intent());
        // Both products were added before the screen started; row 0 is Valve and row 1 is Pump.
        waitFor(() -> count(manage, R.id.mRecyclerView) == 2);
        Intent[] sent = new Intent[1];
        ProductDetailsActivity_ details = open(manage, 0, sent);
        assertEquals("Valve", text(details, R.id.productNameEdit));
        assertEquals("5", text(details, R.id.productInventoryEdit));
        // For the owner the edit controls show, the buy button is hidden and the fields are
        // enabled.
        assertEquals(View.VISIBLE, details.findViewById(R.id.operationLayout).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.purchaseButton).getVisibility());
        assertTrue(details.findViewById(R.id.productNameEdit).isEnabled());

        click(details, R.id.productImage);
        pick(png("new.png"));
        waitFor(() -> field(details, "picKey") != null);
        // An invalid price blocks the save with a price toast, so nothing reaches the server yet.
        type(details, R.id.productPriceEdit, "cheap");
        click(details, R.id.mSave);
        assertEquals("价格格式不正确", toast());
        type(details, R.id.productNameEdit, "Gate valve");
        type(details, R.id.productPriceEdit, "11");
        type(details, R.id.productInventoryEdit, "8");
        click(details, R.id.mSave);
        waitFor(details::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        // The saved row is found by its new name and must carry the new stock, price and the cover
        // key the screen uploaded.
        JsonObject valve = server.db.where("products", p -> "Gate valve".equals(p.get("name").getAsString())).get(0);
        assertEquals(8, valve.get("stock").getAsInt());
        assertEquals(11, valve.get("price").getAsDouble(), 0.001);
        assertEquals(field(details, "picKey"), valve.get("pic").getAsString());
        assertNotNull(server.file(valve.get("pic").getAsString()));
        // Returning RESULT_OK to the list makes it reload, so row 0 shows the new name.
        shadowOf(manage).receiveResult(sent[0], Activity.RESULT_OK, null);
        waitFor(() -> ProductManageTest.rowText(manage, 0, R.id.name).equals("Gate valve"));

        ProductDetailsActivity_ pump = open(manage, 1, sent);
        // Off-sale leaves the row in the table but marks it with an off field; the reloaded list
        // then shows one row.
        click(pump, R.id.mSoldOut);
        waitFor(pump::isFinishing);
        assertTrue(server.db.where("products", p -> "Pump".equals(p.get("name").getAsString())).get(0).has("off"));
        shadowOf(manage).receiveResult(sent[0], Activity.RESULT_OK, null);
        waitFor(() -> count(manage, R.id.mRecyclerView) == 1);
    }
}
