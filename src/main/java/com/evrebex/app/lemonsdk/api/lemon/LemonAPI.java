/*
 * Implements OpenAPI for the lemon server type as a single lazily created instance, which
 * OpenAPIManager.init obtains when the manifest's server_type is "lemon". Every void method
 * returns at once without using its arguments or calling any listener, and getCurAccount returns
 * null. Apart from the instance itself there are no fields, so no call leaves behind state that a
 * later call could see.
 */
package com.evrebex.app.lemonsdk.api.lemon;

import com.evrebex.android.Authentication.AuthenticationListener;
import com.evrebex.android.Authentication.LoginAuthenticationListener;
import com.evrebex.app.lemonsdk.api.OpenAPI;
import com.evrebex.app.lemonsdk.api.result.GetDataListener;
import com.evrebex.app.lemonsdk.api.result.SetDataListener;
import com.evrebex.app.lemonsdk.domain.Accounts;
import com.evrebex.app.lemonsdk.domain.Comments;
import com.evrebex.app.lemonsdk.domain.Count;
import com.evrebex.app.lemonsdk.domain.Exits;
import com.evrebex.app.lemonsdk.domain.Favours;
import com.evrebex.app.lemonsdk.domain.Followers;
import com.evrebex.app.lemonsdk.domain.FriendMessages;
import com.evrebex.app.lemonsdk.domain.Friends;
import com.evrebex.app.lemonsdk.domain.MyMessages;
import com.evrebex.app.lemonsdk.domain.Photos;
import com.evrebex.app.lemonsdk.domain.Tags;

/**
 * LemonAPI的具体实现类
 */
public class LemonAPI implements OpenAPI {
    /**
     * Created on the first getInstance call and kept for the life of the class, so every later
     * call returns the same object.
     */
    private static LemonAPI instance = null;

