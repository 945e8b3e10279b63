/*
 * Feeds a list of friend activity rows, where each FriendNews holds one or more FriendMessages.
 * getView binds the first message's head picture and name, then builds a sentence with clickable
 * names. A single message gives a praise or follow sentence with both names linked. Several
 * messages give a count sentence, and their photos go to a grid through the row's own
 * NewsGridAdapter. Name and head taps open a person page through TabsNavigator, while a single
 * praised photo is first fetched through OpenAPI before its detail page opens; refreshData must
 * supply the list before rows are drawn.
 */
package com.evrebex.app.lemon.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.domain.FriendNews;
import com.evrebex.app.lemon.listener.OnPhotoClickListener;
import com.evrebex.app.lemon.util.ImageUtil;
import com.evrebex.app.lemon.util.ImageUtil.ENDER;
import com.evrebex.app.lemon.util.TabsNavigator;
import com.evrebex.app.lemon.view.TagGridView;
import com.evrebex.app.lemon.view.TextClickableSpan;
import com.evrebex.app.lemonsdk.api.OpenAPI;
import com.evrebex.app.lemonsdk.api.OpenAPIManager;
import com.evrebex.app.lemonsdk.api.StaticDef;
import com.evrebex.app.lemonsdk.api.result.GetDataListener;
import com.evrebex.app.lemonsdk.domain.FriendMessages;
import com.evrebex.app.lemonsdk.domain.Photos;

import java.util.List;

/**
 * 
 * 在首页显示的动态的显示
 * 
 *
 */
public class FriendNewsListAdapter extends BaseAdapter{

	private Context mContext;

	private List<FriendNews> mMessageList;
	
	/**
	 * The list starts null, so getCount reports zero until refreshData is called.
	 */
	public FriendNewsListAdapter(Context context) {
		
		mContext = context;
	}

	@Override
	public int getCount() {
		return mMessageList==null ? 0 : mMessageList.size();
	}

	@Override
	public Object getItem(int position) {
		return mMessageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		NewsListHolder holder = null;
		if (convertView != null) {
			view = convertView;
			holder = (NewsListHolder)convertView.getTag();
		} else {
			// A new row builds its holder once, including a grid adapter that stays with this row
			// view through later recycling.
			holder = new NewsListHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_news, null);
			if(null != view) {
				holder.iv_newsitem_head = (ImageView) view.findViewById(R.id.iv_head);
				holder.tv_newsitem_context = (TextView) view.findViewById(R.id.tv_context);
				// Without this movement method, the clickable name spans set below would not
				// respond to taps.
				holder.tv_newsitem_context.setMovementMethod(LinkMovementMethod.getInstance());
				holder.iv_newsitem_photo = (ImageView) view.findViewById(R.id.iv_newsitem_photo);
				holder.photo_gridview = (TagGridView) view.findViewById(R.id.photo_gridview);
				holder.newsGridAdapter = new NewsGridAdapter(mContext);
				holder.photo_gridview.setAdapter(holder.newsGridAdapter);
				view.setTag(holder);
			}
		}
		
		FriendNews friendNews = mMessageList.get(position);
		List<FriendMessages> list = friendNews.getFriendMessagesList();
		// The first message supplies the head picture, name and ID for the whole row, so each
		// FriendNews must hold at least one message.
		FriendMessages friendMessages = list.get(0);
		// Resets to the anonymous picture first, so a recycled row does not keep the previous
		// user's head before ImageUtil sets the new one.
		holder.iv_newsitem_head.setImageResource(R.drawable.anonymous);
		ImageUtil.getImage(friendMessages.getBaseAccountHeadURL(), ENDER.PHOTO_WALL, holder.iv_newsitem_head);
		holder.iv_newsitem_head.setOnClickListener(new OnPhotoClickListener(friendMessages.getBaseAccountID()){
			@Override
			public void onClick(View v, Object object) {
				enterUserDetailPage((String) object);
			}
		});
		
		SpannableString spStr = null;

