// Stand-in for AMap Search's PoiSearch (com.amap.api.services.poisearch): hands on to the platform's Geocoder. A
// search with a bound asks for the places at the bound's centre (getFromLocation) and keeps those within its radius;
// one without asks for the keyword (getFromLocationName). Each Address with a position becomes a PoiItem (title: the
// feature name, else the first address line; snippet: the first address line). The listener is told on the main
// looper, with code 1000 on success and ERROR_CODE_FAILED when the geocoder fails. Robolectric keeps a Geocoder's
// places per instance, so the one asked is the static field geocoder (made on first use; a test may set its own).
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    public static final int CODE_SUCCESS = 1000, ERROR_CODE_FAILED = 1900;

    public static Geocoder geocoder;

    private final Context context;
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context;
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        if (geocoder == null) geocoder = new Geocoder(context.getApplicationContext());
        if (Build.VERSION.SDK_INT >= 33) {
            Geocoder.GeocodeListener answer = new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    answer(addresses);
                }

                @Override
                public void onError(String errorMessage) {
                    answer(null);
                }
            };
            if (bound != null) {
                geocoder.getFromLocation(bound.center.getLatitude(), bound.center.getLongitude(), query.pageSize, answer);
            } else {
                geocoder.getFromLocationName(query.keyword, query.pageSize, answer);
            }
        } else {
            new Thread(() -> {
                try {
                    answer(bound != null
                            ? geocoder.getFromLocation(bound.center.getLatitude(), bound.center.getLongitude(), query.pageSize)
                            : geocoder.getFromLocationName(query.keyword, query.pageSize));
                } catch (IOException e) {
                    answer(null);
                }
            }).start();
        }
    }

    private void answer(List<Address> addresses) {
        ArrayList<PoiItem> pois = new ArrayList<>();
        if (addresses != null) {
            for (Address a : addresses) {
                if (!a.hasLatitude() || !a.hasLongitude()) continue;
                if (bound != null) {
                    float[] metres = new float[1];
                    Location.distanceBetween(bound.center.getLatitude(), bound.center.getLongitude(),
                            a.getLatitude(), a.getLongitude(), metres);
                    if (metres[0] > bound.radiusInMeters) continue;
                }
                String line = a.getAddressLine(0);
                pois.add(new PoiItem(new LatLonPoint(a.getLatitude(), a.getLongitude()),
                        a.getFeatureName() != null ? a.getFeatureName() : line, line));
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (addresses == null) listener.onPoiSearched(null, ERROR_CODE_FAILED);
            else listener.onPoiSearched(new PoiResult(pois), CODE_SUCCESS);
        });
    }

    public static class Query {
        private final String keyword;
        private int pageSize = 20;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radiusInMeters;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem poiItem, int rCode);
    }
}
