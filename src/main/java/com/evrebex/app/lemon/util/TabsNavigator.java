/*
 * Routes screen changes inside the tabbed activity. A single shared instance holds the TabActivity
 * registered through setTabAcvitity. Each navigate method builds a fragment, packs its input into
 * an arguments Bundle and pushes it onto the activity's currently selected tab with
 * pushFragments(tab, fragment, false, true). Every navigate method does nothing while no activity
 * is registered, so setTabAcvitity must run before navigation takes effect. navigateToPersonByName
 * is the only asynchronous path: it resolves a user name through the OpenAPI before pushing.
 */
package com.evrebex.app.lemon.util;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.evrebex.app.lemon.activity.TabActivity;
import com.evrebex.app.lemon.fragment.CommentFragment;
import com.evrebex.app.lemon.fragment.FavourFragment;
import com.evrebex.app.lemon.fragment.FollowersFragment;
import com.evrebex.app.lemon.fragment.FriendsFragment;
import com.evrebex.app.lemon.fragment.InviteFriendFragment;
import com.evrebex.app.lemon.fragment.PersonalFragment;
import com.evrebex.app.lemon.fragment.PhotoDetailFragment;
import com.evrebex.app.lemon.fragment.ShareFragment;
import com.evrebex.app.lemon.fragment.TagFragment;
import com.evrebex.app.lemonsdk.api.OpenAPI;
import com.evrebex.app.lemonsdk.api.OpenAPIManager;
import com.evrebex.app.lemonsdk.api.StaticDef;
import com.evrebex.app.lemonsdk.api.result.GetDataListener;
import com.evrebex.app.lemonsdk.domain.Accounts;
import com.evrebex.app.lemonsdk.domain.Photos;

import java.util.List;

/**
 * 用于Tab之间的界面跳转
 */
public class TabsNavigator {
    private static final String TAG = "FragmentNabigator";
    /**
     * Created lazily by getInstance and replaced with null by destroy.
     */
    private static TabsNavigator sTabsNavigator;


    /**
     * Activity whose per-tab fragment stacks receive the pushed screens. It stays null until
     * setTabAcvitity is called, and every navigate method checks it first.
     */
    private TabActivity mTabActivity;

    private TabsNavigator() {
    }

    /**
     * Creates the instance on the first call and returns that same instance until destroy clears
     * it.
     */
    public static TabsNavigator getInstance() {
        if (sTabsNavigator == null) {
            sTabsNavigator = new TabsNavigator();
        }
        return sTabsNavigator;
    }

    /**
     * 在此Activity中改变当前的Fragment
     */
    public void setTabAcvitity(TabActivity acvitity) {
        this.mTabActivity = acvitity;
    }

    public TabActivity getTabActivity() {
        return mTabActivity;
    }

    /**
     * Clears only the static reference, and the old instance keeps its activity field. The next
     * getInstance call builds a new instance with no activity, so navigation is ignored until
     * setTabAcvitity runs again.
     */
    public void destroy() {
        if (sTabsNavigator != null) {
            sTabsNavigator = null;
        }
    }

    /**
     * Opens the favour list for one photo, passing the id under the "photoId" key.
     */
    public void navigateToFavour(String photoId) {
        if (mTabActivity != null) {
            FavourFragment favourFragment = new FavourFragment();

            Bundle extra = new Bundle();
            extra.putString("photoId", photoId);
            favourFragment.setArguments(extra);

            // Pushing onto the current tab keeps the new screen in the stack of the tab the user
            // is already on.
            String tagId = mTabActivity.getCurrentTab();
            mTabActivity.pushFragments(tagId, favourFragment, false, true);
        }
    }

    /**
     * Passes the whole Photos object as a Serializable under the "photos" key.
     */
    public void navigateToComment(Photos photos) {
        if (mTabActivity != null) {
            CommentFragment commentFragment = new CommentFragment();
            Bundle extra = new Bundle();
            extra.putSerializable("photos", photos);
            commentFragment.setArguments(extra);

            String tagId = mTabActivity.getCurrentTab();
            mTabActivity.pushFragments(tagId, commentFragment, false, true);
        }
    }

    /**
     * 根据id跳转到用户Fragment
     */
    public void navigateToPerson(String accountId) {
        // Sends the id under "accountId", while the Accounts overload below uses the "account" key
        // instead. The fragment therefore receives either an id or a full object, never both.
        if (mTabActivity != null) {
            PersonalFragment personalFragment = new PersonalFragment();

            Bundle extra = new Bundle();
            extra.putString("accountId", accountId);
            personalFragment.setArguments(extra);

            String tagId = mTabActivity.getCurrentTab();
            mTabActivity.pushFragments(tagId, personalFragment, false, true);
        }
    }

