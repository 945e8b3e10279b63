/*
 * Lists photo landmarks, each a map whose "name" and "pos" entries fill the two text lines of a
 * row. Data comes either from the constructor or later from refreshData, and rows are recycled
 * through a ViewHolder kept in the view tag.
 */
package com.evrebex.app.lemon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrebex.app.lemon.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 照片地标adapter
 * 
 *
 */
public class LandmarkListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<HashMap<String, String>> mLandmarkList;
	private LayoutInflater mLayoutInflater;
	
	public LandmarkListAdapter(Context context,
			ArrayList<HashMap<String, String>> list) {
		mContext = context;
		mLandmarkList = list;
		mLayoutInflater = LayoutInflater.from(context);
	}

	/**
	 * Leaves the list null, so the adapter shows no rows until refreshData is called.
	 */
	public LandmarkListAdapter(Context context) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
	}
	
	public void refreshData(ArrayList<HashMap<String, String>> list) {
		mLandmarkList = list;
		notifyDataSetChanged();
	}
	
	public int getCount() {
		return mLandmarkList==null ? 0 : mLandmarkList.size();
	}

	@Override
	public Object getItem(int i) {
		// Returns null rather than failing while no list is set.
		return mLandmarkList==null ? null : mLandmarkList.get(i);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View v = convertView;
		if (v==null) {
			v = mLayoutInflater.inflate(R.layout.item_landmark_layout, null);
			holder = new ViewHolder();
			holder.landmarkName = (TextView) v.findViewById(R.id.landmark_name);
			holder.landmarkAddress = (TextView) v.findViewById(R.id.landmark_address);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		// A map without a "name" or "pos" key gives null, which leaves that line empty.
		holder.landmarkName.setText(mLandmarkList.get(position).get("name"));
		holder.landmarkAddress.setText(mLandmarkList.get(position).get("pos"));
		return v;
	}
	
	/*
	 * 列表文字view
	 */
	private class ViewHolder{
		TextView landmarkName;
		TextView landmarkAddress;
	}
}
