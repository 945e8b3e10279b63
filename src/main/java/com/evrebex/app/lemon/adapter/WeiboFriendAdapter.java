/*
 * Shows a list of WeiboFriend rows, each with an avatar, a name, an optional description and a
 * status button that follows, unfollows or invites. getView resets the button to a loading look.
 * updateFriendStatus then styles it either from the FriendsData status cache or from two chained
 * OpenAPI requests: an account lookup by UID, then a follow check. The button's tag holds the
 * friend it currently shows, and the asynchronous callbacks restyle it only while that tag is
 * still the same friend. The shared click listener reads the tag to know whom to act on and picks
 * the action from the button's text.
 */
package com.evrebex.app.lemon.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.data.FriendsData;
import com.evrebex.app.lemon.model.WeiboFriend;
import com.evrebex.app.lemon.socialize.SocializeShare;
import com.evrebex.app.lemon.util.ImageUtil;
import com.evrebex.app.lemonsdk.api.OpenAPI;
import com.evrebex.app.lemonsdk.api.OpenAPIManager;
import com.evrebex.app.lemonsdk.api.StaticDef;
import com.evrebex.app.lemonsdk.api.result.GetDataListener;
import com.evrebex.app.lemonsdk.api.result.SetDataListener;
import com.evrebex.app.lemonsdk.domain.Accounts;
import com.evrebex.app.lemonsdk.domain.Friends;

import java.util.List;

public class WeiboFriendAdapter extends BaseAdapter {

    /**
     * These strings are compared with FriendsData.getFriendStatus results and, in the click
     * listener, with the button's shown text; each branch needs an exact match.
     */
    private static final String STATUS_FRIEND     = "已关注";
    private static final String STATUS_STRANGER   = "关注";
    private static final String STATUS_INVITATION = "邀请";
    private static final String STATUS_LOADING    = "正在加载";

    private Context             mContext;
    /**
     * Set only by refreshFriends and read directly by getView; null means no rows.
     */
    private List<WeiboFriend>   mFriendList;

    /**
     * Views are looked up once per inflated row and kept in the row's tag.
     */
    private class FriendViewHolder {
        ImageView iv_friend_header;
        TextView  tv_friend_name;
        TextView  tv_friend_content;
        Button    btn_friend_status;
    }