    public static LemonAPI getInstance() {
        if (instance == null) {
            instance = new LemonAPI();
        }

        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private LemonAPI() {

    }

    /**
     * The key passed by OpenAPIManager.init is discarded, so no later call here can see it. A null
     * key is accepted in the same way.
     */
    @Override
    public void setAppKey(String key) {

    }

    /**
     * Returns without calling the AuthenticationListener, so a caller waiting on it for the
     * registration outcome gets no callback.
     */
    @Override
    public void register(String uid, String userName, String password, String headURL, AuthenticationListener listener) {

    }

    @Override
    public void sendPhoneVerificationCode(String uid, String verification) {

    }

    @Override
    public void getAccountByUid(String uid, GetDataListener<Accounts> listener) {

    }

    @Override
    public void isPhoneNumUsed(String phone, GetDataListener<Exits> listener) {

    }

    @Override
    public void isUsernameUsed(String userName, GetDataListener<Accounts> listener) {

    }

    /**
     * Uses neither the credentials nor the LoginAuthenticationListener, so no login callback
     * fires.
     */
    @Override
    public void login(String uid, String password, LoginAuthenticationListener listener) {

    }

    /**
     * Returns at once, because there is no session or account state here to clear.
     */
    @Override
    public void logout() {

    }

    /**
     * The paging arguments are not checked, so any count, start or time values, including negative
     * ones, are accepted and ignored. The GetDataListener receives no Photos.
     */
    @Override
    public void getTimeLine(int count, int start, long afterTimeMillis, long beforeTimeMillis, GetDataListener<Photos> listener) {

    }

    @Override
    public void getUserTimeLine(String accountID, int count, int start, long afterTimeMillis, long beforeTimeMillis, GetDataListener<Photos> listener) {

    }

    @Override
    public void getUserTimeLineCount(String accountID, GetDataListener<Count> listener) {

    }

    @Override
    public void addTagTest(String title, String imageURL) {

    }

    @Override
    public void getTagList(int count, int start, long afterTimeMillis, long beforeTimeMillis, GetDataListener<Tags> listener) {

    }

    @Override
    public void getLatelyTagPhoto(int count, int start, long afterTimeMillis, long beforeTimeMillis, GetDataListener<Photos> listener) {

    }

    /**
     * The photo object is neither read nor changed, and the SetDataListener is never told of
     * success or failure, so no StaticDef result code is produced.
     */
    @Override
    public void postNewPhoto(Photos photo, SetDataListener listener) {

    }

    @Override
    public void deletePhoto(String photoID, SetDataListener listener) {

    }

    @Override
    public void getFriendsList(String accountID, int count, int start, long afterTimeMillis, long beforeTimeMillis, GetDataListener<Friends> listener) {

    }

    @Override
    public void getFriendsCount(String accountID, GetDataListener<Count> listener) {

    }

    @Override
    public void findFriend(String userName, GetDataListener<Accounts> listener) {

    }

    @Override
    public void getUserInfo(String uid, GetDataListener<Accounts> listener) {

    }

    @Override
    public void modifyUserInfo(String realName, String name, String description, int privateState, SetDataListener listener) {

    }

    @Override
    public void changeUserAvatar(String avatarURL, SetDataListener listener) {

    }

    @Override
    public void getFollowerList(String accountID, int count, int start, long afterTimeMillis, long beforeTimeMillis, GetDataListener<Followers> listener) {

    }

    @Override
    public void getFollowerCount(String accountID, GetDataListener<Count> listener) {

    }

    @Override
    public void isFollowUser(String uid, GetDataListener<Friends> listener) {

    }

    @Override
    public void reportBadUser(String accountID, String photoID, SetDataListener listener) {

    }

    /**
     * Like the other list reads here, this returns without building a message list and leaves the
     * listener uncalled.
     */
    @Override
    public void getMyMessageList(int count, int start, long afterTimeMillis, long beforeTimeMillis, GetDataListener<MyMessages> listener) {

    }

    @Override
    public void getFriendMessageList(int count, int start, long afterTimeMillis, long beforeTimeMillis, GetDataListener<FriendMessages> listener) {

    }

    @Override
    public void getPhotoWallList(GetDataListener<Photos> listener) {

    }

    @Override
    public void getPhotoDetail(String photoID, int count, int start, long afterTimeMillis, long beforeTimeMillis, GetDataListener<Comments> listener) {

    }

    @Override
    public void getPhoto(String photoID, GetDataListener<Photos> listener) {

    }

    /**
     * Neither the Photos nor the Comments argument is read, so passing null for either causes no
     * exception here.
     */
    @Override
    public void addComment(Photos photos, Comments comments, SetDataListener listener) {

    }

    @Override
    public void deleteComment(Comments comments, Photos photos, SetDataListener listener) {

    }

    @Override
    public void favourPhoto(Photos photos, SetDataListener listener) {

    }

    @Override
    public void cancelFavourPhoto(String photoID, SetDataListener listener) {

    }

    @Override
    public void getPhotoFavourList(String photoID, int count, int start, long afterTimeMillis, long beforeTimeMillis, GetDataListener<Favours> listener) {

    }

    @Override
    public void getAllFavouredPhotoList(GetDataListener<Favours> listener) {

    }

    @Override
    public void addFriend(String accountID, String accountName, String headURL, String describe, SetDataListener listener) {

    }

    @Override
    public void cancelFriend(String accountID, SetDataListener listener) {

    }

    @Override
    public void findTag(String tagName, GetDataListener<Tags> listener) {

    }

    @Override
    public void getTagJoinCount(String eventID, GetDataListener<Count> listener) {

    }

    @Override
    public void getTagNewList(String tagID, int count, int start, long afterTimeMillis, long beforeTimeMillis, GetDataListener<Photos> listener) {

    }

    @Override
    public void getTagHotList(String tagID, int count, int start, long afterTimeMillis, long beforeTimeMillis, GetDataListener<Photos> listener) {

    }

    @Override
    public void getHotUserList(GetDataListener<Accounts> listener) {

    }

    /**
     * No Count object is created or passed to the listener.
     */
    @Override
    public void getUnreadMessageCount(GetDataListener<Count> listener) {

    }

    /**
     * Changes nothing and reports nothing, so a following getUnreadMessageCount call behaves
     * exactly as it did before.
     */
    @Override
    public void clearUnreadMessageCount(SetDataListener listener) {

    }

    @Override
    public Accounts getCurAccount() {
        // Always null here, so callers of getCurAccount must handle a null account, even after
        // calling setCurAccount.
        return null;
    }

    /**
     * The account argument is not stored, which is why getCurAccount still returns null
     * afterwards.
     */
    @Override
    public void setCurAccount(Accounts account) {

    }
}
