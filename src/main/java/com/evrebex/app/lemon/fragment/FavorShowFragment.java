/*
 * Shows the favoured-photo list in a grid and opens a photo's detail page when an item is tapped.
 * onCreate builds the adapter and starts the list request, and onCreateView later attaches that
 * same adapter to the grid, so the reply fills the grid whether it arrives before or after the
 * view exists. A tap takes the Favours item, fetches the full photo by its id and passes the first
 * result to TabsNavigator. When a touch is released or cancelled, the event goes to a static
 * PhotoGridLayout, which is then cleared so it gets one such event at most.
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
import android.widget.ImageView;
import android.widget.Toast;

import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.adapter.FavorGridAdapter;
import com.evrebex.app.lemon.util.TabsNavigator;
import com.evrebex.app.lemon.view.PhotoGridLayout;
import com.evrebex.app.lemon.view.PhotoGridView;
import com.evrebex.app.lemonsdk.api.OpenAPI;
import com.evrebex.app.lemonsdk.api.OpenAPIManager;
import com.evrebex.app.lemonsdk.api.StaticDef;
import com.evrebex.app.lemonsdk.api.result.GetDataListener;
import com.evrebex.app.lemonsdk.domain.Favours;
import com.evrebex.app.lemonsdk.domain.Photos;

import java.util.List;

public class FavorShowFragment extends LemonFragment implements View.OnClickListener{
	public static final String TAG = FavorShowFragment.class.getSimpleName();
	private PhotoGridView mGridView;
	private FavorGridAdapter mAdapter;

	/**
	 * Static, so one value is shared by every instance of this fragment; unSelectItem reads it and
	 * sets it back to null.
	 */
	private static PhotoGridLayout photoGridLayout ;

	public FavorShowFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The adapter must exist before refreshData runs, because the reply callback only fills
		// mAdapter when it is not null.
		mAdapter = new FavorGridAdapter(getActivity());
		refreshData();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = null;
		// Inflated with a null parent, so the view is not attached here and the container's layout
		// parameters are not applied to its root.
		v = inflater.inflate(R.layout.fragment_favorshow, null);
		mGridView = (PhotoGridView)v.findViewById(R.id.photo_gridview);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The cast relies on FavorGridAdapter returning Favours objects from its items.
				Favours favours = (Favours)mGridView.getItemAtPosition(position);
				transToPhotos(favours);
			}
		});

		mGridView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP:
						unSelectItem(event);
						break;
					default:
						break;
				}
				// Returning false leaves the event unconsumed, so the grid still scrolls and still
				// reports item clicks after a release has been forwarded.
				return false;
			}
		});

		ImageView backBut = (ImageView) v.findViewById(R.id.favorshow_back_btn);
		backBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});

		//底部tab
		configureBottomTab(true);

		return v;
	}

	private void transToPhotos(Favours favours) {
		OpenAPI openAPI = OpenAPIManager.getAPI();

		openAPI.getPhoto(favours.getPhotoID(), new GetDataListener<Photos>() {
			@Override
			public void onGetData(int statusCode, List<Photos> result) {
				// A success with a null or empty list does nothing. Statuses other than the three
				// handled here show no message either.
				if (statusCode == StaticDef.RESULT_SUCCESS && result != null){
					if (result.size() > 0){
						Photos photo = result.get(0);
						TabsNavigator.getInstance().navigateToPhotoDetail(photo);
					}
				} else if (statusCode == StaticDef.RESULT_SERVER_ERROR){
					// getActivity returns null once the fragment is detached, so the toast is only
					// shown while an activity is still available.
					Context context = FavorShowFragment.this.getActivity();
					if (context != null){
						Toast.makeText(context, "网络异常，请检查网络设置！", Toast.LENGTH_SHORT).show();
					}
				} else if (statusCode == StaticDef.RESULT_NOT_FOUND){
					Context context = FavorShowFragment.this.getActivity();
					if (context != null){
						Toast.makeText(context, "图片不存在或已删除！", Toast.LENGTH_SHORT).show();
					}
				}
				}
		});
	}

	private void unSelectItem(MotionEvent event) {
		if (photoGridLayout != null){
			// The event is forwarded before the reference is cleared, so the stored layout sees
			// the ending event once and a later release does nothing.
			photoGridLayout.onTouchEvent(event);
			photoGridLayout = null;
		}
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}
	private void refreshData() {
		OpenAPI openAPI = OpenAPIManager.getAPI();
		openAPI.getAllFavouredPhotoList(new GetDataListener<Favours>() {
			@Override
			public void onGetData(int status, List<Favours> result) {
				// If the fragment is detached when the reply arrives, the whole reply is dropped,
				// including a successful list that would have refreshed the adapter.
				Context context = FavorShowFragment.this.getActivity();
				if (context != null){
					if(status == StaticDef.RESULT_SUCCESS) {
						if(mAdapter != null)
							mAdapter.refreshData(result);
					} else if(status == StaticDef.RESULT_SERVER_ERROR) {
						Toast.makeText(context, "网络异常，请检查网络设置！", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}
}
