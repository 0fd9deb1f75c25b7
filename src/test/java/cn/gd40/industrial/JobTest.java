package cn.gd40.industrial;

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
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.gd40.industrial.model.LoginModel;
import cn.gd40.industrial.utils.LoginUtils;
import stub.server.StubServer;

/** Base of the job tests: one stand-in server, reset per test class, accounts made through its own calls, waits. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class JobTest {
    protected static StubServer server;
    private static int accounts;
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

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

    /** No picker left open by a test before this one, and none opened within the picker's 800 ms guard. */
    @Before
    public void resetPicker() {
        PictureSelectionConfig.listener = null;
        letPickerOpenAgain();
    }

    /** The picker ignores an open within 800 ms of the last one (a double tap); a user takes longer. */
    protected static void letPickerOpenAgain() {
        try {
            java.lang.reflect.Field last = com.luck.picture.lib.tools.DoubleUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.set(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Lets the app's calls still on the way finish within this test, so that no answer to a call made before the
     * server's reset for the next class (a "not logged in" that logs the next test's user out) arrives there.
     */
    @After
    public void settleCalls() throws Exception {
        java.lang.reflect.Field f = cn.gd40.industrial.net.RetrofitClient.class.getDeclaredField("mRetrofit");
        f.setAccessible(true);
        retrofit2.Retrofit retrofit = (retrofit2.Retrofit) f.get(null);
        if (retrofit == null) return;
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) retrofit.callFactory()).dispatcher();
        int quiet = 0;
        for (long end = System.currentTimeMillis() + 10000; quiet < 3 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = calls.runningCallsCount() + calls.queuedCallsCount() == 0 ? quiet + 1 : 0;
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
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

    protected static String userId(JsonObject login) {
        return login.getAsJsonObject("user_info").get("id").getAsString();
    }

    protected static String corpId(JsonObject login) {
        return ok(server.call("GET", "v1/corp/info/g", token(login), null)).getAsJsonObject("data").get("id").getAsString();
    }

    /** Adds a delivery address in Guangzhou, Tianhe, to the login's company; answers its id. */
    protected static String address(JsonObject login, String contact, String street) {
        ok(server.call("POST", "v1/corp/delivery/add", token(login), StubServer.o("province", 440000, "city", 440100,
                "district", 440106, "address", street, "contact", contact, "tel", "13900000001")));
        String id = null;
        for (JsonElement a : ok(server.call("GET", "v1/corp/delivery/list", token(login), null)).getAsJsonArray("data"))
            if (street.equals(a.getAsJsonObject().get("address").getAsString())) id = a.getAsJsonObject().get("id").getAsString();
        return id;
    }

    /** A product of the login's company, with a picture key and a description. */
    protected static void addProduct(JsonObject login, String name, int stock, double price) {
        JsonObject p = new JsonObject();
        p.addProperty("name", name);
        p.addProperty("pic", "pic-" + name);
        p.addProperty("desc", "about " + name);
        p.addProperty("stock", stock);
        p.addProperty("price", price);
        ok(server.call("POST", "v1/product/add", token(login), p));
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

    /** The password digest that the app sends: upper-case MD5. */
    protected static String md5(String s) {
        return StubServer.md5(s).toUpperCase();
    }

    /** Runs the main looper until the condition holds (the server answers on another thread), 30 s at most. */
    protected static void waitFor(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out; last toast: " + toast(), done.getAsBoolean());
    }

    protected static void idle() {
        waitFor(() -> false == false);
    }

    protected static <A extends Activity> A start(Class<A> cls, Intent intent) {
        ActivityController<A> c = Robolectric.buildActivity(cls, intent).setup();
        return c.get();
    }

    /** Starts the activity that the given one started last, with its intent. */
    protected static <A extends Activity> A next(Activity from, Class<A> cls) {
        return start(cls, startedBy(from, cls));
    }

    /** The intent of the activity that the given one started last, which must be of the class. */
    protected static Intent startedBy(Activity from, Class<?> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertTrue("expected " + cls.getSimpleName() + " but got " + i, i != null && cls.getName().equals(i.getComponent().getClassName()));
        return i;
    }

    /** The intent of the activity of the class started last (from any context), draining the started list. */
    protected static Intent started(Class<?> cls) {
        Intent found = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
            if (found == null && i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) found = i;
        assertTrue("not started: " + cls.getSimpleName(), found != null);
        return found;
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String str(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    protected static void type(Activity a, int id, String text) {
        type(a.getWindow().getDecorView(), id, text);
    }

    protected static void click(Activity a, int id) {
        click(a.getWindow().getDecorView(), id);
    }

    protected static void tap(View v) {
        v.performClick();
        idle();
    }

    protected static void click(View root, int id) {
        View v = root.findViewById(id);
        assertTrue("no view " + id, v != null);
        v.performClick();
        idle();
    }

    /** The data rows of a list (a BaseQuickAdapter's empty view not counted). */
    protected static int count(View root, int recyclerId) {
        RecyclerView.Adapter<?> a = ((RecyclerView) root.findViewById(recyclerId)).getAdapter();
        if (a instanceof BaseQuickAdapter) return ((BaseQuickAdapter<?, ?>) a).getData().size();
        return a == null ? 0 : a.getItemCount();
    }

    protected static int count(Activity a, int recyclerId) {
        return count(a.getWindow().getDecorView(), recyclerId);
    }

    /** The view of the row at the position, after laying the list out. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        assertTrue("no row " + position, h != null);
        return h.itemView;
    }

    protected static View row(View root, int recyclerId, int position) {
        return row((RecyclerView) root.findViewById(recyclerId), position);
    }

    /** The view childId of the row at the position (the row itself for 0). */
    protected static View row(View root, int recyclerId, int position, int childId) {
        View row = row(root, recyclerId, position);
        View v = childId == 0 ? row : row.findViewById(childId);
        assertTrue("no view " + childId + " in row " + position, v != null);
        return v;
    }

    protected static View row(Activity a, int recyclerId, int position, int childId) {
        return row(a.getWindow().getDecorView(), recyclerId, position, childId);
    }

    protected static void clickRow(View root, int recyclerId, int position) {
        clickRow(root, recyclerId, position, 0);
    }

    /** Clicks the view childId of the row at the position (the row itself for 0). */
    protected static void clickRow(View root, int recyclerId, int position, int childId) {
        tap(row(root, recyclerId, position, childId));
    }

    protected static void clickRow(Activity a, int recyclerId, int position, int childId) {
        clickRow(a.getWindow().getDecorView(), recyclerId, position, childId);
    }

    protected static String rowText(View root, int recyclerId, int position, int childId) {
        return ((TextView) row(root, recyclerId, position, childId)).getText().toString();
    }

    protected static String rowText(Activity a, int recyclerId, int position, int childId) {
        return rowText(a.getWindow().getDecorView(), recyclerId, position, childId);
    }

    /** Pulls the list down to refresh it, as the SmartRefreshLayout tells the listener the app set. */
    protected static void refresh(View root, int layoutId) {
        pull(root, layoutId, false);
    }

    /** Pulls the list up for the next page, as the SmartRefreshLayout tells the listener the app set. */
    protected static void loadMore(View root, int layoutId) {
        pull(root, layoutId, true);
    }

    private static void pull(View root, int layoutId, boolean loadMore) {
        SmartRefreshLayout layout = root.findViewById(layoutId);
        try {
            java.lang.reflect.Field f = SmartRefreshLayout.class.getDeclaredField(loadMore ? "mLoadMoreListener" : "mRefreshListener");
            f.setAccessible(true);
            if (loadMore) ((OnLoadMoreListener) f.get(layout)).onLoadMore(layout);
            else ((OnRefreshListener) f.get(layout)).onRefresh(layout);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        idle();
    }

    /** The shown fragment (or dialog fragment) of the class. */
    protected static <F extends Fragment> F fragment(FragmentManager fm, Class<F> cls) {
        for (Fragment f : fm.getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        throw new AssertionError("no " + cls.getSimpleName());
    }

    protected static <F extends Fragment> F fragment(FragmentActivity a, Class<F> cls) {
        return fragment(a.getSupportFragmentManager(), cls);
    }

    /** A small file in a fresh folder, as the gallery or a file picker would hand it over. */
    protected static File file(String name, byte[] data) {
        try {
            File f = new File(Files.createTempDirectory("job").toFile(), name);
            Files.write(f.toPath(), data);
            return f;
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** A one-pixel PNG picture file. */
    protected static File png(String name) {
        return file(name, PNG);
    }

    /** Answers the picture picker the app opened, through the result listener it registered, with the files. */
    protected static void pick(File... files) {
        List<LocalMedia> list = new ArrayList<>();
        for (File f : files) {
            LocalMedia m = new LocalMedia();
            m.setPath(f.getPath());
            m.setRealPath(f.getPath());
            m.setFileName(f.getName());
            m.setMimeType("image/png");
            list.add(m);
        }
        OnResultCallbackListener<LocalMedia> listener = PictureSelectionConfig.listener;
        assertTrue("no picker open", listener != null);
        PictureSelectionConfig.listener = null;
        listener.onResult(list);
        letPickerOpenAgain();
        idle();
    }

    /** A content:// file as a picker answers it: its display name from Picked, its bytes from the resolver. */
    protected static Uri picked(String name, byte[] data) {
        Robolectric.setupContentProvider(Picked.class, "job.picked");
        Uri uri = Uri.parse("content://job.picked/" + name);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(data));
        return uri;
    }

    /** The document provider of the files a test picks: their display names. */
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
