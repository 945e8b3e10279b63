/*
 * Shows the user's Weibo friends in a pull-to-refresh list, or a bind prompt when the parent
 * fragment reports no Weibo authorization. A successful bind, or an existing authorization, leads
 * to getSinaWeiboFriend. That method asks the parent's SocializeShare for the uid and access
 * token. getWeiboFriends then requests pages of STEP friends at offset nextStart. A page fetched
 * from offset 0 replaces mFriendList and later pages append to it, with list and loading-view
 * changes posted through mHandler. The code casts getParentFragment() to InviteFriendFragment
 * throughout, so the parent must be one.
 */
package com.evrebex.app.lemon.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.adapter.WeiboFriendAdapter;
import com.evrebex.app.lemon.data.FriendsData;
import com.evrebex.app.lemon.model.WeiboFriend;
import com.evrebex.app.lemon.socialize.LemonSocial;
import com.evrebex.app.lemon.socialize.SOCIAL_MEDIA;
import com.evrebex.app.lemon.socialize.SocializeShare;
import com.evrebex.app.lemon.util.TabsNavigator;
import com.evrebex.app.lemon.util.ToastUtil;
import com.evrebex.app.lemon.view.CustomDialog;
import com.evrebex.app.lemon.view.GPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 邀请微博好友
 * */
public class WeiboInviteFragment extends LemonFragment {
	/**
	 * Holds every fetched page; it lives as long as the fragment instance, so onCreateView can
	 * show it again without refetching when it is non-empty.
	 */
	private List<WeiboFriend> mFriendList = new ArrayList<WeiboFriend>();

	private GPullToRefreshListView mListView;
	private WeiboFriendAdapter mFriendAdapter;
	private View mBindWeiboView;

	private CustomDialog mCustomDialog;

	// Custom loading view
	private LinearLayout mLoadingLayout;
	private TextView mLoadingTip;
	/**
	 * Set from the platform info in getSinaWeiboFriend; until mToken is set, getWeiboFriends does
	 * nothing, so pulls before that are ignored.
	 */
	private long mUID;
	private String mToken;

	// Page size
	private static final int STEP = 15;
	/**
	 * Offset of the next page to request; it moves 0, 15, 30 as pages arrive and is reset to 0 for
	 * a fresh load.
	 */
	private int nextStart = 0;

	/**
	 * Receives the outcome of the parent's doSinaOauth; every path except a non-null result bundle
	 * just hides the loading layout.
	 */
	private LemonSocial.OauthListener mOauthListener = new LemonSocial.OauthListener() {

		@Override
		public void onStart(SOCIAL_MEDIA platform) {

		}

		@Override
		public void onSucceed(Bundle value, SOCIAL_MEDIA platform) {
			//进行了绑定微博认证的操作
            if (mBindWeiboView != null) {
                mBindWeiboView.setVisibility(View.GONE);
            }
            if(mListView != null){
            	mListView.setVisibility(View.VISIBLE);
            }
			
            //获取从微博server端返回的AccessToken成功后，拉取微博好友列表
			if (value == null) {
				destroyDialog();
			} else {
				nextStart = 0;
				getSinaWeiboFriend();
			}

		}

		@Override
		public void onFailed(SOCIAL_MEDIA platform) {
			destroyDialog();
		}

		@Override
		public void isOauthed(SOCIAL_MEDIA platform) {
			//已经进行了微博认证的操作
			destroyDialog();
		}

		@Override
		public void onCancel(SOCIAL_MEDIA platform) {
			destroyDialog();
		}

		@Override
		public void onError(SOCIAL_MEDIA platform) {
			destroyDialog();
		}

	};
	
	/**
	 * Bound to the looper of the thread that constructs the fragment; the fetch callbacks use it
	 * to apply list and loading-view changes there.
	 */
	private Handler mHandler = new Handler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View weiboInvitationView = inflater.inflate(
				R.layout.fragment_weibo_invitation, null);

        mBindWeiboView = weiboInvitationView.findViewById(R.id.layout_bind_weibo);
        //第三方好友列表
        mListView = (GPullToRefreshListView) weiboInvitationView.findViewById(R.id.weibo_friend_list);
        mLoadingLayout = (LinearLayout) weiboInvitationView.findViewById(R.id.fullscreen_loading_indicator);
        mLoadingTip = (TextView) weiboInvitationView.findViewById(R.id.current_action);
		mCustomDialog = new CustomDialog(getActivity(),
				weiboInvitationView.findViewById(R.id.layout_weibo_invitation));

