/*
 * Keeps six user data lists in static fields and mirrors each one to its own JSON file through
 * FileUtil. readCache fills the fields from the files, saveCache writes the fields back, and
 * clearCache empties both. An empty file is what clearCache leaves behind, and readCache treats
 * that as "nothing cached" rather than as data.
 */
package com.evrebex.app.lemon.data;

import android.content.Context;

import com.evrebex.app.lemon.util.FileUtil;
import com.evrebex.app.lemonsdk.domain.Followers;
import com.evrebex.app.lemonsdk.domain.FriendMessages;
import com.evrebex.app.lemonsdk.domain.Friends;
import com.evrebex.app.lemonsdk.domain.MyMessages;
import com.evrebex.app.lemonsdk.domain.Photos;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 用户数据缓存类
 */
public class DataCache {

    // 缓存文件名
    private static final String FILE_TIME_LINE = "timeline_v1.json";
    /**
     * Each list has its own file name; the file names line up one-to-one with the list fields
     * below.
     */
    private static final String FILE_PHOTO_WALL = "photowall_v1.json";
    private static final String FILE_MY_MESSAGE = "mymessage_v1.json";
    private static final String FILE_FRIEND_MESSAGE = "friendmessage_v1.json";
    private static final String FILE_FRIENDS = "friends_v1.json";
    private static final String FILE_FOLLOWERS = "followers_v1.json";

    // 缓存数据
    public static List<Photos> timeLinePhotoList;
    /**
     * These fields are shared by the whole app; each stays null until it is assigned or loaded by
     * readCache.
     */
    public static List<Photos> photowallPhotoList;
    public static List<MyMessages> myMessagesList;
    public static List<FriendMessages> friendMessagesList;
    public static List<Friends> friendsList;
    public static List<Followers> followersList;

    /**
     * A null list is skipped, so its file keeps its previous contents. An empty list is still
     * written, as "[]".
     */
    public static void saveCache(Context context) {
        Gson gson = new Gson();
        String jsonStr;
        if (timeLinePhotoList != null) {
            jsonStr = gson.toJson(timeLinePhotoList);
            FileUtil.write(context, FILE_TIME_LINE, jsonStr);
        }
        if (photowallPhotoList != null) {
            jsonStr = gson.toJson(photowallPhotoList);
            FileUtil.write(context, FILE_PHOTO_WALL, jsonStr);
        }
        if (myMessagesList != null) {
            jsonStr = gson.toJson(myMessagesList);
            FileUtil.write(context, FILE_MY_MESSAGE, jsonStr);
        }
        if (friendMessagesList != null) {
            jsonStr = gson.toJson(friendMessagesList);
            FileUtil.write(context, FILE_FRIEND_MESSAGE, jsonStr);
        }
        if (friendsList != null) {
            jsonStr = gson.toJson(friendsList);
            FileUtil.write(context, FILE_FRIENDS, jsonStr);
        }
        if (followersList != null) {
            jsonStr = gson.toJson(followersList);
            FileUtil.write(context, FILE_FOLLOWERS, jsonStr);
        }
    }

    /**
     * A TypeToken supplies the generic element type, so Gson builds lists of the domain classes
     * rather than of maps.
     */
    public static void readCache(Context context) {
        Gson gson = new Gson();
        String jsonStr;

        jsonStr = FileUtil.read(context, FILE_TIME_LINE);
        // A missing or empty file, such as one left by clearCache, leaves the field unchanged
        // instead of setting it to null.
        if (jsonStr != null && !jsonStr.equals("")) {
            timeLinePhotoList = gson.fromJson(jsonStr, new TypeToken<List<Photos>>() {}.getType());
        }
        jsonStr = FileUtil.read(context, FILE_PHOTO_WALL);
        if (jsonStr != null && !jsonStr.equals("")) {
            photowallPhotoList = gson.fromJson(jsonStr, new TypeToken<List<Photos>>() {}.getType());
        }
        jsonStr = FileUtil.read(context, FILE_MY_MESSAGE);
        if (jsonStr != null && !jsonStr.equals("")) {
            myMessagesList = gson.fromJson(jsonStr, new TypeToken<List<MyMessages>>() {}.getType());
        }
        jsonStr = FileUtil.read(context, FILE_FRIEND_MESSAGE);
        if (jsonStr != null && !jsonStr.equals("")) {
            friendMessagesList = gson.fromJson(jsonStr, new TypeToken<List<FriendMessages>>() {}.getType());
        }
        jsonStr = FileUtil.read(context, FILE_FRIENDS);
        if (jsonStr != null && !jsonStr.equals("")) {
            friendsList = gson.fromJson(jsonStr, new TypeToken<List<Friends>>() {}.getType());
        }
        jsonStr = FileUtil.read(context, FILE_FOLLOWERS);
        if (jsonStr != null && !jsonStr.equals("")) {
            followersList = gson.fromJson(jsonStr, new TypeToken<List<Followers>>() {}.getType());
        }
    }

    /**
     * Lists are cleared in place, so other code holding the same list objects also sees them
     * empty.
     */
    public static void clearCache(Context context) {
        if (timeLinePhotoList != null) {
            timeLinePhotoList.clear();
        }
        if (photowallPhotoList != null) {
            photowallPhotoList.clear();
        }
        if (myMessagesList != null) {
            myMessagesList.clear();
        }
        if (friendMessagesList != null) {
            friendMessagesList.clear();
        }
        if (friendsList != null) {
            friendsList.clear();
        }
        if (followersList != null) {
            followersList.clear();
        }
        // Writing "" instead of deleting the file makes the next readCache skip it.
        FileUtil.write(context, FILE_TIME_LINE, "");
        FileUtil.write(context, FILE_PHOTO_WALL, "");
        FileUtil.write(context, FILE_MY_MESSAGE, "");
        FileUtil.write(context, FILE_FRIEND_MESSAGE, "");
        FileUtil.write(context, FILE_FRIENDS, "");
        FileUtil.write(context, FILE_FOLLOWERS, "");
    }
}
