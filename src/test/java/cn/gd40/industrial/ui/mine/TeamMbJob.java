package cn.gd40.industrial.ui.mine;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import cn.gd40.industrial.JobTest;

/** Helpers of the Mine jobs M17-M33: list rows, the picture picker's answer, small files, toasts. */
public abstract class TeamMbJob extends JobTest {
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    /**
     * RetrofitClient keeps the Retrofit built on the first call, with the base URL of the server of the first test
     * class that ran in this JVM; later classes start their own server (JobTest), so the instance is dropped here.
     */
    @Before
    public void useThisClassesServer() throws Exception {
        java.lang.reflect.Field f = cn.gd40.industrial.net.RetrofitClient.class.getDeclaredField("mRetrofit");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Clicks the view that opens the picture picker (the picker ignores a second open within 800 ms). */
    protected static void openPicker(View root, int id) throws Exception {
        pickerReady();
        PictureSelectionConfig.listener = null;
        click(root, id);
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("no picker started", picker != null && picker.getComponent().getClassName().startsWith("com.luck.picture.lib."));
    }

    /** Lets the picker open again at once (it ignores a second open within 800 ms of the last). */
    protected static void pickerReady() throws Exception {
        java.lang.reflect.Field f = com.luck.picture.lib.tools.DoubleUtils.class.getDeclaredField("lastClickTime");
        f.setAccessible(true);
        f.set(null, 0L);
    }

    /** JobTest.waitFor with a longer bound (the machine is busy), telling the last toast on a time-out. */
    protected static void waitFor(java.util.function.BooleanSupplier done) {
        for (int i = 0; ; i++) {
            try {
                JobTest.waitFor(done);
                return;
            } catch (AssertionError e) {
                if (i == 2) throw new AssertionError("timed out; last toast: " + toast(), e);
            }
        }
    }

    /** The data rows of a BaseQuickAdapter list (its empty view not counted). */
    protected static int rows(View root, int recyclerId) {
        RecyclerView r = root.findViewById(recyclerId);
        return r.getAdapter() == null ? 0 : ((BaseQuickAdapter<?, ?>) r.getAdapter()).getData().size();
    }

    protected static int rows(Activity a, int recyclerId) {
        return rows(a.getWindow().getDecorView(), recyclerId);
    }

    /** Row position's view childId (the row itself for 0), laying the list out first. */
    protected static View row(View root, int recyclerId, int position, int childId) {
        RecyclerView r = root.findViewById(recyclerId);
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        r.layout(0, 0, 1080, Math.max(r.getMeasuredHeight(), 1));
        RecyclerView.ViewHolder h = r.findViewHolderForAdapterPosition(position);
        assertTrue("no row " + position, h != null);
        View v = childId == 0 ? h.itemView : h.itemView.findViewById(childId);
        assertTrue("no view " + childId + " in row", v != null);
        return v;
    }

    protected static String rowText(Activity a, int recyclerId, int position, int childId) {
        return ((android.widget.TextView) row(a.getWindow().getDecorView(), recyclerId, position, childId)).getText().toString();
    }

    /** Clicks view childId of row position. */
    protected static void clickRow(View root, int recyclerId, int position, int childId) {
        row(root, recyclerId, position, childId).performClick();
        idle();
    }

    protected static void clickRow(Activity a, int recyclerId, int position, int childId) {
        clickRow(a.getWindow().getDecorView(), recyclerId, position, childId);
    }

    /** Answers the picture picker through the listener the app registered, with the given files. */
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
        assertTrue("no picker listener", PictureSelectionConfig.listener != null);
        PictureSelectionConfig.listener.onResult(list);
        idle();
    }

    /** A small PNG file in the app's cache directory. */
    protected static File png(String name) {
        return file(name, Base64.getDecoder().decode(PNG));
    }

    protected static File file(String name, byte[] data) {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return f;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String str(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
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
