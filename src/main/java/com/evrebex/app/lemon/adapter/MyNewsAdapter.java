/*
 * Feeds a list of activity aimed at the current user, with one MyMessages per row. getView sets
 * the sender's head picture and picks a sentence and photo visibility from the message type. It
 * then turns the sentence into a SpannableString through FaceConversionUtil and links the sender's
 * name at its start. Head and name taps open a person page, and a visible photo fetches its Photos
 * record through OpenAPI before the detail page opens; refreshData must supply the list before
 * rows are drawn.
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

import com.evrebex.android.Utils.Log;
import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.listener.OnPhotoClickListener;
import com.evrebex.app.lemon.util.FaceConversionUtil;
import com.evrebex.app.lemon.util.ImageUtil;
import com.evrebex.app.lemon.util.ImageUtil.ENDER;
import com.evrebex.app.lemon.util.TabsNavigator;
import com.evrebex.app.lemon.view.TextClickableSpan;
import com.evrebex.app.lemonsdk.api.OpenAPI;
import com.evrebex.app.lemonsdk.api.OpenAPIManager;
import com.evrebex.app.lemonsdk.api.StaticDef;
import com.evrebex.app.lemonsdk.api.result.GetDataListener;
import com.evrebex.app.lemonsdk.domain.MyMessages;
import com.evrebex.app.lemonsdk.domain.Photos;

import java.util.List;

/**
 * 
 * 在首页显示的动态的显示
 * 
 *
 */
public class MyNewsAdapter extends BaseAdapter{

	private Context mContext;

	private List<MyMessages> mMessageList;
	
	/**
	 * The list stays null until refreshData, so getCount reports zero before then.
	 */
	public MyNewsAdapter(Context context) {
		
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
			// Only the head, the text and the single photo of item_news are bound by this adapter.
			holder = new NewsListHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_news, null);
			if(null != view) {
				holder.iv_newsitem_head = (ImageView) view.findViewById(R.id.iv_head);
				holder.tv_newsitem_context = (TextView) view.findViewById(R.id.tv_context);
				// Lets taps reach the clickable name span set on the text below.
				holder.tv_newsitem_context.setMovementMethod(LinkMovementMethod.getInstance());
				holder.iv_newsitem_photo = (ImageView) view.findViewById(R.id.iv_newsitem_photo);
				view.setTag(holder);
			}
		}
		
		MyMessages myInfoMsg = mMessageList.get(position);
		// Resets to the anonymous picture, so a recycled row does not show the previous sender's
		// head before ImageUtil sets the new one.
		holder.iv_newsitem_head.setImageResource(R.drawable.anonymous);
		ImageUtil.getImage(myInfoMsg.getBaseAccountHeadURL(), ENDER.PHOTO_WALL, holder.iv_newsitem_head);
		holder.iv_newsitem_head.setOnClickListener(new OnPhotoClickListener(myInfoMsg.getBaseAccountID()){
			@Override
			public void onClick(View v, Object object) {
				enterUserDetailPage((String) object);
			}
		});
		
		String content = null;
		// Praise, comment and reply show the photo, while follow hides it. Comment and reply
		// append the message content after the colon, and any other type leaves content null.
		switch (myInfoMsg.getType()) {
		case FAVOUR:
			holder.iv_newsitem_photo.setVisibility(View.VISIBLE);
			ImageUtil.getImage(myInfoMsg.getPhotoURL(), ENDER.PHOTO_WALL, holder.iv_newsitem_photo);
			content = myInfoMsg.getBaseAccountName() + " 称赞了您的照片。";
			break;
		case COMMENT:
			holder.iv_newsitem_photo.setVisibility(View.VISIBLE);
			ImageUtil.getImage(myInfoMsg.getPhotoURL(), ENDER.PHOTO_WALL, holder.iv_newsitem_photo);
			content = myInfoMsg.getBaseAccountName() + " 对您的照片发表了评论：" + myInfoMsg.getContent();
			break;
		case FOLLOW:
			holder.iv_newsitem_photo.setVisibility(View.GONE);
			content = myInfoMsg.getBaseAccountName() + " 已开始关注您。";
			break;
		case REPLY:
			holder.iv_newsitem_photo.setVisibility(View.VISIBLE);
			ImageUtil.getImage(myInfoMsg.getPhotoURL(), ENDER.PHOTO_WALL, holder.iv_newsitem_photo);
			content = myInfoMsg.getBaseAccountName() + " 回复了您的评论：" + myInfoMsg.getContent();
			break;
		}
		
		// The photo click listener is attached only when the type made the photo visible.
		if (holder.iv_newsitem_photo.getVisibility() == View.VISIBLE) {
			holder.iv_newsitem_photo.setOnClickListener(new OnPhotoClickListener(myInfoMsg.getPhotoID()) {
				@Override
				public void onClick(View v, Object object) {
					enterPhotoDetailPage((String) object);
				}
			});
		}
		
		// The sender's name must sit at the start of the string for the span below to cover it.
		SpannableString spStr = FaceConversionUtil.getInstace().getExpressionString(mContext, content);
		//加入点击事件
		TextClickableSpan baseNameSpan = new TextClickableSpan(myInfoMsg.getBaseAccountID()) {
			@Override
			public void onTextClick(Object message) {
				Log.e("TextClickableSpan baseNameSpan " + message);
				enterUserDetailPage((String) message);
			}};
		String baseName = myInfoMsg.getBaseAccountName();
		// With base name "Ann", the span covers characters 0 to 3; a null name leaves the text
		// unlinked.
		if (baseName != null) {
			spStr.setSpan(baseNameSpan, 0, myInfoMsg.getBaseAccountName().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}

		holder.tv_newsitem_context.setText(spStr);
		return view;
	}

	/**
	 * Caches the row's views in the view tag, so recycled rows skip the lookups.
	 */
	class NewsListHolder {
		public ImageView iv_newsitem_head;
		public TextView tv_newsitem_context;
		public ImageView iv_newsitem_photo;
	}
	

	/**
	 * Stores the caller's list itself and redraws the list view.
	 */
	public void refreshData(List<MyMessages> list) {
		mMessageList = list;
		notifyDataSetChanged();
	}

	private void enterUserDetailPage(String accountID) {
		TabsNavigator.getInstance().navigateToPerson(accountID);
	}
	
	/**
	 * Fetches the photo by ID and opens the detail page with the first result. A server error or a
	 * not-found status shows a short toast, while other statuses or an empty list do nothing.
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
}
