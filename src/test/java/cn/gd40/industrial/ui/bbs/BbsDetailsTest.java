/*
 * Tests opening one post from the feed and working with its comments. Class setup creates two
 * company users, a post by Ann and two comments on it through server calls, once for the whole
 * class. The test logs in as Mei, opens the post from the newest tab, checks that the started
 * intent carries the post's model, and then starts the details screen with that intent. It then
 * checks that comments are listed newest first, adds a reply through the input dialog, and reports
 * a comment through the row's popup, checking the server's comments and complaints tables.
 */
package cn.gd40.industrial.ui.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.BbsModel;
import cn.gd40.industrial.ui.dialog.CommonInputTextDialog;

/** A post opened from the feed, its comments, commenting and reporting a comment. */
public class BbsDetailsTest extends ForumTest {
    static JsonObject me, ann;
    static String postId;

    @BeforeClass
    public static void data() {
        me = newCompanyUser("Mei", "Mine Works");
        ann = newCompanyUser("Ann", "Alpha Steel");
        postId = post(ann, "Detail post", null);
        // Comments are created in this order, so "Second comment" is the newest and is listed
        // first.
        for (String c : new String[]{"First comment", "Second comment"}) {
            JsonObject body = new JsonObject();
            body.addProperty("newsfeed_id", postId);
            body.addProperty("content", c);
            ok(server.call("POST", "v1/sns/comment/create", token(ann), body));
        }
    }

    @Test
    public void readCommentAndReport() {
        useInApp(me);
        View newest = BbsMainTest.tab(BbsMainTest.forum(), 1);
        waitFor(() -> count(newest, R.id.mRecyclerView) == 1 && rowText(newest, R.id.mRecyclerView, 0, R.id.contentText).equals("Detail post"));
        clickRow(newest, R.id.mRecyclerView, 0, 0);
        // Robolectric only records the started intent, so the test starts the details activity
        // itself with that same intent.
        android.content.Intent intent = started(BbsDetailsActivity_.class);
        assertEquals(postId, ((BbsModel) intent.getSerializableExtra("mBbsModel")).id);
        BbsDetailsActivity_ d = start(BbsDetailsActivity_.class, intent);
        View root = d.getWindow().getDecorView();
        // The comment list must be visible and hold both comments before any row is read.
        waitFor(() -> d.mRecyclerView.getVisibility() == View.VISIBLE && count(root, R.id.mRecyclerView) == 2);
        assertEquals("Second comment", rowText(root, R.id.mRecyclerView, 0, R.id.contentText));
        assertEquals("Ann", rowText(root, R.id.mRecyclerView, 1, R.id.nameText));
        // The post itself is shown in its own list (`bbsRecyclerView`), separate from the
        // comments.
        assertEquals("Detail post", rowText(root, R.id.bbsRecyclerView, 0, R.id.contentText));

        // The post's comment button opens a CommonInputTextDialog, found among the activity's
        // fragments.
        clickRow(root, R.id.bbsRecyclerView, 0, R.id.comment);
        Fragment dialog = children(d.getSupportFragmentManager(), CommonInputTextDialog.class).get(0);
        ((EditText) dialog.getView().findViewById(R.id.mEditText)).setText("My reply");
        click(dialog.getView(), R.id.confirm);
        waitFor(() -> count(root, R.id.mRecyclerView) == 3);
        assertEquals("My reply", rowText(root, R.id.mRecyclerView, 0, R.id.contentText));
        // After the reply the post's comment counter reads 3, matching the three comments stored
        // for the post.
        assertEquals("3", rowText(root, R.id.bbsRecyclerView, 0, R.id.comment));
        assertEquals(3, server.db.where("comments", c -> postId.equals(c.get("newsfeed_id").getAsString())).size());

        // The id is read before reporting; after the reply is added, "Second comment" is at row 1,
        // which is the row reported next.
        String second = server.db.where("comments", c -> "Second comment".equals(c.get("content").getAsString())).get(0).get("id").getAsString();
        clickRow(root, R.id.mRecyclerView, 1, R.id.arrows);
        clickInPopup(R.id.complain);
        waitFor(() -> !server.db.where("complaints", c -> second.equals(c.get("context_id").getAsString())).isEmpty());
        // A report of a comment is expected to be stored with kind 4.
        assertEquals(4, server.db.where("complaints", c -> second.equals(c.get("context_id").getAsString())).get(0).get("kind").getAsInt());
        waitFor(() -> toasted(R.string.complain_succeed));
    }
}
