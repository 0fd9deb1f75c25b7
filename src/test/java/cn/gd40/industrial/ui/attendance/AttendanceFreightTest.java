package cn.gd40.industrial.ui.attendance;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowDialog;

import cn.gd40.industrial.JobTest;

/** Helpers of the attendance, freight and shared-dialog tests. */
public abstract class AttendanceFreightTest extends JobTest {

    /** Calls the server as the given user; the answer's data. */
    protected static JsonElement as(JsonObject login, String method, String path, String json) {
        JsonObject body = json == null ? null : JsonParser.parseString(json).getAsJsonObject();
        return ok(server.call(method, path, token(login), body)).get("data");
    }

    protected static JsonArray arr(String json) {
        return JsonParser.parseString(json).getAsJsonArray();
    }

    protected static AlertDialog alert() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("no alert dialog: " + d, d instanceof AlertDialog && d.isShowing());
        return (AlertDialog) d;
    }

    /** Taps an item of the latest AlertDialog's list. */
    protected static void pickItem(int pos) {
        alert().getListView().performItemClick(null, pos, pos);
        idle();
    }

    /** Opens a screen from the clock-in screen's more-menu (0 schedules, 1 statistics, 2 groups). */
    protected static <A extends android.app.Activity> A fromClockInMenu(int item, Class<A> cls) {
        AttendanceMainActivity_ main = start(AttendanceMainActivity_.class,
                AttendanceMainActivity_.intent(org.robolectric.RuntimeEnvironment.getApplication()).get());
        click(main, cn.gd40.industrial.R.id.moreImage);
        pickItem(item);
        return next(main, cls);
    }

}
