/*
 * Lists landmarks near the device's current location, lets the user narrow them with a keyword
 * search, and hands the chosen landmark name to the host activity through OnLandmarksListener.
 * When the activity is created it runs a multi-category nearby search. The result and its location
 * go into static fields, so a later instance at the same location shows that list without
 * searching again. A keyword search replaces the shown list, and emptying the search field brings
 * back the cached nearby list. Each search shows a waiting dialog and posts a 15-second timeout on
 * mMainHandler, and mTimeOut makes any result that arrives after the timeout be ignored.
 */
package com.evrebex.app.lemon.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.adapter.LandmarkListAdapter;
import com.evrebex.app.lemon.camera.ComboPreferences;
import com.evrebex.app.lemon.configur.GlobalSettings;
import com.evrebex.app.lemon.map.LandmarkLocation;
import com.evrebex.app.lemon.map.NearbyLandmarksSearch;
import com.evrebex.app.lemon.map.SearchManager;
import com.evrebex.app.lemon.util.InputMethodUtil;
import com.evrebex.app.lemon.util.NetworkUtil;
import com.evrebex.app.lemon.view.WaittingDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class LandmarksFragment extends LemonFragment implements AdapterView.OnItemClickListener,View.OnClickListener{
	
	private LandmarkListAdapter mAdapter = null;
	private Context mContext = null;
	private ListView mLandmarksList = null;
	private ImageView mBackButton = null;
	private EditText mSearchEditText = null;
	/**
	 * Static, so it outlives this fragment and is shared by later instances; it stays null until a
	 * nearby search succeeds.
	 */
	private static ArrayList<HashMap<String, String>> mLandmarkList = null;
	public static final String TAG = "LandmarksFragment";
	
	/**
	 * The location of the last nearby search whose result was shown. Used with mLandmarkList to
	 * decide whether that cached list can be reused.
	 */
	private static float mLatitude;
	private static float mLongitude;
	private Handler mMainHandler = new Handler();
	private WaittingDialog mWaitingDialog = null;
	private SearchManager mSearchManager;
	private ComboPreferences mPreference;
	
	/**
	 * Set in onAttach from the host activity, which must implement OnLandmarksListener.
	 */
	private OnLandmarksListener mCallback;
	//超时提示
	private boolean mTimeOut = false;
	/**
	 * Milliseconds, so a search with no result after 15 seconds is treated as timed out.
	 */
	private static final int TIME_OUT = 15000;
	public interface OnLandmarksListener{
		public void onLandmarksResult(String landmarkName);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
		
		try {
			// A host that does not implement the interface fails here at attach time, with a
			// message naming the activity, rather than later at selection time.
			mCallback = (OnLandmarksListener)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + "must implements LandmarksListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAdapter = new LandmarkListAdapter(mContext);
		mPreference = new ComboPreferences(getActivity());
		mPreference.setLocalSetting(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_landmarks, null);
		
		mLandmarksList = (ListView) view.findViewById(android.R.id.list);
		mLandmarksList.setOnItemClickListener(this);
		mLandmarksList.setAdapter(mAdapter);
		
		mBackButton = (ImageView) view.findViewById(R.id.landmark_back_btn);
		mBackButton.setOnClickListener(this);
		
		mSearchEditText = (EditText) view.findViewById(R.id.search_key);
		mSearchEditText.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Checking ACTION_DOWN makes one Enter press start one search, not a second one on
				// key up. Returning true consumes the key.
				if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
					searchLandmarkByKey();
					return true;
				}
				return false;
			}
		});
		
		mSearchEditText.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the keyword restores the cached nearby list. Before any nearby search
				// has succeeded, that list is null.
				if (mSearchEditText.getText().toString().equals("")) {
					if (mLandmarksList != null) {
						mAdapter.refreshData(mLandmarkList);
					}
				}
			}
			
		});
		//去掉底部工具栏
		configureBottomTab(false);
		return view;
	}

	
	/**
	 * Does nothing until onActivityCreated has created mSearchManager. Otherwise it searches
	 * around the current location and shows the result without caching it.
	 */
	private void searchLandmarkByKey() {
		
		if (mSearchManager != null) {
			LandmarkLocation landmark = LandmarkLocation.getInstance();
			float latitude = landmark.getLatitude();
			float longitude = landmark.getLongitude();
			// A location of exactly (0, 0) is taken to mean no fix has been obtained yet, so the
			// user is told locating failed.
			if (latitude == 0 && longitude == 0) {
				Toast.makeText(getActivity(), getString(R.string.locate_error), Toast.LENGTH_LONG).show();
			} else if(NetworkUtil.isNetworkAvailable(getActivity())){
				// Cleared before every search so that an earlier timeout cannot suppress this
				// search's result.
				mTimeOut = false;
				mWaitingDialog = WaittingDialog.createDialog(getActivity(), getString(R.string.loading_tip));
				mSearchManager.poiSearchNearby(mSearchEditText.getText().toString(), latitude, longitude,new NearbyLandmarksSearch.NearbyLandmarkListener(){

					@Override
					public void onGetNearbyLandmark(
							ArrayList<HashMap<String, String>> landmarkList) {
						if (mWaitingDialog != null) {
							mWaitingDialog.dismiss();
							mWaitingDialog = null;
						}
						// Once the timeout has fired, a late result is dropped, so the list is not
						// replaced after the user has already been told the network is weak.
						if (!mTimeOut) {
							if (mContext != null && landmarkList != null) {
								
								mAdapter.refreshData(landmarkList);
								//收起输入法
								InputMethodUtil.closeInputMethod(getActivity());
							} else {
								Toast.makeText(getActivity(), getString(R.string.loading_error), Toast.LENGTH_SHORT).show();
							}
						}
					}
					
				});
				//处理超时; an earlier search's timeout is dropped, so it cannot end this one
				mMainHandler.removeCallbacksAndMessages(null);
				mMainHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						
						// A dialog that is still showing means no result has arrived, so only then
						// is the weak-network toast shown. mTimeOut is set either way.
						if (mWaitingDialog != null) {
							mWaitingDialog.dismiss();
							mWaitingDialog = null;
							Toast.makeText(getActivity(), getString(R.string.network_week), Toast.LENGTH_SHORT).show();
						}
						mTimeOut = true;
					}

				}, TIME_OUT);
			} else {
				Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mSearchManager = new SearchManager(getActivity());
		LandmarkLocation landmark = LandmarkLocation.getInstance();
		float latitude = landmark.getLatitude();
		float longitude = landmark.getLongitude();
		// Reuses the cached list only when the current location exactly equals the one it was
		// found for, and neither coordinate is zero. For example, a cached list for 31.2, 121.4 is
		// shown again, with no network call, while the location still reads 31.2, 121.4.
		if (mLatitude == latitude && mLongitude == longitude && mLatitude != 0 && mLongitude != 0) {
			mAdapter.refreshData(mLandmarkList);
		} else if (latitude == 0 && longitude == 0) {
			Toast.makeText(getActivity(), getString(R.string.locate_error), Toast.LENGTH_LONG).show();
		} else if(NetworkUtil.isNetworkAvailable(getActivity())){
			//显示等待提示对话框
			mTimeOut = false;
			mWaitingDialog = WaittingDialog.createDialog(getActivity(), getString(R.string.loading_tip));
			
			//搜索附近地标数据
			String[] searchType = {"美食","酒店","购物","休闲娱乐","景点","学校","企业"};
			// One search covers several fixed categories of nearby places, and its combined result
			// arrives through the single listener below.
			mSearchManager.poiMultiSearchNearby(searchType, latitude, longitude,new NearbyLandmarksSearch.NearbyLandmarkListener(){

				@Override
				public void onGetNearbyLandmark(
						ArrayList<HashMap<String, String>> landmarkList) {
					if (mWaitingDialog != null) {
						mWaitingDialog.dismiss();
						mWaitingDialog = null;
					}
					if (!mTimeOut) {
						if (mContext != null && landmarkList != null) {
							// Only this nearby result is cached for reuse and for restoring after
							// a cleared keyword search, with the location it was found for.
							mLandmarkList = landmarkList;
							mLatitude = latitude;
							mLongitude = longitude;
							mAdapter.refreshData(landmarkList);
						} else {
							Toast.makeText(getActivity(), getString(R.string.loading_error), Toast.LENGTH_SHORT).show();
						}
					}
				}
				
			});
			
			//处理超时
			mMainHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					
					if (mWaitingDialog != null) {
						Toast.makeText(getActivity(),getString( R.string.network_week), Toast.LENGTH_SHORT).show();
						mWaitingDialog.dismiss();
						mWaitingDialog = null;
					}
					mTimeOut = true;
				}

			}, TIME_OUT);
		} else {
			Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onDestroy() {
		// A pending timeout would run after detach, where getString throws.
		mMainHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * item点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ListView lv = (ListView)parent;
		// Each adapter item is a map; only its "name" entry is used, both for the stored setting
		// and for the callback.
		HashMap<String, String> map = (HashMap<String, String>) lv.getItemAtPosition(position);
		if(map != null){
			String landmarkName = map.get("name");
			String landmarkPos = map.get("pos");
			// Stored under "landmark_name" before the callback, so the choice persists even if the
			// host does not keep it.
			GlobalSettings.writePreferredSetting(mPreference, "landmark_name", landmarkName);
			backwardShareFragment(landmarkName);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id){
			case R.id.landmark_back_btn:
				// The back button reports an empty name, which distinguishes leaving without a
				// choice from choosing a landmark.
				backwardShareFragment("");
				break;
		}
	}

	/**
	 * 回传地标
	 * @param landmarkName
	 */
	private void backwardShareFragment(String landmarkName){
		// Skips the callback if no host has been attached.
		if (mCallback != null) {
			mCallback.onLandmarksResult(landmarkName);
		}
	}
}
