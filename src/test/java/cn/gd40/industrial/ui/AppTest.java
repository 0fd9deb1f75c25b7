package cn.gd40.industrial.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import cn.gd40.industrial.JobTest;
import stub.server.StubServer;

/** Helpers of the start, account, company, home and search tests: server data made through its calls, crashes caught, load-more. */
public abstract class AppTest extends JobTest {
    /** Exceptions the app's callbacks threw on the main thread (RxJava hands them to its error handler). */
    private final java.util.List<Throwable> crashes = new java.util.ArrayList<>();

    @org.junit.Before
    public void catchCrashes() {
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(e -> {
            Throwable c = e instanceof io.reactivex.exceptions.UndeliverableException ? e.getCause() : e;
            if (!(c instanceof java.io.IOException)) crashes.add(c);
        });
    }

    @org.junit.After
    public void noCrashes() {
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(null);
        org.junit.Assert.assertEquals("[]", crashes.toString());
    }

    /** A fresh process: the IM client not yet connected. */
    protected static void imDisconnected() {
        io.rong.imlib.RongIMClient.getInstance().currentUserId = null;
    }

    /** An open bidding of the login's company for one product line; answers its id. */
    protected static String newBid(JsonObject login, String product) {
        String t = token(login);
        String addr = address(login, "Li", "Road 1");
        JsonArray products = new JsonArray();
        products.add(StubServer.o("name", product, "quantity", 5, "unit", "t"));
        JsonObject body = StubServer.o("method", 0, "offer_period", 24, "payment_period", 30,
                "delivery_date", System.currentTimeMillis() / 1000 + 86400, "delivery_id", addr, "products", products);
        return ok(server.call("POST", "v1/trade/create", t, body)).getAsJsonObject("data").get("id").getAsString();
    }

    protected static String mobile(JsonObject login) {
        return login.getAsJsonObject("user_info").get("mobile").getAsString();
    }

    /** JobTest.count, under the name HomeTest (being changed by another helper now) still calls. */
    protected static int items(View root, int recyclerId) {
        return count(root, recyclerId);
    }

    protected static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

}
