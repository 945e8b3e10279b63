/*
 * Sets up Baidu map searching and offers three nearby lookups on one MKSearch: reverse geocoding,
 * a single-keyword POI search, and a chained search over several keywords. Construction first
 * makes sure the application-wide BMapManager exists, creating and initialising it once. It then
 * registers a NearbyLandmarksSearch as the result handler. Each lookup converts degrees to the
 * micro-degree integers that GeoPoint takes and installs the caller's listener on that shared
 * handler, so only the most recently installed listener gets results.
 */
package com.evrebex.app.lemon.map;

import android.content.Context;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.evrebex.app.lemon.application.LemonApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchManager {

    public String mMapKey = "YOUR_BAIDU_MAP_KEY";
    private NearbyLandmarksSearch mNearbyLandmarksSearch;
    private static SearchManager sInstance;
    private MKSearch mSearch;
    private Context mContext;

    public SearchManager(Context context) {
        mContext = context;
        initSearchManager(context);
    }

    private void initSearchManager(Context context) {
        LemonApplication application = LemonApplication.getInstance();
        if (application.bMapManager == null) {
            application.bMapManager = new BMapManager(context);
            application.bMapManager.init(LemonApplication.strKey,
                    new LemonApplication.MyGeneralListener());
        }

        if (mSearch == null) {
            mSearch = new MKSearch();
        }
        mNearbyLandmarksSearch = new NearbyLandmarksSearch(context, mSearch,
                application.bMapManager);
    }

    /**
     * The landmark list is not cleared here, so reverse-geocode entries are appended to any left
     * from earlier searches.
     */
    public void geoSearchNearby(float latitude, float longitude,
            NearbyLandmarksSearch.NearbyLandmarkListener listener) {
        mNearbyLandmarksSearch.setNearbyLandmarkListener(listener);

        // The cast truncates: 39.915f becomes roughly 39915000, and float rounding can shift the
        // last digit.
        int lat = (int) (latitude * 1E6f);
        int lng = (int) (longitude * 1E6f);
        mSearch.reverseGeocode(new GeoPoint(lat, lng));
    }

    public void poiSearchNearby(String key, float latitude, float longitude,
            NearbyLandmarksSearch.NearbyLandmarkListener listener) {
        mNearbyLandmarksSearch.clearLandkMarkList();
        mNearbyLandmarksSearch.setNearbyLandmarkListener(listener);
        int lat = (int) (latitude * 1E6f);
        int lng = (int) (longitude * 1E6f);
        int radius = 5000;
        mSearch.poiSearchNearBy(key, new GeoPoint(lat, lng), radius);
    }

    /**
     * POI must hold at least one keyword, since POI[0] is read at once. Each callback starts the
     * next keyword's search until the last index, which delivers; three keywords run searches at
     * index 0, 1 and 2 and deliver at index 2.
     */
    public void poiMultiSearchNearby(
            final String[] POI,
            float latitude,
            float longitude,
            final NearbyLandmarksSearch.NearbyLandmarkListener listener) {

        final ArrayList<HashMap<String, String>> multiList = new ArrayList<HashMap<String, String>>();

        final int lat = (int) (latitude * 1E6f);
        final int lng = (int) (longitude * 1E6f);
        final int radius = 5000;
        // Five results per keyword during the chain, and capacity returns to 15 only after the
        // final callback.
        MKSearch.setPoiPageCapacity(5);
        final int length = POI.length;
        // The index and the chain listener are fields, so starting another multi-search before
        // this one finishes resets the index and takes over the chain.
        mPOIIndex = 0;
        // Cleared first so the chain collects only this search's results.
        mNearbyLandmarksSearch.clearLandkMarkList();
        mPOIListner = new NearbyLandmarksSearch.NearbyLandmarkListener() {

            @Override
            public void onGetNearbyLandmark(
                    ArrayList<HashMap<String, String>> landmarkList) {
                // The list is not cleared during the chain, so at the last keyword it holds the
                // results of every keyword. It is copied once here to avoid duplicates.
                if (mPOIIndex == length - 1) {
                    // multiList is new for each call, so the caller gets a copy that is separate
                    // from the shared list later searches append to.
                    multiList.addAll(landmarkList);
                    listener.onGetNearbyLandmark(multiList);
                    MKSearch.setPoiPageCapacity(15);
                } else if (mPOIListner != null) {
                    mPOIIndex++;
                    mNearbyLandmarksSearch
                            .setNearbyLandmarkListener(mPOIListner);
                    mSearch.poiSearchNearBy(POI[mPOIIndex], new GeoPoint(lat,
                            lng), radius);
                }
            }

        };

        mNearbyLandmarksSearch.setNearbyLandmarkListener(mPOIListner);
        mSearch.poiSearchNearBy(POI[mPOIIndex], new GeoPoint(lat, lng), radius);

    }

    private int mPOIIndex = 0;
    private NearbyLandmarksSearch.NearbyLandmarkListener mPOIListner = null;
}
