/*
 * Tests the forum home and the screens reached from it, all sharing posts made once in class
 * setup: ten posts by Ann tagged #price#, a video post by Bob mentioning @Mei and liked by Ann,
 * and an image post by Bob. Tests run in name order because some of them change the shared data:
 * `companiesTabsRefreshAndPaging` adds "Fresh news", and `likeShareReportWatchAndView` shares a
 * post and files a report. Each test logs in as Mei, and most of them open the forum tab of a
 * freshly started main screen through `forum()`.
 */
package cn.gd40.industrial.ui.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;

import cn.gd40.industrial.R;
import cn.gd40.industrial.model.CompanyModel;
import cn.gd40.industrial.ui.MainActivity_;
import cn.gd40.industrial.ui.company.CompanyHomePageActivity_;
import cn.gd40.industrial.ui.other.VideoPlayerActivity_;

/** The forum home, its tabs, search, the row buttons (reporting a post among them) and a company's posts. */
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING)
public class BbsMainTest extends ForumTest {
    static JsonObject me, ann, bob;
    static String videoPost, imagePost;

    @BeforeClass
    public static void posts() {
        me = newCompanyUser("Mei", "Mine Works");
        ann = newCompanyUser("Ann", "Alpha Steel");
        bob = newCompanyUser("Bob", "Beta Pipes");
        // Ten #price# posts plus Bob's image post, whose text also contains "price", give 10 posts
        // under the topic and 11 matches for the keyword.
        for (int i = 1; i <= 10; i++) post(ann, "Alpha note " + i + " #price#", null);
        videoPost = post(bob, "Beta video @Mei look", "v1.mp4");
        imagePost = post(bob, "Beta images #pipes# price", null, "i1.jpg", "i2.jpg");
        JsonObject like = new JsonObject();
        like.addProperty("newsfeed_id", videoPost);
        // A single like makes the video post first in the hot tab, with a praise count of "1".
        ok(server.call("POST", "v1/sns/newsfeed/like", token(ann), like));
    }

    @org.junit.Before
    public void login() {
        useInApp(me);
    }

    /**
     * Starts a new main activity, switches it to the forum and returns the first BbsMainFragment;
     * other forum tests reuse it.
     */
    static BbsMainFragment forum() {
        MainActivity_ main = start(MainActivity_.class, new Intent());
        click(main.getWindow().getDecorView(), R.id.bbs);
        return (BbsMainFragment) children(main.getSupportFragmentManager(), BbsMainFragment.class).get(0);
    }

    /**
     * Finds the child list fragment whose `mType` equals `type`; it fails with an AssertionError
     * if that tab is not attached yet.
     */
    static View tab(BbsMainFragment f, int type) {
        for (Fragment l : children(f.getChildFragmentManager(), BbsListFragment.class))
            if (((BbsListFragment) l).mType == type) return l.getView();
        throw new AssertionError("no tab " + type);
    }

    /**
     * Sleeps half a second so background work can finish, then runs the main looper with `idle()`.
     */
    static void settle() {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        idle();
    }

    /**
     * Finds a row by its content, since positions in the newest tab change once "Fresh news" has
     * been posted.
     */
    static int rowOf(View list, String content) {
        for (int i = 0; i < count(list, R.id.mRecyclerView); i++)
            if (rowText(list, R.id.mRecyclerView, i, R.id.contentText).equals(content)) return i;
        throw new AssertionError("no row " + content);
    }

