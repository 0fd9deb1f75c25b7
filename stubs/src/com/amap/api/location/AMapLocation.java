// Stand-in for AMap's AMapLocation (com.amap.api.location): a location result. Error code 0 with a position, or a
// non-zero error code with its reason.
package com.amap.api.location;

import android.location.Location;
import android.location.LocationManager;

public class AMapLocation extends Location {

    /** getLocationType values: where the position came from. */
    public static final int LOCATION_TYPE_GPS = 1, LOCATION_TYPE_NETWORK = 2;
    public static final int ERROR_CODE_NO_LOCATION = 1;

    private int errorCode;
    private String errorInfo = "";
    private String address;
    private int locationType;

    public AMapLocation(Location location) {
        super(location);
        locationType = LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? LOCATION_TYPE_GPS : LOCATION_TYPE_NETWORK;
    }

    public AMapLocation(int errorCode, String errorInfo) {
        super("");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getLocationType() {
        return locationType;
    }
}
