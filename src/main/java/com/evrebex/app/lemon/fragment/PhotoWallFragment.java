/*
 * Shows the photo wall as a pull-to-refresh grid and hands navigation to the hosting activity,
 * which must implement OnPhotoWallFragmentListener. refreshData clears the adapter and requests
 * the wall list; on success it fills the adapter and stores the list in DataCache. It is started
 * from onCreate, the refresh button and a pull-down gesture. Its callback resets the button,
 * progress bar and pull indicator each time. A static PhotoGridLayout, registered from outside via
 * setPhotoGridLayout, receives the grid's final touch event so that a pressed cell can clear its
 * selection.
 */
package com.evrebex.app.lemon.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.adapter.PhotoGridAdapter;
import com.evrebex.app.lemon.data.DataCache;
import com.evrebex.app.lemon.util.AnalyticsUtil;
import com.evrebex.app.lemon.view.PhotoGridLayout;
import com.evrebex.app.lemonsdk.api.OpenAPI;
import com.evrebex.app.lemonsdk.api.OpenAPIManager;
import com.evrebex.app.lemonsdk.api.StaticDef;
import com.evrebex.app.lemonsdk.api.result.GetDataListener;
import com.evrebex.app.lemonsdk.domain.Photos;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.List;

public class PhotoWallFragment extends LemonFragment implements View.OnClickListener {
    public static final String TAG = "PhotoWallFragment";

    /**
     * Contract with the hosting activity. onAttach casts the activity to it, so both callbacks are
     * invoked without null checks once attached.
     */
    public interface OnPhotoWallFragmentListener {
        void onPhotoWallEnterDetail(Photos photos);

        void onPhotoWallEnterSearch();
    }

    private ImageView refreshBut;
    private ProgressBar refreshProgressBar;

    private OnPhotoWallFragmentListener mCallback;
    private PhotoGridAdapter mAdapter;
    private GridView mGridView;

    /**
     * Static, so it is shared by every instance and outlives any one view. It holds at most one
     * pending layout, which is cleared after its touch event is forwarded.
     */
    private static PhotoGridLayout photoGridLayout;

    private PullToRefreshGridView pullToRefreshGridView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Built in onCreate so that refreshData, which runs right after, has an adapter to clear
        // and fill before the grid exists.
        mAdapter = new PhotoGridAdapter(getActivity());
        refreshData();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            mCallback = (OnPhotoWallFragmentListener) activity;
        } catch (ClassCastException e) {
            // Rethrown with the activity's description, so a host without the interface fails on
            // attach rather than on the first click.
            throw new ClassCastException(activity.toString() + "must implements OnPhotoWallFragmentListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photowall, null);
        refreshProgressBar = (ProgressBar) view.findViewById(R.id.refresh_progress);
        refreshBut = (ImageView) view.findViewById(R.id.refresh_btn);
        refreshBut.setOnClickListener(this);
        ImageView searchBut = (ImageView) view.findViewById(R.id.search_btn);
        searchBut.setOnClickListener(this);

        pullToRefreshGridView = (PullToRefreshGridView) view.findViewById(R.id.photo_gridview);
        pullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                refreshData();
            }

            // Pull-up is accepted but does nothing, so no further page is loaded.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
            }
        });

        mGridView = pullToRefreshGridView.getRefreshableView();
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items are read from the grid itself, so the clicked position maps directly to
                // the adapter entry.
                Photos photos = (Photos) mGridView.getItemAtPosition(position);
                mCallback.onPhotoWallEnterDetail(photos);
            }
        });
        mGridView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                // Only the end of a gesture (UP or CANCEL) forwards the event. Returning false
                // leaves the grid's own scrolling and item clicks working.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        unSelectItem(event);
                        break;
                }
                return false;
            }
        });

        configureBottomTab(true);

        return view;
    }

    /**
     * Forwards the ending event to the layout registered via setPhotoGridLayout and then forgets
     * it, so each registration receives at most one event.
     */
    private void unSelectItem(MotionEvent event) {
        if (photoGridLayout != null) {
            photoGridLayout.onTouchEvent(event);
            photoGridLayout = null;
        }
    }

    public static void setPhotoGridLayout(PhotoGridLayout photoGridLayout) {
        PhotoWallFragment.photoGridLayout = photoGridLayout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refresh_btn:
                AnalyticsUtil.onClickEvent(getActivity(), "photowall_refresh");
                // The button is hidden and the spinner shown until the request callback swaps them
                // back.
                refreshBut.setVisibility(View.GONE);
                refreshProgressBar.setVisibility(View.VISIBLE);
                refreshData();
                break;
            case R.id.search_btn:
                AnalyticsUtil.onClickEvent(getActivity(), "photowall_search");
                mCallback.onPhotoWallEnterSearch();
                break;
            default:
                break;
        }
    }

    private void refreshData() {

        // Passing null empties the grid while the request is in flight. How null is treated is up
        // to PhotoGridAdapter.
        mAdapter.refreshData(null);

        OpenAPI oApi = OpenAPIManager.getAPI();
        oApi.getPhotoWallList(new GetDataListener<Photos>() {

            @Override
            public void onGetData(int statusCode, List<Photos> photpList) {

                // A null activity means the fragment is detached, so the whole response, including
                // the UI resets, is skipped.
                Context mContext = getActivity();
                if (mContext != null) {
                    if (statusCode == StaticDef.RESULT_SUCCESS) {
                        mAdapter.refreshData(photpList);
                        // Only successful results are cached. On a server error the previous cache
                        // is kept and the grid stays empty.
                        DataCache.photowallPhotoList = photpList;
                    } else if (statusCode == StaticDef.RESULT_SERVER_ERROR) {
                        Toast.makeText(mContext, "网络异常，请检查网络设置！", Toast.LENGTH_SHORT).show();
                    }

                    // These views are null if the response arrives before onCreateView, as can
                    // happen with the request started in onCreate.
                    if (refreshBut != null) {
                        refreshBut.setVisibility(View.VISIBLE);
                    }

                    if (refreshProgressBar != null) {
                        refreshProgressBar.setVisibility(View.GONE);
                    }

                    if (pullToRefreshGridView != null) {
                        pullToRefreshGridView.onRefreshComplete();
                    }
                }
            }
        });
    }
}
