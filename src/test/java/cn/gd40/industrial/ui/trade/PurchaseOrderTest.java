/*
 * Builds one buyer, two sellers and three orders once for the class through server calls. It then
 * checks two views: the buyer's underway and history order lists, and the supplier's basics, files
 * and chat tabs of one order. Both tests read the static ids that data() fills, so data() must run
 * first, which @BeforeClass ensures.
 */
package cn.gd40.industrial.ui.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.gd40.industrial.R;
import stub.server.StubServer;

/** My purchase orders underway and history, an order's tabs. */
public class PurchaseOrderTest extends TradeJobTest {
    static JsonObject buyer, seller;
    static String gearOrder, valveOrder, pipeOrder;

    @BeforeClass
    public static void data() {
        buyer = newCompanyUser("Wang", "Buyer Steel");
        seller = newCompanyUser("Zhao", "Seller Iron");
        JsonObject seller2 = newCompanyUser("Qian", "Seller Copper");
        // Only seller gets a bank account, and it is the row orderTabsForSupplier expects in
        // banksRecyclerView ("ICBC Tianhe").
        ok(server.call("POST", "v1/corp/bank/add", token(seller), StubServer.o("no", "6222020200112233", "account", "Seller Iron Ltd", "name", "ICBC Tianhe")));
        String addr = address(buyer, "Li Lei", "Tianhe Road 1");
        // bid() numbers the lines by argument order, so line "1" is Valve with quantity 3 and line
        // "2" is Gear with quantity 4.
        String first = bid(buyer, addr, "Valve", 3, "Gear", 4);
        // Prices go to lines by position: seller quotes 0 for Valve and 9 for Gear, and seller2
        // quotes 6 for Valve and 0 for Gear.
        offer(seller, first, 0, 9);
        offer(seller2, first, 6, 0);
        // The award gives Valve (product 1) to seller2, 3 at price 6, and Gear (product 2) to
        // seller, 4 at price 9, so each supplier wins one line.
        JsonArray corps = new JsonArray();
        corps.add(StubServer.o("corp_id", corpId(seller2), "price", 6, "quantity", 3));
        JsonArray corps2 = new JsonArray();
        corps2.add(StubServer.o("corp_id", corpId(seller), "price", 9, "quantity", 4));
        JsonArray lines = new JsonArray();
        lines.add(StubServer.o("product_id", "1", "corps", corps));
        lines.add(StubServer.o("product_id", "2", "corps", corps2));
        JsonArray orders = ok(server.call("POST", "v1/trade/bid/policy/submit", token(buyer), StubServer.o("bid_id", first, "products", lines))).getAsJsonArray("data");
        // Index 0 of the returned orders is taken as the Valve order and index 1 as the Gear
        // order, in the order the lines were submitted.
        valveOrder = orders.get(0).getAsJsonObject().get("id").getAsString();
        gearOrder = orders.get(1).getAsJsonObject().get("id").getAsString();
        // A second bid for 10 Pipe, quoted at 5 by seller and bought whole through deal(); its
        // first order is pipeOrder.
        String second = bid(buyer, addr, "Pipe", 10);
        offer(seller, second, 5);
        pipeOrder = deal(buyer, second, seller, 5, 10).get(0).getAsJsonObject().get("id").getAsString();
        // After this confirm with act 5, the history tab is expected to list pipeOrder with status
        // 已取消, and the underway tab to show only the two other orders.
        ok(server.call("PUT", "v1/trade/order/confirm", token(buyer), StubServer.o("id", pipeOrder, "act", 5)));
        // Each stored file is then registered as an order file on the Gear order; the files tab
        // later lists them with the last upload first.
        for (String name : new String[]{"contract.doc", "invoice.pdf"}) {
            server.putFile(name, new byte[]{1, 2, 3});
            ok(server.call("POST", "v1/trade/order/file/up", token(buyer), StubServer.o("key", name, "name", name, "size", 3, "order_id", gearOrder)));
        }
        // rel_id ties the group to gearOrder, and the order's chat tab expects exactly this one
        // row.
        server.db.insert("chat_groups", StubServer.o("rel_type", 2, "rel_id", gearOrder, "users", new JsonArray(), "name", "Gear order", "avatar", "contract.doc")); // any stored file serves as the group picture
    }

