/*
 * Checks the company keyword list, whose last row holds an add button that opens a text dialog.
 * Two keywords are seeded through the server. Then an empty entry is rejected with a toast, a
 * third keyword is added, and the first is deleted. Each step is checked against the server
 * record, and the end state against the cached company info.
 */
package cn.gd40.industrial.ui.mine;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import cn.gd40.industrial.R;
import cn.gd40.industrial.utils.LoginUtils;

/** Adding and deleting company keywords. */
public class KeywordsTest extends MineTestBase {

    /**
     * Depth-first search for the first EditText under v. Returns null when no branch holds one.
     */
    private static EditText edit(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = edit(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    private static void addInDialog(CompanyKeywordsActivity_ screen, String keyword) {
        // The add control sits on the last row, so its index is the row count minus one; for
        // example, 3 rows give row 2.
        tap(row(screen, R.id.mRecyclerView, count(screen, R.id.mRecyclerView) - 1, R.id.addImage));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's input is found by walking its view tree.
        edit(dialog.getWindow().getDecorView()).setText(keyword);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void addsAndDeletesKeywords() {
        JsonObject boss = newCompanyUser("Kw", "Keyword Co");
        for (String k : new String[]{"steel", "pipes"}) {
            JsonObject kw = new JsonObject();
            kw.addProperty("keywords", k);
            ok(server.call("POST", "v1/corp/keywords/add", token(boss), kw));
        }
        useInApp(boss);
        CompanyKeywordsActivity_ screen = start(CompanyKeywordsActivity_.class, new Intent());
        View root = screen.getWindow().getDecorView();
        // Two seeded keywords plus the add row make three rows.
        waitFor(() -> count(root, R.id.mRecyclerView) == 3);
        assertEquals("pipes", ((android.widget.TextView) row(screen, R.id.mRecyclerView, 1, R.id.text)).getText().toString());

        // An empty keyword only raises a toast, so the row count stays at three.
        addInDialog(screen, "");
        assertEquals("请输入关键词", toast());
        addInDialog(screen, "flanges");
        waitFor(() -> count(root, R.id.mRecyclerView) == 4);
        // The new keyword is appended after the seeded ones in the server's keywords array.
        assertEquals("[\"steel\",\"pipes\",\"flanges\"]", corp(boss).get("keywords").toString());

        tap(row(screen, R.id.mRecyclerView, 0, R.id.deleteImage));
        waitFor(() -> count(root, R.id.mRecyclerView) == 3);
        assertEquals("[\"pipes\",\"flanges\"]", corp(boss).get("keywords").toString());
        // Deleting row 0 removes the first seeded keyword from both the server and the cached
        // company info.
        assertEquals(Arrays.asList("pipes", "flanges"), LoginUtils.getCompanyInfo().keywords);
    }
}
