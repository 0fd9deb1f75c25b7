// Stand-in for AMap's AMapLocationClient (com.amap.api.location): hands on to the platform's LocationManager. On
// startLocation it takes the last known location (GPS, else network) and, posted on the main looper, tells the
// listener an AMapLocation built from it (error code 0, with the platform Geocoder's first address line when the
// option asks for the address), or one with ERROR_CODE_NO_LOCATION when there is none; stopLocation drops a fix not
// yet told, onDestroy also forgets the listener. Robolectric keeps a Geocoder's
// places per instance, so the one asked is the static field geocoder (made on first use; a test may set its own).
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class AMapLocationClient {

    public static Geocoder geocoder;

    private final Context context;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean stopped;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) this.listener = null;
    }

    public void startLocation() {
        stopped = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (stopped) return;
            AMapLocation result = locate();
            if (listener != null) listener.onLocationChanged(result);
        });
    }

    public void stopLocation() {
        stopped = true;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location;
        try {
            location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            return new AMapLocation(AMapLocation.ERROR_CODE_NO_LOCATION, "no location permission");
        }
        if (location == null) return new AMapLocation(AMapLocation.ERROR_CODE_NO_LOCATION, "no location known");
        AMapLocation result = new AMapLocation(location);
        if (option.needAddress) {
            try {
                List<Address> found = geocoder().getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (found != null && !found.isEmpty()) result.setAddress(found.get(0).getAddressLine(0));
            } catch (IOException e) {
                // no address: the position alone is answered
            }
        }
        return result;
    }

    private Geocoder geocoder() {
        if (geocoder == null) geocoder = new Geocoder(context);
        return geocoder;
    }
}
