/*
 * Tests the bidding details screen's four tabs for a supplier and for the buyer, the buyer's edit
 * form, and the links out to quotation, offer history, pricing strategy and address picking.
 * Shared data is set up once for the class: a buyer with a logo and two addresses, two biddings
 * built from the same arguments, and three offers on each from two sellers. Files are uploaded
 * only to shownId, which is only viewed. Edits touch only bidId, so shownId keeps the values the
 * supplier test expects.
 */
package cn.gd40.industrial.ui.trade;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.AddressModel;
import cn.gd40.industrial.model.CompanyModel;
import cn.gd40.industrial.ui.dialog.CommonInputTextDialog;
import cn.gd40.industrial.ui.dialog.CommonParamsDialog;
import stub.server.StubServer;

/** A bidding's four tabs, editing a bidding, the bidding hall. */
public class BiddingDetailsTest extends TradeJobTest {
    /**
     * Logins and ids created once in data() and shared by both tests.
     */
    static JsonObject buyer, seller, seller2;
    static String bidId, shownId, addr2;

    @BeforeClass
    public static void data() {
        buyer = newCompanyUser("Wang", "Buyer Steel");
        seller = newCompanyUser("Zhao", "Seller Iron");
        seller2 = newCompanyUser("Qian", "Seller Copper");
        server.putFile("logo.png", new byte[]{1});
        ok(server.call("PUT", "v1/corp/intro/update", token(buyer), StubServer.o("logo", "logo.png")));
        String addr = address(buyer, "Li Lei", "Tianhe Road 1");
        addr2 = address(buyer, "Li Lei", "Yuexiu Road 2");
        shownId = bid(buyer, addr, "Valve", 3, "Gear", 4);
        bidId = bid(buyer, addr, "Valve", 3, "Gear", 4);
        // Each bidding gets one offer from seller and two from seller2, which is why seller2's
        // hall row shows an offer count of 2.
        for (String id : new String[]{shownId, bidId}) {
            offer(seller, id, 8, 9);
            offer(seller2, id, 10, 12);
            offer(seller2, id, 6, 7);
        }
        // Files go on shownId only; the files tab lists drawing.pdf first, although it was
        // uploaded second.
        for (String name : new String[]{"spec.doc", "drawing.pdf"}) {
            server.putFile(name, new byte[]{1, 2, 3});
            ok(server.call("POST", "v1/trade/bid/file/up", token(buyer), StubServer.o("key", name, "name", name, "size", 3, "bid_id", shownId)));
        }
    }

    /**
     * Opens a bidding in non-order mode and returns once the basics page lists both products, so
     * later reads see loaded data.
     */
    private BiddingOrderDetailsActivity_ open(String id) {
        Intent i = BiddingOrderDetailsActivity_.intent(RuntimeEnvironment.getApplication()).isOrder(false).mId(id).get();
        BiddingOrderDetailsActivity_ a = start(BiddingOrderDetailsActivity_.class, i);
        View basics = page(a, 0);
        waitFor(() -> count(basics, R.id.mRecyclerView) == 2);
        return a;
    }

    @Test
    public void supplierSeesFourTabs() {
        useInApp(seller);
        BiddingOrderDetailsActivity_ a = open(shownId);
        View basics = page(a, 0);
        // The order number is the stored bid's no, formatted with the bidding order number string.
        assertEquals(a.getString(R.string.bidding_order_number, server.db.get("bids", shownId).get("no").getAsString()), text(basics, R.id.orderNumberText));
        assertEquals("Buyer Steel", text(basics, R.id.buyerCompanyNameText));
        assertEquals("30天账期", text(basics, R.id.paymentCycleText));
        assertEquals("2030-01-01", text(basics, R.id.deliveryDateText));
        assertEquals("fast please", text(basics, R.id.descText));
        assertEquals("广东省广州市天河区Tianhe Road 1", text(basics, R.id.addressText));
        assertEquals("Gear", text(row(basics, R.id.mRecyclerView, 1), R.id.nameText));
        // The edit action is hidden for a supplier and visible for the buyer.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.baseRightText).getVisibility());
        // The offer button starts the quotation screen with the bidding id as mBiddingId.
        click(basics, R.id.toOfferButton);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BiddingQuotationActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals(shownId, next.getStringExtra("mBiddingId"));

        click(a.getWindow().getDecorView(), R.id.filesRadio);
        View files = page(a, 1);
        waitFor(() -> count(files, R.id.mRecyclerView) == 2);
        assertEquals("drawing.pdf", text(row(files, R.id.mRecyclerView, 0), R.id.name));
        click(a.getWindow().getDecorView(), R.id.hallRadio);
        View hall = page(a, 2);
        waitFor(() -> count(hall, R.id.mRecyclerView) == 2);
        // A supplier gets no pricing-strategy button in the hall.
        assertEquals(View.GONE, hall.findViewById(R.id.pricingStrategyButton).getVisibility());
        click(a.getWindow().getDecorView(), R.id.chatRadio);
        View chat = page(a, 3);
        waitFor(() -> count(chat, R.id.mRecyclerView) == 1);
        // The chat tab lists a single conversation named after the bidding id.
        assertEquals("竞价 " + shownId, text(row(chat, R.id.mRecyclerView, 0), R.id.name));
    }

