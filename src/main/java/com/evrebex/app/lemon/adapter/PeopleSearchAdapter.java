/*
 * Shows user search results, with one Accounts per row holding a head picture and a text line
 * built from the name and description. Results arrive through refreshData, and getData hands the
 * current list back to callers.
 */
package com.evrebex.app.lemon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.util.ImageUtil;
import com.evrebex.app.lemon.util.ImageUtil.ENDER;
import com.evrebex.app.lemonsdk.domain.Accounts;

import java.util.List;

/**
 * 搜索用户的结果列表
 * 
 *
 */
public class PeopleSearchAdapter extends BaseAdapter {

	private Context mContext;

	private List<Accounts> accountsList;

	public PeopleSearchAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		// Reports zero until refreshData supplies a list.
		return accountsList==null ? 0 : accountsList.size();
	}

	@Override
	public Object getItem(int position) {
		return accountsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		PeopleSearchHolder holder = null;
		if (convertView != null) {
			view = convertView;
			holder = (PeopleSearchHolder)convertView.getTag();
		} else {
			holder = new PeopleSearchHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_search_people, null);
			if(null != view){
				holder.iv_head = (ImageView) view.findViewById(R.id.iv_head);
				holder.tv_context = (TextView) view.findViewById(R.id.tv_context);
				view.setTag(holder);
			}
		}
		
		Accounts accounts = accountsList.get(position);
		// Without a description, the row shows the name alone; otherwise the description goes on a
		// second line below the name.
		if (accounts.getDescribe() == null) {
			holder.tv_context.setText(accounts.getName());
		} else {
			holder.tv_context.setText(accounts.getName()+"\n"+accounts.getDescribe());
		}
		ImageUtil.getImage(accounts.getPhotoHeadURL(), ENDER.PHOTO_WALL, holder.iv_head);
		return view;
	}
	
	/**
	 * Holds a row's views in its tag, so recycled rows skip findViewById.
	 */
	class PeopleSearchHolder {
		public ImageView iv_head;
		public TextView tv_context;
	}
	

	public void refreshData(List<Accounts> list) {
		accountsList = list;
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the same list last given to refreshData, or null if none has been given yet.
	 */
	public List<Accounts> getData() {
		return accountsList;
	}
}
