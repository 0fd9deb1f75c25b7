/*
 * Sets up one completed deal and two open bids, then opens the main activity's trade tab with the
 * seller logged in. It checks the totals, the real-time ticker, the request list and where each of
 * its buttons leads. It also checks that "quote later" records the seller on the chosen bid only.
 */
package cn.gd40.industrial.ui.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.TradeStatsModel;
import cn.gd40.industrial.ui.MainActivity_;

/** The trade dashboard, quoting later. */
public class TradeMainTest extends TradeJobTest {
    static JsonObject seller;
    static String bidB, bidC;

    @BeforeClass
    public static void data() {
        JsonObject buyer = newCompanyUser("Wang", "Buyer Steel");
        seller = newCompanyUser("Zhao", "Seller Iron");
        String addr = address(buyer, "Li Lei", "Tianhe Road 1");
        // bidA is quoted and bought whole, so it is the one order behind orderVolumeText "1" and
        // the ticker entry.
        String bidA = bid(buyer, addr, "Pipe", 10);
        offer(seller, bidA, 5);
        deal(buyer, bidA, seller, 5, 10);
        // bidB and bidC stay open and make up the two request rows, bidC in row 0 and bidB in row
        // 1, per the asserts.
        bidB = bid(buyer, addr, "Valve", 3);
        bidC = bid(buyer, addr, "Bolt", 100, "Nut", 200);
    }

    @Before
    public void login() {
        // Runs before each test so both start as the seller.
        useInApp(seller);
    }

    /**
     * Opens the trade tab and waits for both request rows and the order volume "1", so later
     * asserts read loaded data; returns the container that holds the dashboard.
     */
    private View dashboard(MainActivity_ main) {
        click(main.getWindow().getDecorView(), R.id.trade);
        waitFor(() -> count(main.getWindow().getDecorView(), R.id.mRecyclerView) == 2 && text(main, R.id.orderVolumeText).equals("1"));
        return main.findViewById(R.id.mContainer);
    }

    @Test
    public void dashboardShowsTotalsTickerAndRequests() {
        MainActivity_ main = start(MainActivity_.class, new Intent());
        View root = dashboard(main);
        // Two companies, buyer and seller, take part in the data set up above.
        assertEquals("2", text(main, R.id.participateCompanyText));
        assertEquals("1", text(main, R.id.myOfferText));
        assertEquals("1", text(main, R.id.purchaseOrderText));
        assertEquals("0", text(main, R.id.biddingTenderText));
        // The waiting text is formatted with 2, the count of companies.
        assertEquals(main.getString(R.string.trade_home_n_company_waiting, 2), text(main, R.id.companyWaitingText));
        // The fragment at index 1 is expected to be the trade dashboard; any other fragment there
        // fails the cast.
        TradeMainFragment f = (TradeMainFragment) main.getSupportFragmentManager().getFragments().get(1);
        assertEquals(1, f.mBanner.getRealCount());
        // The entry's text is the failure message; "Pipe x10kg" joins the product name, the
        // quantity 10 and the unit kg that bid() sends.
        assertTrue(f.mBanner.getAdapter().getData(0).toString(), ((TradeStatsModel.RealTime) f.mBanner.getAdapter().getData(0)).text.contains("Pipe x10kg"));
        View first = row(root, R.id.mRecyclerView, 0);
        assertEquals("Buyer Steel", ((TextView) first.findViewById(R.id.companyName)).getText().toString());
        assertEquals("Wang", ((TextView) first.findViewById(R.id.linkmanName)).getText().toString());
        // mainLayout of row 0 opens bidC as a bid, isOrder false; the true default makes the check
        // strict.
        first.findViewById(R.id.mainLayout).performClick();
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(BiddingOrderDetailsActivity_.class.getName(), i.getComponent().getClassName());
        assertEquals(bidC, i.getStringExtra("mId"));
        assertEquals(false, i.getBooleanExtra("isOrder", true));
        // Row 1's rightOffer opens the quotation screen for bidB through the mBiddingId extra.
        row(root, R.id.mRecyclerView, 1).findViewById(R.id.rightOffer).performClick();
        i = shadowOf(main).getNextStartedActivity();
        assertEquals(BiddingQuotationActivity_.class.getName(), i.getComponent().getClassName());
        assertEquals(bidB, i.getStringExtra("mBiddingId"));
        // The two counter layouts lead to the bidding tender list and the purchase order list.
        click(root, R.id.biddingTenderLayout);
        assertEquals(BiddingTenderActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(root, R.id.purchaseOrderLayout);
        assertEquals(PurchaseOrderActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void quoteLater() {
        MainActivity_ main = start(MainActivity_.class, new Intent());
        View root = dashboard(main);
        // Marks bidB for quoting later from its row.
        row(root, R.id.mRecyclerView, 1).findViewById(R.id.laterOffer).performClick();
        String me = corpId(seller);
        // Checks the server record rather than the list, waiting until bidB's later array holds
        // the seller's company id.
        waitFor(() -> server.db.get("bids", bidB).getAsJsonArray("later").toString().contains(me));
        // the dashboard's other calls may toast too, so the toast is looked for among all shown
        waitFor(() -> ShadowToast.showedToast(main.getString(R.string.operate_successfully)));
        // bidC's later array must not hold that id, so the call touched only the bid in the
        // clicked row.
        assertTrue(!server.db.get("bids", bidC).getAsJsonArray("later").toString().contains(me));
    }
}
