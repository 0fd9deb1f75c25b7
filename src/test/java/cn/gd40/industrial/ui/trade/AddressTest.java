/*
 * Exercises the company delivery-address screens against the stub server: the list, the add form's
 * checks, picking an area through the provinces dialog, editing and deleting. listAddEditDelete
 * seeds two addresses through the server, then checks each UI action both on screen and in
 * server.db. After each form finishes, passBack runs between the form and the list, and the test
 * waits for the list to show the change.
 */
package cn.gd40.industrial.ui.trade;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.gd40.industrial.R;
import cn.gd40.industrial.ui.dialog.ProvincesDialog_;

/** The company's delivery addresses: list, add (with its checks), edit, delete. (Picking one is in PlaceOrderTest.) */
public class AddressTest extends OrderTestBase {

    /**
     * Opens the area dialog and taps through three levels: province row 0, then row city, then row
     * district. Each waitFor waits until the first row shows the expected name for the next level,
     * since a tap loads that level asynchronously; e.g. city 0, district 1 gives 广东省广州市越秀区.
     */
    private static void pickArea(ShippingAddressAddActivity_ e, int city, int district) {
        click(e.getWindow().getDecorView(), R.id.addressAreaLayout);
        View d = fragment(e, ProvincesDialog_.class).getView();
        RecyclerView rv = d.findViewById(R.id.mRecyclerView);
        waitFor(() -> count(d, R.id.mRecyclerView) > 0 && "广东省".equals(((TextView) row(rv, 0).findViewById(R.id.text)).getText().toString()));
        tap(row(rv, 0));
        waitFor(() -> count(d, R.id.mRecyclerView) > 0 && "广州市".equals(((TextView) row(rv, 0).findViewById(R.id.text)).getText().toString()));
        tap(row(rv, city));
        waitFor(() -> count(d, R.id.mRecyclerView) > 0 && "天河区".equals(((TextView) row(rv, 0).findViewById(R.id.text)).getText().toString()));
        tap(row(rv, district));
    }

    @Test
    public void listAddEditDelete() {
        JsonObject buyer = newCompanyUser("买家", "华南钢材采购公司");
        // Only the first address's id is kept; it is the one edited and deleted later.
        String first = address(buyer, "张三", "张三路1号");
        address(buyer, "李四", "李四路1号");
        useInApp(buyer);
        ShippingAddressActivity_ a = start(ShippingAddressActivity_.class, new Intent(RuntimeEnvironment.getApplication(), ShippingAddressActivity_.class));
        View root = a.getWindow().getDecorView();
        waitFor(() -> count(root, R.id.mRecyclerView) == 2);
        RecyclerView rv = root.findViewById(R.id.mRecyclerView);
        assertEquals("收货地址", text(a, R.id.mToolbarTitleText));
        assertEquals("广东省广州市天河区张三路1号", ((TextView) row(rv, 0).findViewById(R.id.address)).getText().toString());

        click(root, R.id.baseRightImage);
        ShippingAddressAddActivity_ add = next(a, ShippingAddressAddActivity_.class);
        View form = add.getWindow().getDecorView();
        // An empty form reports the missing contact first; with contact, phone and street filled,
        // the missing area is reported next.
        click(form, R.id.mConfirm);
        assertEquals("请输入联系人", toast());
        type(form, R.id.contactEdit, "王五");
        type(form, R.id.telEdit, "13800001111");
        type(form, R.id.addressEdit, "中山五路5号");
        click(form, R.id.mConfirm);
        assertEquals("请选择所在地区", toast());
        // This area is stored on the new record as district 440104.
        pickArea(add, 0, 1);
        assertEquals("广东省广州市越秀区", text(add, R.id.provincesText));
        click(form, R.id.mConfirm);
        waitFor(add::isFinishing);
        passBack(add, a);
        waitFor(() -> count(root, R.id.mRecyclerView) == 3);
        // The new record is found by its contact name, since its id isn't known to the test.
        JsonObject added = server.db.where("addresses", x -> "王五".equals(x.get("contact").getAsString())).get(0);
        assertEquals(440104L, added.get("district").getAsLong());
        assertEquals("中山五路5号", added.get("address").getAsString());

        // Row 0 is the first seeded address, and its edit form comes prefilled with its contact
        // and area.
        tap(row(rv, 0).findViewById(R.id.editText));
        ShippingAddressAddActivity_ edit = next(a, ShippingAddressAddActivity_.class);
        assertEquals("张三", text(edit, R.id.contactEdit));
        assertEquals("广东省广州市天河区", text(edit, R.id.provincesText));
        type(edit.getWindow().getDecorView(), R.id.telEdit, "020-88886666");
        click(edit.getWindow().getDecorView(), R.id.mConfirm);
        waitFor(edit::isFinishing);
        // The new phone is already stored when the form finishes, before the list is refreshed.
        assertEquals("020-88886666", server.db.get("addresses", first).get("tel").getAsString());
        passBack(edit, a);
        waitFor(() -> "020-88886666".equals(((TextView) row(rv, 0).findViewById(R.id.tel)).getText().toString()));

        tap(row(rv, 0).findViewById(R.id.deleteText));
        waitFor(() -> count(root, R.id.mRecyclerView) == 2);
        // After the delete the record is gone from server.db and the list is back to two rows.
        assertEquals(null, server.db.get("addresses", first));
    }
}