    @Test
    public void buyerSeesHallAndEditsBidding() {
        useInApp(buyer);
        BiddingOrderDetailsActivity_ a = open(bidId);
        assertEquals(View.VISIBLE, a.findViewById(R.id.baseRightText).getVisibility());

        click(a.getWindow().getDecorView(), R.id.hallRadio);
        View hall = page(a, 2);
        waitFor(() -> count(hall, R.id.mRecyclerView) == 2);
        // The top hall row is Seller Copper, ranked 1 with 2 offers; Seller Iron comes second.
        View top = row(hall, R.id.mRecyclerView, 0);
        assertEquals("1", text(top, R.id.indexText));
        assertEquals("Seller Copper", text(top, R.id.nameText));
        assertEquals("2", text(top, R.id.offerCountText));
        assertEquals("Seller Iron", text(row(hall, R.id.mRecyclerView, 1), R.id.nameText));
        assertEquals(View.VISIBLE, hall.findViewById(R.id.pricingStrategyButton).getVisibility());
        // Tapping a hall row opens that company's offer history, passing the bidding id and the
        // company, whose id must be seller2's.
        top.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BiddingHistoryActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals(bidId, next.getStringExtra("mBiddingId"));
        assertEquals(corpId(seller2), ((CompanyModel) next.getSerializableExtra("mCompany")).id);
        // The pricing-strategy button opens the policy screen for the same bidding.
        click(hall, R.id.pricingStrategyButton);
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(BiddingQuotationPolicyActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals(bidId, next.getStringExtra("mBiddingId"));

        click(a.getWindow().getDecorView(), R.id.companyRadio);
        click(a.getWindow().getDecorView(), R.id.baseRightText);
        BiddingUpdateActivity_ edit = next(a, BiddingUpdateActivity_.class);
        assertEquals("fast please", text(edit, R.id.descText));
        assertEquals("Li Lei    13900000001", text(edit, R.id.linkmanPhoneText));
        click(edit.getWindow().getDecorView(), R.id.paymentCycleLayout);
        CommonParamsDialog params = fragment(edit, CommonParamsDialog.class);
        View paramsView = params.getView();
        // The payment-cycle dialog lists four choices; row 2 shows 60天账期 and is saved as
        // payment_period 60.
        waitFor(() -> count(paramsView, R.id.mRecyclerView) == 4);
        row(paramsView, R.id.mRecyclerView, 2).findViewById(R.id.mainLayout).performClick();
        idle();
        assertEquals("60天账期", text(edit, R.id.paymentCycleText));

        click(edit.getWindow().getDecorView(), R.id.deliveryDateLayout);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so 4 is May; the form shows 2031-5-6 unpadded,
        // while the basics page later shows 2031-05-06.
        date.updateDate(2031, 4, 6);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2031-5-6", text(edit, R.id.deliveryDateText));

        click(edit.getWindow().getDecorView(), R.id.descText);
        View inputView = fragment(edit, CommonInputTextDialog.class).getView();
        ((EditText) inputView.findViewById(R.id.mEditText)).setText("deliver by truck");
        click(inputView, R.id.confirm);
        assertEquals("deliver by truck", text(edit, R.id.descText));

        // Address picking starts the address list with isSelect true; the result is then fed back
        // through receiveResult with the chosen address as ADDRESS.
        click(edit.getWindow().getDecorView(), R.id.chooseAddressText);
        Intent pick = shadowOf(edit).getNextStartedActivity();
        assertEquals(ShippingAddressActivity_.class.getName(), pick.getComponent().getClassName());
        assertEquals(true, pick.getBooleanExtra("isSelect", false));
        JsonObject addrs = ok(server.call("GET", "v1/corp/delivery/list", token(buyer), null));
        // Entry 1 of the server's delivery list is addr2, checked before it is used as the picked
        // address.
        AddressModel chosen = new Gson().fromJson(addrs.getAsJsonArray("data").get(1), AddressModel.class);
        assertEquals(addr2, chosen.id);
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("ADDRESS", chosen));
        assertEquals("广东省广州市天河区Yuexiu Road 2", text(edit, R.id.addressText));

        // Update stores payment_period, remark and delivery_id; the basics page then reloads and
        // shows the new values.
        click(edit.getWindow().getDecorView(), R.id.updateButton);
        waitFor(edit::isFinishing);
        JsonObject bid = server.db.get("bids", bidId);
        assertEquals(60, bid.get("payment_period").getAsInt());
        assertEquals("deliver by truck", bid.get("remark").getAsString());
        assertEquals(addr2, bid.get("delivery_id").getAsString());
        View basics = page(a, 0);
        waitFor(() -> text(basics, R.id.descText).equals("deliver by truck"));
        assertEquals("60天账期", text(basics, R.id.paymentCycleText));
        assertEquals("2031-05-06", text(basics, R.id.deliveryDateText));
        assertEquals("广东省广州市天河区Yuexiu Road 2", text(basics, R.id.addressText));

        // The stored date is kept so a second update with no changes can be shown to leave payment
        // period and date as they were.
        long when = bid.get("delivery_date").getAsLong();
        click(a.getWindow().getDecorView(), R.id.baseRightText);
        BiddingUpdateActivity_ again = next(a, BiddingUpdateActivity_.class);
        click(again.getWindow().getDecorView(), R.id.updateButton);
        waitFor(again::isFinishing);
        assertEquals(60, server.db.get("bids", bidId).get("payment_period").getAsInt());
        assertEquals(when, server.db.get("bids", bidId).get("delivery_date").getAsLong());
    }
}
