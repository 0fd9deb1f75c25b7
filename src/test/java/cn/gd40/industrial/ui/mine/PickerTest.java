package cn.gd40.industrial.ui.mine;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.luck.picture.lib.config.PictureSelectionConfig;

import org.robolectric.RuntimeEnvironment;

import cn.gd40.industrial.JobTest;

/** Helpers of the Mine product, real-name auth, team, bank, certificate, file template and name-card tests: opening the picture picker, results handed back, server bodies. */
public abstract class PickerTest extends JobTest {

    /** Clicks the view that opens the picture picker (the picker ignores a second open within 800 ms). */
    protected static void openPicker(View root, int id) throws Exception {
        letPickerOpenAgain();
        PictureSelectionConfig.listener = null;
        click(root, id);
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("no picker started", picker != null && picker.getComponent().getClassName().startsWith("com.luck.picture.lib."));
    }

    /** Feeds the activity the result of the activity it started last (as the system does on finish). */
    protected static void answer(Activity from, Activity started) {
        Intent data = shadowOf(started).getResultIntent();
        shadowOf(from).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), data);
        idle();
    }

    protected static JsonObject body(Object... kv) {
        return stub.server.StubServer.o(kv);
    }

    protected static String data(JsonObject answer) {
        return ok(answer).get("data").toString();
    }
}
