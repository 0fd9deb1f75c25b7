/*
 * Posts a reward task with pictures and then pays for it. The post screen is checked first for its
 * fee guards: a missing fee and a lone decimal point. The test then attaches two pictures by
 * calling the picker's result listener directly, posts, and lands on the pay screen, which carries
 * the title, fee and uploaded keys. PayTask.answer decides what the payment call returns: first an
 * unpaid answer, then status 9000. The original value is restored in finally, so later tests see
 * it unchanged. The task row is created by the first pay attempt even though it stays unpaid.
 */
package cn.gd40.industrial.ui.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.gd40.industrial.R;

/** Posting a reward task with pictures, then paying for it with Alipay (unpaid, then paid). */
public class PostRewardTest extends RewardBase {

    @Test
    public void postTaskWithPicturesAndPay() throws Exception {
        useInApp(newCompanyUser("Boss", "Boss Co"));
        RewardMainActivity_ main = start(RewardMainActivity_.class, RewardMainActivity_.intent(RuntimeEnvironment.getApplication()).get());
        click(main.findViewById(android.R.id.content), R.id.postLayout);
        PostRewardActivity_ post = next(main, PostRewardActivity_.class);
        View root = post.findViewById(android.R.id.content);
        type(root, R.id.titleEdit, "Repair lathe");
        // With no fee the post is refused with a toast and nothing starts.
        click(root, R.id.postPay);
        assertEquals("请输入悬赏金额", toast());
        assertNull(shadowOf(post).getNextStartedActivity());
        // a fee of a lone decimal point posts nothing
        type(root, R.id.feeEdit, ".");
        type(root, R.id.contentEdit, "Spindle is loose");
        // Posting with a lone decimal point neither starts the pay screen nor closes the post
        // screen.
        click(root, R.id.postPay);
        assertNull(shadowOf(post).getNextStartedActivity());
        assertFalse(post.isFinishing());

        type(root, R.id.titleEdit, "Repair lathe");
        type(root, R.id.feeEdit, "12.5");
        type(root, R.id.contentEdit, "Spindle is loose");
        // the add cell's image opens the picker; answer as the picker does, with two small files
        clickRow(root, R.id.mSelectImageView, 0, R.id.mImage);
        // The add cell opens the picture selector screen, which sets
        // PictureSelectionConfig.listener.
        assertEquals("com.luck.picture.lib.PictureSelectorActivity", shadowOf(post).getNextStartedActivity().getComponent().getClassName());
        // Each picked item is a temp file whose bytes are its own name, marked as image/png.
        List<LocalMedia> picked = new ArrayList<>();
        for (String n : new String[]{"a.png", "b.png"}) {
            File f = File.createTempFile("pick", n);
            Files.write(f.toPath(), n.getBytes());
            LocalMedia m = new LocalMedia();
            m.setPath(f.getPath());
            m.setRealPath(f.getPath());
            m.setFileName(n);
            m.setMimeType("image/png");
            picked.add(m);
        }
        // Calling the listener delivers the picks as the selector would; idle lets the grid
        // update.
        PictureSelectionConfig.listener.onResult(picked);
        idle();
        // Three cells: the two pictures plus the add cell.
        assertEquals(3, count(root, R.id.mSelectImageView));
        click(root, R.id.postPay);
        // Posting uploads the pictures before the pay screen starts, hence the wait.
        waitFor(() -> shadowOf(post).peekNextStartedActivity() != null);
        PostRewardPayActivity_ pay = next(post, PostRewardPayActivity_.class);
        assertEquals("Repair lathe", pay.getIntent().getStringExtra("mTitle"));
        assertEquals(12.5f, pay.getIntent().getFloatExtra("mFee", 0), 0.001);
        // One key for each picture, each of which must exist as a stored file.
        ArrayList<String> keys = pay.getIntent().getStringArrayListExtra("mKeys");
        assertEquals(2, keys.size());
        for (String k : keys) assertTrue(k, server.file(k) != null);
        // A fee of 12.5 shows as ¥12.50.
        assertEquals("¥12.50", text(pay, R.id.feeText));

        // the Alipay stand-in answers unpaid: the task is made but stays unpaid, the screen stays
        click(pay.findViewById(android.R.id.content), R.id.confirmPayment);
        // An unpaid answer gives the failure toast, and the pay screen stays open.
        waitFor(() -> pay.getString(R.string.pay_failed).equals(toast()));
        assertFalse(pay.isFinishing());
        // The task is already stored with its fee and both picture keys, and with paid false.
        List<JsonObject> made = server.db.where("rewards", t -> "Repair lathe".equals(t.get("title").getAsString()));
        assertEquals(1, made.size());
        assertEquals(12.5, made.get(0).get("fee").getAsDouble(), 0.001);
        assertEquals(keys.size(), made.get(0).getAsJsonArray("pics").size());
        assertFalse(made.get(0).get("paid").getAsBoolean());

        // the paid path, set by the test alone
        Map<String, String> before = PayTask.answer;
        try {
            // With this answer the second attempt shows the success toast and closes the pay
            // screen.
            PayTask.answer = Map.of("resultStatus", "9000", "result", "ok", "memo", "");
            click(pay.findViewById(android.R.id.content), R.id.confirmPayment);
            waitFor(pay::isFinishing);
            assertEquals(pay.getString(R.string.pay_success), toast());
        } finally {
            // Restores the earlier answer even if an assertion above fails.
            PayTask.answer = before;
        }
    }
}
