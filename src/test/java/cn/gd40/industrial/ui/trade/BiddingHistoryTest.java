/*
 * Checks the screen showing one company's offers on a bidding: the header, one list row per offer
 * round with its product prices, and a banner of per-product line charts. The seller makes two
 * rounds and another company one, so the list has two rows, newest first: row 0 has Gear at 8.5
 * and row 1 has Valve at 8. The banner needs a measured layout before its chart can be read.
 */
package cn.gd40.industrial.ui.trade;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.CompanyModel;
import stub.server.StubServer;

/** One company's offer history on a bidding, list and chart. */
public class BiddingHistoryTest extends TradeJobTest {

    /**
     * Y values of one data set of the chart, in entry order.
     */
    private static List<Float> ys(LineChart chart, int set) {
        List<Float> out = new ArrayList<>();
        for (Entry e : ((LineDataSet) chart.getData().getDataSets().get(set)).getValues()) out.add(e.getY());
        return out;
    }

    @Test
    public void offerHistoryListAndChart() {
        JsonObject buyer = newCompanyUser("Wang", "Buyer Steel");
        JsonObject seller = newCompanyUser("Zhao", "Seller Iron");
        // The seller's post is set so the row name reads Sales Zhao.
        ok(server.call("PUT", "v1/user/update/info", token(seller), StubServer.o("post", "Sales")));
        JsonObject other = newCompanyUser("Qian", "Seller Copper");
        String bidId = bid(buyer, address(buyer, "Li Lei", "Tianhe Road 1"), "Valve", 3, "Gear", 4);
        offer(seller, bidId, 8, 9);
        offer(other, bidId, 5, 5);
        // Seller's rounds: Valve 8 then 7, Gear 9 then 8.5.
        offer(seller, bidId, 7, 8.5);
        CompanyModel company = new Gson().fromJson(ok(server.call("GET", "v1/corp/info/g", token(seller), null)).get("data"), CompanyModel.class);
        useInApp(buyer);

        BiddingHistoryActivity_ a = start(BiddingHistoryActivity_.class, BiddingHistoryActivity_.intent(RuntimeEnvironment.getApplication())
                .mBiddingId(bidId).mCompany(company).get());
        View root = a.getWindow().getDecorView();
        assertEquals("Seller Iron", a.nameText.getText().toString());
        assertEquals(a.getString(R.string.company_credit_grade, company.credit), a.descText.getText().toString());
        // Both the list and the banner load asynchronously, so the wait covers each.
        waitFor(() -> count(root, R.id.mRecyclerView) == 2 && a.mBanner.getAdapter() != null);
        View latest = row(root, R.id.mRecyclerView, 0);
        assertEquals("Sales Zhao", text(latest, R.id.nameText));
        assertEquals(2, count(latest, R.id.mRecyclerView));
        assertEquals("Gear", text(row(latest, R.id.mRecyclerView, 1), R.id.nameText));
        assertEquals(a.getString(R.string.price_num, 8.5f), text(row(latest, R.id.mRecyclerView, 1), R.id.priceText));
        assertEquals(a.getString(R.string.price_num, 8f), text(row(row(root, R.id.mRecyclerView, 1), R.id.mRecyclerView, 0), R.id.priceText));

        // Two banner pages, one per product.
        assertEquals(2, a.mBanner.getRealCount());
        // Measuring and laying out the root gives the banner a size so it can build its pages;
        // idle then runs the pending work.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        idle();
        LineChart chart = a.mBanner.findViewById(R.id.mLineChart);
        assertEquals("Valve", text((View) chart.getParent(), R.id.nameText));
        // Set 0 holds this company's Valve prices in offer order, 8 then 7.
        assertEquals("[8.0, 7.0]", ys(chart, 0).toString());
        assertEquals("[10.0, 10.0]", ys(chart, 1).toString());
    }
}
