// Stand-in for AMap's UiSettings (com.amap.api.maps): the map's on-screen controls.
package com.amap.api.maps;

public class UiSettings {

    public boolean myLocationButtonEnabled;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