    @Test
    public void underwayAndHistory() {
        useInApp(buyer);
        PurchaseOrderActivity_ a = start(PurchaseOrderActivity_.class, PurchaseOrderActivity_.intent(RuntimeEnvironment.getApplication()).get());
        // Page 0 is the underway list, found by its ViewPager2 fragment tag "f0".
        View doing = page(a, 0);
        // Two underway rows: the Gear order and the Valve order; pipeOrder is not among them.
        waitFor(() -> count(doing, R.id.mRecyclerView) == 2);
        // The counters include all three orders the buyer has, with 3 created and 0 received.
        assertEquals("3", text(doing, R.id.allText));
        assertEquals("3", text(doing, R.id.createdText));
        assertEquals("0", text(doing, R.id.receivedText));
        // Row 0 is the Gear order (seller Seller Iron) and row 1 the Valve order (Seller Copper).
        View row = row(doing, R.id.mRecyclerView, 0);
        assertEquals(server.db.get("orders", gearOrder).get("no").getAsString(), text(row, R.id.noNum));
        assertEquals("待确认", text(row, R.id.status));
        assertEquals("Seller Iron", text(row, R.id.companyName));
        assertEquals(a.getString(R.string.trade_buyer), text(row, R.id.role));
        // The text is also the failure message, so a mismatch shows what was rendered instead of
        // the yyyy-MM-dd HH:mm form.
        assertTrue(text(row, R.id.timeDesc), text(row, R.id.timeDesc).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertEquals("Seller Copper", text(row(doing, R.id.mRecyclerView, 1), R.id.companyName));
        // Tapping a row opens the details screen with the order id as mId and isOrder true; the
        // false default makes the check strict.
        row.performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(BiddingOrderDetailsActivity_.class.getName(), i.getComponent().getClassName());
        assertEquals(gearOrder, i.getStringExtra("mId"));
        assertTrue(i.getBooleanExtra("isOrder", false));

        ((TabLayout) a.findViewById(R.id.mTabLayout)).getTabAt(1).select();
        // Selecting tab 1 makes the pager create the history page, which page() waits for.
        View history = page(a, 1);
        // Waits for both the single row and its status, so the number check below reads the loaded
        // pipe order.
        waitFor(() -> count(history, R.id.mRecyclerView) == 1 && text(row(history, R.id.mRecyclerView, 0), R.id.status).equals("已取消"));
        assertEquals(server.db.get("orders", pipeOrder).get("no").getAsString(), text(row(history, R.id.mRecyclerView, 0), R.id.noNum));
    }

    @Test
    public void orderTabsForSupplier() {
        useInApp(seller);
        // Opened as seller, the Gear order's supplier, with isOrder true, as the underway row
        // does.
        BiddingOrderDetailsActivity_ a = start(BiddingOrderDetailsActivity_.class,
                BiddingOrderDetailsActivity_.intent(RuntimeEnvironment.getApplication()).isOrder(true).mId(gearOrder).get());
        View basics = page(a, 0);
        waitFor(() -> count(basics, R.id.productsRecyclerView) == 1);
        assertEquals(a.getString(R.string.order_details), text(a, R.id.mToolbarTitleText));
        // In order mode the hall radio is hidden and the toolbar's right text reads "more".
        assertEquals(View.GONE, a.findViewById(R.id.hallRadio).getVisibility());
        assertEquals(a.getString(R.string.more), text(a, R.id.baseRightText));
        assertEquals(View.VISIBLE, a.findViewById(R.id.baseRightText).getVisibility());
        assertEquals(a.getString(R.string.bidding_order_number, server.db.get("orders", gearOrder).get("no").getAsString()), text(basics, R.id.orderNumberText));
        assertEquals("待确认", text(basics, R.id.orderStatusText));
        assertEquals("Buyer Steel", text(basics, R.id.buyerCompanyNameText));
        assertEquals("Seller Iron", text(basics, R.id.supplierCompanyNameText));
        View product = row(basics, R.id.productsRecyclerView, 0);
        assertEquals("Gear", text(product, R.id.nameText));
        // 9 is the price seller quoted and was awarded for Gear.
        assertEquals(a.getString(R.string.price_num, 9f), text(product, R.id.price));
        assertEquals("ICBC Tianhe", text(row(basics, R.id.banksRecyclerView, 0), R.id.openingBank));
        // Matches payment_period 30 sent by bid().
        assertEquals("30天账期", text(basics, R.id.paymentCycleText));
        assertEquals("广东省广州市天河区Tianhe Road 1", text(basics, R.id.addressText));
        assertEquals(View.VISIBLE, basics.findViewById(R.id.confirmationButton).getVisibility());

        // Switching the radio button shows pager page 1, the files list.
        click(a.getWindow().getDecorView(), R.id.filesRadio);
        View files = page(a, 1);
        waitFor(() -> count(files, R.id.mRecyclerView) == 2);
        // invoice.pdf was uploaded second but is listed first.
        assertEquals("invoice.pdf", text(row(files, R.id.mRecyclerView, 0), R.id.name));
        assertEquals("contract.doc", text(row(files, R.id.mRecyclerView, 1), R.id.name));
        // On the files page the right text is INVISIBLE, not GONE, so the toolbar keeps its
        // layout.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.baseRightText).getVisibility());
        click(a.getWindow().getDecorView(), R.id.chatRadio);
        // Page 2 is the chat tab, which lists the group inserted in data().
        View chat = page(a, 2);
        waitFor(() -> count(chat, R.id.mRecyclerView) == 1);
        assertEquals("Gear order", text(row(chat, R.id.mRecyclerView, 0), R.id.name));
    }
}
