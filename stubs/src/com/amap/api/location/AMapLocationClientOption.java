// Stand-in for AMap's AMapLocationClientOption (com.amap.api.location): the location client's settings.
package com.amap.api.location;

/**
 * Setters return void, unlike AMap's chaining ones; each enum holds only one of AMap's values.
 */
public class AMapLocationClientOption {

    public AMapLocationPurpose locationPurpose;
    public AMapLocationMode locationMode;
    public boolean needAddress = true;
    public boolean mockEnable;
    public boolean onceLocation;

    public void setLocationPurpose(AMapLocationPurpose purpose) {
        locationPurpose = purpose;
    }

    public void setLocationMode(AMapLocationMode mode) {
        locationMode = mode;
    }

    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setMockEnable(boolean mockEnable) {
        this.mockEnable = mockEnable;
    }

    public void setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
    }

    public enum AMapLocationPurpose {
        SignIn
    }

    public enum AMapLocationMode {
        Hight_Accuracy
    }
}
