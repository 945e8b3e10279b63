/*
 * Binds a list of accounts to follower rows showing a head image, a name, an optional description
 * and a follow button, and lets the user follow or unfollow from that button. The button's state
 * comes first from the local FriendsData record. When that record gives neither known status, an
 * asynchronous isFollowUser query decides, and its answer also updates the record. Each button's
 * tag holds the Accounts it currently stands for, and callbacks compare it by identity so a row
 * view recycled for another account keeps that account's look. Clicks dispatch on the button's
 * text to addFriend or cancelFriend, with the button disabled while a request is in flight.
 */
package com.evrebex.app.lemon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.data.FriendsData;
import com.evrebex.app.lemon.util.ImageUtil;
import com.evrebex.app.lemonsdk.api.OpenAPI;
import com.evrebex.app.lemonsdk.api.OpenAPIManager;
import com.evrebex.app.lemonsdk.api.StaticDef;
import com.evrebex.app.lemonsdk.api.result.GetDataListener;
import com.evrebex.app.lemonsdk.api.result.SetDataListener;
import com.evrebex.app.lemonsdk.domain.Accounts;
import com.evrebex.app.lemonsdk.domain.Friends;

import java.util.List;

public class AccountAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Null until refreshAccounts is first called; getCount then reports 0, while getItem and
	 * getView read it without a check.
	 */
	private List<Accounts> mAccountList;

	// 状态字符串
	private static final String STATUS_FRIEND = "已关注";
	/**
	 * These strings are matched both against the FriendsData record and against the button's
	 * displayed text in the click listener.
	 */
	private static final String STATUS_STRANGER = "关注";
	private static final String STATUS_LOADING = "正在加载";

	public AccountAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return null == mAccountList ? 0 : mAccountList.size();
	}

	@Override
	public Object getItem(int i) {
		return mAccountList.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id, so an id names a different account after refreshAccounts
		// reorders the list.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {

		FriendViewHolder holder;
		// A recycled row view carries its FriendViewHolder in its tag, set once when the row is
		// inflated.
		if (view == null) {

			view = LayoutInflater.from(mContext).inflate(
					R.layout.item_follower, null);
			holder = new FriendViewHolder();

			holder.iv_friend_header = (ImageView) view
					.findViewById(R.id.iv_follower_header);
			holder.tv_friend_name = (TextView) view
					.findViewById(R.id.tv_follower_name);
			holder.tv_friend_content = (TextView) view
					.findViewById(R.id.tv_follower_content);
			holder.btn_friend_status = (Button) view
					.findViewById(R.id.btn_friends_status);
			view.setTag(holder);
		} else {
			holder = (FriendViewHolder) view.getTag();
		}

		Accounts account = mAccountList.get(i);

		// 缩略图改变
		holder.iv_friend_header.setImageResource(R.drawable.anonymous);
		// The placeholder is set first so a recycled view does not keep the previous account's
		// head while ImageUtil loads this one.
		ImageUtil.getImage(account.getPhotoHeadURL(), ImageUtil.ENDER.PHOTO_WALL,
				holder.iv_friend_header);

		// 名字改变
		holder.tv_friend_name.setText(account.getName());

		// 简介改变，简介内容为空则不显示，否则显示
		String strDesrp = account.getDescribe();
		if (strDesrp != null && strDesrp.length() != 0) {
			holder.tv_friend_content.setVisibility(View.VISIBLE);
			holder.tv_friend_content.setText(strDesrp);
		} else {
			holder.tv_friend_content.setVisibility(View.GONE);
		}

		// 如果是自己，则不显示关注button
		String sStatus = holder.btn_friend_status.getText().toString();

		OpenAPI api = OpenAPIManager.getAPI();
		// A null id for the signed-in account means every row shows a follow button.
		String uid = api.getCurAccount().getId();

		if (uid != null && uid.equals(account.getId())) {
			holder.btn_friend_status.setVisibility(View.GONE);
		} else {
			// Every visible button is first reset to the loading look, because a recycled button
			// may still show another account's status; updateFriendStatus then replaces that look.
			holder.btn_friend_status.setVisibility(View.VISIBLE);
			holder.btn_friend_status.setText(mContext.getString(R.string.loading));
			holder.btn_friend_status
					.setBackgroundResource(R.drawable.selector_personal_edit);
			holder.btn_friend_status.setTextColor(mContext.getResources()
					.getColor(R.color.black));

			// 更新按钮的关注状态
			updateFriendStatus(account, holder.btn_friend_status);
		}

		return view;
	}

	// 更新关注状态
	private void updateFriendStatus(final Accounts account, final Button button) {

		// Without an id there is nothing to look up, so the button keeps the loading look set by
		// getView.
		if (null == account || null == account.getId()) {
			return;
		}

		// 先查本地记录的关注状态，没有记录则通过网络查询
		String sStatus = FriendsData.getFriendStatus(account.getId());

		// The local record must be non-null here; any value other than the two status strings
		// falls through to the network query.
		if (sStatus.equals(STATUS_FRIEND)) {

			// 根据关注结果，重新设定关注/取消关注按钮的状态字符串
			button.setBackgroundResource(R.drawable.selector_personal_follower);
			button.setText(mContext.getString(R.string.personal_friend));
			button.setTextColor(mContext.getResources().getColor(R.color.white));
			// The tag is what the click handlers read to know which account to follow or unfollow.
			button.setTag(account);
			button.setOnClickListener(mClickListener);
			
		} else if (sStatus.equals(STATUS_STRANGER)) {

			// 根据关注结果，重新设定关注/取消关注按钮的状态字符串
			button.setBackgroundResource(R.drawable.selector_personal_interest);
			button.setText(mContext.getString(R.string.personal_stranger));
			button.setTextColor(mContext.getResources().getColor(R.color.white));
			button.setTag(account);
			button.setOnClickListener(mClickListener);
		} else {

			// The button waits for this account; a reused button is told by its tag.
			button.setTag(account);
			OpenAPI api = OpenAPIManager.getAPI();
			// Example: a button tagged A whose row is rebound to B before the answer arrives is
			// tagged B, so shown is false; the answer for A still updates FriendsData but leaves
			// the button alone.
			api.isFollowUser(account.getId(), new GetDataListener<Friends>() {
						public void onGetData(int code, List<Friends> list) {

							// button为空则不处理
							if (null == button) {
								return;
							}
							// A button reused for another row meanwhile is left to that row; the
							// cache still takes the answer.
							boolean shown = button.getTag() == account;

							// 根据关注结果，重新设定关注/取消关注按钮的状态字符串
							if (code == StaticDef.RESULT_SUCCESS
									&& list.size() != 0) {

								if (shown) {
									button.setBackgroundResource(R.drawable.selector_personal_follower);
									button.setText(mContext.getString(R.string.personal_friend));
									button.setTextColor(mContext.getResources()
											.getColor(R.color.white));
									button.setTag(account);
									button.setOnClickListener(mClickListener);
								}
								// The record is updated whether or not the button is still shown,
								// so the next getView for this account skips the query.
								FriendsData.addFriend(account
										.getId());

							} else {

								if (shown) {
									button.setBackgroundResource(R.drawable.selector_personal_interest);
									button.setText(mContext.getString(R.string.personal_stranger));
									button.setTextColor(mContext.getResources()
											.getColor(R.color.white));
									button.setTag(account);
									button.setOnClickListener(mClickListener);
								}
								// A failed query also counts as not following and clears any local
								// record for this account.
								FriendsData.removeFriend(account
										.getId());
							}
						}
					});
		}
	}

	public List<Accounts> getAccountList() {
		return mAccountList;
	}

	public void refreshAccounts(List<Accounts> list) {
		// The list is kept by reference, so later changes by the caller reach the adapter, but
		// rows redraw only after notifyDataSetChanged.
		mAccountList = list;
		notifyDataSetChanged();
	}

	private class FriendViewHolder {
		ImageView iv_friend_header;
		TextView tv_friend_name;
		TextView tv_friend_content;
		Button btn_friend_status;
	}

	/**
	 * All status buttons share this listener; the follow helpers read the account from the clicked
	 * button's tag. Text that matches no status string does nothing.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			Button button = (Button) v;
			String status = button.getText().toString();

			if (status.equals(STATUS_FRIEND)) {
				cancelFollowAccout(button);
			} else if (status.equals(STATUS_STRANGER)) {
				doFollowAccount(button);
			} else if (status.equals(STATUS_LOADING)) {
				// 加载中不做处理
				return;
			}
		}
	};

	private void doFollowAccount(final Button statusButton) {

		// The tag was set in updateFriendStatus to the row's account at bind time.
		final Accounts user = (Accounts) statusButton.getTag();

		if (null == user || null == user.getId()) {
			return;
		}

		// isEnabled serves as an in-flight guard: the button is disabled before the request and
		// re-enabled in the callback on success or failure, so a second tap cannot start a
		// duplicate request.
		if (!statusButton.isEnabled()) {
			return;
		}
		statusButton.setEnabled(false);

		// 添加关注
		OpenAPI api = OpenAPIManager.getAPI();
		api.addFriend(user.getId(), user.getName(), 
				user.getPhotoHeadURL(), user.getDescribe(),
				new SetDataListener() {

					public void onSetData(int code, Object data) {
						if (null != mContext) {
							// 加关注成功; the button, if reused for another row meanwhile, keeps
							// that row's look
							if (code == StaticDef.RESULT_SUCCESS) {

								// Identity check against the captured user: if the row was
								// rebound, only FriendsData changes and the button keeps the other
								// account's look, but it is still re-enabled below.
								if (statusButton.getTag() == user) {
									statusButton
											.setBackgroundResource(R.drawable.selector_personal_follower);
									statusButton.setTextColor(mContext
											.getResources()
											.getColor(R.color.white));
									statusButton.setText(mContext
											.getString(R.string.personal_friend));
								}
								FriendsData
										.addFriend(user.getId());
							}

							statusButton.setEnabled(true);
						}
					}
				});
	}

	/**
	 * Works like doFollowAccount, with cancelFriend in place of addFriend and the stranger look on
	 * success.
	 */
	private void cancelFollowAccout(final Button statusButton) {

		final Accounts user = (Accounts) statusButton.getTag();

		if (null == user || null == user.getId()) {
			return;
		}

		if (!statusButton.isEnabled()) {
			return;
		}

		statusButton.setEnabled(false);

		// 移除关注
		OpenAPI api = OpenAPIManager.getAPI();
		api.cancelFriend(user.getId(), new SetDataListener() {

			public void onSetData(int code, Object data) {
				if (null != mContext) {
					// 取消关注成功; the button, if reused for another row meanwhile, keeps that
					// row's look
					if (code == StaticDef.RESULT_SUCCESS) {

						if (statusButton.getTag() == user) {
							statusButton
									.setBackgroundResource(R.drawable.selector_personal_interest);
							statusButton.setText(mContext
									.getString(R.string.personal_stranger));
							statusButton.setTextColor(mContext.getResources()
									.getColor(R.color.white));
						}

						// The local record is cleared only on success; on failure the record and
						// the button both keep the followed state.
						FriendsData.removeFriend(user.getId());
					}

					statusButton.setEnabled(true);
				}
			}
		});
	}
}
