/*
 * Walks the buyer through the pricing-strategy screen: per-product lists of offers, entering
 * purchase amounts, the running costs, and confirming the deal. Confirming closes the bidding and
 * creates two orders, one for each supplier. The test then checks the deal summary screen started
 * next, its order rows, and its continue-purchase button.
 */
package cn.gd40.industrial.ui.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.gd40.industrial.R;

/** The pricing strategy and closing the deal, the deal's orders. */
public class BiddingPolicyTest extends TradeJobTest {

    /**
     * Offer row company inside product row product of the outer list.
     */
    private static View offerRow(View root, int product, int company) {
        return row(row(root, R.id.mRecyclerView, product), R.id.mRecyclerView, company);
    }

    @Test
    public void closeDealAndSeeOrders() {
        JsonObject buyer = newCompanyUser("Wang", "Buyer Steel");
        JsonObject seller = newCompanyUser("Zhao", "Seller Iron");
        JsonObject seller2 = newCompanyUser("Qian", "Seller Copper");
        String bidId = bid(buyer, address(buyer, "Li Lei", "Tianhe Road 1"), "Valve", 3, "Gear", 4);
        // Seller offers Valve 8 and Gear 9; seller2 offers Valve 6 and Gear 12.
        offer(seller, bidId, 8, 9);
        offer(seller2, bidId, 6, 12);
        useInApp(buyer);

        BiddingQuotationPolicyActivity_ a = start(BiddingQuotationPolicyActivity_.class,
                BiddingQuotationPolicyActivity_.intent(RuntimeEnvironment.getApplication()).mBiddingId(bidId).get());
        View root = a.getWindow().getDecorView();
        waitFor(() -> count(root, R.id.mRecyclerView) == 2);
        assertEquals("2", text(a, R.id.purchaseProductsText));
        assertEquals("2", text(a, R.id.enterpriseText));
        assertEquals("2", text(a, R.id.totalQuotationText));
        View valve = row(root, R.id.mRecyclerView, 0);
        assertEquals("Valve", text(valve, R.id.nameText));
        assertEquals("3kg", text(valve, R.id.numUnit));
        assertEquals(2, count(valve, R.id.mRecyclerView));
        assertEquals("Seller Copper", text(offerRow(root, 0, 1), R.id.companyNameText));
        assertEquals(a.getString(R.string.price_num, 6f), text(offerRow(root, 0, 1), R.id.newestQuotation));

        // answer enters an amount on an offer row; non-numeric text brings up the
        // please-enter-correct-data toast.
        answer(offerRow(root, 0, 1), "three");
        assertEquals(a.getString(R.string.please_enter_correct_data), ShadowToast.getTextOfLatestToast());
        answer(offerRow(root, 0, 1), "3");
        assertEquals("3", text(offerRow(root, 0, 1), R.id.amountPurchased));
        // Valve cost: 3 bought at seller2's price of 6 gives 18.
        assertEquals(a.getString(R.string.bidding_procurement_cost, 18f), text(row(root, R.id.mRecyclerView, 0), R.id.procurementCost));
        // Buying 4 Gear from seller at 9 adds 36, so the total is 18 + 36 = 54.
        answer(offerRow(root, 1, 0), "4");
        assertEquals(a.getString(R.string.price_num, 54f), text(a, R.id.totalCostText));

        click(root, R.id.confirmPriceButton);
        waitFor(a::isFinishing);
        // Confirming sets the bid's status to 2 and stores two orders linked by bid_id.
        assertEquals(2, server.db.get("bids", bidId).get("status").getAsInt());
        List<JsonObject> orders = server.db.where("orders", o -> bidId.equals(o.get("bid_id").getAsString()));
        assertEquals(2, orders.size());
        JsonObject line = orders.get(0).getAsJsonArray("products").get(0).getAsJsonObject();
        // Order 0 is seller2's, with Valve quantity 3 at 6.0; order 1 carries Gear quantity 4.
        assertEquals("Valve 3 6.0", line.get("name").getAsString() + " " + line.get("quantity") + " " + line.get("price"));
        assertEquals(corpId(seller2), orders.get(0).get("supplier_corp").getAsString());
        assertEquals(4, orders.get(1).getAsJsonArray("products").get(0).getAsJsonObject().get("quantity").getAsInt());

        // The deal screen is started by the policy screen as it finishes.
        MakeDealActivity_ deal = next(a, MakeDealActivity_.class);
        View list = deal.getWindow().getDecorView();
        assertEquals(deal.getString(R.string.trade_make_a_deal_generate_n_order, 2), text(deal, R.id.orderNumText));
        assertEquals(2, count(list, R.id.mRecyclerView));
        View first = row(list, R.id.mRecyclerView, 0);
        assertEquals(deal.getString(R.string.bidding_order_number, orders.get(0).get("no").getAsString()), text(first, R.id.orderNumber));
        assertEquals("Seller Copper", text(first, R.id.companyName));
        assertEquals("Seller Iron", text(row(list, R.id.mRecyclerView, 1), R.id.companyName));
        // Tapping an order row opens the details in order mode with that order's id.
        first.performClick();
        Intent i = shadowOf(deal).getNextStartedActivity();
        assertEquals(BiddingOrderDetailsActivity_.class.getName(), i.getComponent().getClassName());
        assertEquals(orders.get(0).get("id").getAsString(), i.getStringExtra("mId"));
        assertTrue(i.getBooleanExtra("isOrder", false));
        // Continue purchase opens the place-order screen and finishes the deal screen.
        click(list, R.id.continuePurchaseButton);
        assertEquals(PlaceOrderActivity_.class.getName(), shadowOf(deal).getNextStartedActivity().getComponent().getClassName());
        assertTrue(deal.isFinishing());
    }
}