    @Test
    public void companiesTabsRefreshAndPaging() {
        BbsMainFragment f = forum();
        // The two other companies are listed, in no fixed order, so either name is accepted.
        waitFor(() -> count(f.getView(), R.id.topLeftRecyclerView) == 2);
        String name = rowText(f.getView(), R.id.topLeftRecyclerView, 0, R.id.nameText);
        assertTrue(name, name.equals("Alpha Steel") || name.equals("Beta Pipes"));
        clickRow(f.getView(), R.id.topLeftRecyclerView, 0, 0);
        assertEquals(name, ((CompanyModel) started(CompanyHomePageActivity_.class).getSerializableExtra("mCompany")).name);

        View newest = tab(f, 1);
        // Twelve posts exist, so the first page holds 10, headed by Bob's image post, the last one
        // made.
        waitFor(() -> count(newest, R.id.mRecyclerView) == 10);
        assertEquals("Beta images #pipes# price", rowText(newest, R.id.mRecyclerView, 0, R.id.contentText));
        // Loading more fetches the remaining two posts.
        loadMore(f.getView(), R.id.mSmartRefreshLayout);
        waitFor(() -> count(newest, R.id.mRecyclerView) == 12);
        post(ann, "Fresh news", null);
        // A refresh reloads only the first page: the list falls back to 10 rows, now headed by the
        // new post.
        refresh(f.getView(), R.id.mSmartRefreshLayout);
        waitFor(() -> count(newest, R.id.mRecyclerView) == 10 && rowText(newest, R.id.mRecyclerView, 0, R.id.contentText).equals("Fresh news"));

        click(f.getView(), R.id.hot);
        View hot = tab(f, 3);
        waitFor(() -> count(hot, R.id.mRecyclerView) == 10);
        assertEquals("Beta video @Mei look", rowText(hot, R.id.mRecyclerView, 0, R.id.contentText));
        assertEquals("1", rowText(hot, R.id.mRecyclerView, 0, R.id.praise));
        click(f.getView(), R.id.atMine);
        View mine = tab(f, 4);
        // The at-mine tab holds only the post that mentions @Mei.
        waitFor(() -> count(mine, R.id.mRecyclerView) == 1 && rowText(mine, R.id.mRecyclerView, 0, R.id.contentText).contains("@Mei"));
        click(f.getView(), R.id.recommend);
        View rec = tab(f, 2);
        waitFor(() -> count(rec, R.id.mRecyclerView) == 10);
    }

    @Test
    public void searchByTopicAndKeyword() {
        BbsMainFragment f = forum();
        click(f.getView(), R.id.searchImage);
        // The search screen is started by hand with the intent the forum recorded.
        SearchBbsActivity_ s = start(SearchBbsActivity_.class, started(SearchBbsActivity_.class));
        View root = s.getWindow().getDecorView();
        // Two topics are listed, "price" first; its count label is stripped to digits and must
        // equal the ten tagged posts.
        waitFor(() -> count(root, R.id.mRecyclerView) == 2);
        assertEquals("price", rowText(root, R.id.mRecyclerView, 0, R.id.name));
        assertEquals("10", rowText(root, R.id.mRecyclerView, 0, R.id.count).replaceAll("\\D", ""));
        // Clicking the second topic puts "pipes" in the search box and loads the matching posts.
        clickRow(root, R.id.mRecyclerView, 1, 0);
        assertEquals("pipes", ((EditText) s.findViewById(R.id.searchEdit)).getText().toString());
        View results = children(s.getSupportFragmentManager(), BbsListFragment.class).get(0).getView();
        waitFor(() -> count(results, R.id.mRecyclerView) == 2 && rowText(results, R.id.mRecyclerView, 0, R.id.contentText).contains("#pipes#"));
        settle(); // the list's first showing fetches the same page again
        EditText edit = s.findViewById(R.id.searchEdit);
        edit.setText("video");
        // The keyboard's search action starts a new search with the edited text.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rowText(results, R.id.mRecyclerView, 0, R.id.contentText).equals("Beta video @Mei look"));
        assertEquals(1, count(results, R.id.mRecyclerView));
        edit.setText("price");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // "price" matches 11 posts: the first page shows 10 and loading more adds the eleventh.
        waitFor(() -> count(results, R.id.mRecyclerView) == 10);
        loadMore(s.getWindow().getDecorView(), R.id.mSmartRefreshLayout);
        waitFor(() -> count(results, R.id.mRecyclerView) == 11);
    }

