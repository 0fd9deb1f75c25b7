/*
 * Serializable location with longitude, latitude, text and an integer scope.
 */
package cn.gd40.industrial.model;

import java.io.Serializable;

public class LocationModel implements Serializable {

    public double lng;// 经度
    public double lat;// 纬度
    public String text;
    public int scope;

}
