/*
 * Serializable attendance group list that pairs a stats block of total, count and joined figures
 * with the group items.
 */
package cn.gd40.industrial.model;

import java.io.Serializable;
import java.util.List;

public class AttendanceGroupModel implements Serializable {

    public StatsModel stats;
    public List<AttendanceGroupItemModel> items;

    /**
     * Non-static inner class, so each instance belongs to an enclosing AttendanceGroupModel.
     */
    public class StatsModel implements Serializable{

        public int total;
        public int count;
        public int joined;

    }

}
