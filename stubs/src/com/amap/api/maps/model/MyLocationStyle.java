// Stand-in for AMap's MyLocationStyle (com.amap.api.maps.model): how the device's location is shown on the map.
package com.amap.api.maps.model;

public class MyLocationStyle {

    public int myLocationType;
    public BitmapDescriptor myLocationIcon;

    public MyLocationStyle myLocationType(int type) {
        myLocationType = type;
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        myLocationIcon = icon;
        return this;
    }
}
