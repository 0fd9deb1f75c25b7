/*
 * Covers the seller's freight screens on a stub server. Setup runs before each test and builds a
 * fresh seller and buyer company: two seller addresses, one buyer address, two orders from the
 * buyer, and two pickups booked by the seller against the last order. It then opens the freight
 * list as the seller and waits for both bookings to show. The tests then book a new pickup, send
 * and track an existing one, and book from a given order. Other screens, such as the product
 * picker and the address book, are answered by feeding results into the activity through
 * Robolectric's shadows instead of starting them.
 */
package cn.gd40.industrial.ui.freight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.AddressModel;
import cn.gd40.industrial.model.OrderModel;
import cn.gd40.industrial.model.ProductModel;
import cn.gd40.industrial.ui.attendance.AttendanceFreightTest;
import cn.gd40.industrial.ui.dialog.AssociatedOrderDialog;
import cn.gd40.industrial.ui.dialog.LogisticsCompanyDialog;
import cn.gd40.industrial.ui.trade.BiddingOrderDetailsActivity_;
import cn.gd40.industrial.ui.trade.PlaceOrderAddProductActivity_;
import cn.gd40.industrial.ui.trade.ShippingAddressActivity_;
import cn.gd40.industrial.utils.TimeUtils;

/** My shipments, booking a pickup with carrier and order, a shipment's details, confirming it sent and tracking it. */
public class FreightTest extends AttendanceFreightTest {
    JsonObject seller, buyer;
    JsonArray addresses;
    String order, corp, buyerAddr;
    /**
     * The freight list opened in setup; the tests start from it and later feed it results to make
     * it reload.
     */
    FreightMainActivity_ main;

    /**
     * Builds the request body as relaxed JSON with unquoted keys and single-quoted strings; every
     * address gets the same province, city and district and differs only by contact.
     */
    static String addr(String contact, String tel) {
        return "{province:440000,city:440100,district:440106,address:'1 Road',contact:'" + contact + "',tel:'" + tel + "'}";
    }

    @Before
    public void open() {
        long n = System.nanoTime();
        seller = newCompanyUser("Gus", "Gears " + n);
        buyer = newCompanyUser("Hal", "Hats " + n);
        // The seller's company id, read from the server's users table, is the object of every
        // order and the owner checked on freights.
        corp = server.db.get("users", userId(seller)).get("corp_id").getAsString();
        as(seller, "POST", "v1/corp/delivery/add", addr("Gus", "13900000001"));
        as(seller, "POST", "v1/corp/delivery/add", addr("Ivy", "13900000002"));
        as(buyer, "POST", "v1/corp/delivery/add", addr("Hal", "13900000003"));
        // The seller's addresses in server order: index 0 is Gus's, index 1 is Ivy's, and id(i)
        // and the receiver choice below rely on that order.
        addresses = as(seller, "GET", "v1/corp/delivery/list", null).getAsJsonArray();
        buyerAddr = as(buyer, "GET", "v1/corp/delivery/list", null).getAsJsonArray().get(0).getAsJsonObject().get("id").getAsString();
        // After the loop, order holds the id of the last order created, the "Nut" one, which the
        // pickups and later tests use.
        for (String p : new String[]{"Bolt", "Nut"})
            order = order(p);
        // Two bookings from Gus to Ivy on that order, each carrying two items at 10.5. SF uses
        // pay_type 3 and the other uses pay_type 1.
        for (String code : new String[]{"SF", "YD"})
            as(seller, "POST", "v1/logistics/pickup", "{shipper_code:'" + code + "',pay_type:" + ("SF".equals(code) ? 3 : 1) + ",sender_id:'" + id(0) + "',receiver_id:'" + id(1)
                    + "',order_id:'" + order + "',commodity:[{name:'Gear',quantity:2,price:10.5,unit:'pcs'}],date:{day:0}}");
        useInApp(seller);
        // Opened through the generated intent builder, after the app session was switched to the
        // seller.
        main = start(FreightMainActivity_.class, FreightMainActivity_.intent(RuntimeEnvironment.getApplication()).get());
        // Waits until both bookings are listed and row 0 shows the expected carrier, so every test
        // starts from a loaded list.
        waitFor(() -> count(root(main), R.id.mRecyclerView) == 2 && rowText(root(main), R.id.mRecyclerView, 0, R.id.shipperText).equals("韵达速递"));
    }

