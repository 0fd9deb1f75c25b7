/*
 * Drives the screens that list, delete, add and edit work schedules against the test server. Setup
 * creates a company user with two schedules through server calls, logs that user into the app,
 * opens the manage screen from the clock-in menu and waits until both rows are shown in creation
 * order. The tests check the UI and then the server's stored schedules, through `schedules()`,
 * which counts only the rows of the boss's company. `create` and `edit` store the add screen in
 * `add`, which `pickTime` needs to be set before it is called.
 */
package cn.gd40.industrial.ui.attendance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.gd40.industrial.R;

/** Schedules (list, delete) and creating or editing a schedule. */
public class ScheduleTest extends AttendanceFreightTest {
    JsonObject boss;
    SchedulingManageActivity_ manage;
    SchedulingAddActivity_ add;

    @Before
    public void open() {
        // The appended nanoTime gives the company a different name on every setup call.
        boss = newCompanyUser("Bob", "Bolts " + System.nanoTime());
        // Hours are sent without a leading zero; `edit` later expects the untouched off time read
        // back as "14:00".
        as(boss, "POST", "v1/checkin/schedule/add", "{name:'Early',on_time:'6:00',off_time:'14:00'}");
        as(boss, "POST", "v1/checkin/schedule/add", "{name:'Late',on_time:'14:00',off_time:'22:00'}");
        useInApp(boss);
        manage = fromClockInMenu(0, SchedulingManageActivity_.class);
        // Waiting for "Late" at position 1 as well as for two rows makes the later position-based
        // asserts (row 0 is Early, row 1 is Late) hold.
        waitFor(() -> count(manage.findViewById(android.R.id.content), R.id.mRecyclerView) == 2
                && "Late".equals(((TextView) row(manage.findViewById(android.R.id.content), R.id.mRecyclerView, 1).findViewById(R.id.nameText)).getText().toString()));
    }

    /**
     * Looks up the boss's corp_id in the users table and counts only schedules with that corp_id,
     * so schedules made by other tests' companies are not counted.
     */
    int schedules() {
        String corp = server.db.get("users", userId(boss)).get("corp_id").getAsString();
        return server.db.where("schedules", s -> corp.equals(s.get("corp_id").getAsString())).size();
    }

    String rowText(int pos, int id) {
        return ((TextView) row(manage.findViewById(android.R.id.content), R.id.mRecyclerView, pos).findViewById(id)).getText().toString();
    }

    /**
     * Clicking the layout opens a TimePickerDialog, which is taken as the latest dialog; after the
     * time is set and the positive button pressed, `idle()` runs the pending callbacks so the
     * screen's time text is updated.
     */
    void pickTime(int layout, int h, int m) {
        click(add, layout);
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        d.updateTime(h, m);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void listAndDelete() {
        // Times are shown as on and off time joined by a dash.
        assertEquals("14:00-22:00", rowText(1, R.id.timeText));
        // Deleting row 0 (Early) should leave only Late, both on screen and on the server.
        clickRow(manage.findViewById(android.R.id.content), R.id.mRecyclerView, 0, R.id.deleteText);
        waitFor(() -> count(manage.findViewById(android.R.id.content), R.id.mRecyclerView) == 1);
        assertEquals("Late", rowText(0, R.id.nameText));
        assertEquals(1, schedules());
    }

    @Test
    public void create() {
        click(manage, R.id.baseRightImage);
        add = next(manage, SchedulingAddActivity_.class);
        assertEquals(str(R.string.attendance_scheduling_add), text(add, R.id.mToolbarTitleText));
        // Saving with an empty name is refused with the name hint as a toast.
        click(add, R.id.saveButton);
        assertEquals(str(R.string.attendance_scheduling_name_hint), toast());
        ((EditText) add.findViewById(R.id.nameEdit)).setText("Night");
        pickTime(R.id.onWorkLayout, 22, 30);
        // The off time is earlier than the on time, and saving accepts it; the list later shows
        // "22:30-06:00" with the hour padded to two digits.
        pickTime(R.id.offWorkLayout, 6, 0);
        assertEquals("22:30", text(add, R.id.onWorkText));
        click(add, R.id.saveButton);
        waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertEquals(3, schedules());
        // Robolectric does not pass the finished screen's result back on its own, so RESULT_OK is
        // delivered to the manage screen by hand, which then reloads to three rows.
        shadowOf(manage).receiveResult(add.getIntent(), Activity.RESULT_OK, null);
        waitFor(() -> count(manage.findViewById(android.R.id.content), R.id.mRecyclerView) == 3);
        assertEquals("22:30-06:00", rowText(2, R.id.timeText));
    }

    @Test
    public void edit() {
        // The modify button of row 0 opens the add screen filled in with Early's data and titled
        // for modifying.
        clickRow(manage.findViewById(android.R.id.content), R.id.mRecyclerView, 0, R.id.modificationText);
        add = next(manage, SchedulingAddActivity_.class);
        assertEquals("Early", text(add, R.id.nameEdit));
        assertEquals(str(R.string.attendance_scheduling_modify), text(add, R.id.mToolbarTitleText));
        ((EditText) add.findViewById(R.id.nameEdit)).setText("Dawn");
        // Only the on time is changed: the server stores it padded as "05:15" and keeps the off
        // time at "14:00".
        pickTime(R.id.onWorkLayout, 5, 15);
        click(add, R.id.saveButton);
        waitFor(add::isFinishing);
        JsonObject s = server.db.where("schedules", x -> "Dawn".equals(x.get("name").getAsString())).get(0);
        assertEquals("05:15", s.get("on_time").getAsString());
        assertEquals("14:00", s.get("off_time").getAsString());
    }
}
