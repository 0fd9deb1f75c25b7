/*
 * Serializable tracking step pairing a status string with a long time value.
 */
package cn.gd40.industrial.model;

import java.io.Serializable;

public class FreightTrackModel implements Serializable {

    public String station;//快递状态
    public long time;//时间

}