    String order(String product) {
        // The buyer places an order on the seller's company, to be delivered to the buyer's
        // address, with a single product of the given name.
        return as(buyer, "POST", "v1/trade/create", "{method:2,object_id:'" + corp + "',payment_period:0,delivery_date:1900000000,delivery_id:'"
                + buyerAddr + "',products:[{name:'" + product + "',quantity:5,unit:'kg'}]}").getAsJsonObject().get("id").getAsString();
    }

    String id(int i) {
        return addresses.get(i).getAsJsonObject().get("id").getAsString();
    }

    static View root(Activity a) {
        return a.findViewById(android.R.id.content);
    }

    @Test
    public void listAndBookAPickup() {
        assertEquals("顺丰速运", rowText(root(main), R.id.mRecyclerView, 1, R.id.shipperText));
        assertEquals("Ivy", rowText(root(main), R.id.mRecyclerView, 0, R.id.receiverNameText));
        assertEquals("广州市", rowText(root(main), R.id.mRecyclerView, 0, R.id.senderCityText));
        assertEquals("待取件", rowText(root(main), R.id.mRecyclerView, 0, R.id.statusText));
        click(main, R.id.appointmentPickupLayout);
        // next() builds the activity the list just launched.
        PickUpActivity_ pick = next(main, PickUpActivity_.class);
        // The form is prefilled with the first address as sender and a default carrier.
        waitFor(() -> "Gus".equals(text(pick, R.id.shippingLinkmanText)));
        assertEquals("顺丰速运", text(pick, R.id.logisticsCompanyText));
        // carrier
        click(pick, R.id.logisticsCompanyLayout);
        LogisticsCompanyDialog carriers = fragment(pick, LogisticsCompanyDialog.class);
        // Seven carriers are listed; row 1 is the carrier whose booking is later looked up by
        // shipper_code "ZTO".
        waitFor(() -> count(carriers.getView(), R.id.mRecyclerView) == 7);
        clickRow(carriers.getView(), R.id.mRecyclerView, 1, R.id.mainLayout);
        assertEquals("中通快递", text(pick, R.id.logisticsCompanyText));
        // order
        click(pick, R.id.associatedOrderLayout);
        AssociatedOrderDialog orders = fragment(pick, AssociatedOrderDialog.class);
        waitFor(() -> count(orders.getView(), R.id.mRecyclerView) == 2);
        // The order number is read from the row before clicking, then compared with the form and
        // with the stored order.
        String no = rowText(orders.getView(), R.id.mRecyclerView, 0, R.id.nameText);
        clickRow(orders.getView(), R.id.mRecyclerView, 0, R.id.mainLayout);
        assertEquals(no, text(pick, R.id.associatedOrderText));
        // payment, time, goods (answered as the product screen does)
        click(pick, R.id.paymentMethodLayout);
        // pickItem answers the list dialog that is showing: item 1 for payment, then item 1 and
        // item 0 for the day and the slot.
        pickItem(1);
        assertEquals("到付", text(pick, R.id.paymentMethodText));
        click(pick, R.id.pickupTimeLayout);
        pickItem(1);
        pickItem(0);
        assertEquals("明天  8:00-9:00", text(pick, R.id.pickupTimeText));
        click(pick, R.id.addProductText);
        // The product screen is not run; the test captures the intent it would start and replies
        // with a productBuy result.
        Intent add = shadowOf(pick).getNextStartedActivityForResult().intent;
        assertEquals(PlaceOrderAddProductActivity_.class.getName(), add.getComponent().getClassName());
        assertTrue(add.getBooleanExtra("isPickUp", false));
        ProductModel p = new ProductModel();
        p.name = "Washer";
        p.quantity = 3;
        p.price = 2f;
        p.unit = "box";
        shadowOf(pick).receiveResult(add, Activity.RESULT_OK, new Intent().putExtra("productBuy", p));
        // Deleting the only row empties the list; the same result is then delivered again to
        // re-add the product.
        clickRow(root(pick), R.id.mRecyclerView, 0, R.id.deleteText);
        assertEquals(0, count(root(pick), R.id.mRecyclerView));
        shadowOf(pick).receiveResult(add, Activity.RESULT_OK, new Intent().putExtra("productBuy", p));
        assertEquals("Washer", rowText(root(pick), R.id.mRecyclerView, 0, R.id.name));
        click(pick, R.id.mCreation);
        // Creating without a receiver is refused with the receiving-info hint and the form stays
        // open.
        assertEquals(str(R.string.freight_pu_receiving_info_hint), toast());
        // receiver (answered as the address book in select mode does)
        click(pick, R.id.chooseReceivingAddressText);
        Intent book = shadowOf(pick).getNextStartedActivityForResult().intent;
        assertEquals(ShippingAddressActivity_.class.getName(), book.getComponent().getClassName());
        assertTrue(book.getBooleanExtra("isSelect", false));
        AddressModel ivy = new Gson().fromJson(addresses.get(1), AddressModel.class);
        // Replies as the address book would, with Ivy's address under the ADDRESS extra.
        shadowOf(pick).receiveResult(book, Activity.RESULT_OK, new Intent().putExtra("ADDRESS", ivy));
        assertEquals("Ivy", text(pick, R.id.receivingLinkmanText));
        click(pick, R.id.mCreation);
        waitFor(pick::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        JsonObject f = server.db.where("freights", x -> "ZTO".equals(x.get("shipper_code").getAsString())).get(0);
        assertEquals(no, server.db.get("orders", f.get("order_id").getAsString()).get("no").getAsString());
        // Payment item 1 is stored as pay_type 2.
        assertEquals(2, f.get("pay_type").getAsInt());
        // Day item 1 and slot item 0 are stored as day 1 with start 8:00 and end 9:00.
        assertEquals("{\"day\":1,\"start_time\":\"8:00\",\"end_time\":\"9:00\"}", f.get("date").toString());
        assertEquals("Ivy", f.getAsJsonObject("receiver").get("Name").getAsString());
        assertEquals("Washer", f.getAsJsonArray("goods").get(0).getAsJsonObject().get("name").getAsString());
        // a shipment signed for shows when it was received
        JsonObject sf = server.db.where("freights", x -> corp.equals(x.get("corp_id").getAsString()) && "SF".equals(x.get("shipper_code").getAsString())).get(0);
        sf.addProperty("status", 5);
        sf.addProperty("rtime", 1700000000L);
        // Sending a result to the list makes it reload, so it picks up the new booking and the
        // changed record.
        shadowOf(main).receiveResult(pick.getIntent(), Activity.RESULT_OK, null);
        waitFor(() -> count(root(main), R.id.mRecyclerView) == 3);
        assertEquals("中通快递", rowText(root(main), R.id.mRecyclerView, 0, R.id.shipperText));
        // The shown time is rtime × 1000 as milliseconds, so 1700000000 is formatted from
        // 1700000000000.
        assertEquals(str(R.string.freight_waybill_rtime).replace("%s", TimeUtils.milliToStr(1700000000000L)),
                rowText(root(main), R.id.mRecyclerView, 2, R.id.timeText));
    }

    @Test
    public void detailsSendOutAndTrack() {
        // Row 1 is the SF booking, made with pay_type 3.
        clickRow(root(main), R.id.mRecyclerView, 1, 0);
        FreightDetailsActivity_ d = next(main, FreightDetailsActivity_.class);
        waitFor(() -> "顺丰速运".equals(text(d, R.id.shipperNameText)));
        assertEquals("Gus  13900000001", text(d, R.id.senderNamePhoneText));
        assertEquals("广东省广州市天河区1 Road", text(d, R.id.receiverAddressText));
        // Two items at 10.5 give 21 as the amount payable.
        assertEquals("¥21", text(d, R.id.amountPayableText));
        // The SF booking's pay_type 3 is expected to show this carriage label.
        assertEquals("运费（月结）", text(d, R.id.carriagePayText));
        assertEquals("Gear", rowText(root(d), R.id.productsRecyclerView, 0, R.id.nameText));
        click(d, R.id.orderLayout);
        Intent o = shadowOf(d).getNextStartedActivity();
        assertEquals(BiddingOrderDetailsActivity_.class.getName(), o.getComponent().getClassName());
        assertEquals(order, o.getStringExtra("mId"));
        // The order screen gets the order id as mId and is told it opens an order.
        assertTrue(o.getBooleanExtra("isOrder", false));
        // confirm sent: empty input first
        click(d, R.id.confirmSendOut);
        // Confirming with both fields empty only shows the "enter correct data" toast.
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(str(R.string.please_enter_correct_data), toast());
        // a carriage that is no number: the same message, nothing sent
        click(d, R.id.confirmSendOut);
        ((EditText) alert().findViewById(R.id.trackingNumEdit)).setText("SF1001");
        ((EditText) alert().findViewById(R.id.carriageNum)).setText(".");
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(str(R.string.please_enter_correct_data), toast());
        // The button is still shown, proving nothing was sent for the bad carriage.
        assertEquals(View.VISIBLE, d.findViewById(R.id.confirmSendOut).getVisibility());
        click(d, R.id.confirmSendOut);
        ((EditText) alert().findViewById(R.id.trackingNumEdit)).setText("SF1001");
        ((EditText) alert().findViewById(R.id.carriageNum)).setText("12.5");
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "SF1001".equals(text(d, R.id.codeText)));
        assertEquals(View.GONE, d.findViewById(R.id.confirmSendOut).getVisibility());
        // Goods 21 plus carriage 12.5 is 33.5, which the screen is expected to show as ¥34.
        assertEquals("¥34", text(d, R.id.totalText));
        assertEquals(12.5, server.db.where("freights", x -> "SF1001".equals(x.get("code").getAsString())).get(0).get("cost").getAsDouble(), 1e-6);
        click(d, R.id.tracking);
        FreightTrackDialog track = fragment(d, FreightTrackDialog.class);
        // The tracking dialog shows two rows; row 1 must mention the tracking number.
        assertEquals(2, count(track.getView(), R.id.mRecyclerView));
        assertTrue(rowText(track.getView(), R.id.mRecyclerView, 1, R.id.defineText).contains("SF1001"));
    }

