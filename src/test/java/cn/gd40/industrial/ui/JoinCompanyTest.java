/*
 * Drives the join-company screen and the create-company form against the test server, then reads
 * the server's tables to see what the app sent. The search test creates twelve companies to span
 * two list pages. The leaving test holds the server's database lock so the app's join call cannot
 * finish before the screen is destroyed. The create test answers the image picker itself, waits
 * for the logo upload, and adds keywords through the add dialog before saving.
 */
package cn.gd40.industrial.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;

import cn.gd40.industrial.R;
import cn.gd40.industrial.utils.LoginUtils;

/** Joining an existing company, creating a company (name, logo, keywords). */
public class JoinCompanyTest extends AppTest {

    @Test
    public void searchAndJoinCompany() {
        newCompanyUser("A", "Alpha Steel");
        newCompanyUser("B", "Beta Steel");
        // Twelve companies in all: one full first page of 10 and two more on the next page.
        for (int i = 0; i < 10; i++) newCompanyUser("W" + i, "Works " + i);
        JsonObject me = newUser("Joiner");
        useInApp(me);
        JoinCompanyActivity_ a = start(JoinCompanyActivity_.class, new Intent());
        View v = fragment(a, JoinCompanyFragment_.class).getView();
        waitFor(() -> count(v, R.id.mRecyclerView) == 10);
        // a search after the second page was loaded starts again at the first page of its results
        loadMore(v, R.id.mSmartRefreshLayout);
        // Load-more appends the last two companies to the first ten.
        waitFor(() -> count(v, R.id.mRecyclerView) == 12);
        type(v, R.id.companyNameEdit, "Beta");
        click(v, R.id.mSearch);
        // Only "Beta Steel" matches, so the search replaced the twelve rows and did not append to
        // them.
        waitFor(() -> count(v, R.id.mRecyclerView) == 1);
        clickRow(v, R.id.mRecyclerView, 0);
        waitFor(a::isFinishing);
        // Tapping the one search result sends a single join request, for this user and for Beta
        // Steel.
        JsonObject j = server.db.all("join_requests").get(0);
        assertEquals(userId(me), j.get("user_id").getAsString());
        assertEquals("Beta Steel", server.db.get("corps", j.get("corp_id").getAsString()).get("name").getAsString());
        assertEquals(str(R.string.join_company_apply_succeed), toast());
        startedBy(a, MainActivity_.class);
    }

    @Test
    public void leavingWhileJoiningDropsTheAnswer() throws Exception {
        newCompanyUser("G", "Gamma Steel");
        useInApp(newUser("Leaver"));
        ActivityController<JoinCompanyActivity_> c = Robolectric.buildActivity(JoinCompanyActivity_.class, new Intent()).setup();
        View v = fragment(c.get(), JoinCompanyFragment_.class).getView();
        waitFor(() -> count(v, R.id.mRecyclerView) > 0);
        // the server answers only after the screen is gone
        synchronized (server.db) {
            clickRow(v, R.id.mRecyclerView, 0);
            c.pause().stop().destroy();
        }
        // Lets the held-back call finish after the activity is destroyed.
        settleCalls();
        // No success toast means the late answer did not reach the destroyed screen.
        assertNotEquals(str(R.string.join_company_apply_succeed), toast());
    }

    @Test
    public void createCompanyWithLogoAndKeywords() throws Exception {
        JsonObject me = newUser("Founder");
        useInApp(me);
        JoinCompanyActivity_ a = start(JoinCompanyActivity_.class, new Intent());
        click(a.getWindow().getDecorView(), R.id.creationCompany);
        Fragment f = fragment(a, CreationCompanyFragment_.class);
        View v = f.getView();
        click(v, R.id.mCreation);
        // With an empty name, create only shows a toast and nothing is sent.
        assertEquals(str(R.string.enter_company_name), toast());
        // the picker answers with a small picture the test made
        File pic = File.createTempFile("logo", ".png");
        Files.write(pic.toPath(), new byte[]{1, 2, 3, 4});
        click(v, R.id.iconImage);
        LocalMedia m = new LocalMedia();
        m.setPath(pic.getPath());
        m.setRealPath(pic.getPath());
        m.setFileName(pic.getName());
        m.setMimeType("image/png");
        // Clicking the logo set this static picker listener; calling onResult delivers the picture
        // as the picker would.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(m));
        // The private imageQiniuKey is read through reflection. Once it is set the logo has been
        // uploaded, so the later create can include it.
        Field key = CreationCompanyFragment.class.getDeclaredField("imageQiniuKey");
        key.setAccessible(true);
        waitFor(() -> {
            try {
                return key.get(f) != null;
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        });
        // keywords through the add dialog: an empty one is refused
        addKeyword(v, "  ");
        assertEquals(str(R.string.company_keyword_input_keyword), toast());
        addKeyword(v, "steel");
        addKeyword(v, "pipes");
        // Two keywords plus the trailing add row, which addKeyword always taps.
        assertEquals(3, count(v, R.id.mRecyclerView));
        type(v, R.id.companyNameEdit, "Gamma Pipes");
        click(v, R.id.mCreation);
        waitFor(a::isFinishing);
        JsonObject c = server.db.where("corps", x -> "Gamma Pipes".equals(x.get("name").getAsString())).get(0);
        // The key saved as the company logo must give back the exact bytes the test wrote.
        assertArrayEquals(new byte[]{1, 2, 3, 4}, server.file(c.get("logo").getAsString()));
        assertEquals("[\"steel\",\"pipes\"]", c.get("keywords").toString());
        assertEquals("Gamma Pipes", LoginUtils.getCompanyInfo().name);
        assertEquals(str(R.string.creation_company_succeed), toast());
        startedBy(a, MainActivity_.class);
    }

    /**
     * Taps the list's last row, which opens an AlertDialog. It fills the dialog's edit field and
     * presses OK, then runs the main looper so the list or a toast updates.
     */
    private static void addKeyword(View v, String word) {
        int last = count(v, R.id.mRecyclerView) - 1;
        clickRow(v, R.id.mRecyclerView, last);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText e = findEdit(d.getWindow().getDecorView());
        e.setText(word);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * A depth-first search that returns the first EditText under v, or null if there is none.
     */
    private static EditText findEdit(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText e = findEdit(g.getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }
}
