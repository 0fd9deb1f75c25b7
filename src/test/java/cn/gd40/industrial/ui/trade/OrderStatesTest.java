/*
 * Acts as the supplier on orders the buyer made directly to them. One test confirms one order and
 * cancels another from the details screen. The other uses the basics tab's "more" dialog to set
 * the pay status through two list dialogs, then starts shipping. Users and the address are made
 * once per class; the supplier is put in the app before each test.
 */
package cn.gd40.industrial.ui.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.OrderModel;
import cn.gd40.industrial.ui.freight.PickUpActivity_;

/** Confirm or cancel an order, change its states, start shipping (order basics tab and its "more" dialog). */
public class OrderStatesTest extends OrderTestBase {
    static JsonObject buyer, supplier;
    static String addressId, supplierCorp;

    @BeforeClass
    public static void data() {
        buyer = newCompanyUser("买家", "华南钢材采购公司");
        supplier = newCompanyUser("卖家", "佛山钢铁公司");
        addressId = address(buyer, "张三", "张三路1号");
        supplierCorp = corpId(supplier);
    }

    /**
     * Each test acts as the supplier, who confirms, cancels and changes the state of orders.
     */
    @Before
    public void login() {
        useInApp(supplier);
    }

    /**
     * Starts the order's details screen, lets the looper run so the first frames pass, then waits
     * until the order number text shows this id.
     */
    private BiddingOrderDetailsActivity_ open(String orderId) {
        BiddingOrderDetailsActivity_ a = start(BiddingOrderDetailsActivity_.class,
                BiddingOrderDetailsActivity_.intent(org.robolectric.RuntimeEnvironment.getApplication()).isOrder(true).mId(orderId).get());
        settle();
        waitFor(() -> text(a, R.id.orderNumberText).contains(orderId));
        return a;
    }

    @Test
    public void confirmAndCancel() {
        String first = trade(buyer, 2, supplierCorp, addressId, "螺纹钢", "角钢");
        String second = trade(buyer, 2, supplierCorp, addressId, "钢板");
        BiddingOrderDetailsActivity_ a = open(first);
        // A fresh order reads "待确认"; confirming finishes the screen and leaves status 1 in the
        // stub database.
        assertEquals("待确认", text(a, R.id.orderStatusText));
        click(a.getWindow().getDecorView(), R.id.confirmationButton);
        waitFor(a::isFinishing);
        assertEquals(1, server.db.get("orders", first).get("status").getAsInt());

        BiddingOrderDetailsActivity_ b = open(second);
        // Cancelling finishes the screen and leaves status 5.
        click(b.getWindow().getDecorView(), R.id.cancelOrderButton);
        waitFor(b::isFinishing);
        assertEquals(5, server.db.get("orders", second).get("status").getAsInt());
    }

    @Test
    public void changeStatusAndStartShipping() {
        String id = trade(buyer, 2, supplierCorp, addressId, "螺纹钢");
        BiddingOrderDetailsActivity_ a = open(id);
        OrderBasicsFragment_ basics = fragment(a, OrderBasicsFragment_.class);
        // The basics tab's right-side action, which opens the more dialog, must be visible for the
        // supplier.
        assertEquals(View.VISIBLE, a.findViewById(R.id.baseRightText).getVisibility());

        click(a.getWindow().getDecorView(), R.id.baseRightText);
        // The more dialog is a child fragment of the basics fragment, so it is looked up in that
        // fragment's manager.
        OrderMoreDialog_ more = fragment(basics.getChildFragmentManager(), OrderMoreDialog_.class);
        dialogView(more, R.id.updateStatus).performClick();
        idle();
        // The first list dialog picks which state to change; item 1 leads to a second list whose
        // item 2 is "已付款".
        AlertDialog tabs = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(tabs).clickOnItem(1);
        idle();
        AlertDialog values = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("已付款", shadowOf(values).getItems()[2].toString());
        shadowOf(values).clickOnItem(2);
        // Choosing "已付款" should set pay_status 2 on the server and then update the pay status
        // text.
        waitFor(() -> server.db.get("orders", id).get("pay_status").getAsInt() == 2);
        waitFor(() -> "已付款".equals(text(a, R.id.payStatusText)));

        click(a.getWindow().getDecorView(), R.id.baseRightText);
        more = fragment(basics.getChildFragmentManager(), OrderMoreDialog_.class);
        // Ready delivery should start the pick-up screen with the order's model as an extra,
        // carrying this id and its product.
        dialogView(more, R.id.readyDelivery).performClick();
        idle();
        Intent pickUp = shadowOf(a).getNextStartedActivity();
        assertEquals(PickUpActivity_.class.getName(), pickUp.getComponent().getClassName());
        OrderModel handed = (OrderModel) pickUp.getSerializableExtra(PickUpActivity_.M_ORDER_EXTRA);
        assertEquals(id, handed.id);
        assertTrue(handed.products.get(0).name.contains("螺纹钢"));
    }
}