    /**
     * 根据用户名跳转到用户Fragment
     *
     * @param accountName 用户名
     */
    public void navigateToPersonByName(String accountName) {
        if (mTabActivity != null) {
            // Checks the name with isUsernameUsed, and nothing is pushed until the callback
            // arrives.
            OpenAPI openAPI = OpenAPIManager.getAPI();
            openAPI.isUsernameUsed(accountName, new GetDataListener<Accounts>() {
                @Override
                public void onGetData(int code, List<Accounts> isUsed) {
                    // The first returned account supplies the id. An empty list, or any code other
                    // than success or server error, ends without a push or a message.
                    if (code == StaticDef.RESULT_SUCCESS && isUsed.size() != 0) {
                        PersonalFragment personalFragment = new PersonalFragment();

                        Bundle extra = new Bundle();
                        extra.putString("accountId", isUsed.get(0).getId());
                        personalFragment.setArguments(extra);

                        String tagId = mTabActivity.getCurrentTab();
                        mTabActivity.pushFragments(tagId, personalFragment, false, true);
                    } else if (code == StaticDef.RESULT_SERVER_ERROR) {
                        // mTabActivity is read again when the callback runs, so the toast uses
                        // whichever activity is registered at that moment.
                        Context context = mTabActivity;
                        if (context != null) {
                            Toast.makeText(context, "网络异常，请检查网络设置！",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

        }
    }

    /**
     * 根据account对象跳转到用户Fragment
     */
    public void navigateToPerson(Accounts account) {
        if (mTabActivity != null) {
            PersonalFragment personalFragment = new PersonalFragment();

            Bundle extra = new Bundle();
            // The full account object goes under the "account" key.
            extra.putSerializable("account", account);
            personalFragment.setArguments(extra);

            String tagId = mTabActivity.getCurrentTab();
            mTabActivity.pushFragments(tagId, personalFragment, false, true);
        }
    }

    /**
     * 跳转到粉丝Fragment
     *
     * @param accountId Fragment所需要请求数据的账户id
     */
    public void navigateToFollowers(String accountId) {
        // Same flow as navigateToPerson(String), but it opens the followers list for that account
        // id.
        if (mTabActivity != null) {
            FollowersFragment followersFragment = new FollowersFragment();

            Bundle extra = new Bundle();
            extra.putString("accountId", accountId);
            followersFragment.setArguments(extra);

            String tagId = mTabActivity.getCurrentTab();
            mTabActivity.pushFragments(tagId, followersFragment, false, true);
        }
    }

    /**
     * 跳转到关注列表
     *
     * @param accountId Fragment所需要请求数据的账户id
     */
    public void navigateToFriends(String accountId) {
        // Opens the list of accounts this account follows, with the id under "accountId".
        if (mTabActivity != null) {
            FriendsFragment friendsFragment = new FriendsFragment();

            Bundle extra = new Bundle();
            extra.putString("accountId", accountId);
            friendsFragment.setArguments(extra);

            String tagId = mTabActivity.getCurrentTab();
            mTabActivity.pushFragments(tagId, friendsFragment, false, true);
        }
    }

    /**
     * 根据Photo对象跳转到图片详细页面的Fragment
     */
    public void navigateToPhotoDetail(Photos photo) {
        if (mTabActivity != null) {
            Bundle extra = new Bundle();
            // The Photos overload stores the object under "photo", while the id overload below
            // uses "photoID". The detail fragment gets exactly one of the two keys.
            extra.putSerializable("photo", photo);

            PhotoDetailFragment photoDetailFragment = new PhotoDetailFragment();
            photoDetailFragment.setArguments(extra);

            String tagId = mTabActivity.getCurrentTab();
            mTabActivity.pushFragments(tagId, photoDetailFragment, false, true);
        }
    }

    /**
     * 根据图片id跳转到图片详细页面的Fragment
     */
    public void navigateToPhotoDetail(String photoID) {
        if (mTabActivity != null) {
            Bundle extra = new Bundle();
            // The id String is stored as a Serializable under "photoID".
            extra.putSerializable("photoID", photoID);

            PhotoDetailFragment photoDetailFragment = new PhotoDetailFragment();
            photoDetailFragment.setArguments(extra);

            String tagId = mTabActivity.getCurrentTab();
            mTabActivity.pushFragments(tagId, photoDetailFragment, false, true);
        }
    }

    /**
     * 跳转到标签Fragment
     */
    public void navigateToTag(String tagId, String tagName) {
        if (mTabActivity != null) {
            Bundle extra = new Bundle();
            // Both the tag id and its display name are passed, under "tag_id" and "tag_name".
            extra.putString("tag_id", tagId);
            extra.putString("tag_name", tagName);

            TagFragment tagFragment = new TagFragment();
            tagFragment.setArguments(extra);

            // The local is named currentTab because tagId is already the parameter holding the
            // tag's id.
            String currentTab = mTabActivity.getCurrentTab();
            mTabActivity.pushFragments(currentTab, tagFragment, false, true);
        }
    }

    /**
     * 跳转到分享Fragment
     */
    public void navigateToShare(String image_uri, String image_caption) {
        if (mTabActivity != null) {
            Bundle extra = new Bundle();
            // This path always sets "simple" to true, along with the image uri and caption.
            extra.putBoolean("simple", true);
            extra.putString("image_uri", image_uri);
            extra.putString("image_caption", image_caption);

            ShareFragment shareFragment = new ShareFragment();
            shareFragment.setArguments(extra);

            String currentTab = mTabActivity.getCurrentTab();
            mTabActivity.pushFragments(currentTab, shareFragment, false, true);
        }
    }

    public void navigateToInvitation() {

        if (mTabActivity != null) {
            // The invitation screen is pushed with no arguments.
            InviteFriendFragment inviteFriendFragment = new InviteFriendFragment();
            String currentTab = mTabActivity.getCurrentTab();
            mTabActivity.pushFragments(currentTab, inviteFriendFragment, false, true);
        }
    }
}
