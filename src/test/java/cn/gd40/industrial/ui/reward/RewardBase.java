package cn.gd40.industrial.ui.reward;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import cn.gd40.industrial.JobTest;
import cn.gd40.industrial.net.RetrofitClient;

/** Helpers of the reward tests: tasks made through the server's own calls, row clicks, toasts. */
abstract class RewardBase extends JobTest {

    /** Works around JobTest here: each test class has its own server, but RetrofitClient keeps the first one's URL. */
    @Before
    public void useThisServer() throws ReflectiveOperationException {
        Field f = RetrofitClient.class.getDeclaredField("mRetrofit");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** A task posted by login through v1/reward/create; paid marks it paid as Alipay's notice would. */
    static JsonObject task(JsonObject login, String title, float fee, boolean paid, String... pics) {
        JsonObject body = new JsonObject();
        body.addProperty("title", title);
        body.addProperty("fee", fee);
        body.addProperty("desc", title + " desc");
        JsonArray keys = new JsonArray();
        for (String p : pics) {
            server.putFile(p, new byte[]{1, 2});
            keys.add(p);
        }
        body.add("pics", keys);
        body.addProperty("pay_type", 1);
        String id = ok(server.call("POST", "v1/reward/create", token(login), body)).getAsJsonObject("data").get("id").getAsString();
        JsonObject t = server.db.get("rewards", id);
        t.addProperty("paid", paid);
        return t;
    }

    static String id(JsonObject rec) {
        return rec.get("id").getAsString();
    }

    static void accept(JsonObject login, JsonObject task) {
        JsonObject body = new JsonObject();
        body.addProperty("id", id(task));
        ok(server.call("POST", "v1/reward/accept/" + id(task), token(login), body));
    }

    static String userId(JsonObject login) {
        return login.getAsJsonObject("user_info").get("id").getAsString();
    }

    /** Taps row pos of the list as the user does. */
    static void clickRow(View root, int recyclerId, int pos) {
        clickRow(root, recyclerId, pos, 0);
    }

    /** Taps the view childId (0: the row itself) in row pos of the list. */
    static void clickRow(View root, int recyclerId, int pos, int childId) {
        RecyclerView r = root.findViewById(recyclerId);
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        r.layout(0, 0, 1080, r.getMeasuredHeight());
        RecyclerView.ViewHolder h = r.findViewHolderForAdapterPosition(pos);
        assertTrue("no row " + pos, h != null);
        (childId == 0 ? h.itemView : h.itemView.findViewById(childId)).performClick();
        idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static boolean finishing(Activity a) {
        return a.isFinishing();
    }
}
