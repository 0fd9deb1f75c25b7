/*
 * Tests the attendance group list and the group editor. Before each test, a new company is built:
 * boss Dan and team member Cat, schedules Day and Night, and two groups, Office and Store. Each
 * group holds only Dan and uses Day. The group list is then opened from the clock-in screen's
 * menu. The editing tests answer the member and schedule pickers by passing their result intents
 * back, and pick workdays from the dialog list. Places come from the map dialog, fed by the
 * Geocoder that places() installs.
 */
package cn.gd40.industrial.ui.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Locale;

import cn.gd40.industrial.R;
import cn.gd40.industrial.ui.dialog.SelectedLocationDialog;
import cn.gd40.industrial.ui.mine.TeamMembersActivity_;

/** Attendance groups (stats, list, delete), creating or editing a group and picking a place on the map. */
public class GroupTest extends AttendanceFreightTest {
    JsonObject boss, cat;
    String corp, day;
    AttendanceGroupActivity_ groups;

    @Before
    public void open() {
        // The nanoTime suffix gives each test a company of its own on the shared server.
        boss = newCompanyUser("Dan", "Dyes " + System.nanoTime());
        cat = newUser("Cat");
        corp = server.db.get("users", userId(boss)).get("corp_id").getAsString();
        as(cat, "POST", "v1/corp/join", "{corp_id:'" + corp + "'}");
        // Cat joins the company and is then added to its team, making two employees.
        as(boss, "POST", "v1/corp/team/add", "{user_id:'" + userId(cat) + "'}");
        as(boss, "POST", "v1/checkin/schedule/add", "{name:'Day',on_time:'9:00',off_time:'18:00'}");
        as(boss, "POST", "v1/checkin/schedule/add", "{name:'Night',on_time:'20:00',off_time:'4:00'}");
        // Day, the schedule both groups are created with. Later tests compare a group's
        // schedule_id with it.
        day = server.db.where("schedules", s -> corp.equals(s.get("corp_id").getAsString())).get(0).get("id").getAsString();
        for (String n : new String[]{"Office", "Store"})
            as(boss, "POST", "v1/checkin/group/add", "{name:'" + n + "',users:['" + userId(boss) + "'],schedule_id:'" + day
                    + "',workdays:[1,2],location:{lat:23.1,lng:113.3}}");
        useInApp(boss);
        groups = fromClockInMenu(2, AttendanceGroupActivity_.class);
        // Waits for both the header count and the rows, which may arrive at different times.
        waitFor(() -> "2".equals(text(groups, R.id.groupNumText)) && count(root(groups), R.id.mRecyclerView) == 2);
    }

    /**
     * The content view, the root under which the row helpers look up list ids.
     */
    static View root(Activity a) {
        return a.findViewById(android.R.id.content);
    }

    int groupsInDb() {
        return server.db.where("checkin_groups", g -> corp.equals(g.get("corp_id").getAsString())).size();
    }

    @Test
    public void statsListDelete() {
        assertEquals("2", text(groups, R.id.employeesText));
        // Two team members, but only Dan is in a group; he is in both groups and counts once.
        assertEquals("1", text(groups, R.id.inNumText));
        assertEquals("Store", ((TextView) row(root(groups), R.id.mRecyclerView, 1).findViewById(R.id.nameText)).getText().toString());
        // The delete control on row 1 removes Store, from the list and from the server.
        clickRow(root(groups), R.id.mRecyclerView, 1, R.id.deleteText);
        waitFor(() -> "1".equals(text(groups, R.id.groupNumText)) && count(root(groups), R.id.mRecyclerView) == 1);
        assertEquals(1, groupsInDb());
    }

