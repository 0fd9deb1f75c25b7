// Stand-in for AMap's AMap (com.amap.api.maps): the map controller, without a renderer. It keeps its camera and tells
// the camera-change listener when the camera moves; with my-location on, the camera moves (posted on the main
// looper) to the device's last known location from the platform's LocationManager (GPS, else network).
package com.amap.api.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;

/**
 * Draws nothing; my-location moves the camera once to the last known fix rather than tracking the
 * device.
 */
public class AMap {

    private final Context context;
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 10f);
    private OnCameraChangeListener onCameraChangeListener;
    public MyLocationStyle myLocationStyle;
    public boolean myLocationEnabled;

    AMap(Context context) {
        this.context = context;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = new CameraPosition(update.target != null ? update.target : cameraPosition.target,
                update.zoom != null ? update.zoom : cameraPosition.zoom);
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChange(cameraPosition);
            // Both callbacks fire synchronously inside moveCamera with the same position, since
            // nothing animates.
            onCameraChangeListener.onCameraChangeFinish(cameraPosition);
        }
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (!enabled) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location location;
            try {
                location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (location == null) location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            } catch (SecurityException e) {
                location = null;
            }
            // Disabling before the post runs, no fix or no permission leaves the camera unmoved.
            if (location != null && myLocationEnabled) {
                moveCamera(new CameraUpdate(new LatLng(location.getLatitude(), location.getLongitude()), null));
            }
        });
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }
}
