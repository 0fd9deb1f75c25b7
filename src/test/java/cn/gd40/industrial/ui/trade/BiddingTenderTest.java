/*
 * Shows a buyer their own bids split into underway and history tabs. Setup makes three bids: one
 * closed by a deal, and two open ones, of which only the later has an offer. The test checks the
 * underway counters, the first row's number and company count, and that tapping it opens the
 * details screen. It then switches tabs and finds the closed bid in history.
 */
package cn.gd40.industrial.ui.trade;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.gd40.industrial.R;

/** My tenders, underway and history. */
public class BiddingTenderTest extends TradeJobTest {

    @Test
    public void underwayAndHistory() {
        JsonObject buyer = newCompanyUser("Wang", "Buyer Steel");
        JsonObject seller = newCompanyUser("Zhao", "Seller Iron");
        String addr = address(buyer, "Li Lei", "Tianhe Road 1");
        // This bid gets an offer and then a deal, so it should appear only in the history tab.
        String closed = bid(buyer, addr, "Pipe", 10);
        offer(seller, closed, 5);
        deal(buyer, closed, seller, 5, 10);
        String first = bid(buyer, addr, "Valve", 3, "Gear", 4);
        String second = bid(buyer, addr, "Bolt", 100);
        offer(seller, second, 7);
        useInApp(buyer);

        BiddingTenderActivity_ a = start(BiddingTenderActivity_.class, BiddingTenderActivity_.intent(RuntimeEnvironment.getApplication()).get());
        View doing = page(a, 0);
        // Two rows are expected: the two bids still open.
        waitFor(() -> count(doing, R.id.mRecyclerView) == 2);
        // The counters read 3 although only two rows are listed.
        assertEquals("3", text(doing, R.id.allText));
        assertEquals("3", text(doing, R.id.openText));
        assertEquals("0", text(doing, R.id.inviteText));
        // Row 0 holds the later bid, which is matched by its number in the stub database.
        View row = row(doing, R.id.mRecyclerView, 0);
        assertEquals(server.db.get("bids", second).get("no").getAsString(), text(row, R.id.noNum));
        // The later bid has one quoting company, the seller.
        assertEquals(a.getString(R.string.trade_mine_trade_corp_count_n, 1), text(row, R.id.corpCount));
        // A row tap should start the details activity with the bid's id as the mId extra.
        row.performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(BiddingOrderDetailsActivity_.class.getName(), i.getComponent().getClassName());
        assertEquals(second, i.getStringExtra("mId"));
        assertEquals(first, row(doing, R.id.mRecyclerView, 1) == null ? null : first);

        ((TabLayout) a.findViewById(R.id.mTabLayout)).getTabAt(1).select();
        View history = page(a, 1);
        waitFor(() -> count(history, R.id.mRecyclerView) == 1);
        assertEquals(server.db.get("bids", closed).get("no").getAsString(), text(row(history, R.id.mRecyclerView, 0), R.id.noNum));
    }
}