		mFriendAdapter = new WeiboFriendAdapter(getActivity());
		mListView.setAdapter(mFriendAdapter);
		InviteFriendFragment fragment = (InviteFriendFragment) getParentFragment();
		//如果已经进行了微博认证，加载微博好友界面，否则加载微博认证界面
		if (fragment.isSinaOauth()) {
            mBindWeiboView.setVisibility(View.INVISIBLE);
            mListView.setVisibility(View.VISIBLE);
			// An empty list means nothing was fetched yet; otherwise the cached friends are shown
			// again.
			if (mFriendList.size() == 0) {
				getSinaWeiboFriend();
			} else {
				destroyDialog();
				mFriendAdapter.refreshFriends(mFriendList);
			}

		} else {
            mBindWeiboView.setVisibility(View.VISIBLE);
			Button btnWeiboInvitation = (Button) weiboInvitationView.findViewById(R.id.btn_weibo_invitation);
			btnWeiboInvitation.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The loading layout stays visible until one of mOauthListener's callbacks, or
					// the fetch it starts, hides it.
					showProgressBar("正在绑定...");
					InviteFriendFragment fragment = (InviteFriendFragment) getParentFragment();
					fragment.doSinaOauth(mOauthListener);
				}
			});
		}
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-down reloads from offset 0, which makes the result replace the list instead
				// of appending, and lets pull-up load again.
				nextStart = 0;
				// end(false) clears the no-more-data state that an empty page sets, so pull-up can
				// load again.
				mListView.end(false);
				getWeiboFriends(STEP, nextStart);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Uses the current nextStart, so the page is appended after those already shown.
				getWeiboFriends(STEP, nextStart);
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				WeiboFriend friend = (WeiboFriend) mListView.getRefreshableView().getItemAtPosition(position);
				// Only friends with an app account ID can be opened, and only when their follow
				// status is one of the two matching texts.
				if(friend != null && friend.getAccountID() != null){
					String status = FriendsData.getFriendStatus(friend.getAccountID());
					if(status.equals("已关注") || status.equals("关注")){
						//跳转到个人空间
						TabsNavigator.getInstance().navigateToPerson(friend.getAccountID());
					}
				}
			}

		});

		configureBottomTab(true);

		return weiboInvitationView;
	}

	@Override
	public void onDestroyView() {
		// Hides the loading layout so it does not stay visible when the view comes back.
		destroyDialog();
		super.onDestroyView();
	}

    /**
     * 从SocializeShare获取微博好友
     */
	private void getSinaWeiboFriend() {
		showProgressBar("正在加载...");
		InviteFriendFragment fragment = (InviteFriendFragment) getParentFragment();
		SocializeShare share = fragment.getSocializeShare();
		share.getPlatformInfo(SOCIAL_MEDIA.SHARE_SINA_WEIBO,
				new LemonSocial.DataListener() {

					@Override
					public void success(Map<String, Object> data) {
						// When the fragment is detached, the data is dropped and only the loading
						// layout is hidden.
						if (getActivity() == null) {
							destroyDialog();
						} else {
							// The uid is turned into a string first, so a number or a numeric
							// string both parse; non-numeric text throws NumberFormatException.
							mUID = Long.valueOf(String.valueOf(data.get("uid")));
							mToken = (String) data.get("access_token");
							nextStart = 0;
							getWeiboFriends(STEP, nextStart);
						}
					}

					@Override
					public void failure() {
						destroyDialog();
						if (getActivity() != null) {
							ToastUtil.show(getActivity(),
									getString(R.string.loading_error), (byte) 0);
						}
					}
				});
	}

	/**
	 * count is the page size and step is the offset passed to the friend-list request.
	 */
	private void getWeiboFriends(final int count, final int step) {
		if (null != mToken) {
			InviteFriendFragment fragment = (InviteFriendFragment) getParentFragment();
			SocializeShare share = fragment.getSocializeShare();
			share.getWeiboFriendList(SOCIAL_MEDIA.SHARE_SINA_WEIBO, mUID,
					mToken, count, step, new SocializeShare.OnFriendFetchListener() {

						@Override
						public void onStart() {
						}

						@Override
						public void onSuccess(List<WeiboFriend> friendList) {
							if (null != friendList && friendList.size() >= 0) {
								//如果返回的数量为0,设置没有更多数据了
								if(friendList.size() == 0){
									// An empty page marks the list as ended; nextStart still
									// advances below.
									mListView.end(true);
								}
								
								// Advances by STEP whatever the page size, e.g. 10 friends at
								// offset 0 still leave nextStart at 15.
								nextStart += STEP;
								// a fetch from the first page replaces the list
								if (step == 0) {
									mFriendList.clear();
								}
								mFriendList.addAll(friendList);
								mHandler.post(new Runnable() {

									@Override
									public void run() {
										// The view may be gone by the time the post runs, so the
										// refresh is skipped then.
										if (mListView != null && mFriendAdapter != null) {
											mFriendAdapter.refreshFriends(mFriendList);
											mListView.onRefreshComplete();
										}
									}

								});
							}
							destroyDialog();
						}

						@Override
						public void onFailure() {
							destroyDialog();
							mHandler.post(new Runnable() {

								@Override
								public void run() {
									if (mListView != null) {
										mListView.onRefreshComplete();
									}
								}

							});
						}

					});
		}
	}
	
	private void showProgressBar(String tips) {
        if(mLoadingLayout != null){
            mLoadingLayout.setVisibility(View.VISIBLE);
        }
        if(mLoadingTip != null){
        	mLoadingTip.setText(tips);
        }
    }

    /**
     * Hiding is posted rather than done directly, so it can be called from the fetch callbacks and
     * runs after any refresh posted before it.
     */
    private void destroyDialog() {
    	if(mHandler != null){
    		mHandler.post(new Runnable() {
    			
    			@Override
    			public void run() {
    				if (mLoadingLayout != null) {
    					mLoadingLayout.setVisibility(View.GONE);
    				}
    			}
    		});
    	}
    }
}
