/*
 * Declares every operation the SDK offers to apps: accounts and login, timelines, photos,
 * comments, likes, friends, followers, tags and messages. OpenAPIManager.init picks one
 * implementation from the manifest's server_type entry, and callers reach it through
 * OpenAPIManager.getAPI, so code written against this interface works with whichever
 * implementation was chosen. Apart from getCurAccount, every method returns void. Reads hand their
 * result to a GetDataListener typed with the domain class, most writes report through a
 * SetDataListener, and register and login use the authentication listeners. Many list reads share
 * the same window parameters: count, start, afterTimeMillis and beforeTimeMillis.
 */
package com.evrebex.app.lemonsdk.api;

import com.evrebex.android.Authentication.AuthenticationListener;
import com.evrebex.android.Authentication.LoginAuthenticationListener;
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
 * SDK的操作类。
 * 实现此接口的操作类，根据设置的ServerType不同，提供不同的实现。
 */
public interface OpenAPI {
    /**
     * OpenAPIManager.init calls this once, straight after choosing the implementation, and passes
     * the manifest's app_key meta-data string. That value is null when the entry or the
     * application's meta-data bundle is absent, so an implementation has to accept null here.
     */
    void setAppKey(String appKey);

    /**
     * Being nested in an interface, this enum is implicitly public and static. Its constants have
     * the ordinals FAVOUR 0, FOLLOW 1, COMMENT 2 and REPLY 3, so inserting or reordering entries
     * changes ordinal() values and values() order for any code that stores or compares those
     * numbers.
     */
    enum MessageType
    {
        FAVOUR,//赞
        FOLLOW,//关注
        COMMENT,//评论
        REPLY,//回复
    }

    /**
     * 注册用户
     *
     * @param uid 用户ID
     * @param userName 用户名
     * @param password 密码
     * @param headURL 头像地址
     */
    void register(String uid, String userName, String password, String headURL, AuthenticationListener listener);

    /**
     * 发送验证码
     *
     * @param uid 用户ID
     *
     * @param verification 验证码
     */
    void sendPhoneVerificationCode(String uid, String verification);

    /**
     * 获取用户信息
     *
     * @param uid 用户ID
     */
    void getAccountByUid(String uid, GetDataListener<Accounts> listener);

    /**
     * 检测手机号是否被使用
     * @param phone 手机号
     */
    void isPhoneNumUsed(String phone, GetDataListener<Exits> listener);

    /**
     * 检测用户名是否被使用
     * @param userName 用户名称
     */
    void isUsernameUsed(String userName, GetDataListener<Accounts> listener);

    /**
     * Unlike register, which takes an AuthenticationListener, login reports through a
     * LoginAuthenticationListener. The abstract modifier here and on the declarations that follow
     * is already implicit for interface methods and changes nothing.
     */
    abstract void login(String uid, String password, LoginAuthenticationListener listener);

    /**
     * Takes no listener, so this interface gives callers no way to learn when or whether the
     * logout completed. In the lemon implementation it returns at once.
     */
    abstract void logout();

    /**
     * 获取首页数据
     */
    abstract void getTimeLine(int count, int start, long afterTimeMillis, long beforeTimeMillis, GetDataListener<Photos> listener);

    /**
     * 获取用户时间线
     */
    abstract void getUserTimeLine(String accountID, int count, int start, long afterTimeMillis, long beforeTimeMillis, GetDataListener<Photos> listener);

    /**
     * Count companion to getUserTimeLine. It takes only the account ID, with no paging window, and
     * delivers a Count object through the listener instead of a list of Photos.
     */
    abstract void getUserTimeLineCount(String accountID, GetDataListener<Count> listener);

    /**
     * 添加话题
     */
    abstract void addTagTest(String title, String imageURL);

    /**
     * 获取话题
     */
    abstract void getTagList(int count, int start, long afterTimeMillis, long beforeTimeMillis, GetDataListener<com.evrebex.app.lemonsdk.domain.Tags> listener);

    /**
     * 获取最新话题图片
     */
    abstract void getLatelyTagPhoto(int count, int start, long afterTimeMillis, long beforeTimeMillis, GetDataListener<com.evrebex.app.lemonsdk.domain.Photos> listener);

    /**
     * 上传照片
     */
    abstract void postNewPhoto(com.evrebex.app.lemonsdk.domain.Photos photo, SetDataListener listener);

    /**
     * 删除照片
     */
    abstract void deletePhoto(String photoID, SetDataListener listener);

