/*
 * Binds a list of Followers to rows that show an avatar, a name, an optional description and a
 * follow-status button, and lets the user follow or unfollow from that button. getView fills each
 * recycled row and puts the button in a loading look. updateFollowerStatus then either applies the
 * status cached in FriendsData or asks OpenAPI.isFollowUser and caches the reply. The row's
 * Followers object is kept as the button's tag. The shared click listener reads the button text to
 * choose doFollowAccount or cancelFollowAccout. Every callback compares the tag by reference
 * before restyling, since the ListView may have given the button to another row meanwhile.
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
import com.evrebex.app.lemonsdk.domain.Followers;
import com.evrebex.app.lemonsdk.domain.Friends;

import java.util.List;

public class FollowerAdapter extends BaseAdapter {

    /**
     * Held by reference as passed to refreshFollowers; it is null until then, which getCount
     * reports as zero rows.
     */
    private List<Followers> mFollowerList;
    /**
     * Used to inflate rows and read strings and colors; the follow and unfollow callbacks skip all
     * work when it is null.
     */
    private Context mContext;

    public FollowerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mFollowerList == null ? 0 : mFollowerList.size();
    }

    @Override
    public Object getItem(int position) {
        // Not null-guarded, so with the list still null this throws; getCount then returns 0, so a
        // ListView asks for no items.
        return mFollowerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id names a different follower after refreshFollowers
        // replaces the list.
        return position;
    }

    /**
     * Compared both with the cache's status string and with the button's shown text; the click
     * listener acts only when the text equals one of these exactly.
     */
    private static final String STATUS_FRIEND = "已关注";
    private static final String STATUS_STRANGER = "关注";
    private static final String STATUS_LOADING = "正在加载";

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FollowerViewHolder holder;
        if (convertView == null) {
            // The child views are found once per inflated row and kept in a holder on the row's
            // tag, so recycled rows skip findViewById.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_follower, null);
            holder = new FollowerViewHolder();
            holder.iv_follower_header = (ImageView) convertView.findViewById(R.id.iv_follower_header);
            holder.tv_follower_name = (TextView) convertView.findViewById(R.id.tv_follower_name);
            holder.tv_follower_content = (TextView) convertView.findViewById(R.id.tv_follower_content);
            holder.btn_follower_status = (Button) convertView.findViewById(R.id.btn_friends_status);
            convertView.setTag(holder);
        } else {
            holder = (FollowerViewHolder) convertView.getTag();
        }
        Followers follower = mFollowerList.get(position);
        // Reset to the placeholder first, so a recycled row does not keep the last row's picture
        // while ImageUtil supplies this one.
        holder.iv_follower_header.setImageResource(R.drawable.anonymous);
        ImageUtil.getImage(follower.getHeadURL(), ImageUtil.ENDER.PHOTO_WALL, holder.iv_follower_header);
        holder.tv_follower_name.setText(follower.getAccountName());

        // A null or empty description hides the line with GONE. VISIBLE must be restored on the
        // other branch, because the row may be recycled from one where it was hidden.
        String content = follower.getDescribe();
        if (content == null || content.equals("")) {
            holder.tv_follower_content.setVisibility(View.GONE);
        } else {
            holder.tv_follower_content.setVisibility(View.VISIBLE);
            holder.tv_follower_content.setText(content);
        }

        String statusText = holder.btn_follower_status.getText().toString();
        // The signed-in account's own row gets no button: when curUserId equals the follower's
        // account id, the button is hidden.
        String curUserId = OpenAPIManager.getAPI().getCurAccount().getId();
        if (curUserId != null && curUserId.equals(follower.getAccountID())) {
            holder.btn_follower_status.setVisibility(View.GONE);
        } else {
            holder.btn_follower_status.setVisibility(View.VISIBLE);
            // The loading look goes on first, so a recycled button never shows the previous row's
            // status while the cached or fetched one is applied.
            holder.btn_follower_status.setText(mContext.getString(R.string.loading));
            holder.btn_follower_status.setBackgroundResource(R.drawable.selector_personal_edit);
            holder.btn_follower_status.setTextColor(mContext.getResources().getColor(R.color.black));
            updateFollowerStatus(follower, holder.btn_follower_status);
        }

        return convertView;
    }

    /**
     * Shared by every row's button. It decides from the button's text, not from the tag, whether
     * to follow or unfollow, and the tag then names the account. Text equal to the loading string,
     * or any other text, does nothing.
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
     * Caches a row's child views and is stored as the row view's tag, while the row's Followers
     * object goes on the button's own tag.
     */
    private class FollowerViewHolder {
        ImageView iv_follower_header;
        TextView tv_follower_name;
        TextView tv_follower_content;
        Button btn_follower_status;
    }

    /**
     * Ties the button to the row's follower for the click handlers. With a null button or follower
     * it returns at once, leaving the earlier tag and listener as they were.
     */
    private void bindButtonTag(Followers follower, Button btn) {
        if (btn == null || follower == null) {
            return;
        }
        btn.setTag(null);
        btn.setTag(follower);
        btn.setOnClickListener(mClickListener);
    }

    /**
     * Cache first: when FriendsData answers with STATUS_FRIEND or STATUS_STRANGER, the look is
     * applied at once, and any other answer triggers a network check. A null follower or account
     * id returns early, and the button keeps getView's loading look.
     */
    private void updateFollowerStatus(final Followers follower, final Button button) {
        if (follower == null || follower.getAccountID() == null) {
            return;
        }

        String status = FriendsData.getFriendStatus(follower.getAccountID());
        if (status.equals(STATUS_FRIEND)) {
            button.setBackgroundResource(R.drawable.selector_personal_follower);
            button.setText(mContext.getString(R.string.personal_friend));
            button.setTextColor(mContext.getResources().getColor(R.color.white));
            bindButtonTag(follower, button);
        } else if (status.equals(STATUS_STRANGER)) {
            button.setBackgroundResource(R.drawable.selector_personal_interest);
            button.setText(mContext.getString(R.string.personal_stranger));
            button.setTextColor(mContext.getResources().getColor(R.color.white));
            bindButtonTag(follower, button);
        } else {
            // The button waits for this follower; a reused button is told by its tag.
            button.setTag(follower);
            OpenAPI openAPI = OpenAPIManager.getAPI();
            openAPI.isFollowUser(follower.getAccountID(), new GetDataListener<Friends>() {
                @Override
                public void onGetData(int status, List<Friends> list) {
                    if (button == null) {
                        return;
                    }
                    // A button reused for another row meanwhile is left to that row; the cache
                    // still takes the answer.
                    boolean shown = button.getTag() == follower;
                    // Only a successful call with at least one entry counts as following. A failed
                    // call and an empty list both fall to the stranger look and remove the account
                    // from the cache.
                    if (status == StaticDef.RESULT_SUCCESS && list.size() != 0) {
                        if (shown) {
                            button.setBackgroundResource(R.drawable.selector_personal_follower);
                            button.setText(mContext.getString(R.string.personal_friend));
                            button.setTextColor(mContext.getResources().getColor(R.color.white));
                            button.setTag(follower);
                            button.setOnClickListener(mClickListener);
                        }
                        FriendsData.addFriend(follower.getAccountID());
                    } else {
                        if (shown) {
                            button.setBackgroundResource(R.drawable.selector_personal_interest);
                            button.setText(mContext.getString(R.string.personal_stranger));
                            button.setTextColor(mContext.getResources().getColor(R.color.white));
                            button.setTag(follower);
                            button.setOnClickListener(mClickListener);
                        }
                        FriendsData.removeFriend(follower.getAccountID());
                    }
                }
            });
        }
    }

    /**
     * Returns the live list reference held by the adapter.
     */
    public List<Followers> getFollowerList() {
        return mFollowerList;
    }

    /**
     * Replaces the data and redraws. Pending callbacks keep the old objects, so their tag checks
     * then fail and only the cache is updated.
     */
    public void refreshFollowers(List<Followers> followerList) {
        mFollowerList = followerList;
        notifyDataSetChanged();
    }

    /**
     * Runs from the shared listener with the follower read off the tag. Disabling the button
     * before the request makes a second tap fail isEnabled and do nothing until the reply
     * re-enables it.
     */
    private void doFollowAccount(final Button button) {
        final Followers follower = (Followers) button.getTag();
        if (follower != null && follower.getAccountID() != null && button.isEnabled()) {
            button.setEnabled(false);
            OpenAPI openAPI = OpenAPIManager.getAPI();
            openAPI.addFriend(follower.getAccountID(), follower.getAccountName(),
                    follower.getHeadURL(), follower.getDescribe(), new SetDataListener() {
                        @Override
                        public void onSetData(int status, Object object) {
                            // The cache takes the follower the request was for; the button, if
                            // reused for another row meanwhile, keeps that row's look.
                            if (mContext != null) {
                                // On a failed status only the button is re-enabled; its look and
                                // the cache stay as they were.
                                if (status == StaticDef.RESULT_SUCCESS) {
                                    // This is a reference comparison: if refreshFollowers swapped
                                    // in new objects for the same account, the reply no longer
                                    // matches and the row keeps its current look.
                                    if (button.getTag() == follower) {
                                        button.setBackgroundResource(R.drawable.selector_personal_follower);
                                        button.setText(mContext.getString(R.string.personal_friend));
                                        button.setTextColor(mContext.getResources().getColor(R.color.white));
                                    }
                                    FriendsData.addFriend(follower.getAccountID());
                                }
                                // Re-enabled whatever the status, even if the button now serves
                                // another row.
                                button.setEnabled(true);
                            }
                        }
                    });
        }
    }

    /**
     * Mirrors doFollowAccount with the same tag, enabled and context checks, but a success turns
     * the button to the stranger look and drops the account from FriendsData.
     */
    private void cancelFollowAccout(final Button button) {
        final Followers follower = (Followers) button.getTag();
        if (follower != null && follower.getAccountID() != null && button.isEnabled()) {
            button.setEnabled(false);
            OpenAPI openAPI = OpenAPIManager.getAPI();
            openAPI.cancelFriend(follower.getAccountID(), new SetDataListener() {
                @Override
                public void onSetData(int status, Object object) {
                    if (mContext != null) {
                        if (status == StaticDef.RESULT_SUCCESS) {
                            if (button.getTag() == follower) {
                                button.setBackgroundResource(R.drawable.selector_personal_interest);
                                button.setText(mContext.getString(R.string.personal_stranger));
                                button.setTextColor(mContext.getResources().getColor(R.color.white));
                            }
                            FriendsData.removeFriend(follower.getAccountID());
                        }
                        button.setEnabled(true);
                    }
                }
            });
        }
    }
}
