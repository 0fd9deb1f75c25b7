/*
 * Serializable attendance group entry with a location, a list of workday integers, a schedule and
 * the member avatar strings.
 */
package cn.gd40.industrial.model;

import java.io.Serializable;
import java.util.List;

public class AttendanceGroupItemModel implements Serializable {

    public String id;
    public String name;
    public LocationModel location;
    public List<Integer> workdays;
    public AttendanceScheduleModel schedule;
    public List<String> users;//用户头像地址

}
