/*
 * Creates one buyer's four trades and the supplier's answers to them through server calls. It then
 * opens the supplier's quotation screen and walks its three tabs: quoted, quote later and history.
 * Last, it checks that a history row opens the bidding details as a bid rather than an order.
 */
package cn.gd40.industrial.ui.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import cn.gd40.industrial.R;
import stub.server.StubServer;

/** My quotations, in progress, later and history. */
public class QuotationTest extends OrderTestBase {

    /**
     * Selects the tab, idles the main looper for one second so the pager can attach the fragment,
     * then reads its view by the ViewPager2 tag "f" + position; unlike page() it does not wait for
     * the fragment.
     */
    private static View tab(MineQuotationActivity_ a, int position) {
        ((TabLayout) a.findViewById(R.id.mTabLayout)).getTabAt(position).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return a.getSupportFragmentManager().findFragmentByTag("f" + position).getView();
    }

    @Test
    public void browseMyQuotations() {
        JsonObject buyer = newCompanyUser("买家", "华南钢材采购公司"), supplier = newCompanyUser("卖家", "佛山钢铁公司");
        String addressId = address(buyer, "张三", "张三路1号");
        // quoted1 has one product and quoted2 two.
        String quoted1 = trade(buyer, 0, null, addressId, "螺纹钢"), quoted2 = trade(buyer, 0, null, addressId, "角钢", "钢板");
        String later = trade(buyer, 0, null, addressId, "槽钢"), closed = trade(buyer, 0, null, addressId, "工字钢");
        // Only three of the four trades get an offer, and `later` is instead marked for quoting
        // later.
        offer(supplier, quoted1, 9.5f);
        offer(supplier, quoted2, 8f);
        offer(supplier, closed, 7f);
        ok(server.call("POST", "v1/trade/offer/later", token(supplier), StubServer.o("bid_id", later)));
        JsonArray corps = new JsonArray();
        // Awards product 1 of `closed` to the supplier, 5 at price 7, which moves that trade into
        // the history tab.
        corps.add(StubServer.o("corp_id", corpId(supplier), "price", 7, "quantity", 5));
        JsonArray lines = new JsonArray();
        lines.add(StubServer.o("product_id", "1", "corps", corps));
        ok(server.call("POST", "v1/trade/bid/policy/submit", token(buyer), StubServer.o("bid_id", closed, "products", lines)));
        useInApp(supplier);

        MineQuotationActivity_ a = start(MineQuotationActivity_.class, new Intent(RuntimeEnvironment.getApplication(), MineQuotationActivity_.class));
        View doing = tab(a, 0);
        // Tab 0 holds the two quoted trades that are still open.
        waitFor(() -> count(doing, R.id.mRecyclerView) == 2);
        RecyclerView rv = doing.findViewById(R.id.mRecyclerView);
        assertEquals("华南钢材采购公司", ((TextView) row(rv, 0).findViewById(R.id.companyName)).getText().toString());
        // A countdown not starting with "00 : 00" shows that the offer period is still running.
        assertFalse(((TextView) row(rv, 0).findViewById(R.id.countdown)).getText().toString().startsWith("00 : 00"));

        View laterTab = tab(a, 1);
        // Tab 1 holds only `later`, and tab 2 only `closed`.
        waitFor(() -> count(laterTab, R.id.mRecyclerView) == 1);
        View history = tab(a, 2);
        waitFor(() -> count(history, R.id.mRecyclerView) == 1);
        clickRow(history, R.id.mRecyclerView, 0, 0);
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(BiddingOrderDetailsActivity_.class.getName(), details.getComponent().getClassName());
        // The default true makes the check pass only when the extra is explicitly false, that is,
        // details opened for a bid.
        assertFalse(details.getBooleanExtra(BiddingOrderDetailsActivity_.IS_ORDER_EXTRA, true));
        assertEquals(closed, details.getStringExtra(BiddingOrderDetailsActivity_.M_ID_EXTRA));
    }
}
