/*
 * Drives the add-product flow against the in-test server. A company user opens the product list
 * and goes to the add screen, uploads a cover and two gallery images through the picker, adds one
 * parameter on two nested screens, and saves. The result of each child screen is handed back by
 * hand with receiveResult, using the intent peeked just before that child started, because a
 * parent sees its child's work only through that call. The stored products and product_params rows
 * are then checked, and the list is told to reload.
 */
package cn.gd40.industrial.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

import cn.gd40.industrial.R;

/** Adding a product with its cover, gallery and parameters. */
public class ProductAddTest extends MineTestBase {

    @Test
    public void addsProductWithCoverGalleryAndParameters() {
        JsonObject boss = newCompanyUser("Adder", "Add Co");
        useInApp(boss);
        ProductManageActivity_ manage = start(ProductManageActivity_.class, new Intent());
        click(manage, R.id.baseRightText);
        // peekNextStartedActivity leaves the intent queued so next() can still open the add
        // screen; the copy is kept for the receiveResult at the end.
        Intent addIntent = shadowOf(manage).peekNextStartedActivity();
        ProductAddActivity_ add = next(manage, ProductAddActivity_.class);
        // Saving with no cover picked is refused with a toast before any typed field matters.
        click(add, R.id.mSave);
        assertEquals("请上传产品图片", toast());

        click(add, R.id.productImage);
        pick(png("cover.png"));
        // The cover's key appears on the screen only once the upload answers, hence the wait
        // instead of an immediate assert.
        waitFor(() -> field(add, "picKey") != null);
        click(add, R.id.imagesLayout);
        pick(png("g1.png"), png("g2.png"));
        waitFor(() -> text(add, R.id.imagesText).equals("已保存2张图片"));

        click(add, R.id.parametersLayout);
        Intent paramsIntent = shadowOf(add).peekNextStartedActivity();
        ProductParametersActivity_ params = next(add, ProductParametersActivity_.class);
        click(params, R.id.baseRightText);
        Intent oneIntent = shadowOf(params).peekNextStartedActivity();
        ProductParametersAddActivity_ one = next(params, ProductParametersAddActivity_.class);
        type(one, R.id.paramNameEdit, "Bore");
        type(one, R.id.paramDescEdit, "DN50");
        click(one, R.id.mAdd);
        assertTrue(one.isFinishing());
        // Delivers the add-parameter screen's result as the system would on finish; without it the
        // parameter list would stay empty.
        shadowOf(params).receiveResult(oneIntent, shadowOf(one).getResultCode(), shadowOf(one).getResultIntent());
        assertEquals(1, count(params, R.id.mRecyclerView));
        // The add screen learns of the one saved parameter only from this result, which sets its
        // summary text.
        shadowOf(add).receiveResult(paramsIntent, shadowOf(params).getResultCode(), shadowOf(params).getResultIntent());
        assertEquals("已保存1个参数", text(add, R.id.parametersText));

        type(add, R.id.productNameEdit, "Ball valve");
        type(add, R.id.productDescEdit, "Brass");
        // A non-numeric stock with a valid price makes saving fail on the stock check alone.
        type(add, R.id.productInventoryEdit, "many");
        type(add, R.id.productPriceEdit, "12.5");
        click(add, R.id.mSave);
        assertEquals("库存格式不正确", toast());
        type(add, R.id.productInventoryEdit, "7");
        click(add, R.id.mSave);
        waitFor(add::isFinishing);
        assertEquals("产品添加成功", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // Assertions read the saved row by name: stock 7, price 12.5, the cover key the screen
        // held, and two gallery keys that each exist as files.
        List<JsonObject> found = server.db.where("products", p -> "Ball valve".equals(p.get("name").getAsString()));
        JsonObject p = found.get(0);
        assertEquals(7, p.get("stock").getAsInt());
        assertEquals(12.5, p.get("price").getAsDouble(), 0.001);
        assertEquals(field(add, "picKey"), p.get("pic").getAsString());
        assertEquals(2, p.getAsJsonArray("gallery").size());
        for (JsonElement k : p.getAsJsonArray("gallery")) assertNotNull(server.file(k.getAsString()));
        String pid = p.get("id").getAsString();
        // The parameter is stored in its own table, linked to the product by product_id.
        JsonObject param = server.db.where("product_params", x -> pid.equals(x.get("product_id").getAsString())).get(0);
        assertEquals("DN50", param.get("text").getAsString());

        // Handing RESULT_OK back to the list makes it reload and show the single new product.
        shadowOf(manage).receiveResult(addIntent, Activity.RESULT_OK, null);
        waitFor(() -> count(manage, R.id.mRecyclerView) == 1);
    }
}
