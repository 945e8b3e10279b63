/*
 * Shows a list of Friends in the same row layout and ids as the follower list, with a per-row
 * follow button. getView fills recycled rows and shows a loading button, and updateFriendStatus
 * resolves it from FriendsData or from OpenAPI.isFollowUser. The Friends object rides on the
 * button's tag; the shared listener picks follow or unfollow from the button's text. Each
 * asynchronous reply restyles the button only while its tag is still the same object, but always
 * updates the FriendsData cache on success. Nothing shows until refreshFriends supplies a list.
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
import com.evrebex.app.lemonsdk.domain.Friends;

import java.util.List;

public class FriendAdapter extends BaseAdapter {

    /**
     * Null until refreshFriends runs; getCount treats that as an empty list.
     */
    private List<Friends> mFriendList;
    /**
     * Needed for inflation and resources; follow and unfollow replies do nothing while it is null.
     */
    private Context mContext;

    public FriendAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mFriendList == null ? 0 : mFriendList.size();
    }

    @Override
    public Object getItem(int position) {
        // Reads the list without a null check; an empty adapter reports zero rows, so it is not
        // asked.
        return mFriendList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position and is not stable across refreshFriends.
        return position;
    }

    /**
     * Matched against FriendsData's status and against the button text on click; any other value
     * counts as unknown.
     */
    private static final String STATUS_FRIEND = "已关注";
    private static final String STATUS_STRANGER = "关注";
    private static final String STATUS_LOADING = "正在加载";

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FriendViewHolder holder;
        if (convertView == null) {
            // Inflates the follower row layout, so the holder looks up the follower ids; the
            // holder is then reused for any recycled row.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_follower, null);
            holder = new FriendViewHolder();
            holder.iv_friend_header = (ImageView) convertView.findViewById(R.id.iv_follower_header);
            holder.tv_friend_name = (TextView) convertView.findViewById(R.id.tv_follower_name);
            holder.tv_friend_content = (TextView) convertView.findViewById(R.id.tv_follower_content);
            holder.btn_friend_status = (Button) convertView.findViewById(R.id.btn_friends_status);
            convertView.setTag(holder);
        } else {
            holder = (FriendViewHolder) convertView.getTag();
        }
        Friends friends = mFriendList.get(position);
        // The placeholder is set before the image request, so a reused row never shows the former
        // friend's avatar.
        holder.iv_friend_header.setImageResource(R.drawable.anonymous);
        ImageUtil.getImage(friends.getHeadURL(), ImageUtil.ENDER.PHOTO_WALL, holder.iv_friend_header);
        holder.tv_friend_name.setText(friends.getAccountName());

        // Visibility is set on both branches, since a recycled row may carry GONE from an earlier
        // friend without a description.
        String content = friends.getDescribe();
        if (content == null || content.equals("")) {
            holder.tv_friend_content.setVisibility(View.GONE);
        } else {
            holder.tv_friend_content.setVisibility(View.VISIBLE);
            holder.tv_friend_content.setText(content);
        }

        String statusText = holder.btn_friend_status.getText().toString();
        // Hides the button on the row of the account currently signed in; a null id shows it for
        // every row.
        String curUserId = OpenAPIManager.getAPI().getCurAccount().getId();
        if (curUserId != null && curUserId.equals(friends.getAccountID())) {
            holder.btn_friend_status.setVisibility(View.GONE);
        } else {
            holder.btn_friend_status.setVisibility(View.VISIBLE);
            // The loading text, edit background and black text stand until updateFriendStatus
            // applies a status.
            holder.btn_friend_status.setText(mContext.getString(R.string.loading));
            holder.btn_friend_status.setBackgroundResource(R.drawable.selector_personal_edit);
            holder.btn_friend_status.setTextColor(mContext.getResources().getColor(R.color.black));
            updateFriendStatus(friends, holder.btn_friend_status);
        }

        return convertView;
    }

    /**
     * Dispatches on the button's text: the friend text unfollows, the stranger text follows, and
     * the loading or any other text is ignored.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Button btn = (Button) v;
            String text = btn.getText().toString();
            if (text.equals(STATUS_FRIEND)) {
                cancelFollowAccout(btn);
            } else if (text.equals(STATUS_STRANGER)) {
                doFollowAccount(btn);
            } else if (text.equals(STATUS_LOADING)) {

            }
        }
    };

    /**
     * Views of one row, kept on the row view's tag; the button's tag is left free for the Friends
     * item.
     */
    private class FriendViewHolder {
        ImageView iv_friend_header;
        TextView tv_friend_name;
        TextView tv_friend_content;
        Button btn_friend_status;
    }

    /**
     * Stores the friend on the button and installs the shared listener; null arguments leave both
     * unchanged.
     */
    private void bindButtonTag(Friends friend, Button btn) {
        if (btn == null || friend == null) {
            return;
        }
        btn.setTag(null);
        btn.setTag(friend);
        btn.setOnClickListener(mClickListener);
    }

    /**
     * A known status from FriendsData is applied directly; otherwise the button is tagged and the
     * server is asked. A null friend or account id exits with the loading look still shown.
     */
    private void updateFriendStatus(final Friends friend, final Button button) {
        if (friend == null || friend.getAccountID() == null) {
            return;
        }

        String status = FriendsData.getFriendStatus(friend.getAccountID());
        if (status.equals(STATUS_FRIEND)) {
            button.setBackgroundResource(R.drawable.selector_personal_follower);
            button.setText(mContext.getString(R.string.personal_friend));
            button.setTextColor(mContext.getResources().getColor(R.color.white));
            bindButtonTag(friend, button);
        } else if (status.equals(STATUS_STRANGER)) {
            button.setBackgroundResource(R.drawable.selector_personal_interest);
            button.setText(mContext.getString(R.string.personal_stranger));
            button.setTextColor(mContext.getResources().getColor(R.color.white));
            bindButtonTag(friend, button);
        } else {
            // The button waits for this friend; a reused button is told by its tag.
            button.setTag(friend);
            OpenAPI openAPI = OpenAPIManager.getAPI();
            openAPI.isFollowUser(friend.getAccountID(), new GetDataListener<Friends>() {
                @Override
                public void onGetData(int status, List<Friends> list) {
                    if (button == null) {
                        return;
                    }
                    // A button reused for another row meanwhile is left to that row; the cache
                    // still takes the answer.
                    boolean shown = button.getTag() == friend;
                    // A success with a non-empty list means following. Anything else, such as a
                    // failed status, shows the follow look and clears the account from the cache.
                    if (status == StaticDef.RESULT_SUCCESS && list.size() != 0) {
                        if (shown) {
                            button.setBackgroundResource(R.drawable.selector_personal_follower);
                            button.setText(mContext.getString(R.string.personal_friend));
                            button.setTextColor(mContext.getResources().getColor(R.color.white));
                            button.setTag(friend);
                            button.setOnClickListener(mClickListener);
                        }
                        FriendsData.addFriend(friend.getAccountID());
                    } else {
                        if (shown) {
                            button.setBackgroundResource(R.drawable.selector_personal_interest);
                            button.setText(mContext.getString(R.string.personal_stranger));
                            button.setTextColor(mContext.getResources().getColor(R.color.white));
                            button.setTag(friend);
                            button.setOnClickListener(mClickListener);
                        }
                        FriendsData.removeFriend(friend.getAccountID());
                    }
                }
            });
        }
    }

    /**
     * Gives callers the adapter's own list reference.
     */
    public List<Friends> getFriendList() {
        return mFriendList;
    }

    /**
     * Swaps the list and notifies the view; in-flight replies still hold the old objects, so they
     * update only the cache.
     */
    public void refreshFriends(List<Friends> friendList) {
        mFriendList = friendList;
        notifyDataSetChanged();
    }

    /**
     * The friend comes from the button tag set during binding. The enabled check plus
     * setEnabled(false) let only one request per button run at a time.
     */
    private void doFollowAccount(final Button button) {
        final Friends friends = (Friends) button.getTag();
        if (friends != null && friends.getAccountID() != null && button.isEnabled()) {
            button.setEnabled(false);
            OpenAPI openAPI = OpenAPIManager.getAPI();
            openAPI.addFriend(friends.getAccountID(), friends.getAccountName(),
                    friends.getHeadURL(), friends.getDescribe(), new SetDataListener() {
                        @Override
                        public void onSetData(int status, Object object) {
                            // The cache takes the friend the request was for; the button, if reused
                            // for another row meanwhile, keeps that row's look.
                            if (mContext != null) {
                                // Failure leaves the look and the cache untouched; only the button
                                // is re-enabled.
                                if (status == StaticDef.RESULT_SUCCESS) {
                                    if (button.getTag() == friends) {
                                        button.setBackgroundResource(R.drawable.selector_personal_follower);
                                        button.setTextColor(mContext.getResources().getColor(R.color.white));
                                        button.setText(mContext.getString(R.string.personal_friend));
                                    }
                                    FriendsData.addFriend(friends.getAccountID());
                                }
                                // Always re-enabled after a reply, whichever row the button now
                                // shows.
                                button.setEnabled(true);
                            }
                        }
                    });
        }
    }

    /**
     * Unfollow path: a success switches the button to the stranger look when the tag still matches
     * and removes the account from FriendsData.
     */
    private void cancelFollowAccout(final Button button) {
        final Friends friends = (Friends) button.getTag();
        if (friends != null && friends.getAccountID() != null && button.isEnabled()) {
            button.setEnabled(false);
            OpenAPI openAPI = OpenAPIManager.getAPI();
            openAPI.cancelFriend(friends.getAccountID(), new SetDataListener() {
                @Override
                public void onSetData(int status, Object object) {
                    if (mContext != null) {
                        if (status == StaticDef.RESULT_SUCCESS) {
                            if (button.getTag() == friends) {
                                button.setBackgroundResource(R.drawable.selector_personal_interest);
                                button.setText(mContext.getString(R.string.personal_stranger));
                                button.setTextColor(mContext.getResources().getColor(R.color.white));
                            }
                            FriendsData.removeFriend(friends.getAccountID());
                        }
                        button.setEnabled(true);
                    }
                }
            });
        }
    }
}
