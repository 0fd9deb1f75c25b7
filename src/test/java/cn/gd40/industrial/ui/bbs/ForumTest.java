package cn.gd40.industrial.ui.bbs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.gd40.industrial.JobTest;

/** Helpers of the forum and live tests: posts made through the server's calls, popups, refresh listeners. */
public abstract class ForumTest extends JobTest {

    /** A post by login through v1/sns/newsfeed/create; pics / video are file keys stored on the server first. */
    public static String post(JsonObject login, String content, String video, String... pics) {
        JsonObject body = new JsonObject();
        body.addProperty("content", content);
        if (video != null) {
            server.putFile(video, new byte[]{1});
            body.addProperty("video", video);
        }
        JsonArray keys = new JsonArray();
        for (String p : pics) {
            server.putFile(p, new byte[]{1});
            keys.add(p);
        }
        body.add("pics", keys);
        return ok(server.call("POST", "v1/sns/newsfeed/create", token(login), body)).getAsJsonObject("data").get("id").getAsString();
    }

    public static List<Fragment> children(FragmentManager fm, Class<?> cls) {
        List<Fragment> out = new ArrayList<>();
        for (Fragment f : fm.getFragments()) if (cls.isInstance(f)) out.add(f);
        return out;
    }

    /** Clicks a view of the popup window shown last (e.g. ComplainPopup's complain). */
    public static void clickInPopup(int id) {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("no popup", p != null && p.isShowing());
        click(p.getContentView(), id);
    }

    /** Whether a toast with this text was shown (other screens' answers may toast in between). */
    public static boolean toasted(int res) {
        return ShadowToast.showedToast(str(res));
    }

}