    @Test
    public void likeShareReportWatchAndView() {
        BbsMainFragment f = forum();
        View newest = tab(f, 1);
        // At least 10 rows, because "Fresh news" exists only if the paging test ran first.
        waitFor(() -> count(newest, R.id.mRecyclerView) >= 10);
        int img = rowOf(newest, "Beta images #pipes# price"), vid = rowOf(newest, "Beta video @Mei look");
        // Praising toggles: the first click shows "1" and stores one like, the second removes it,
        // and with no likes the button shows its label text instead of a count.
        clickRow(newest, R.id.mRecyclerView, img, R.id.praise);
        waitFor(() -> rowText(newest, R.id.mRecyclerView, img, R.id.praise).equals("1"));
        assertTrue(server.db.get("posts", imagePost).getAsJsonArray("likes").size() == 1);
        clickRow(newest, R.id.mRecyclerView, img, R.id.praise);
        waitFor(() -> rowText(newest, R.id.mRecyclerView, img, R.id.praise).equals(str(R.string.bbs_list_praise)));
        assertEquals(0, server.db.get("posts", imagePost).getAsJsonArray("likes").size());
        // Sharing raises the post's share_count to 1 and starts a chooser intent.
        clickRow(newest, R.id.mRecyclerView, img, R.id.share);
        waitFor(() -> rowText(newest, R.id.mRecyclerView, img, R.id.share).equals("1"));
        assertEquals(1, server.db.get("posts", imagePost).get("share_count").getAsInt());
        Intent chooser = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The row's arrow opens a popup whose complain button reports the post.
        clickRow(newest, R.id.mRecyclerView, img, R.id.arrows);
        clickInPopup(R.id.complain);
        waitFor(() -> !server.db.where("complaints", c -> imagePost.equals(c.get("context_id").getAsString())).isEmpty());
        waitFor(() -> toasted(R.string.complain_succeed));

        // Each image post holds its own picture grid, which also has the id `mRecyclerView`;
        // tapping its second picture opens the preview with the whole list and position 1.
        View grid = row(newest, R.id.mRecyclerView, img).findViewById(R.id.mRecyclerView);
        clickRow(grid, R.id.mRecyclerView, 1, 0);
        Intent preview = started(com.luck.picture.lib.PictureExternalPreviewActivity.class);
        ArrayList<LocalMedia> shown = preview.getParcelableArrayListExtra("previewSelectList");
        assertEquals(server.url("i2.jpg"), shown.get(1).getPath());
        assertEquals(1, preview.getIntExtra("position", -1));
        // Tapping the video area starts the player, which must be given the server URL of the
        // stored video.
        clickRow(newest, R.id.mRecyclerView, vid, R.id.videoLayout);
        VideoPlayerActivity_ player = start(VideoPlayerActivity_.class, started(VideoPlayerActivity_.class));
        assertEquals(server.url("v1.mp4"), ((com.pili.pldroid.player.widget.PLVideoTextureView) player.findViewById(R.id.mPLVideoTextureView)).getVideoPath());
    }

    @Test
    public void oneCompanysPosts() {
        // The company model is built by hand so the company home screen can be opened without
        // going through the forum.
        CompanyModel bobs = new CompanyModel();
        bobs.id = corpId(bob);
        bobs.name = "Beta Pipes";
        CompanyHomePageActivity_ home = start(CompanyHomePageActivity_.class,
                new Intent().putExtra("mCompany", bobs).setClass(org.robolectric.RuntimeEnvironment.getApplication(), CompanyHomePageActivity_.class));
        // The news tab lists Bob's two posts, newest first, so the video post is at row 1 and each
        // row shows the company name.
        click(home.getWindow().getDecorView(), R.id.newsRadio);
        View news = children(home.getSupportFragmentManager(), BbsListFragment.class).get(0).getView();
        waitFor(() -> count(news, R.id.mRecyclerView) == 2 && rowText(news, R.id.mRecyclerView, 1, R.id.contentText).equals("Beta video @Mei look"));
        assertEquals("Beta Pipes", rowText(news, R.id.mRecyclerView, 0, R.id.nameText));
    }
}