    public WeiboFriendAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mFriendList == null ? 0 : mFriendList.size();
    }

    @Override
    public Object getItem(int i) {
        return mFriendList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        FriendViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_follower, null);
            holder = new FriendViewHolder();
            holder.iv_friend_header = (ImageView) convertView
                    .findViewById(R.id.iv_follower_header);
            holder.tv_friend_name = (TextView) convertView
                    .findViewById(R.id.tv_follower_name);
            holder.tv_friend_content = (TextView) convertView
                    .findViewById(R.id.tv_follower_content);
            holder.btn_friend_status = (Button) convertView
                    .findViewById(R.id.btn_friends_status);
            convertView.setTag(holder);
        } else {
            holder = (FriendViewHolder) convertView.getTag();
        }

        // The position must be within mFriendList.
        WeiboFriend friends = mFriendList.get(i);

        // The anonymous placeholder replaces a recycled row's old avatar until ImageUtil delivers
        // the new one.
        holder.iv_friend_header.setImageResource(R.drawable.anonymous);
        ImageUtil.getImage(friends.getHeadURL(),
                holder.iv_friend_header);
        holder.tv_friend_name.setText(friends.getAccountName());

        String describe = friends.getDescribe();

        // An empty or null description hides the text view with GONE, so the row collapses instead
        // of keeping a blank line.
        if (!TextUtils.isEmpty(describe)) {
            holder.tv_friend_content.setVisibility(View.VISIBLE);
            holder.tv_friend_content.setText(describe);
        } else {
            holder.tv_friend_content.setVisibility(View.GONE);
        }

        String status = holder.btn_friend_status.getText().toString();
        // This is the signed-in account's id, and its own row gets no status button. If the id is
        // null, every row shows the button.
        String uid = OpenAPIManager.getAPI().getCurAccount().getId();
        if (uid != null && uid.equals(friends.getAccountID())) {
            holder.btn_friend_status.setVisibility(View.GONE);
        } else {
            holder.btn_friend_status.setVisibility(View.VISIBLE);
            // The loading look is set before the status update so a recycled button doesn't show
            // the previous row's status while the lookups run.
            holder.btn_friend_status.setText(mContext.getString(R.string.loading));
            holder.btn_friend_status.setBackgroundResource(R.drawable.selector_personal_edit);
            holder.btn_friend_status.setTextColor(mContext.getResources().getColor(R.color.black));
            updateFriendStatus(friends, holder.btn_friend_status);
        }

        return convertView;
    }

    /**
     * Points the button at this friend and attaches the shared click listener, which is what lets
     * a styled button act. A null argument leaves the button unchanged.
     */
    private void bindButtonTag(WeiboFriend friend, Button statusButton) {
        if (statusButton == null || friend == null) {
            return;
        }

        statusButton.setTag(null);
        statusButton.setTag(friend);
        statusButton.setOnClickListener(mClickListener);

    }

    /**
     * A cached status equal to one of the three known values styles the button at once. Any other
     * status starts the network path, whose callbacks run after getView has returned and may find
     * the button rebound to another row. A friend without a UID returns at once and keeps the
     * loading look.
     */
    private void updateFriendStatus(final WeiboFriend friend, final Button button) {
        if (friend == null || friend.getUID() == null) {
            return;
        }

        // The cache is keyed by account id, which the lookups below replace with the resolved
        // account id or the UID.
        String str = FriendsData.getFriendStatus(friend.getAccountID());

        if (str.equals(STATUS_FRIEND)) {
            button.setBackgroundResource(R.drawable.selector_personal_follower);
            button.setText(mContext.getString(R.string.personal_friend));
            button.setTextColor(mContext.getResources().getColor(R.color.white));
            bindButtonTag(friend, button);
        } else if (str.equals(STATUS_STRANGER)) {
            button.setBackgroundResource(R.drawable.selector_personal_interest);
            button.setText(mContext.getString(R.string.personal_stranger));
            button.setTextColor(mContext.getResources().getColor(R.color.white));
            bindButtonTag(friend, button);
        } else if (str.equals(STATUS_INVITATION)) {
            button.setBackgroundResource(R.drawable.selector_personal_interest);
            button.setText(mContext.getString(R.string.personal_invite));
            button.setTextColor(mContext.getResources().getColor(R.color.white));
            bindButtonTag(friend, button);
        } else {
            // The button waits for this friend; a reused button is told by its tag.
            button.setTag(friend);
            OpenAPI openAPI = OpenAPIManager.getAPI();

            // First request: resolve the friend's UID to accounts through OpenAPI.
            openAPI.getAccountByUid(friend.getUID(),
                    new GetDataListener<Accounts>() {

                        @Override
                        public void onGetData(int errCode, List<Accounts> datas) {
                            // A button reused for another row meanwhile (here or in the follow
                            // check below) is left to that row; the friend and the cache still
                            // take the answers.
                            // A failed or empty lookup is treated as "no account here". The UID
                            // then stands in as the account id, the row becomes an invite, and the
                            // friend is recorded as invited in the cache.
                            if (errCode != StaticDef.RESULT_SUCCESS || datas.size() == 0) {
                                if (button.getTag() == friend) {
                                    button.setBackgroundResource(R.drawable.selector_personal_interest);
                                    button.setText(mContext.getString(R.string.personal_invite));
                                    button.setTextColor(mContext.getResources().getColor(R.color.white));
                                    button.setTag(friend);
                                    button.setOnClickListener(mClickListener);
                                }
                                friend.setAccountID(friend.getUID());
                                FriendsData.inviteFriend(friend.getAccountID());
                            } else {

                                // Only the first returned account is used; if two come back, the
                                // second is ignored.
                                String accountId = datas.get(0).getId();
                                friend.setAccountID(accountId);
                                OpenAPI openAPI = OpenAPIManager.getAPI();

                                // The account id is stored on the friend before this second
                                // request, so follow and unfollow, which both need it, can use it
                                // once the button is bound.
                                openAPI.isFollowUser(accountId,
                                        new GetDataListener<Friends>() {

                                            @Override
                                            public void onGetData(
                                                    int errCode,
                                                    List<Friends> datas) {
                                                if (button == null) {
                                                    return;
                                                }

                                                // A failed or empty follow check counts as "not
                                                // followed": the row offers follow, and the friend
                                                // is removed from the cache.
                                                if (errCode != StaticDef.RESULT_SUCCESS || datas.size() == 0) {

                                                    if (button.getTag() == friend) {
                                                        button.setBackgroundResource(R.drawable.selector_personal_interest);
                                                        button.setText(mContext
                                                                .getString(R.string.personal_stranger));
                                                        button.setTextColor(mContext
                                                                .getResources()
                                                                .getColor(
                                                                        R.color.white));
                                                        button.setTag(friend);
                                                        button.setOnClickListener(mClickListener);
                                                    }
                                                    FriendsData.removeFriend(friend.getAccountID());

                                                } else {

                                                    if (button.getTag() == friend) {
                                                        button.setBackgroundResource(R.drawable.selector_personal_follower);
                                                        button.setText(mContext
                                                                .getString(R.string.personal_friend));
                                                        button.setTextColor(mContext
                                                                .getResources()
                                                                .getColor(
                                                                        R.color.white));
                                                        button.setTag(friend);
                                                        button.setOnClickListener(mClickListener);
                                                    }
                                                    // A non-empty result means the account is followed.
                                                    // It goes into the cache whether or not the button
                                                    // still shows this friend.
                                                    FriendsData.addFriend(friend.getAccountID());
                                                }
                                            }
                                        });
                            }

                        }

                    });
        }
    }

    /**
     * Returns the list field itself, so changes to it show after the next notifyDataSetChanged.
     */
    public List<WeiboFriend> getFriendList() {
        return mFriendList;
    }

    /**
     * Replaces the list by reference and redraws. Callbacks still pending from earlier bindings
     * may go on updating WeiboFriend objects and the cache.
     */
    public void refreshFriends(List<WeiboFriend> friends) {
        this.mFriendList = friends;
        notifyDataSetChanged();
    }

    /**
     * Shared by every status button. The action follows the button's text at tap time, not the
     * cache. Text that matches no constant, the loading branch included, does nothing.
     */
    private OnClickListener mClickListener = new OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   Button button = (Button) v;
                                                   String status = button
                                                           .getText()
                                                           .toString();

                                                   if (status
                                                           .equals(STATUS_FRIEND)) {
                                                       cancelFollowAccout(button);
                                                   } else if (status
                                                           .equals(STATUS_STRANGER)) {
                                                       doFollowAccount(button);
                                                   } else if (status
                                                           .equals(STATUS_LOADING)) {

                                                   } else if (status
                                                           .equals(STATUS_INVITATION)) {
                                                       // The tag is the friend bound to this button; only
                                                       // its account name goes to the invitation dialog.
                                                       WeiboFriend f = (WeiboFriend) button.getTag();
                                                       if(f != null ){
                                                           doInvitation(f.getAccountName());
                                                       }
                                                   }
                                               }
                                           };


	/**
	 * Shows an invite dialog with a fixed, read-only message addressed to the given name. OK
	 * closes the dialog and shares that message through SocializeShare; Cancel or a touch outside
	 * only closes it.
	 */
	private void doInvitation(String title) {
        // 获取Dialog显示屏幕信息
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // 实例化一个AlertDialog
        final AlertDialog myDialog = new AlertDialog.Builder(mContext).create();
        // show() runs before setContentView, so the custom layout replaces the content the
        // AlertDialog installs when it is first shown.
        myDialog.show();

        // 宽度为屏幕宽度减100，高度为屏幕高度的一半，垂直居中
        Window window = myDialog.getWindow();
        // On a 1080×1920 screen this is 1080 − 100 = 980 px wide and 1920 >> 1 = 960 px high.
        window.setLayout(dm.widthPixels - 100, (dm.heightPixels)>>1);
        window.setGravity(Gravity.CENTER_VERTICAL);

        // 加载dialog窗体的布局
        window.setContentView(R.layout.layout_custom_dialog);
        myDialog.setCanceledOnTouchOutside(true);

        TextView title_tv = (TextView) window.findViewById(R.id.CustomDlgTitle);
        title_tv.setText("邀请微博好友");
        final EditText contentText = (EditText) window.findViewById(R.id.CustomDlgContentText);
        contentText.setText("@" + title + " 青柠，可以玩的好照片!精彩活动，顶级滤镜邀您一起来青柠一下:http://www.photoapp.example");
        // The field is disabled, so the text shared on OK is exactly the prefilled message.
        contentText.setEnabled(false);

        // 点击取消按钮
        View cancel_btn = window.findViewById(R.id.CustomDlgButtonCancel);
        cancel_btn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // 关闭AlertDialog对话框
                myDialog.dismiss();
            }
        });

        // 点击确定按钮
        View btn_OK = window.findViewById(R.id.CustomDlgButtonOK);
        btn_OK.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // 关闭AlertDialog对话框
                myDialog.dismiss();
                // 获取输入框的内容并分享到新浪微博
                String content = contentText.getText().toString();
        		// A new SocializeShare is made for each OK press, from the adapter's context.
        		SocializeShare socializeShare = new SocializeShare(mContext);
        		socializeShare.setShareContent(content);
        		socializeShare.directShareSinaWeibo();
            }
        });
	
		
	}

	/**
	 * Follows the friend in the button's tag. A friend whose account id is not yet resolved is
	 * ignored, and so is a tap on a button that is already disabled.
	 */
	private void doFollowAccount(final Button button) {
        final WeiboFriend friend = (WeiboFriend) button.getTag();
        
        if (friend == null || friend.getAccountID() == null) {
            return;
        }
        
        // Disabling the button until the callback blocks a second add request from repeated taps;
        // the callback re-enables it after both success and failure.
        if (button.isEnabled()) {
			button.setEnabled(false);
			OpenAPI openAPI = OpenAPIManager.getAPI();

			// The account id, name, avatar URL and description are all sent with the add request.
			openAPI.addFriend(friend.getAccountID(), friend.getAccountName(),
					friend.getHeadURL(), friend.getDescribe(),
					new SetDataListener() {
						@Override
						public void onSetData(int errCode, Object obj) {
							if (null != mContext) {
								// Only a 200 result restyles the button, while it still shows this
								// friend, and caches the friend. Any other result only re-enables
								// the button.
								if (errCode == StaticDef.RESULT_SUCCESS) {
									if (button.getTag() == friend) {
										button.setBackgroundResource(R.drawable.selector_personal_follower);
										button.setTextColor(mContext.getResources()
												.getColor(R.color.white));
										button.setText(mContext
												.getString(R.string.personal_friend));
									}
									// The cache is updated even if the button now belongs to
									// another row.
									FriendsData.addFriend(friend.getAccountID());
								}
								button.setEnabled(true);
							}
							return;
						}

					});
		}

    }

    /**
     * Unfollows the friend in the button's tag, with the same guards and disable-until-callback
     * rule as doFollowAccount. On success, the button switches to the follow style if it still
     * shows this friend, and the friend leaves the cache.
     */
    private void cancelFollowAccout(final Button button) {
        final WeiboFriend friend = (WeiboFriend) button.getTag();
        if (friend == null || friend.getAccountID() == null) {
            return;
        }
        if (button.isEnabled()) {
			button.setEnabled(false);
			OpenAPI openAPI = OpenAPIManager.getAPI();
			// Only the account id is sent to cancel the follow.
			openAPI.cancelFriend(friend.getAccountID(), new SetDataListener() {
				@Override
				public void onSetData(int errCode, Object obj) {
					if (null != mContext) {
						if (errCode == StaticDef.RESULT_SUCCESS) {
							if (button.getTag() == friend) {
								button.setBackgroundResource(R.drawable.selector_personal_interest);
								button.setText(mContext
										.getString(R.string.personal_stranger));
								button.setTextColor(mContext.getResources()
										.getColor(R.color.white));
							}
							FriendsData.removeFriend(friend.getAccountID());
						}
						button.setEnabled(true);
					}
				}

			});
		}
    }
}
