/*
 * Stand-in for the Baidu map SDK's search (a server that can't be had): a small working
 * replacement over the data file pois.json beside this class. poiSearchNearBy finds the points
 * within the radius whose name, address or kind holds the key, nearest first, a page of them;
 * reverseGeocode gives the address of the nearest point and the points within 1 km. Answers come
 * on the main thread; error 100 means nothing was found.
 */
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MKSearch {
    public static final int ERROR_RESULT_NOT_FOUND = 100;
    private static final int POI_TYPE_NEARBY = 0;
    private static final int ADDRESS_RADIUS = 1000;
    private static int sPageCapacity = 10;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MKSearchListener mListener;

    public static void setPoiPageCapacity(int capacity) {
        sPageCapacity = capacity;
    }

    public boolean init(BMapManager manager, MKSearchListener listener) {
        mListener = listener;
        return true;
    }

    /**
     * Always returns 0 here, and only the first page exists; the SDK returns -1 when a search
     * can't be started.
     */
    public int poiSearchNearBy(String key, GeoPoint center, int radius) {
        ArrayList<MKPoiInfo> found = near(center, radius, key);
        final MKPoiResult result = found.isEmpty() ? null
                : new MKPoiResult(new ArrayList<MKPoiInfo>(found.subList(0, Math.min(sPageCapacity, found.size()))));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onGetPoiResult(result, POI_TYPE_NEARBY, result == null ? ERROR_RESULT_NOT_FOUND : 0);
            }
        });
        return 0;
    }

    public int reverseGeocode(GeoPoint point) {
        // With Integer.MAX_VALUE as the radius every point in the file counts, so the nearest one
        // gives the address however far away it is, unlike the SDK's server geocoding.
        ArrayList<MKPoiInfo> found = near(point, Integer.MAX_VALUE, "");
        final MKAddrInfo info = new MKAddrInfo();
        info.poiList = new ArrayList<MKPoiInfo>();
        for (MKPoiInfo poi : found) {
            if (distance(point, poi.pt) <= ADDRESS_RADIUS) {
                info.poiList.add(poi);
            }
        }
        info.strAddr = found.isEmpty() ? null : found.get(0).address;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onGetAddrResult(info.strAddr == null ? null : info, info.strAddr == null ? ERROR_RESULT_NOT_FOUND : 0);
            }
        });
        return 0;
    }

    /** The points within the radius whose name, address or kind holds the key, nearest first. */
    private static ArrayList<MKPoiInfo> near(final GeoPoint center, int radius, String key) {
        ArrayList<MKPoiInfo> found = new ArrayList<MKPoiInfo>();
        try {
            // Reads pois.json afresh on every search and throws IllegalStateException if it is
            // missing or malformed, where the SDK queries its server and reports failures through
            // the listener.
            InputStream in = MKSearch.class.getResourceAsStream("pois.json");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            JSONArray pois = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < pois.length(); i++) {
                JSONObject item = pois.getJSONObject(i);
                MKPoiInfo poi = new MKPoiInfo();
                poi.name = item.getString("name");
                poi.address = item.getString("address");
                poi.phoneNum = item.optString("phone");
                poi.postCode = item.optString("postCode");
                String type = item.optString("type");
                poi.pt = new GeoPoint((int) Math.round(item.getDouble("lat") * 1E6), (int) Math.round(item.getDouble("lng") * 1E6));
                if (distance(center, poi.pt) <= radius && (poi.name.contains(key) || poi.address.contains(key) || type.contains(key))) {
                    found.add(poi);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("pois.json", e);
        }
        Collections.sort(found, new Comparator<MKPoiInfo>() {
            @Override
            public int compare(MKPoiInfo a, MKPoiInfo b) {
                return Double.compare(distance(center, a.pt), distance(center, b.pt));
            }
        });
        return found;
    }

    /** Metres between two points on the earth. */
    private static double distance(GeoPoint a, GeoPoint b) {
        double lat1 = Math.toRadians(a.getLatitudeE6() / 1E6);
        double lat2 = Math.toRadians(b.getLatitudeE6() / 1E6);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians((b.getLongitudeE6() - a.getLongitudeE6()) / 1E6);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
