// Stand-in for AMap's CameraUpdateFactory (com.amap.api.maps): builds camera changes.
package com.amap.api.maps;

public class CameraUpdateFactory {

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, zoom);
    }
}
