package cn.gd40.industrial.ui.mine;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import cn.gd40.industrial.JobTest;
import cn.gd40.industrial.model.LoginModel;
import cn.gd40.industrial.utils.LoginUtils;

/** Helpers of the Mine tests: the picture picker's answer, pull-to-refresh, the latest toast. */
public abstract class MineJobBase extends JobTest {
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    /** RetrofitClient keeps the Retrofit of the first server in the JVM; each test class has its own server. */
    @org.junit.Before
    public void useThisServer() throws ReflectiveOperationException {
        java.lang.reflect.Field f = cn.gd40.industrial.net.RetrofitClient.class.getDeclaredField("mRetrofit");
        f.setAccessible(true);
        f.set(null, null);
        PictureSelectionConfig.listener = null;
        closePicker();
    }

    /** JobTest.useInApp, also for a user without a company (JobTest's asks the server for the company first). */
    protected static void useInApp(JsonObject login) {
        if (login.has("corp_info") || user(login).has("corp_id")) {
            JobTest.useInApp(login);
            return;
        }
        LoginModel model = new Gson().fromJson(login, LoginModel.class);
        com.tencent.mmkv.MMKV.defaultMMKV().encode("Net_Token", model.token);
        LoginUtils.setLoginInfo(model);
    }

    /** A small picture file, as the gallery would hand it over. */
    protected static File png(String name) {
        try {
            File f = new File(Files.createTempDirectory("mine").toFile(), name);
            Files.write(f.toPath(), PNG);
            return f;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Answers the picture picker the app opened, through the listener it registered. */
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
        if (listener == null) throw new AssertionError("no picker open");
        PictureSelectionConfig.listener = null;
        listener.onResult(list);
        closePicker();
        idle();
    }

    /** The picker ignores a second opening within 800 ms (a double tap); a user takes longer. */
    private static void closePicker() {
        try {
            java.lang.reflect.Field f = com.luck.picture.lib.tools.DoubleUtils.class.getDeclaredField("lastClickTime");
            f.setAccessible(true);
            f.set(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Pulls the list down as the user does. */
    protected static void refresh(View root, int id) {
        SmartRefreshLayout layout = root.findViewById(id);
        try {
            java.lang.reflect.Field f = SmartRefreshLayout.class.getDeclaredField("mRefreshListener");
            f.setAccessible(true);
            ((OnRefreshListener) f.get(layout)).onRefresh(layout);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        idle();
    }

    protected static void refresh(android.app.Activity a, int id) {
        refresh(a.getWindow().getDecorView(), id);
    }

    /** What a screen keeps in a field (an upload's key), read where no view shows it. */
    protected static Object field(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the base class
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    protected static void type(android.app.Activity a, int id, String text) {
        ((android.widget.EditText) a.findViewById(id)).setText(text);
    }

    /** A child view of a list row, after the list has been laid out. */
    protected static View row(View root, int recyclerId, int position, int childId) {
        androidx.recyclerview.widget.RecyclerView r = root.findViewById(recyclerId);
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 1080, 4000);
        androidx.recyclerview.widget.RecyclerView.ViewHolder h = r.findViewHolderForAdapterPosition(position);
        if (h == null) throw new AssertionError("no row " + position);
        return childId == 0 ? h.itemView : h.itemView.findViewById(childId);
    }

    protected static View row(android.app.Activity a, int recyclerId, int position, int childId) {
        return row(a.getWindow().getDecorView(), recyclerId, position, childId);
    }

    protected static void click(android.app.Activity a, int id) {
        click(a.getWindow().getDecorView(), id);
    }

    protected static void tap(View v) {
        v.performClick();
        idle();
    }

    protected static int count(android.app.Activity a, int recyclerId) {
        return count(a.getWindow().getDecorView(), recyclerId);
    }

    protected static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** A server record of the user who logged in. */
    protected static JsonObject user(JsonObject login) {
        return server.db.get("users", login.getAsJsonObject("user_info").get("id").getAsString());
    }

    protected static JsonObject corp(JsonObject login) {
        return server.db.get("corps", user(login).get("corp_id").getAsString());
    }

    protected static void addProduct(JsonObject login, String name, int stock, double price) {
        JsonObject p = new JsonObject();
        p.addProperty("name", name);
        p.addProperty("pic", "pic-" + name);
        p.addProperty("desc", "about " + name);
        p.addProperty("stock", stock);
        p.addProperty("price", price);
        ok(server.call("POST", "v1/product/add", token(login), p));
    }
}
