/*
 * Receives every result from the MKSearch passed to the constructor and turns reverse-geocode and
 * nearby POI results into maps holding a place's "name" and "pos" (address). Each map is appended
 * to one list that only clearLandkMarkList empties, so results pile up across searches until it is
 * cleared. After each handled result, the current NearbyLandmarkListener gets that same list
 * object, not a copy. Route, bus and share callbacks do nothing, and detail results only show a
 * toast.
 */
package com.evrebex.app.lemon.map;

import android.content.Context;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;

import java.util.ArrayList;
import java.util.HashMap;

public class NearbyLandmarksSearch {
    private Context mContext;
    private ArrayList<HashMap<String, String>> mLandmarkList = new ArrayList<HashMap<String, String>>();
    private NearbyLandmarkListener mNearbyLandmarkListener;

    public NearbyLandmarksSearch(Context context, MKSearch search,
            BMapManager bMap) {
        mContext = context;
        // Field initializers run before the constructor body, so mSearchListener is already built
        // when it is registered here.
        search.init(bMap, mSearchListener);
    }

    public void setNearbyLandmarkListener(NearbyLandmarkListener listener) {
        mNearbyLandmarkListener = listener;
    }

    public void clearLandkMarkList() {
        if (mLandmarkList != null)
            mLandmarkList.clear();
    }

    private MKSearchListener mSearchListener = new MKSearchListener() {

        @Override
        public void onGetAddrResult(MKAddrInfo result, int iError) {
            // A null result adds no entries and does not call the listener, so a caller waiting
            // for a callback gets none.
            if (result == null) {

            } else {
                StringBuffer sb = new StringBuffer();
                sb.append(result.strAddr).append("/n");
                if (result.poiList != null) {
                    for (MKPoiInfo poiInfo : result.poiList) {
                        sb.append("----------------------------------------")
                                .append("/n");
                        sb.append("名称：").append(poiInfo.name).append("/n");
                        sb.append("地址：").append(poiInfo.address).append("/n");
                        // Coordinates arrive in micro-degrees, and dividing by 1e6f gives degrees;
                        // for example 116404000 becomes about 116.404.
                        sb.append("经度：")
                                .append(poiInfo.pt.getLongitudeE6() / 1e6f)
                                .append("/n");
                        sb.append("纬度：")
                                .append((float) poiInfo.pt.getLatitudeE6()
                                        / 1e6f).append("/n");
                        sb.append("电话：").append(poiInfo.phoneNum).append("/n");
                        sb.append("邮编：").append(poiInfo.postCode).append("/n");
                        sb.append("类型：").append(poiInfo.ePoiType)
                                .append("/n");

                        HashMap<String, String> landmark = new HashMap<String, String>();
                        landmark.put("name", poiInfo.name);
                        landmark.put("pos", poiInfo.address);
                        mLandmarkList.add(landmark);
                    }
                }
                // The listener gets the whole accumulated list, including entries left from
                // earlier searches.
                if (mNearbyLandmarkListener != null) {
                    mNearbyLandmarkListener
                            .onGetNearbyLandmark(mLandmarkList);
                }
            }
        }

        @Override
        public void onGetPoiResult(MKPoiResult res, int type, int error) {
            // 错误号可参考MKEvent中的定义
            if (error != 0 || res == null) {
                // On error the listener is still called with the current list, so a caller that
                // chains searches off this callback can go on.
                Toast.makeText(mContext, "抱歉，未找到结果", Toast.LENGTH_LONG)
                        .show();
                if (mNearbyLandmarkListener != null) {
                    mNearbyLandmarkListener
                            .onGetNearbyLandmark(mLandmarkList);
                }
                return;
            }
            // 找到地点信息结果
            if (res.getCurrentNumPois() > 0) {
                for (MKPoiInfo info : res.getAllPoi()) {
                    // Only POIs that have a coordinate are kept.
                    if (info.pt != null) {

                        HashMap<String, String> landmark = new HashMap<String, String>();
                        landmark.put("name", info.name);
                        landmark.put("pos", info.address);

                        mLandmarkList.add(landmark);
                    }
                }
                // 取得兴趣点信息
            } else if (res.getCityListNum() > 0) {
                // When no POIs came back but other cities have matches, the message lists each
                // city followed by a comma, so cities A and B give "在A,B,找到结果". No entries are
                // added in this case.
                String strInfo = "在";
                for (int i = 0; i < res.getCityListNum(); i++) {
                    strInfo += res.getCityListInfo(i).city;
                    strInfo += ",";
                }
                strInfo += "找到结果";
                Toast.makeText(mContext, strInfo, Toast.LENGTH_LONG).show();
            }
            // Reached for both found and empty results, so the listener is notified on every
            // non-error POI callback even when nothing was added.
            if (mNearbyLandmarkListener != null) {
                mNearbyLandmarkListener.onGetNearbyLandmark(mLandmarkList);
            }
        }

        @Override
        public void onGetPoiDetailSearchResult(int type, int error) {
            if (error != 0) {
                Toast.makeText(mContext, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, "成功，查看详情页面", Toast.LENGTH_SHORT)
                        .show();
            }
        }

        @Override
        public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
        }

        @Override
        public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
        }

        @Override
        public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
        }

        @Override
        public void onGetBusDetailResult(MKBusLineResult result, int iError) {
        }

        @Override
        public void onGetSuggestionResult(MKSuggestionResult res, int error) {
            // A null result or a null suggestion list is ignored.
            if (res == null || res.getAllSuggestions() == null) {
                return;
            }
        }

        @Override
        public void onGetShareUrlResult(MKShareUrlResult result, int type,
                int error) {
        }
    };

    /**
     * Implementations get the live shared list, and later searches keep appending to it until it
     * is cleared, so copy it to keep a stable snapshot.
     */
    public interface NearbyLandmarkListener {
        void onGetNearbyLandmark(ArrayList<HashMap<String, String>> landmarkList);
    }
}
