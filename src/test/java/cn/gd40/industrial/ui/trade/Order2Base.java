package cn.gd40.industrial.ui.trade;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.time.Duration;

import cn.gd40.industrial.JobTest;
import stub.server.StubServer;

/** Helpers of the Tb trade tests: records made through the server's calls, dialogs, picked files. */
public abstract class Order2Base extends JobTest {

    /** MMKV outlives a test class in the shared Robolectric sandbox and keeps list caches keyed by ids the reset server reuses. */
    @Before
    public void freshCaches() {
        com.tencent.mmkv.MMKV.defaultMMKV().clearAll();
    }

    /** Adds a delivery address (Guangzhou, Tianhe) for the user's company; answers its id. */
    protected static String address(JsonObject login, String contact) {
        ok(server.call("POST", "v1/corp/delivery/add", token(login), StubServer.o("contact", contact, "tel", "13900000000",
                "address", contact + "路1号", "province", 440000, "city", 440100, "district", 440106)));
        JsonArray all = ok(server.call("GET", "v1/corp/delivery/list", token(login), null)).getAsJsonArray("data");
        return all.get(all.size() - 1).getAsJsonObject().get("id").getAsString();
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

    protected static <F extends Fragment> F fragment(FragmentManager fm, Class<F> cls) {
        for (Fragment f : fm.getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        throw new AssertionError("no " + cls.getSimpleName());
    }

    protected static <F extends Fragment> F fragment(FragmentActivity a, Class<F> cls) {
        return fragment(a.getSupportFragmentManager(), cls);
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

    /** A content:// file as a picker answers it: its display name from Picked, its bytes from the resolver. */
    protected static Uri picked(String name, byte[] data) {
        Robolectric.setupContentProvider(Picked.class, "tb.picked");
        Uri uri = Uri.parse("content://tb.picked/" + name);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(data));
        return uri;
    }

    /** Runs the main looper with the clock moving, so that layout frames and short delays pass. */
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The document provider of the test's picked files: their display names. */
    public static class Picked extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{"_display_name"});
            c.addRow(new Object[]{uri.getLastPathSegment()});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "application/octet-stream";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }
}
