/*
 * Tests the attendance statistics screen for one day. A company with a boss and a team member is
 * built through server calls, both are put into a clock-in group with a schedule and a location,
 * and three clock-ins are made (two by the boss, one by Fay). The team tab must list all three
 * records under the current month's label and none for the previous day; the mine tab must list
 * only the boss's two records, with the group's location text.
 */
package cn.gd40.industrial.ui.attendance;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.Calendar;

import cn.gd40.industrial.R;

/** The team's records of a day and my own records of a day, opened from the clock-in screen's menu. */
public class StatisticsTest extends AttendanceFreightTest {

    /**
     * Shortens the inherited `rowText` for lists that use `mRecyclerView`.
     */
    static String rowText(View root, int pos, int id) {
        return rowText(root, R.id.mRecyclerView, pos, id);
    }

    @Test
    public void teamAndMineForADay() {
        JsonObject boss = newCompanyUser("Eve", "Eggs"), fay = newUser("Fay");
        String corp = server.db.get("users", userId(boss)).get("corp_id").getAsString();
        // Fay first joins the company and is then added to the team by the boss; the team tab
        // later lists her.
        as(fay, "POST", "v1/corp/join", "{corp_id:'" + corp + "'}");
        as(boss, "POST", "v1/corp/team/add", "{user_id:'" + userId(fay) + "'}");
        as(boss, "PUT", "v1/user/update/info", "{post:'Manager'}");
        as(boss, "POST", "v1/checkin/schedule/add", "{name:'Day',on_time:'9:00',off_time:'18:00'}");
        // The group uses the only stored schedule and the location labelled "HQ", which the mine
        // tab shows later.
        as(boss, "POST", "v1/checkin/group/add", "{name:'Office',users:['" + userId(boss) + "','" + userId(fay) + "'],schedule_id:'"
                + server.db.all("schedules").get(0).get("id").getAsString() + "',workdays:[1],location:{lat:23.1,lng:113.3,text:'HQ'}}");
        // Coordinates lie close to the group's location; the boss clocks in twice, so the team
        // sees three records and the boss's own tab sees two.
        as(boss, "POST", "v1/checkin/clock", "{lat:23.1001,lng:113.3}");
        as(fay, "POST", "v1/checkin/clock", "{lat:23.1002,lng:113.3}");
        as(boss, "POST", "v1/checkin/clock", "{lat:23.1003,lng:113.3}");
        useInApp(boss);

        DataStatisticsActivity_ stats = fromClockInMenu(1, DataStatisticsActivity_.class);
        DataStatisticsTeamFragment team = fragment(stats, DataStatisticsTeamFragment.class);
        waitFor(() -> count(team.getView(), R.id.mRecyclerView) == 3);
        // Calendar.MONTH starts at zero, so one is added; for example MONTH 2 gives "3月".
        assertEquals((Calendar.getInstance().get(Calendar.MONTH) + 1) + "月", ((TextView) team.getView().findViewById(R.id.monthText)).getText().toString());
        assertEquals("Eve", rowText(team.getView(), 0, R.id.nameText));
        assertEquals("Manager", rowText(team.getView(), 0, R.id.postText));
        assertEquals("Fay", rowText(team.getView(), 1, R.id.nameText));
        // the day before this month: nobody clocked in
        click(team.getView(), R.id.leftImage);
        waitFor(() -> count(team.getView(), R.id.mRecyclerView) == 0);

        ((TabLayout) stats.findViewById(R.id.mTabLayout)).getTabAt(1).select();
        idle();
        DataStatisticsMineFragment mine = fragment(stats, DataStatisticsMineFragment.class);
        waitFor(() -> count(mine.getView(), R.id.mRecyclerView) == 2);
        assertEquals("HQ", rowText(mine.getView(), 1, R.id.locationText));
        // Only the length of the time text is checked, since the clock time depends on when the
        // test runs.
        assertEquals(8, rowText(mine.getView(), 0, R.id.timeText).length());
    }
}
