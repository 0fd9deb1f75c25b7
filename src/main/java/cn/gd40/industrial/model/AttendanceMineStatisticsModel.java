/*
 * Serializable record holding a time string and a location string.
 */
package cn.gd40.industrial.model;

import java.io.Serializable;

public class AttendanceMineStatisticsModel implements Serializable {

    public String time;
    public String location;

}