    @Test
    public void bookFromAnOrderThenDropTheOrder() {
        // Adds ten more orders to the two from setup, so the seller has twelve.
        for (int i = 0; i < 10; i++)
            order("Pin " + i);
        OrderModel o = new OrderModel();
        o.id = order;
        // The pickup is opened for an order known only by id; the form must fill itself from the
        // server.
        PickUpActivity_ pick = start(PickUpActivity_.class, PickUpActivity_.intent(main).mOrder(o).get());
        String no = server.db.get("orders", order).get("no").getAsString();
        waitFor(() -> no.equals(text(pick, R.id.associatedOrderText)));
        // The receiver and goods come from the order: the buyer's address and the "Nut" product.
        assertEquals("Hal", text(pick, R.id.receivingLinkmanText));
        assertEquals("Nut", rowText(root(pick), R.id.mRecyclerView, 0, R.id.name));
        click(pick, R.id.associatedOrderLayout);
        AssociatedOrderDialog orders = fragment(pick, AssociatedOrderDialog.class);
        // The first page holds ten orders; one load-more brings all twelve.
        waitFor(() -> count(orders.getView(), R.id.mRecyclerView) == 10);
        loadMore(orders.getView(), R.id.mSmartRefreshLayout);
        waitFor(() -> count(orders.getView(), R.id.mRecyclerView) == 12);
        // A second load-more finds nothing new and the count stays at twelve.
        loadMore(orders.getView(), R.id.mSmartRefreshLayout);
        idle();
        assertEquals(12, count(orders.getView(), R.id.mRecyclerView));
        // The dialog's right-hand action clears the linked order, leaving the form's order field
        // empty.
        click(orders.getView(), R.id.baseRightText);
        assertEquals("", text(pick, R.id.associatedOrderText));
        click(pick, R.id.mCreation);
        waitFor(pick::isFinishing);
        // The booking is found by its receiver, Hal; it is stored with an empty order_id but keeps
        // the goods filled from the order.
        JsonObject f = server.db.where("freights", x -> "Hal".equals(x.getAsJsonObject("receiver").get("Name").getAsString())).get(0);
        assertEquals("", f.get("order_id").getAsString());
        assertEquals("Nut", f.getAsJsonArray("goods").get(0).getAsJsonObject().get("name").getAsString());
    }
}
