/*
 * Checks clocking in at the place the device reports. The class sets up Ann of Acme once, with a
 * Day schedule from 9:00 to 18:00 and an Office group at 23.1, 113.3. Each test sets the GPS
 * last-known location and the address the AMap client's Geocoder returns, opens the clock-in
 * screen and taps clock-in. The clock rows in the server show whether the clock-in was recorded.
 */
package cn.gd40.industrial.ui.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.amap.api.location.AMapLocationClient;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Locale;

import cn.gd40.industrial.R;

/** Clocking in where the device is. */
public class ClockInTest extends AttendanceFreightTest {
    static JsonObject boss;

    @BeforeClass
    public static void group() {
        boss = newCompanyUser("Ann", "Acme");
        as(boss, "POST", "v1/checkin/schedule/add", "{name:'Day',on_time:'9:00',off_time:'18:00'}");
        String sc = server.db.all("schedules").get(0).get("id").getAsString();
        as(boss, "POST", "v1/checkin/group/add", "{name:'Office',users:['" + userId(boss) + "'],schedule_id:'" + sc
                + "',workdays:[1,2],location:{lat:23.1,lng:113.3,text:'HQ'}}");
    }

    @Before
    public void login() {
        useInApp(boss);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Sets the GPS fix and the Geocoder AMapLocationClient uses. The address line carries the
     * latitude, for example "Tianhe Road 23.1005", so the shown text tells which fix was used.
     */
    static void deviceAt(double lat, double lng) {
        Context c = RuntimeEnvironment.getApplication();
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        shadowOf((LocationManager) c.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
        Address a = new Address(Locale.CHINA);
        a.setAddressLine(0, "Tianhe Road " + lat);
        a.setLatitude(lat);
        a.setLongitude(lng);
        AMapLocationClient.geocoder = new Geocoder(c);
        shadowOf(AMapLocationClient.geocoder).setFromLocation(Collections.singletonList(a));
    }

    AttendanceMainActivity_ open() {
        AttendanceMainActivity_ a = start(AttendanceMainActivity_.class, AttendanceMainActivity_.intent(RuntimeEnvironment.getApplication()).get());
        // The schedule text fills only after the server answered; the hours show as "09:00-18:00",
        // with a leading zero that "9:00" lacks.
        waitFor(() -> !text(a, R.id.clockFrequencyTimeText).isEmpty());
        assertEquals("Day 09:00-18:00", text(a, R.id.clockFrequencyTimeText));
        assertEquals("Ann", text(a, R.id.userNameText));
        assertEquals("Acme", text(a, R.id.companyNameText));
        return a;
    }

    /**
     * Counts Ann's clock rows. Tests compare before and after, since every test in the class
     * shares the server.
     */
    int clocks() {
        return server.db.where("clocks", c -> userId(boss).equals(c.get("user_id").getAsString())).size();
    }

    @Test
    public void insideRange() {
        // 0.0005° of latitude from the group's place, about 55 m.
        deviceAt(23.1005, 113.3);
        AttendanceMainActivity_ a = open();
        assertEquals("Tianhe Road 23.1005", text(a, R.id.locationText));
        click(a, R.id.clockFrequencyLayout);
        waitFor(a::isFinishing);
        assertEquals(str(R.string.operate_successfully), toast());
        JsonObject c = server.db.all("clocks").get(0);
        assertEquals(23.1005, c.get("lat").getAsDouble(), 1e-9);
        assertEquals(113.3, c.get("lng").getAsDouble(), 1e-9);
    }

    @Test
    public void outsideRange() {
        int before = clocks();
        // 0.1° of latitude away, about 11 km. The location text then shows a waiting message
        // instead of an address.
        deviceAt(23.2, 113.3);
        AttendanceMainActivity_ a = open();
        assertEquals(str(R.string.attendance_main_clock_waiting_clock_info), text(a, R.id.locationText));
        click(a, R.id.clockFrequencyLayout);
        idle();
        assertEquals(str(R.string.attendance_main_clock_waiting_clock_info), toast());
        // A refused clock-in adds no row and leaves the screen open.
        assertEquals(before, clocks());
        assertTrue(!a.isFinishing());
    }

    @Test
    public void noFix() {
        int before = clocks();
        // With no last-known location there is no fix, so clock-in only shows the no-location
        // toast.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        AttendanceMainActivity_ a = open();
        click(a, R.id.clockFrequencyLayout);
        assertEquals(str(R.string.attendance_main_clock_in_no_location), toast());
        assertEquals(before, clocks());
    }
}