    /**
     * 获取好友列表
     */
    abstract void getFriendsList(String accountID, int count, int start, long afterTimeMillis, long beforeTimeMillis, GetDataListener<com.evrebex.app.lemonsdk.domain.Friends> listener);

    /**
     * 获取好友列表条数
     */
    abstract void getFriendsCount(String accountID, GetDataListener<Count> listener);

    /**
     * 搜索好友
     */
    abstract void findFriend(String userName,  GetDataListener<com.evrebex.app.lemonsdk.domain.Accounts> listener);

    /**
     * 获取用户信息
     */
    abstract void getUserInfo(String uid, GetDataListener<com.evrebex.app.lemonsdk.domain.Accounts> listener);

    /**
     * 修改用户信息
     */
    abstract void modifyUserInfo(String realName, String name, String description, int privateState, SetDataListener listener);

    /**
     * 更换用户头像
     */
    abstract void changeUserAvatar(String avatarURL, SetDataListener listener);

    /**
     * 获取粉丝列表
     */
    abstract void getFollowerList(String accountID, int count, int start, long afterTimeMillis, long beforeTimeMillis, GetDataListener<Followers> listener);

    /**
     * 获取粉丝数量
     */
    abstract void getFollowerCount(String accountID, GetDataListener<Count> listener);

    /**
     * 是否关注该用户
     */
    abstract void isFollowUser(String uid, GetDataListener<Friends> listener);

    /**
     * 举报用户
     */
    abstract void reportBadUser(String accountID, String photoID, SetDataListener listener);

    /**
     * 获取MyMessage列表
     */
    abstract void getMyMessageList(int count, int start, long afterTimeMillis, long beforeTimeMillis, GetDataListener<MyMessages> listener);

    /**
     * 获取FriendMessage列表
     */
    abstract void getFriendMessageList(int count, int start, long afterTimeMillis, long beforeTimeMillis, GetDataListener<FriendMessages> listener);

    /**
     * 获取PhotoWall
     */
    abstract void getPhotoWallList(GetDataListener<Photos> listener);

    /**
     * 获取照片详情
     */
    abstract void getPhotoDetail(String photoID, int count, int start, long afterTimeMillis, long beforeTimeMillis, GetDataListener<Comments> listener);

    /**
     * 获取照片
     */
    abstract void getPhoto(String photoID, GetDataListener<Photos> listener);

    /**
     * 添加评论
     */
    abstract void addComment(Photos photos, Comments comments, SetDataListener listener);

    /**
     * 删除评论
     */
    abstract void deleteComment(Comments comments, Photos photos, SetDataListener listener);

    /**
     * 赞一赞图片
     */
    abstract void favourPhoto(Photos photos, SetDataListener listener);

    /**
     * 取消赞图片
     */
    abstract void cancelFavourPhoto(String photoID, SetDataListener listener);

    /**
     * 获取照片赞列表
     */
    abstract void getPhotoFavourList(String photoID, int count, int start, long afterTimeMillis, long beforeTimeMillis, GetDataListener<com.evrebex.app.lemonsdk.domain.Favours> listener);

    /**
     * 获取用户赞列表
     */
    abstract void getAllFavouredPhotoList(GetDataListener<com.evrebex.app.lemonsdk.domain.Favours> listener);

    /**
     * 添加好友
     */
    abstract void addFriend(String accountID, String accountName, String headURL, String describe, SetDataListener listener);

    /**
     * 取消关注
     */
    abstract void cancelFriend(String accountID, SetDataListener listener);

    /**
     * 搜索话题
     */
    abstract void findTag(String tagName, GetDataListener<Tags> listener);

    /**
     * 获取话题参与人数
     */
    abstract void getTagJoinCount(String eventID, GetDataListener<Count> listener);

    /**
     * 获取话题最新列表
     */
    abstract void getTagNewList(String tagID, int count, int start, long afterTimeMillis, long beforeTimeMillis, GetDataListener<Photos> listener);

    /**
     * 获取话题最热列表
     */
    abstract void getTagHotList(String tagID, int count, int start, long afterTimeMillis, long beforeTimeMillis, GetDataListener<Photos> listener);

    /**
     * 获取hot用户列表
     */
    abstract void getHotUserList(GetDataListener<Accounts> listener);

    /**
     * 获取未读消息条数
     */
    abstract void getUnreadMessageCount(GetDataListener<Count> listener);

    /**
    *修改消息状态未读转已读
    */
    abstract void clearUnreadMessageCount(SetDataListener listener);

    /*
    * 用户信息
    * */
    //获取当前账户
    abstract Accounts getCurAccount();
    //设置当前账户
    abstract void setCurAccount(Accounts account);
}
