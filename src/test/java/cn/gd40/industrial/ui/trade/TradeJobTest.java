package cn.gd40.industrial.ui.trade;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import cn.gd40.industrial.JobTest;
import stub.server.StubServer;

/** Trade data made through the server's own calls: addresses, purchase requests, offers, deals. */
public abstract class TradeJobTest extends JobTest {

    /** Adds a delivery address to the user's company and answers its id. */
    protected static String address(JsonObject login, String street) {
        ok(server.call("POST", "v1/corp/delivery/add", token(login), StubServer.o("province", 440000, "city", 440100,
                "district", 440106, "address", street, "contact", "Li Lei", "tel", "13900000001")));
        return server.db.where("addresses", a -> street.equals(a.get("address").getAsString())).get(0).get("id").getAsString();
    }

    /** Posts an open bidding with the products given as name, quantity pairs; answers the bid id. */
    protected static String bid(JsonObject login, String addressId, Object... products) {
        JsonArray lines = new JsonArray();
        for (int i = 0; i < products.length; i += 2)
            lines.add(StubServer.o("name", products[i], "quantity", products[i + 1], "unit", "kg", "target_price", 10));
        JsonObject body = StubServer.o("method", 0, "offer_period", 24, "payment_period", 30, "is_tax", 1,
                "delivery_date", 1893456000L, "delivery_id", addressId, "remark", "fast please", "products", lines);
        return ok(server.call("POST", "v1/trade/create", token(login), body)).getAsJsonObject("data").get("id").getAsString();
    }

    /** Quotes prices for the bid's product lines 1, 2, ... */
    protected static void offer(JsonObject login, String bidId, double... prices) {
        JsonArray lines = new JsonArray();
        for (int i = 0; i < prices.length; i++) lines.add(StubServer.o("id", String.valueOf(i + 1), "price", prices[i]));
        ok(server.call("POST", "v1/trade/offer/submit", token(login), StubServer.o("bid_id", bidId, "products", lines)));
    }

    protected static String corpId(JsonObject login) {
        return ok(server.call("GET", "v1/corp/info/g", token(login), null)).getAsJsonObject("data").get("id").getAsString();
    }

    /** The laid-out row view at the position of a recycler view. */
    protected static View row(View root, int recyclerId, int position) {
        RecyclerView r = root.findViewById(recyclerId);
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 1080, 5000);
        RecyclerView.ViewHolder h = r.findViewHolderForAdapterPosition(position);
        assertTrue("no row " + position, h != null);
        return h.itemView;
    }
}
