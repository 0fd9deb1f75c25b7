/*
 * Walks a seller through quoting on a two-product bid that already has offers from two companies.
 * The bid and offers are made through server calls, and the seller is put in the app before the
 * quotation screen starts. The test first checks the header counts and each row's lowest and
 * newest price. It then enters prices into the rows, checking the toasts shown for bad input.
 * Finally it submits and reads back the offer the stub server stored.
 */
package cn.gd40.industrial.ui.trade;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.gd40.industrial.R;

/** Submitting my quotation. */
public class BiddingQuotationTest extends TradeJobTest {

    /**
     * Enters the typed text into the row at the given position of the screen's product list, found
     * from the activity's window.
     */
    private static void price(BiddingQuotationActivity_ a, int position, String typed) {
        answer(row(a.getWindow().getDecorView(), R.id.mRecyclerView, position), typed);
    }

    @Test
    public void quoteChecksAndSubmits() {
        JsonObject buyer = newCompanyUser("Wang", "Buyer Steel");
        JsonObject seller = newCompanyUser("Zhao", "Seller Iron");
        JsonObject other = newCompanyUser("Qian", "Seller Copper");
        String bidId = bid(buyer, address(buyer, "Li Lei", "Tianhe Road 1"), "Valve", 3, "Gear", 4);
        // The other company offers 6 and the seller offers 9 on both products, so the Valve row
        // should show 6 as the lowest price and 9 as the newest.
        offer(other, bidId, 6, 7);
        offer(seller, bidId, 9, 9);
        useInApp(seller);

        BiddingQuotationActivity_ a = start(BiddingQuotationActivity_.class,
                BiddingQuotationActivity_.intent(RuntimeEnvironment.getApplication()).mBiddingId(bidId).get());
        View root = a.getWindow().getDecorView();
        // The header and rows are read only after both product rows are bound.
        waitFor(() -> count(root, R.id.mRecyclerView) == 2);
        // Two products, two quoting companies and two quotations in total.
        assertEquals("2", text(a, R.id.purchaseProductsText));
        assertEquals("2", text(a, R.id.enterpriseText));
        assertEquals("2", text(a, R.id.totalQuotationText));
        View first = row(root, R.id.mRecyclerView, 0);
        assertEquals("Valve", text(first, R.id.nameText));
        assertEquals(a.getString(R.string.price_num, 6f), text(first, R.id.lowestPrice));
        assertEquals(a.getString(R.string.price_num, 9f), text(first, R.id.newestPrice));

        // Non-numeric input gets the "enter correct data" toast.
        price(a, 0, "abc");
        assertEquals(a.getString(R.string.please_enter_correct_data), ShadowToast.getTextOfLatestToast());
        // A price of 9 equals the seller's last quote and is refused with its own toast.
        price(a, 0, "9");
        assertEquals(a.getString(R.string.bidding_can_not_same_last_price), ShadowToast.getTextOfLatestToast());
        // 5.5 is accepted and replaces the newest price shown in the row.
        price(a, 0, "5.5");
        assertEquals(a.getString(R.string.price_num, 5.5f), text(row(root, R.id.mRecyclerView, 0), R.id.newestPrice));
        price(a, 1, "6.5");

        click(root, R.id.submitButton);
        waitFor(a::isFinishing);
        String me = corpId(seller);
        // The seller now has two offers on this bid: the one made during setup with 9 and 9, and
        // the one just submitted.
        List<JsonObject> mine = server.db.where("offers", o -> bidId.equals(o.get("bid_id").getAsString()) && me.equals(o.get("corp_id").getAsString()));
        assertEquals(2, mine.size());
        // Product ids "1" and "2" are the bid's two lines, carrying the prices typed into rows 0
        // and 1.
        assertEquals("[{\"id\":\"1\",\"price\":5.5},{\"id\":\"2\",\"price\":6.5}]", mine.get(1).get("products").toString());
    }
}
