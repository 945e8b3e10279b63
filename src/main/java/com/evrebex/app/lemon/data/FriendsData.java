/*
 * Tracks, in a static map from user id to display label, whether each user is followed, not
 * followed or invited. A null or unknown id reads as the loading label.
 */
package com.evrebex.app.lemon.data;

import java.util.HashMap;

public class FriendsData {

    public static final String STATUS_LOADING = "正在加载";
    public static final String STATUS_FRIEND = "已关注";
    public static final String STATUS_STRANGER = "关注";
    public static final String STATUS_INVITATION = "邀请";

    /**
     * Values are always one of the STATUS_ labels; the add, remove and invite methods overwrite
     * any earlier entry for the id.
     */
    public static HashMap<String, String> friendsMap = new HashMap<String, String>();

    public static String getFriendStatus(String user_id) {
        if (user_id == null) {
            return STATUS_LOADING;
        }
        else if (friendsMap.containsKey(user_id)) {
            return friendsMap.get(user_id);
        }
        return STATUS_LOADING;
    }

    public static void addFriend(String user_id) {
        friendsMap.put(user_id, STATUS_FRIEND);
    }

    /**
     * Removing does not drop the entry; it sets the not-followed label, so the id no longer reads
     * as loading.
     */
    public static void removeFriend(String user_id) {
        friendsMap.put(user_id, STATUS_STRANGER);
    }

    public static void inviteFriend(String user_id) {
        friendsMap.put(user_id, STATUS_INVITATION);
    }
}
