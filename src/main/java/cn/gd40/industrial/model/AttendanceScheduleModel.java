/*
 * Serializable attendance schedule with on and off time strings, an integer duration and a
 * location.
 */
package cn.gd40.industrial.model;

import java.io.Serializable;

public class AttendanceScheduleModel implements Serializable {

    public String id;
    public String name;
    public String on_time;
    public String off_time;
    public int duration;
    public LocationModel location;

}
