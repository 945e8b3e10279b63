/*
 * Singleton that asks every enabled provider for a location fix, keeps the coordinates, then
 * searches nearby landmarks and reports the first one's "pos" as the address. Call
 * setLocationListener before startRequestLocation; results arrive on the main looper. The first
 * fix from any provider removes all requests, so each start gives at most one result.
 */
package com.evrebex.app.lemon.map;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.evrebex.app.lemon.application.LemonApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 定位: the device's location, and its address from the map search's reverse geocoding. The last
 * fix is kept after the requests stop; 0/0 means no fix yet.
 */
public class LandmarkLocation {

    public interface LocationListener {
        void onResult(String address, float latitude, float longitude, boolean isSuccess);
    }

    private static LandmarkLocation sInstance;

    private final Context mContext;
    private final LocationManager mLocationManager;
    /**
     * Only one listener; setting another replaces it, and with none the results are dropped.
     */
    private LocationListener mListener;
    private float mLatitude;
    private float mLongitude;

    private final android.location.LocationListener mLocationListener = new android.location.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Removing the listener drops the requests on all providers, so a later fix from a
            // slower provider doesn't start a second search.
            stopRequestLocation();
            // Stored before the search so both the getters and the callback see this fix, narrowed
            // to float.
            mLatitude = (float) location.getLatitude();
            mLongitude = (float) location.getLongitude();
            new SearchManager(mContext).geoSearchNearby(mLatitude, mLongitude, new NearbyLandmarksSearch.NearbyLandmarkListener() {
                @Override
                public void onGetNearbyLandmark(ArrayList<HashMap<String, String>> landmarkList) {
                    // An empty landmark list still counts as success, with a null address.
                    String address = landmarkList.isEmpty() ? null : landmarkList.get(0).get("pos");
                    if (mListener != null) {
                        mListener.onResult(address, mLatitude, mLongitude, true);
                    }
                }
            });
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private LandmarkLocation(Context context) {
        mContext = context;
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized LandmarkLocation getInstance() {
        if (sInstance == null) {
            // Built once from LemonApplication.getInstance(); every caller shares the one listener
            // and the last fix.
            sInstance = new LandmarkLocation(LemonApplication.getInstance());
        }
        return sInstance;
    }

    public void setLocationListener(LocationListener listener) {
        mListener = listener;
    }

    /**
     * Asks every enabled provider for one fix; without any the listener hears of the failure.
     */
    public void startRequestLocation() {
        List<String> providers = mLocationManager.getProviders(true);
        if (providers.isEmpty()) {
            if (mListener != null) {
                // Passes along the last kept coordinates with isSuccess false.
                mListener.onResult(null, mLatitude, mLongitude, false);
            }
            return;
        }
        for (String provider : providers) {
            // Zero minimum time and distance ask for the first update as soon as the provider has
            // one; the main looper delivers it on the UI thread.
            mLocationManager.requestLocationUpdates(provider, 0, 0, mLocationListener, Looper.getMainLooper());
        }
    }

    public void stopRequestLocation() {
        mLocationManager.removeUpdates(mLocationListener);
    }

    public float getLatitude() {
        return mLatitude;
    }

    public float getLongitude() {
        return mLongitude;
    }
}
