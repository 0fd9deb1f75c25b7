/*
 * Exercises the file template screen, which holds one page per template kind. A shared company
 * user is seeded once for the class, with four templates and small stored files: two of kind bid
 * and two of kind order. One test opens, deletes and uploads bid templates, then opens and cancels
 * the more menu. The other starts the screen in select mode, switches to the order tab and picks a
 * template, which ends the screen with that template as its result.
 */
package cn.gd40.industrial.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.FilesModel;

/** File templates (browse, open, delete, upload, more menu) and picking one for a purchase order. */
public class FileTemplatesTest extends PickerTest {
    /**
     * Login shared by both tests, set once in templates().
     */
    private static JsonObject me;

    @BeforeClass
    public static void templates() {
        me = newCompanyUser("Clerk", "Templates Co");
        // Each pair is the kind followed by the file key; the key also serves as the template
        // name.
        String[][] seed = {{"bid", "bid-a.pdf"}, {"bid", "bid-b.pdf"}, {"order", "order-a.pdf"}, {"order", "order-b.pdf"}};
        for (String[] t : seed) {
            server.putFile(t[1], new byte[]{1, 2, 3});
            ok(server.call("POST", "v1/corp/template/add/" + t[0], token(me), body("key", t[1], "name", t[1], "size", "3")));
        }
    }

    /**
     * Finds the attached page whose mKind matches. Throws AssertionError when no such page exists
     * yet.
     */
    private static FileTemplatesFragment page(FileTemplatesActivity_ a, String kind) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof FileTemplatesFragment && kind.equals(((FileTemplatesFragment) f).mKind)) return (FileTemplatesFragment) f;
        throw new AssertionError("no page " + kind);
    }

    @Test
    public void browseOpenDeleteUploadAndMore() {
        useInApp(me);
        FileTemplatesActivity_ screen = start(FileTemplatesActivity_.class, FileTemplatesActivity_.intent(RuntimeEnvironment.getApplication()).get());
        // The page view can still be null while the pager sets up, so it is checked before its
        // rows are counted.
        waitFor(() -> page(screen, "bid").getView() != null && count(page(screen, "bid").getView(), R.id.mRecyclerView) == 2);
        View bid = page(screen, "bid").getView();

        clickRow(bid, R.id.mRecyclerView, 0, R.id.mainLayout);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // Opening a row starts a view intent on the template file's server URL and leaves the
        // screen open.
        assertEquals(server.fileUrl("bid-a.pdf"), open.getDataString());
        assertFalse(screen.isFinishing());

        clickRow(bid, R.id.mRecyclerView, 1, R.id.deleteText);
        waitFor(() -> count(bid, R.id.mRecyclerView) == 1);
        // Four seeded records minus the deleted one leaves three.
        assertEquals(3, server.db.all("templates").size());

        byte[] spec = "%PDF-1.4 spec".getBytes();
        Uri uri = picked("spec.pdf", spec);
        click(screen.getWindow().getDecorView(), R.id.uploadButton);
        Intent get = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        // Feeding the picked Uri back as the result of the content request starts the upload. The
        // new template lands on the bid page, which is the one showing.
        shadowOf(screen).receiveResult(get, Activity.RESULT_OK, new Intent().setData(uri));
        waitFor(() -> count(bid, R.id.mRecyclerView) == 2);
        JsonObject t = server.db.where("templates", x -> "spec.pdf".equals(x.get("name").getAsString())).get(0);
        assertEquals("bid", t.get("kind").getAsString());
        // The stored size is the byte count of the picked content, here 13 for "%PDF-1.4 spec".
        assertEquals(String.valueOf(spec.length), t.get("size").getAsString());
        assertEquals("%PDF-1.4 spec", new String(server.file(t.get("key").getAsString())));

        click(screen.getWindow().getDecorView(), R.id.baseRightImage);
        // The more dialog is looked up under the empty tag it was shown with.
        DialogFragment more = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("");
        assertTrue(more.getDialog().isShowing());
        more.getDialog().findViewById(R.id.cancel).performClick();
        idle();
        // After cancel, the dialog is either dropped or hidden; both count as closed.
        assertTrue(more.getDialog() == null || !more.getDialog().isShowing());
    }

    @Test
    public void pickAnOrderTemplate() {
        useInApp(me);
        FileTemplatesActivity_ screen = start(FileTemplatesActivity_.class,
                FileTemplatesActivity_.intent(RuntimeEnvironment.getApplication()).isSelect(true).get());
        ((com.google.android.material.tabs.TabLayout) screen.findViewById(R.id.mTabLayout)).getTabAt(1).select();
        // The order page may not be attached right after the tab switch. A failed lookup is
        // therefore treated as "not ready yet" instead of ending the test.
        waitFor(() -> {
            try {
                return count(page(screen, "order").getView(), R.id.mRecyclerView) == 2;
            } catch (RuntimeException | AssertionError e) {
                return false;
            }
        });
        clickRow(page(screen, "order").getView(), R.id.mRecyclerView, 1, R.id.mainLayout);
        assertTrue(screen.isFinishing());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The pick returns the chosen template as a FilesModel under FILE and its kind under KIND.
        assertEquals("order-b.pdf", ((FilesModel) result.getSerializableExtra("FILE")).name);
        assertEquals("order", result.getStringExtra("KIND"));
    }
}