    @Test
    public void createWithMembersScheduleWorkdaysAndSearchedPlace() throws Exception {
        click(groups, R.id.baseRightImage);
        AttendanceGroupAddActivity_ add = next(groups, AttendanceGroupAddActivity_.class);
        // Save with no members picked only shows the member hint.
        click(add, R.id.saveButton);
        assertEquals(str(R.string.attendance_group_participant_hint), toast());
        // members: answered as the team picker does
        click(add, R.id.participantLayout);
        // The member picker is started for a result in choice mode. The test answers with both ids
        // under "IDS", as the picker would.
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        assertTrue(pick.getBooleanExtra("isChoice", false));
        assertEquals(TeamMembersActivity_.class.getName(), pick.getComponent().getClassName());
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("IDS", new String[]{userId(boss), userId(cat)}));
        assertEquals("2人", text(add, R.id.participantText));
        ((EditText) add.findViewById(R.id.nameEdit)).setText("Plant");
        // schedule: the schedule list in choice mode
        click(add, R.id.schedulingLayout);
        SchedulingManageActivity_ choose = next(add, SchedulingManageActivity_.class);
        // Waits until both schedules are listed with Night second, then picks it.
        waitFor(() -> count(root(choose), R.id.mRecyclerView) == 2 && "Night".equals(((TextView) row(root(choose), R.id.mRecyclerView, 1).findViewById(R.id.nameText)).getText().toString()));
        clickRow(root(choose), R.id.mRecyclerView, 1, R.id.mainLayout);
        assertTrue(choose.isFinishing());
        // In choice mode the tap finishes the schedule list with a result; its code and intent are
        // passed back to the editor.
        shadowOf(add).receiveResult(choose.getIntent(), shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("Night", text(add, R.id.schedulingText));
        // workdays
        click(add, R.id.workdayLayout);
        pickItem(5);
        // Workdays keep the order they are tapped in. List positions 5 and 1 give 周五 and 周一 on
        // screen, and [5,1] are saved.
        pickItem(1);
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("周五 周一 ", text(add, R.id.workdayText));
        // place, found by a keyword
        places(new double[]{23.101, 113.301}, new double[]{23.5, 113.9});
        click(add, R.id.addPlaceText);
        SelectedLocationDialog map = fragment(add, SelectedLocationDialog.class);
        EditText search = map.getView().findViewById(R.id.searchEdit);
        search.setText("Plant");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> count(map.getView(), R.id.mRecyclerView) == 2);
        clickRow(map.getView(), R.id.mRecyclerView, 1, 0);
        // The picked row becomes the group's place, shown by its feature name "Place 23.5".
        assertEquals("Place 23.5", ((TextView) row(root(add), R.id.mPlaceRecyclerView, 0).findViewById(R.id.titleText)).getText().toString());
        click(add, R.id.saveButton);
        waitFor(add::isFinishing);
        JsonObject g = server.db.where("checkin_groups", x -> "Plant".equals(x.get("name").getAsString())).get(0);
        assertEquals("[\"" + userId(boss) + "\",\"" + userId(cat) + "\"]", g.get("users").toString());
        assertEquals("[5,1]", g.get("workdays").toString());
        assertEquals(113.9, g.getAsJsonObject("location").get("lng").getAsDouble(), 1e-9);
        // The saved schedule is not Day, so it is the Night picked above.
        assertTrue(!day.equals(g.get("schedule_id").getAsString()));
        // Passes a result back to the group list so it reloads, now with three groups.
        shadowOf(groups).receiveResult(add.getIntent(), Activity.RESULT_OK, null);
        waitFor(() -> "3".equals(text(groups, R.id.groupNumText)) && count(root(groups), R.id.mRecyclerView) == 3);
    }

    @Test
    public void editWithPlaceFromMovingTheMap() throws Exception {
        // Tapping row 0's name opens the editor for Office, filled in from the server.
        clickRow(root(groups), R.id.mRecyclerView, 0, R.id.nameText);
        AttendanceGroupAddActivity_ edit = next(groups, AttendanceGroupAddActivity_.class);
        waitFor(() -> "Office".equals(text(edit, R.id.nameEdit)));
        assertEquals(str(R.string.attendance_group_modify), text(edit, R.id.mToolbarTitleText));
        // Office holds only Dan, so one person.
        assertEquals("1人", text(edit, R.id.participantText));
        assertEquals("Day", text(edit, R.id.schedulingText));
        ((EditText) edit.findViewById(R.id.nameEdit)).setText("Head office");
        // the device is near two places; the map opens there, then is dragged to a third
        places(new double[]{23.2, 113.4}, new double[]{23.201, 113.401}, new double[]{23.6, 113.6});
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(23.2);
        l.setLongitude(113.4);
        shadowOf((LocationManager) edit.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
        clickRow(root(edit), R.id.mPlaceRecyclerView, 0, R.id.mainLayout);
        SelectedLocationDialog map = fragment(edit, SelectedLocationDialog.class);
        // The map opens at the device and lists the two nearby places.
        waitFor(() -> count(map.getView(), R.id.mRecyclerView) == 2);
        AMap aMap = ((TextureMapView) map.getView().findViewById(R.id.mMapView)).getMap();
        // CameraUpdate is built through its private (LatLng, Float) constructor to move the map
        // directly.
        Constructor<CameraUpdate> moveTo = CameraUpdate.class.getDeclaredConstructor(LatLng.class, Float.class);
        moveTo.setAccessible(true);
        aMap.moveCamera(moveTo.newInstance(new LatLng(23.6005, 113.6), null));
        // After the move, only the place near 23.6005, 113.6 is listed.
        waitFor(() -> count(map.getView(), R.id.mRecyclerView) == 1);
        clickRow(map.getView(), R.id.mRecyclerView, 0, 0);
        click(edit, R.id.saveButton);
        waitFor(edit::isFinishing);
        JsonObject g = server.db.where("checkin_groups", x -> "Head office".equals(x.get("name").getAsString())).get(0);
        // Only the name and place change; workdays and schedule keep Office's values.
        assertEquals(23.6, g.getAsJsonObject("location").get("lat").getAsDouble(), 1e-9);
        assertEquals("[1,2]", g.get("workdays").toString());
        assertEquals(day, g.get("schedule_id").getAsString());
    }

    /** The places the map search finds (through the stand-in's Geocoder). */
    static void places(double[]... at) {
        // Installs a new Geocoder on PoiSearch and sets the addresses it returns. Each is named
        // "Place <latitude>", which is how tests recognize rows.
        PoiSearch.geocoder = new Geocoder(RuntimeEnvironment.getApplication());
        Address[] list = new Address[at.length];
        for (int i = 0; i < at.length; i++) {
            list[i] = new Address(Locale.CHINA);
            list[i].setLatitude(at[i][0]);
            list[i].setLongitude(at[i][1]);
            list[i].setFeatureName("Place " + at[i][0]);
            list[i].setAddressLine(0, "Road " + i);
        }
        shadowOf(PoiSearch.geocoder).setFromLocation(Arrays.asList(list));
    }
}
