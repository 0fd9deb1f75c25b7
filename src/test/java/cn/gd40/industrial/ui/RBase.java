package cn.gd40.industrial.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import cn.gd40.industrial.JobTest;
import stub.server.StubServer;

/** Helpers of the R area's tests: server data made through its calls, list rows, toasts. */
public abstract class RBase extends JobTest {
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

    /** As JobTest.useInApp, which fails for a login without a company (its company call answers -104). */
    protected static void useInApp(JsonObject login) {
        if (server.call("GET", "v1/corp/info/g", token(login), null).get("code").getAsInt() == 0) JobTest.useInApp(login);
        else {
            com.tencent.mmkv.MMKV.defaultMMKV().encode("Net_Token", token(login));
            cn.gd40.industrial.utils.LoginUtils.setLoginInfo(new com.google.gson.Gson().fromJson(login,
                    cn.gd40.industrial.model.LoginModel.class));
        }
    }

    /** A fresh process: the IM client not yet connected. */
    protected static void imDisconnected() {
        io.rong.imlib.RongIMClient.getInstance().currentUserId = null;
    }

    /** An open bidding of the login's company for one product line; answers its id. */
    protected static String newBid(JsonObject login, String product) {
        String t = token(login);
        ok(server.call("POST", "v1/corp/delivery/add", t, StubServer.o("province", "440000", "city", "440100",
                "district", "440106", "address", "Road 1", "contact", "Li", "tel", "13800001111")));
        String addr = ok(server.call("GET", "v1/corp/delivery/list", t, null)).getAsJsonArray("data")
                .get(0).getAsJsonObject().get("id").getAsString();
        JsonArray products = new JsonArray();
        products.add(StubServer.o("name", product, "quantity", 5, "unit", "t"));
        JsonObject body = StubServer.o("method", 0, "offer_period", 24, "payment_period", 30,
                "delivery_date", System.currentTimeMillis() / 1000 + 86400, "delivery_id", addr, "products", products);
        return ok(server.call("POST", "v1/trade/create", t, body)).getAsJsonObject("data").get("id").getAsString();
    }

    protected static String corpId(JsonObject login) {
        return ok(server.call("GET", "v1/corp/info/g", token(login), null)).getAsJsonObject("data").get("id").getAsString();
    }

    protected static String mobile(JsonObject login) {
        return login.getAsJsonObject("user_info").get("mobile").getAsString();
    }

    /** Rows of a list's adapter (its item count also counts an empty view). */
    protected static int items(View root, int recyclerId) {
        RecyclerView r = root.findViewById(recyclerId);
        return r.getAdapter() == null ? 0 : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) r.getAdapter()).getData().size();
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String str(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    protected static View row(View root, int recyclerId, int pos) {
        RecyclerView r = root.findViewById(recyclerId);
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        r.layout(0, 0, 1080, r.getMeasuredHeight());
        RecyclerView.ViewHolder h = r.findViewHolderForAdapterPosition(pos);
        assertTrue("no row " + pos, h != null);
        return h.itemView;
    }

    protected static void clickRow(View root, int recyclerId, int pos) {
        row(root, recyclerId, pos).performClick();
        idle();
    }

    protected static void clickInRow(View root, int recyclerId, int pos, int id) {
        row(root, recyclerId, pos).findViewById(id).performClick();
        idle();
    }

    /** Pulls up for the next page, as the refresh layout's load-more listener is told. */
    protected static void loadMore(View root, int layoutId) {
        SmartRefreshLayout l = root.findViewById(layoutId);
        try {
            Field f = SmartRefreshLayout.class.getDeclaredField("mLoadMoreListener");
            f.setAccessible(true);
            ((OnLoadMoreListener) f.get(l)).onLoadMore(l);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    protected static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static Intent startedBy(Activity a, Class<?> cls) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertTrue("expected " + cls.getSimpleName() + " but got " + i,
                i != null && cls.getName().equals(i.getComponent().getClassName()));
        return i;
    }
}
