/*
 * Drives the reward screens under Robolectric against the stub server: the open task list, the
 * accepted and posted lists, a task's details, accepting, assigning to an accepter, closing, and
 * chatting. Each test seeds tasks through RewardBase's server calls, picks the signed-in user with
 * useInApp, starts an activity and waits for asynchronous loads with waitFor. It then asserts on
 * views, on the server database, or on RongIM's last chat target and title. The three company
 * users are created once and shared by every test, and list checks use contains rather than exact
 * order or size.
 */
package cn.gd40.industrial.ui.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import cn.gd40.industrial.R;
import cn.gd40.industrial.adapters.RewardAdapter;
import cn.gd40.industrial.model.RewardModel;
import io.rong.imkit.RongIM;

/** Open tasks, my tasks, a task's details, accepting, assigning, closing, chatting. */
public class TaskTest extends RewardBase {
    /**
     * Logins shared by all tests, set once in users().
     */
    static JsonObject poster, taker, other;

    @BeforeClass
    public static void users() {
        poster = newCompanyUser("Poster", "Reward Works");
        taker = newCompanyUser("Taker", "Taker Co");
        other = newCompanyUser("Other", "Other Co");
    }

    /**
     * Titles of the rows in the activity's main list, in adapter order.
     */
    static List<String> titles(RewardMainActivity_ a) {
        return titles((RewardAdapter) ((androidx.recyclerview.widget.RecyclerView) a.findViewById(R.id.mRecyclerView)).getAdapter());
    }

    static List<String> titles(RewardAdapter adapter) {
        List<String> out = new ArrayList<>();
        for (RewardModel m : adapter.getData()) out.add(m.title);
        return out;
    }

    @Test
    public void openTasksListedAndOpened() {
        // Two paid tasks and one unpaid one; only paid tasks are expected in the open list.
        JsonObject a = task(poster, "Fix pump", 30, true), b = task(poster, "Paint wall", 20, true);
        task(poster, "Unpaid job", 10, false);
        useInApp(taker);
        RewardMainActivity_ main = start(RewardMainActivity_.class, RewardMainActivity_.intent(app()).get());
        // Waiting on one title lets the asynchronous load finish before the list is read for the
        // other assertions.
        waitFor(() -> titles(main).contains("Fix pump"));
        List<String> t = titles(main);
        assertTrue(t.contains("Paint wall"));
        assertFalse(t.contains("Unpaid job"));
        // The row is found by title because the list's order isn't asserted.
        int row = t.indexOf("Fix pump");
        clickRow(main.findViewById(android.R.id.content), R.id.mRecyclerView, row);
        TaskDetailsActivity_ d = next(main, TaskDetailsActivity_.class);
        // The details screen receives the task id as the mID extra.
        assertEquals(id(a), d.getIntent().getStringExtra("mID"));
        waitFor(() -> "Fix pump".equals(text(d, R.id.titleText)));
        // The fee of 30 passed to task is shown as ¥30, and the company is the poster's.
        assertEquals("¥30", text(d, R.id.feeText));
        assertEquals("Reward Works", text(d, R.id.companyNameText));
    }

    @Test
    public void myAcceptedAndPostedTasks() {
        JsonObject a = task(poster, "Weld frame", 40, true), b = task(poster, "Cut pipe", 15, true);
        // Both acceptances go through the server, not the UI, so the list screens only have to
        // display them.
        accept(other, a);
        accept(other, b);
        useInApp(other);
        RewardMainActivity_ main = start(RewardMainActivity_.class, RewardMainActivity_.intent(app()).get());
        click(main.findViewById(android.R.id.content), R.id.getTaskLayout);
        TaskListActivity_ got = next(main, TaskListActivity_.class);
        // The accepted list is opened with mType 1 and the posted list with mType 2.
        assertEquals(1, got.getIntent().getIntExtra("mType", 0));
        waitFor(() -> titles(adapter(got)).containsAll(List.of("Cut pipe", "Weld frame")));
        // Switching to poster before the second click makes the posted list load for poster while
        // the same main activity stays open.
        useInApp(poster);
        click(main.findViewById(android.R.id.content), R.id.postedTaskLayout);
        TaskListActivity_ posted = next(main, TaskListActivity_.class);
        assertEquals(2, posted.getIntent().getIntExtra("mType", 0));
        waitFor(() -> titles(adapter(posted)).containsAll(List.of("Cut pipe", "Weld frame")));
        clickRow(posted.findViewById(android.R.id.content), R.id.mRecyclerView, 0);
        // Tapping a row starts the details screen with that row's id as mID.
        assertEquals(adapter(posted).getItem(0).id, shadowOf(posted).getNextStartedActivity().getStringExtra("mID"));
    }