		// One message gives a sentence chosen by its type; more than one is treated as several
		// praised photos shown in the grid.
		if(list.size() <= 1) {
			switch (friendMessages.getType()) {
			case FAVOUR:
				holder.iv_newsitem_photo.setVisibility(View.VISIBLE);
				ImageUtil.getImage(friendMessages.getPhotoURL(), ENDER.PHOTO_WALL, holder.iv_newsitem_photo);
				holder.iv_newsitem_photo.setOnClickListener(new OnPhotoClickListener(friendMessages.getPhotoID()){
					@Override
					public void onClick(View v, Object object) {
						enterPhotoDetailPage((String) object);
					}
				});
				String content = friendMessages.getBaseAccountName() + " 称赞了 " + friendMessages.getTargetAccountName() + " 的照片。";
				spStr = new SpannableString(content);
				TextClickableSpan baseNameSpan = new TextClickableSpan(friendMessages.getBaseAccountID()) {
					@Override
					public void onTextClick(Object message) {
						enterUserDetailPage((String) message);
					}};
				// The span covers the leading base name; for example, "Ann" gives characters 0 to
				// 3.
				spStr.setSpan(baseNameSpan, 0, friendMessages.getBaseAccountName().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				TextClickableSpan targetNameSpan = new TextClickableSpan(friendMessages.getTargetAccountID()) {
					@Override
					public void onTextClick(Object message) {
						enterUserDetailPage((String) message);
					}};
				// Offset 5 skips the space, the three-character verb and the next space, so base
				// "Ann" and target "Bo" link the target from 8 to 10.
				int start = friendMessages.getBaseAccountName().length() + 5;
				int end = start + friendMessages.getTargetAccountName().length();
				spStr.setSpan(targetNameSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				break;
			case FOLLOW:
				holder.iv_newsitem_photo.setVisibility(View.GONE);
				content = friendMessages.getBaseAccountName() + " 已开始关注 " + friendMessages.getTargetAccountName();
				spStr = new SpannableString(content);
				TextClickableSpan baseNameSpanlocal = new TextClickableSpan(friendMessages.getBaseAccountID()) {
					@Override
					public void onTextClick(Object message) {
						enterUserDetailPage((String) message);
					}};
				spStr.setSpan(baseNameSpanlocal, 0, friendMessages.getBaseAccountName().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				TextClickableSpan targetNameSpanlocal = new TextClickableSpan(friendMessages.getTargetAccountID()) {
					@Override
					public void onTextClick(Object message) {
						enterUserDetailPage((String) message);
					}};
				if(friendMessages != null && friendMessages.getBaseAccountName() != null && friendMessages.getTargetAccountName() != null) {
					// Offset 7 skips a space, the five-character verb and a space, so base "Ann"
					// and target "Bo" link the target from 10 to 12.
					int startlocal = friendMessages.getBaseAccountName().length() + 7;
					int endlocal = startlocal + friendMessages.getTargetAccountName().length();
					spStr.setSpan(targetNameSpanlocal, startlocal, endlocal, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				}
				break;
			}
			// Clearing the grid leaves it with zero items, so a recycled row that once showed
			// several photos does not keep them.
			holder.newsGridAdapter.refreshData(null);
		} else {
			holder.iv_newsitem_photo.setVisibility(View.GONE);
			// Only the base name is linked here, and the sentence reports list.size() photos; for
			// example, three messages give a count of 3.
			String content = friendMessages.getBaseAccountName() + " 称赞了 " + list.size() + " 张照片。";
			spStr = new SpannableString(content);
			TextClickableSpan targetNameSpanlocal = new TextClickableSpan(friendMessages.getBaseAccountID()) {
				@Override
				public void onTextClick(Object message) {
					enterUserDetailPage((String) message);
				}};
			spStr.setSpan(targetNameSpanlocal, 0, friendMessages.getBaseAccountName().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			// The grid gets the whole message list and draws one photo per message.
			holder.newsGridAdapter.refreshData(list);
		}

		holder.tv_newsitem_context.setText(spStr);
		return view;
	}
	
	/**
	 * Caches one row's views and its grid adapter in the view tag, so recycled rows skip
	 * findViewById.
	 */
	class NewsListHolder {
		public ImageView iv_newsitem_head;
		public TextView tv_newsitem_context;
		public ImageView iv_newsitem_photo;
		public TagGridView photo_gridview;
		public NewsGridAdapter newsGridAdapter;
	}

	private void enterUserDetailPage(String accountID) {
		TabsNavigator.getInstance().navigateToPerson(accountID);
	}
	
	/**
	 * Looks the photo up by ID and opens the detail page with the first Photos result. A server
	 * error or a not-found status shows a short toast, while other statuses or an empty result do
	 * nothing.
	 */
	private void enterPhotoDetailPage(String photoID) {
		OpenAPI mAPI = OpenAPIManager.getAPI();
		mAPI.getPhoto(photoID, new GetDataListener<Photos>() {
			@Override
			public void onGetData(int statuCode, List<Photos> list) {
				if (statuCode == StaticDef.RESULT_SUCCESS && list!=null) {
					if (list.size()>0) {
						Photos photo = list.get(0);
						TabsNavigator.getInstance().navigateToPhotoDetail(photo);
					}
				} else if (statuCode == StaticDef.RESULT_SERVER_ERROR ) {
					if (null != mContext){
						Toast.makeText(mContext, "网络异常，请检查网络设置！", Toast.LENGTH_SHORT).show();
					}
				} else if (statuCode == StaticDef.RESULT_NOT_FOUND ) {
					if (null != mContext){
						Toast.makeText(mContext, "图片不存在或已删除！", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}
	
	/**
	 * Keeps the caller's list itself and redraws, so the list passed here is what getView reads.
	 */
	public void refreshData(List<FriendNews> list) {
		mMessageList = list;
		notifyDataSetChanged();
	}
}
