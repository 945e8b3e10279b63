/*
 * Implements OpenAPI by turning each call into a CloudDataManager request: a resource class or id,
 * a JSON where-object built by where() or page(), and a listener that gets the result. Login and
 * register go through AuthenticationHelper; a good login loads the account into curAccount, which
 * most other calls read for the current user's id, name or avatar, so they need a login or
 * setCurAccount first. Account edits go through patchAccount, which copies changed fields into
 * curAccount on success, and image posts first upload a local file and then store the returned
 * path.
 */
package com.evrebex.app.lemonsdk.api.healthcare;

import com.evrebex.android.Authentication.AuthenticationHelper;
import com.evrebex.android.Authentication.AuthenticationListener;
import com.evrebex.android.Authentication.LoginAuthenticationListener;
import com.evrebex.app.lemonsdk.android.imageuploader.ImageUploadListener;
import com.evrebex.app.lemonsdk.android.imageuploader.ImageUploaderManager;
import com.evrebex.app.lemonsdk.api.OpenAPI;
import com.evrebex.app.lemonsdk.api.StaticDef;
import com.evrebex.app.lemonsdk.api.result.GetDataListener;
import com.evrebex.app.lemonsdk.api.result.SetDataListener;
import com.evrebex.app.lemonsdk.domain.Accounts;
import com.evrebex.app.lemonsdk.domain.BadPhotos;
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
import com.evrebex.portal.data.cache.CloudDataManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * HealthCareAPI的具体实现类: 云端数据经 CloudDataManager, 登录注册经 AuthenticationHelper.
 * 查询条件(where)中的 $size/$start 分页, $after/$before 按时间, $sort 排序, $like 模糊匹配,
 * $has 字段存在, $count/$distinct 计数, $feed 时间线, 由服务器解释.
 */
public class HealthCareAPI implements OpenAPI {
    /**
     * Made by the first getInstance call; later calls return it and ignore their arguments.
     */
    private static HealthCareAPI instance = null;

    private final CloudDataManager dataManager;
    private final AuthenticationHelper authenticationHelper;
    /**
     * Sent with every register and login call; null until setAppKey is called.
     */
    private String appKey;
    /**
     * The logged-in account: null before login, after logout or until setCurAccount. Every method
     * that reads its id or name throws NullPointerException while it is null.
     */
    private Accounts curAccount;

    public static HealthCareAPI getInstance(CloudDataManager dataManager, AuthenticationHelper helper) {
        if (instance == null) {
            instance = new HealthCareAPI(dataManager, helper);
        }

        return instance;
    }

    private HealthCareAPI(CloudDataManager dataManager, AuthenticationHelper helper) {
        this.dataManager = dataManager;
        this.authenticationHelper = helper;
    }

