package cn.gd40.industrial.ui.trade;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.time.Duration;

import cn.gd40.industrial.JobTest;
import stub.server.StubServer;

/** Helpers of the trade tests for orders, quotations, files, chats and addresses: records made through the server's calls, dialogs, picked files. */
public abstract class OrderTestBase extends JobTest {

    /** MMKV outlives a test class in the shared Robolectric sandbox and keeps list caches keyed by ids the reset server reuses. */
    @Before
    public void freshCaches() {
        com.tencent.mmkv.MMKV.defaultMMKV().clearAll();
    }

    /** Posts a purchase request as the buyer: method 0 (open), 1 (invited group) or 2 (direct to a company). */
    protected static String trade(JsonObject buyer, int method, String objectId, String addressId, String... products) {
        JsonArray lines = new JsonArray();
        for (String p : products) lines.add(StubServer.o("name", p, "quantity", 5, "unit", "吨", "price", 10, "target_price", 10));
        JsonObject body = StubServer.o("method", method, "object_id", objectId, "products", lines, "delivery_date", 1900000000L,
                "delivery_id", addressId, "payment_period", 30, "is_tax", 1, "offer_period", 24, "remark", "急");
        return ok(server.call("POST", "v1/trade/create", token(buyer), body)).getAsJsonObject("data").get("id").getAsString();
    }

    /** Quotes price on every product of the bid as the supplier. */
    protected static void offer(JsonObject supplier, String bidId, float price) {
        JsonArray lines = new JsonArray();
        for (com.google.gson.JsonElement p : server.db.get("bids", bidId).getAsJsonArray("products"))
            lines.add(StubServer.o("id", p.getAsJsonObject().get("id").getAsString(), "price", price));
        ok(server.call("POST", "v1/trade/offer/submit", token(supplier), StubServer.o("bid_id", bidId, "products", lines)));
    }

    protected static <T> T model(JsonObject json, Class<T> cls) {
        return new Gson().fromJson(json, cls);
    }

    protected static View dialogView(DialogFragment d, int id) {
        View v = d.getDialog().findViewById(id);
        assertNotNull("no view " + id, v);
        return v;
    }

    /** Hands the result to the activity that asked for it with the intent it started last. */
    protected static Intent answer(Activity from, int resultCode, Intent data) {
        Intent asked = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(from).receiveResult(asked, resultCode, data);
        idle();
        return asked;
    }

    /** Hands the result that the finished activity set to the one that started it. */
    protected static void passBack(Activity from, Activity to) {
        assertTrue(from.isFinishing());
        answer(to, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** Runs the main looper with the clock moving, so that layout frames and short delays pass. */
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
