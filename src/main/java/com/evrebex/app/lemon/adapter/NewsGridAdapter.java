/*
 * Fills the photo grid inside a friend activity row, with one cell per FriendMessages showing its
 * photo URL. Tapping a cell opens the photo detail page by ID. Each cell remembers the URL it last
 * showed, so a recycled cell for the same URL is returned untouched.
 */
package com.evrebex.app.lemon.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.listener.OnPhotoClickListener;
import com.evrebex.app.lemon.util.ImageUtil;
import com.evrebex.app.lemon.util.ImageUtil.ENDER;
import com.evrebex.app.lemon.util.TabsNavigator;
import com.evrebex.app.lemon.view.PhotoGridLayout;
import com.evrebex.app.lemonsdk.domain.FriendMessages;

import java.util.List;

/**
 * 首页照片墙
 * 
 *
 */
public class NewsGridAdapter extends BaseAdapter {

	private Context mContext;

	private List<FriendMessages> photosList;

	/**
	 * The list is null until refreshData, so the grid starts empty.
	 */
	public NewsGridAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return photosList==null ? 0 : photosList.size();
	}

	@Override
	public Object getItem(int position) {
		return photosList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		PhotoGridHolder holder = null;
		View returnView = convertView;
		final String imageURL = photosList.get(position).getPhotoURL();
		if (null != returnView) {
			holder = (PhotoGridHolder) returnView.getTag();
			// The same URL as last time means the image is already in place, so the cell is
			// returned without reloading it.
			if (holder.imageURL.equals(imageURL)) {
				return returnView;
			}
		} else {
			returnView = new PhotoGridLayout(mContext);
			holder = new PhotoGridHolder();
			holder.imageView = (ImageView) returnView.findViewById(R.id.grid_image_iv);
			returnView.setTag(holder);
		}
		holder.imageURL = imageURL;
		// Clears the old bitmap, so the previous photo does not stay visible before ImageUtil sets
		// the new one.
		holder.imageView.setImageBitmap(null);
		
		ImageUtil.getImage(imageURL, ENDER.PHOTO_WALL, holder.imageView);
		
		holder.imageView.setOnClickListener(new OnPhotoClickListener(photosList.get(position).getPhotoID()){

			@Override
			public void onClick(View v, Object object) {
				enterPhotoDetailPage((String) object);
			}
			
		});
		return returnView;
	}
	
	/**
	 * Passing null empties the grid, because getCount then returns zero.
	 */
	public void refreshData(List<FriendMessages> list) {
		photosList = list;
		notifyDataSetChanged();
	}
	
	/**
	 * Navigates with the ID directly, with no lookup through the API.
	 */
	private void enterPhotoDetailPage(String photoID) {
		TabsNavigator.getInstance().navigateToPhotoDetail(photoID);
	}

	class PhotoGridHolder 
	{
		public ImageView imageView;
		public String imageURL;
	}
}
