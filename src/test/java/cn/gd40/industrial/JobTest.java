package cn.gd40.industrial;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.util.function.BooleanSupplier;

import cn.gd40.industrial.model.LoginModel;
import cn.gd40.industrial.utils.LoginUtils;
import stub.server.StubServer;

/** Base of the job tests: a stand-in server per test class, accounts made through its own calls, waits. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class JobTest {
    protected static StubServer server;
    private static int accounts;

    /** One server for all test classes (RetrofitClient reads its URL once), with a fresh state for each class. */
    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("cn.gd40.industrial.baseUrl", server.baseUrl());
        } else {
            server.reset();
        }
    }

    /** The picture picker ignores an open within 800 ms of the last one, which a test before this one may have made. */
    @Before
    public void resetPickerGuard() throws ReflectiveOperationException {
        java.lang.reflect.Field last = com.luck.picture.lib.tools.DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.set(null, 0L);
    }

    /** Signs a new user up with the SMS code the server sent, then logs in: the server's LoginModel as JSON. */
    protected static JsonObject newUser(String name) {
        String mobile = "1380000" + String.format("%04d", ++accounts);
        JsonObject sms = new JsonObject();
        sms.addProperty("mobile", mobile);
        ok(server.call("POST", "v1/cgi/sms/code", null, sms));
        JsonObject signup = new JsonObject();
        signup.addProperty("mobile", mobile);
        signup.addProperty("code", server.lastSmsCode(mobile));
        signup.addProperty("password", md5("secret1"));
        signup.addProperty("name", name);
        ok(server.call("POST", "v1/user/signup", null, signup));
        JsonObject login = new JsonObject();
        login.addProperty("mobile", mobile);
        login.addProperty("password", md5("secret1"));
        return ok(server.call("POST", "v1/user/login", null, login)).getAsJsonObject("data");
    }

    /** A new user who creates a company; the login is answered again so that it holds the company. */
    protected static JsonObject newCompanyUser(String name, String company) {
        JsonObject login = newUser(name);
        String token = login.get("token").getAsString();
        JsonObject body = new JsonObject();
        body.addProperty("name", company);
        ok(server.call("POST", "v1/corp/create", token, body));
        return login;
    }

    protected static String token(JsonObject login) {
        return login.get("token").getAsString();
    }

    protected static JsonObject ok(JsonObject answer) {
        assertTrue(String.valueOf(answer), answer.get("code").getAsInt() == 0);
        return answer;
    }

    /** Keeps the login in the app as LoginActivity does after a login. */
    protected static void useInApp(JsonObject login) {
        JsonObject fresh = server.call("GET", "v1/corp/info/g", token(login), null);
        LoginModel model = new Gson().fromJson(login, LoginModel.class);
        if (fresh.get("code").getAsInt() == 0 && fresh.get("data") != null && fresh.get("data").isJsonObject()) {
            model.company = new Gson().fromJson(fresh.get("data"), cn.gd40.industrial.model.CompanyModel.class);
        }
        com.tencent.mmkv.MMKV.defaultMMKV().encode("Net_Token", model.token);
        LoginUtils.setLoginInfo(model);
    }

    protected static String md5(String s) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder b = new StringBuilder();
            for (byte x : d) b.append(String.format("%02X", x));
            return b.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper until the condition holds (the server answers on another thread). */
    protected static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    protected static void idle() {
        waitFor(() -> false == false);
    }

    protected static <A extends Activity> A start(Class<A> cls, Intent intent) {
        ActivityController<A> c = Robolectric.buildActivity(cls, intent).setup();
        return c.get();
    }

    /** Starts the activity that the given one started last, with its intent. */
    @SuppressWarnings("unchecked")
    protected static <A extends Activity> A next(Activity from, Class<A> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertTrue("expected " + cls.getSimpleName() + " but got " + i, i != null && cls.getName().equals(i.getComponent().getClassName()));
        return start(cls, i);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void click(View root, int id) {
        View v = root.findViewById(id);
        assertTrue("no view " + id, v != null);
        v.performClick();
        idle();
    }

    protected static int count(View root, int recyclerId) {
        RecyclerView r = root.findViewById(recyclerId);
        return r.getAdapter() == null ? 0 : r.getAdapter().getItemCount();
    }
}
