/*
 * Tests publishing a post from the forum's add button. One company user is created once for the
 * class, and each test opens the publish screen as that user through `open()`. The first test
 * composes text with a topic and an emoji, picks two pictures and chooses an audience group, whose
 * result is fed back to the screen by hand; the second publishes a video. Both then read the
 * stored post back from the server to check its content, group and files.
 */
package cn.gd40.industrial.ui.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.NameCardGroupModel;
import cn.gd40.industrial.ui.mine.NameCardManageActivity_;

/** Publishing a post with emoji, a #topic, pictures (or a video) and an audience group. */
public class PostedBbsTest extends ForumTest {
    static JsonObject me;

    @BeforeClass
    public static void data() {
        me = newCompanyUser("Mei", "Mine Works");
    }

    /**
     * Logs in, opens the forum and taps add; the publish screen is then started by hand with the
     * recorded intent.
     */
    static PostedBbsActivity_ open() {
        useInApp(me);
        BbsMainFragment f = BbsMainTest.forum();
        click(f.getView(), R.id.addImage);
        return start(PostedBbsActivity_.class, started(PostedBbsActivity_.class));
    }

    @Test
    public void publishImagesToGroup() throws Exception {
        JsonObject g = new JsonObject();
        g.addProperty("name", "Partners");
        // The group is created on the server first, so the model handed back as the card picker's
        // result carries a stored id.
        ok(server.call("POST", "v1/corp/card/group/add", token(me), g));
        NameCardGroupModel group = new NameCardGroupModel();
        group.id = server.db.where("card_groups", x -> "Partners".equals(x.get("name").getAsString())).get(0).get("id").getAsString();
        group.name = "Partners";

        PostedBbsActivity_ a = open();
        View root = a.getWindow().getDecorView();
        // Publishing with no text is refused with the content hint as a toast.
        click(root, R.id.publishText);
        assertTrue(toasted(R.string.bbs_content_hint));

        EditText content = a.findViewById(R.id.contentEdit);
        content.setText("Steel offer");
        // The caret is put at the end so the topic button inserts at the end; "sale" is typed at
        // the caret it leaves, and the stored content shows it as "#sale#".
        content.setSelection(content.length());
        click(root, R.id.topicImage);
        content.getText().insert(content.getSelectionStart(), "sale");
        content.setSelection(content.length());
        click(root, R.id.faceImage);
        click(root, R.id.faceImage);
        ((ViewGroup) ((ViewGroup) a.findViewById(R.id.mFaceLayout)).getChildAt(0)).getChildAt(0).performClick();

        click(root, R.id.imageImage);
        // Picking two files puts two pictures into the image list.
        pick(file("a.jpg", "a.jpg".getBytes()), file("b.jpg", "b.jpg".getBytes()));
        assertEquals(2, count(root, R.id.imageRecyclerView));

        click(root, R.id.scopeText);
        // The scope button opens the card screen in group-select mode; its chosen group is passed
        // back as RESULT_OK and shown as the scope text.
        Intent cards = started(NameCardManageActivity_.class);
        assertTrue(cards.getBooleanExtra("isSelect", false) && cards.getBooleanExtra("isSelectGroup", false));
        shadowOf(a).receiveResult(cards, Activity.RESULT_OK, new Intent().putExtra("NAME_CARD_GROUP", group));
        assertEquals("Partners", text(a, R.id.scopeText));

        click(root, R.id.publishText);
        waitFor(a::isFinishing);
        JsonObject p = server.db.where("posts", x -> x.get("content").getAsString().startsWith("Steel offer")).get(0);
        // The emoji tapped above is stored after the topic, written here as its escaped UTF-16
        // characters.
        assertEquals("Steel offer #sale# \uD83D\uDE00", p.get("content").getAsString());
        assertEquals(group.id, p.get("group_id").getAsString());
        assertEquals(2, p.getAsJsonArray("pics").size());
        // The first stored picture key holds the bytes of b.jpg.
        assertEquals("b.jpg", new String(server.file(p.getAsJsonArray("pics").get(0).getAsString())));
    }

    @Test
    public void publishVideo() throws Exception {
        PostedBbsActivity_ a = open();
        ((EditText) a.findViewById(R.id.contentEdit)).setText("Our mill");
        click(a.getWindow().getDecorView(), R.id.videoImage);
        // The picked video is uploaded, and the post's video key points to a stored file with the
        // same bytes.
        pick(file("mill.mp4", "mill.mp4".getBytes()));
        click(a.getWindow().getDecorView(), R.id.publishText);
        waitFor(a::isFinishing);
        JsonObject p = server.db.where("posts", x -> "Our mill".equals(x.get("content").getAsString())).get(0);
        assertEquals("mill.mp4", new String(server.file(p.get("video").getAsString())));
    }
}