    /**
     * @param keysAndValues 键值对, 值为 null 的键不加入
     */
    private static JSONObject where(Object... keysAndValues) {
        JSONObject json = new JSONObject();
        try {
            // Reads pairs, keys at even indexes and values at odd ones, e.g. where("uid", "u1",
            // "code", null) gives {"uid":"u1"}, since JSONObject.put with a null value removes the
            // key. An odd-length array throws ArrayIndexOutOfBoundsException, and a key that is
            // not a String throws ClassCastException.
            for (int i = 0; i < keysAndValues.length; i += 2) {
                json.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            // Turns the checked JSONException into an unchecked one, so callers need no try block.
            throw new IllegalArgumentException(e);
        }
        return json;
    }

    /**
     * 分页查询条件, 不大于0的参数不加入
     */
    private static JSONObject page(int count, int start, long afterTimeMillis, long beforeTimeMillis, Object... keysAndValues) {
        // A paging value that is not positive becomes null so where() leaves it out, e.g. count
        // 20, start 0, after 0 and before 1700 give {"$size":20,"$before":1700} plus the caller's
        // pairs.
        Object[] paging = {"$size", count > 0 ? count : null, "$start", start > 0 ? start : null,
                "$after", afterTimeMillis > 0 ? afterTimeMillis : null, "$before", beforeTimeMillis > 0 ? beforeTimeMillis : null};
        // The caller's pairs go first and the paging pairs after them, so a caller key repeated
        // among the paging keys is overwritten, or removed when that paging value is null.
        Object[] all = Arrays.copyOf(keysAndValues, keysAndValues.length + paging.length);
        System.arraycopy(paging, 0, all, keysAndValues.length, paging.length);
        return where(all);
    }

    @Override
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public void register(final String uid, String userName, final String password, String headURL, final AuthenticationListener listener) {
        // Built before registering; null name or avatar is dropped, so an empty object means there
        // is nothing to patch.
        final JSONObject update = where("name", userName, "photoHeadURL", headURL);
        authenticationHelper.register(uid, password, appKey, null, new AuthenticationListener() {
            @Override
            public void succeed(int status) {
                // 注册后即登录, 以便设置当前账户
                login(uid, password, new LoginAuthenticationListener() {
                    @Override
                    public void succeed(String id) {
                        // With neither name nor avatar given, success is reported without a patch
                        // request.
                        if (update.length() == 0) {
                            listener.succeed(StaticDef.RESULT_SUCCESS);
                            return;
                        }
                        patchAccount(update, new SetDataListener() {
                            @Override
                            public void onSetData(int action, Object data) {
                                // The patch status is passed on as the register result, so a
                                // failed profile update after a good registration reaches the
                                // caller as a non-success status on succeed.
                                listener.succeed(action);
                            }
                        });
                    }

                    @Override
                    public void failure(int status, String message) {
                        listener.failure(status, message);
                    }
                });
            }

            @Override
            public void failure(int status, String message) {
                listener.failure(status, message);
            }
        });
    }

    @Override
    public void sendPhoneVerificationCode(String uid, String verification) {
        // 服务器转发短信验证码
        dataManager.post("verifications", null).value(where("uid", uid, "code", verification)).expect(Exits.class).execute();
    }

    @Override
    public void getAccountByUid(String uid, GetDataListener<Accounts> listener) {
        dataManager.get(Accounts.class, null).where(where("uid", uid)).execute(listener);
    }

    @Override
    public void isPhoneNumUsed(String phone, GetDataListener<Exits> listener) {
        // Phone numbers are looked up as uids with the prefix "01", e.g. phone 5551234 is queried
        // as uid 015551234.
        dataManager.get(Exits.class, null).where(where("uid", "01" + phone)).execute(listener);
    }

    @Override
    public void isUsernameUsed(String userName, GetDataListener<Accounts> listener) {
        dataManager.get(Accounts.class, null).where(where("name", userName)).execute(listener);
    }

    @Override
    public void login(String uid, String password, final LoginAuthenticationListener listener) {
        authenticationHelper.login(uid, password, appKey, null, new LoginAuthenticationListener() {
            @Override
            public void succeed(final String id) {
                // 登录后获取账户信息, 设置为当前账户
                dataManager.get(Accounts.class, id).execute(new GetDataListener<Accounts>() {
                    @Override
                    public void onGetData(int action, List<Accounts> data) {
                        // Success with an empty account list still goes to failure, which then
                        // gets RESULT_SUCCESS as its status.
                        if (action == StaticDef.RESULT_SUCCESS && data != null && !data.isEmpty()) {
                            // Stored before the caller's listener runs, so that listener can
                            // already use getCurAccount and the calls that need it.
                            curAccount = data.get(0);
                            listener.succeed(id);
                        } else {
                            listener.failure(action, "get account " + id + " failed");
                        }
                    }
                });
            }

            @Override
            public void failure(int status, String message) {
                listener.failure(status, message);
            }
        });
    }

    @Override
    public void logout() {
        // After this, every call that reads curAccount throws until the next login or
        // setCurAccount.
        curAccount = null;
        authenticationHelper.clearToken();
    }

    @Override
    public void getTimeLine(int count, int start, long afterTimeMillis, long beforeTimeMillis, GetDataListener<Photos> listener) {
        // $feed carries the current account id, so this needs a logged-in account.
        dataManager.get(Photos.class, null).where(page(count, start, afterTimeMillis, beforeTimeMillis, "$feed", curAccount.getId())).execute(listener);
    }

    @Override
    public void getUserTimeLine(String accountID, int count, int start, long afterTimeMillis, long beforeTimeMillis, GetDataListener<Photos> listener) {
        dataManager.get(Photos.class, null).where(page(count, start, afterTimeMillis, beforeTimeMillis, "accountID", accountID)).execute(listener);
    }

    @Override
    public void getUserTimeLineCount(String accountID, GetDataListener<Count> listener) {
        // The same Photos query as the time line, but $count with expect(Count.class) makes the
        // result a Count instead of a photo list.
        dataManager.get(Photos.class, null).where(where("accountID", accountID, "$count", true)).expect(Count.class).execute(listener);
    }

    @Override
    public void addTagTest(String title, String imageURL) {
        Tags tags = new Tags();
        tags.setTitle(title);
        tags.setImageURL(imageURL);
        dataManager.post(tags).execute();
    }

    @Override
    public void getTagList(int count, int start, long afterTimeMillis, long beforeTimeMillis, GetDataListener<Tags> listener) {
        // Only paging pairs, with no filter, so every tag is in range.
        dataManager.get(Tags.class, null).where(page(count, start, afterTimeMillis, beforeTimeMillis)).execute(listener);
    }

    @Override
    public void getLatelyTagPhoto(int count, int start, long afterTimeMillis, long beforeTimeMillis, GetDataListener<Photos> listener) {
        // $has on tagID limits the result to photos that carry a tag.
        dataManager.get(Photos.class, null).where(page(count, start, afterTimeMillis, beforeTimeMillis, "$has", "tagID")).execute(listener);
    }

    /**
     * photo.getPhotoURL() 为本地文件路径, 上传后保存服务器返回的路径
     */
    @Override
    public void postNewPhoto(final Photos photo, final SetDataListener listener) {
        // The caller's photo object is changed in place: the poster's id, name and avatar are
        // copied from curAccount before the upload starts.
        photo.setAccountID(curAccount.getId());
        photo.setAccountName(curAccount.getName());
        photo.setHeadURL(curAccount.getPhotoHeadURL());
        // The post starts only after the upload gives back a path; if the upload fails, the
        // listener gets RESULT_UPLOADING_PHOTO_ERROR and nothing is posted.
        upload(photo.getPhotoURL(), listener, new ImageUploadListener() {
            @Override
            public void onUploaded(String result) {
                // Swaps the local file path for the uploaded one, so the stored record never holds
                // a device path.
                photo.setPhotoURL(result);
                dataManager.post(photo).execute(listener);
            }
        });
    }

    @Override
    public void deletePhoto(String photoID, SetDataListener listener) {
        dataManager.delete(Photos.class, photoID).execute(listener);
    }

    @Override
    public void getFriendsList(String accountID, int count, int start, long afterTimeMillis, long beforeTimeMillis, GetDataListener<Friends> listener) {
        dataManager.get(Friends.class, null).where(page(count, start, afterTimeMillis, beforeTimeMillis, "ownerID", accountID)).execute(listener);
    }

    @Override
    public void getFriendsCount(String accountID, GetDataListener<Count> listener) {
        dataManager.get(Friends.class, null).where(where("ownerID", accountID, "$count", true)).expect(Count.class).execute(listener);
    }

    @Override
    public void findFriend(String userName, GetDataListener<Accounts> listener) {
        // $like wraps a nested where-object, e.g. {"$like":{"name":"lem"}}, so the name is matched
        // loosely instead of exactly.
        dataManager.get(Accounts.class, null).where(where("$like", where("name", userName))).execute(listener);
    }

    @Override
    public void getUserInfo(String uid, GetDataListener<Accounts> listener) {
        // Looks up by record id, unlike getAccountByUid, which filters on the uid field.
        dataManager.get(Accounts.class, uid).execute(listener);
    }

    @Override
    public void modifyUserInfo(final String realName, final String name, final String description, final int privateState, final SetDataListener listener) {
        // where() drops null strings, so only the given fields are sent; privateState is boxed and
        // always sent, even when it is 0.
        patchAccount(where("realName", realName, "name", name, "describe", description, "privateState", privateState), listener);
    }

    /**
     * avatarURL 为本地文件路径, 上传后保存服务器返回的路径; 为 null 时删除头像
     */
    @Override
    public void changeUserAvatar(String avatarURL, final SetDataListener listener) {
        if (avatarURL == null) {
            // JSONObject.NULL, unlike a plain null, stays in the object, so the key is sent with a
            // JSON null value and patchAccount then sets curAccount's avatar to null.
            patchAccount(where("photoHeadURL", JSONObject.NULL), listener);
            return;
        }
        upload(avatarURL, listener, new ImageUploadListener() {
            @Override
            public void onUploaded(String result) {
                patchAccount(where("photoHeadURL", result), listener);
            }
        });
    }

    /**
     * 上传图片, 失败时以 RESULT_UPLOADING_PHOTO_ERROR 通知 listener
     */
    private void upload(String path, final SetDataListener listener, final ImageUploadListener uploaded) {
        // A false return means no upload began, and the error is reported at once below.
        boolean started = ImageUploaderManager.upload(path, new ImageUploadListener() {
            @Override
            public void onUploaded(String result) {
                // The uploader signals failure with a null result.
                if (result == null) {
                    listener.onSetData(StaticDef.RESULT_UPLOADING_PHOTO_ERROR, null);
                } else {
                    uploaded.onUploaded(result);
                }
            }
        });
        if (!started) {
            listener.onSetData(StaticDef.RESULT_UPLOADING_PHOTO_ERROR, null);
        }
    }

    /**
     * 修改当前账户, 成功后同步到 curAccount
     */
    private void patchAccount(final JSONObject update, final SetDataListener listener) {
        // Sends only the keys in update; curAccount is then changed in memory from the same object
        // instead of being reloaded.
        dataManager.patch(Accounts.class, curAccount.getId()).update(update).execute(new SetDataListener() {
            @Override
            public void onSetData(int action, Object data) {
                // Local fields change only on success, so curAccount keeps its old values on
                // failure; the listener is told in both cases.
                if (action == StaticDef.RESULT_SUCCESS) {
                    if (update.has("realName")) {
                        curAccount.setRealName(update.optString("realName"));
                    }
                    if (update.has("name")) {
                        curAccount.setName(update.optString("name"));
                    }
                    if (update.has("describe")) {
                        curAccount.setDescribe(update.optString("describe"));
                    }
                    if (update.has("privateState")) {
                        curAccount.setPrivateState(update.optInt("privateState"));
                    }
                    if (update.has("photoHeadURL")) {
                        // isNull is true for JSONObject.NULL, which optString would turn into the
                        // text "null", so the avatar is set to a real null instead.
                        curAccount.setPhotoHeadURL(update.isNull("photoHeadURL") ? null : update.optString("photoHeadURL"));
                    }
                }
                listener.onSetData(action, data);
            }
        });
    }

    @Override
    public void getFollowerList(String accountID, int count, int start, long afterTimeMillis, long beforeTimeMillis, GetDataListener<Followers> listener) {
        // Followers are matched on targetID equal to the given account.
        dataManager.get(Followers.class, null).where(page(count, start, afterTimeMillis, beforeTimeMillis, "targetID", accountID)).execute(listener);
    }

    @Override
    public void getFollowerCount(String accountID, GetDataListener<Count> listener) {
        dataManager.get(Followers.class, null).where(where("targetID", accountID, "$count", true)).expect(Count.class).execute(listener);
    }

    @Override
    public void isFollowUser(String uid, GetDataListener<Friends> listener) {
        // The query matches a Friends row with the current account as ownerID and uid as
        // accountID, the same pair addFriend writes and cancelFriend deletes.
        dataManager.get(Friends.class, null).where(where("ownerID", curAccount.getId(), "accountID", uid)).execute(listener);
    }

    @Override
    public void reportBadUser(String accountID, String photoID, SetDataListener listener) {
        BadPhotos badPhotos = new BadPhotos();
        badPhotos.setAccountID(accountID);
        badPhotos.setPhotoID(photoID);
        dataManager.post(badPhotos).execute(listener);
    }

    @Override
    public void getMyMessageList(int count, int start, long afterTimeMillis, long beforeTimeMillis, GetDataListener<MyMessages> listener) {
        dataManager.get(MyMessages.class, null).where(page(count, start, afterTimeMillis, beforeTimeMillis, "accountID", curAccount.getId())).execute(listener);
    }

    @Override
    public void getFriendMessageList(int count, int start, long afterTimeMillis, long beforeTimeMillis, GetDataListener<FriendMessages> listener) {
        dataManager.get(FriendMessages.class, null).where(page(count, start, afterTimeMillis, beforeTimeMillis, "accountID", curAccount.getId())).execute(listener);
    }

    @Override
    public void getPhotoWallList(GetDataListener<Photos> listener) {
        // A fixed query: sorted by favoursCount, at most 60 photos, with no paging.
        dataManager.get(Photos.class, null).where(where("$sort", "favoursCount", "$size", 60)).execute(listener);
    }

    @Override
    public void getPhotoDetail(String photoID, int count, int start, long afterTimeMillis, long beforeTimeMillis, GetDataListener<Comments> listener) {
        // Comments are read as sub-data of the photo and paged like the other lists.
        dataManager.getSubData(Photos.class, photoID, Comments.class).where(page(count, start, afterTimeMillis, beforeTimeMillis)).execute(listener);
    }

    @Override
    public void getPhoto(String photoID, GetDataListener<Photos> listener) {
        dataManager.get(Photos.class, photoID).execute(listener);
    }

    @Override
    public void addComment(Photos photos, Comments comments, SetDataListener listener) {
        dataManager.postSubData(Photos.class, photos.getId(), comments).execute(listener);
    }

    @Override
    public void deleteComment(Comments comments, Photos photos, SetDataListener listener) {
        dataManager.delete(Comments.class, comments.getId()).execute(listener);
    }

    @Override
    public void favourPhoto(Photos photos, SetDataListener listener) {
        Favours favours = new Favours();
        favours.setAccountID(curAccount.getId());
        favours.setAccountName(curAccount.getName());
        favours.setHeadURL(curAccount.getPhotoHeadURL());
        // The favour is posted under the photo and carries the current user's name and avatar as
        // they stand in curAccount right now.
        dataManager.postSubData(Photos.class, photos.getId(), favours).execute(listener);
    }

    @Override
    public void cancelFavourPhoto(String photoID, SetDataListener listener) {
        // Deletes by query, not by id: every Favours row for this photo by the current account.
        dataManager.delete(Favours.class, null).where(where("photoID", photoID, "accountID", curAccount.getId())).execute(listener);
    }

    @Override
    public void getPhotoFavourList(String photoID, int count, int start, long afterTimeMillis, long beforeTimeMillis, GetDataListener<Favours> listener) {
        dataManager.get(Favours.class, null).where(page(count, start, afterTimeMillis, beforeTimeMillis, "photoID", photoID)).execute(listener);
    }

    @Override
    public void getAllFavouredPhotoList(GetDataListener<Favours> listener) {
        // No paging pairs, so every favour of the current account is requested at once.
        dataManager.get(Favours.class, null).where(where("accountID", curAccount.getId())).execute(listener);
    }

    @Override
    public void addFriend(String accountID, String accountName, String headURL, String describe, SetDataListener listener) {
        Friends friends = new Friends();
        // The current account becomes ownerID and the other account accountID, the two fields
        // isFollowUser and cancelFriend match on.
        friends.setOwnerID(curAccount.getId());
        friends.setAccountID(accountID);
        friends.setAccountName(accountName);
        friends.setHeadURL(headURL);
        friends.setDescribe(describe);
        dataManager.post(friends).execute(listener);
    }

    @Override
    public void cancelFriend(String accountID, SetDataListener listener) {
        // Deletes by query every Friends row from the current account to accountID.
        dataManager.delete(Friends.class, null).where(where("ownerID", curAccount.getId(), "accountID", accountID)).execute(listener);
    }

    @Override
    public void findTag(String tagName, GetDataListener<Tags> listener) {
        // The same nested $like form as findFriend, applied to the tag title.
        dataManager.get(Tags.class, null).where(where("$like", where("title", tagName))).execute(listener);
    }

    @Override
    public void getTagJoinCount(String eventID, GetDataListener<Count> listener) {
        // Counts Photos with this tagID, with $distinct set to accountID, and returns a Count.
        dataManager.get(Photos.class, null).where(where("tagID", eventID, "$count", true, "$distinct", "accountID")).expect(Count.class).execute(listener);
    }

    @Override
    public void getTagNewList(String tagID, int count, int start, long afterTimeMillis, long beforeTimeMillis, GetDataListener<Photos> listener) {
        dataManager.get(Photos.class, null).where(page(count, start, afterTimeMillis, beforeTimeMillis, "tagID", tagID)).execute(listener);
    }

    @Override
    public void getTagHotList(String tagID, int count, int start, long afterTimeMillis, long beforeTimeMillis, GetDataListener<Photos> listener) {
        // Paged by count and start only, and sorted by favoursCount.
        dataManager.get(Photos.class, null).where(page(count, start, 0, 0, "tagID", tagID, "$sort", "favoursCount")).execute(listener);
    }

    @Override
    public void getHotUserList(GetDataListener<Accounts> listener) {
        // At most 20 accounts, sorted by followersCount.
        dataManager.get(Accounts.class, null).where(where("$sort", "followersCount", "$size", 20)).execute(listener);
    }

    @Override
    public void getUnreadMessageCount(GetDataListener<Count> listener) {
        // Counts only the current account's messages whose read field is false.
        dataManager.get(MyMessages.class, null).where(where("accountID", curAccount.getId(), "read", false, "$count", true)).expect(Count.class).execute(listener);
    }

    @Override
    public void clearUnreadMessageCount(SetDataListener listener) {
        dataManager.patch(MyMessages.class, curAccount.getId()).update(where("read", true)).execute(listener);
    }

    @Override
    public Accounts getCurAccount() {
        return curAccount;
    }

    @Override
    public void setCurAccount(Accounts account) {
        // Replaces the current account without any request, so later calls act for this account.
        curAccount = account;
    }
}
