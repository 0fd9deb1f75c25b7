/*
 * Checks the cover list of a company space. One cover is seeded through the server. A second is
 * uploaded through the right-hand title button, then made the current cover. Finally the seeded
 * cover is deleted. After each step, the row labels, the covers table and the cached company info
 * must agree.
 */
package cn.gd40.industrial.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

import cn.gd40.industrial.R;
import cn.gd40.industrial.utils.LoginUtils;

/** Uploading, applying and deleting company space covers. */
public class CoverTest extends MineTestBase {

    /**
     * Reads the status label of row i in the cover list.
     */
    private static String cover(SetCoverActivity_ screen, int i) {
        return ((TextView) row(screen, R.id.mRecyclerView, i, R.id.coverText)).getText().toString();
    }

    @Test
    public void uploadsAppliesAndDeletesCovers() {
        JsonObject boss = newCompanyUser("Cov", "Cover Co");
        JsonObject first = new JsonObject();
        first.addProperty("pic", "cover-first.png");
        ok(server.call("POST", "v1/corp/cover/add", token(boss), first));
        useInApp(boss);
        SetCoverActivity_ screen = start(SetCoverActivity_.class, new Intent());
        waitFor(() -> count(screen, R.id.mRecyclerView) == 1);

        click(screen, R.id.baseRightText);
        pick(png("cover2.png"));
        waitFor(() -> count(screen, R.id.mRecyclerView) == 2);
        String cid = corp(boss).get("id").getAsString();
        // Covers are filtered by this company's id, so rows belonging to other tests' companies
        // are ignored.
        List<JsonObject> covers = server.db.where("covers", c -> cid.equals(c.get("corp_id").getAsString()));
        String uploaded = covers.get(1).get("pic").getAsString();
        assertNotNull(server.file(uploaded));
        // A freshly uploaded cover is offered for applying but is not yet the current one.
        assertEquals("设为封面", cover(screen, 1));

        tap(row(screen, R.id.mRecyclerView, 1, R.id.coverText));
        waitFor(() -> cover(screen, 1).equals("当前封面"));
        // Applying the cover sets status 1 on its record and copies its key into the corp record's
        // cover field.
        assertEquals(1, covers.get(1).get("status").getAsInt());
        assertEquals(uploaded, corp(boss).get("cover").getAsString());
        assertEquals(server.fileUrl(uploaded), LoginUtils.getCompanyInfo().cover);

        // Row 0 is the seeded cover. Deleting it leaves one row on screen and one record for this
        // company.
        tap(row(screen, R.id.mRecyclerView, 0, R.id.deleteText));
        waitFor(() -> count(screen, R.id.mRecyclerView) == 1);
        assertEquals(1, server.db.where("covers", c -> cid.equals(c.get("corp_id").getAsString())).size());
    }
}
