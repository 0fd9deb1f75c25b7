/*
 * Serializable pairing of a user with a time string.
 */
package cn.gd40.industrial.model;

import java.io.Serializable;

public class AttendanceTeamStatisticsModel implements Serializable {

    public UserModel user_info;
    public String time;

}