    static RewardAdapter adapter(android.app.Activity a) {
        return (RewardAdapter) ((androidx.recyclerview.widget.RecyclerView) a.findViewById(R.id.mRecyclerView)).getAdapter();
    }

    /**
     * Starts the details for task as login and returns only once the title text equals the task's
     * title, meaning the details have loaded.
     */
    static TaskDetailsActivity_ details(JsonObject login, JsonObject task) {
        useInApp(login);
        TaskDetailsActivity_ d = start(TaskDetailsActivity_.class, TaskDetailsActivity_.intent(app()).mID(id(task)).get());
        waitFor(() -> task.get("title").getAsString().equals(text(d, R.id.titleText)));
        return d;
    }

    @Test
    public void acceptTaskThenChatWithPoster() {
        // Two picture keys give two rows in the image list.
        JsonObject t = task(poster, "Move boxes", 25, true, "k1.png", "k2.png");
        TaskDetailsActivity_ d = details(taker, t);
        assertEquals("Move boxes desc", text(d, R.id.postDescText));
        // For a non-poster, a fresh task shows 未解决, hides the accepters section and offers 领取任务.
        assertEquals("未解决", text(d, R.id.statusText));
        assertEquals(2, count(d.findViewById(android.R.id.content), R.id.imageRecyclerView));
        assertEquals(View.GONE, d.findViewById(R.id.acceptsLayout).getVisibility());
        assertEquals("领取任务", text(d, R.id.mButton));
        click(d.findViewById(android.R.id.content), R.id.mButton);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // The acceptance is already stored when the dialog shows; its positive button then opens a
        // chat with the poster and finishes the screen.
        assertTrue(server.db.get("rewards", id(t)).getAsJsonArray("accepts").toString().contains(userId(taker)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(userId(poster), RongIM.getInstance().lastTargetId);
        assertTrue(d.isFinishing());
        // the accepter's details show the chat button to the poster
        RongIM.getInstance().lastTargetId = null;
        // lastTargetId was cleared just before, so the next check proves the chat icon opened the
        // chat, not the earlier dialog.
        TaskDetailsActivity_ again = details(taker, t);
        // Once accepted, the button reads 已领取 and the chat icon targets the poster, titled with
        // the poster's name.
        assertEquals("已领取", text(again, R.id.mButton));
        click(again.findViewById(android.R.id.content), R.id.chatImage);
        assertEquals(userId(poster), RongIM.getInstance().lastTargetId);
        assertEquals("Poster", RongIM.getInstance().lastTitle);
    }

    @Test
    public void assignTaskToAnAccepterAndChat() {
        // Two accepters, so the poster's view shows the accepters section with both rows.
        JsonObject t = task(poster, "Sort parts", 50, true);
        accept(taker, t);
        accept(other, t);
        TaskDetailsActivity_ d = details(poster, t);
        assertEquals(View.VISIBLE, d.findViewById(R.id.acceptsLayout).getVisibility());
        assertEquals(2, count(d.findViewById(android.R.id.content), R.id.acceptsRecyclerView));
        // Row 1 is other, the second to accept; tapping it opens a chat with that user.
        clickRow(d.findViewById(android.R.id.content), R.id.acceptsRecyclerView, 1);
        assertEquals(userId(other), RongIM.getInstance().lastTargetId);
        assertEquals("解决分配", text(d, R.id.mButton));
        click(d.findViewById(android.R.id.content), R.id.mButton);
        // The assign dialog is found among the activity's fragments as a TaskAcceptsDialog, and
        // its list is read from the dialog's root view.
        DialogFragment dialog = (DialogFragment) d.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TaskAcceptsDialog).findFirst().get();
        View root = dialog.getDialog().findViewById(R.id.mRecyclerView).getRootView();
        waitFor(() -> count(root, R.id.mRecyclerView) == 2);
        clickRow(root, R.id.mRecyclerView, 1);
        // Picking row 1 dismisses the dialog; the record then holds other as assignee and status
        // 1.
        waitFor(() -> !dialog.isAdded());
        JsonObject rec = server.db.get("rewards", id(t));
        assertEquals(userId(other), rec.get("assignee").getAsString());
        assertEquals(1, rec.get("status").getAsInt());
    }

    @Test
    public void closeTask() {
        JsonObject t = task(poster, "Clean yard", 12, true);
        TaskDetailsActivity_ d = details(poster, t);
        click(d.findViewById(android.R.id.content), R.id.closeButton);
        // Closing finishes the screen and sets status 2 on the server record.
        waitFor(d::isFinishing);
        assertEquals(2, server.db.get("rewards", id(t)).get("status").getAsInt());
    }

    /**
     * Application context used to build the activity intents.
     */
    static android.content.Context app() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }
}
