/*
 * Keeps the pending-upload media list as a JSON array in the file upload_media.json, read and
 * written through FileUtil. Callers get the single instance from getInstance(). saveUploadMedia
 * appends one item by reading, parsing, adding and rewriting the whole file. getUploadMediaList
 * and saveUploadMediaList read or replace the list as a whole. All three share one Gson instance
 * and the same file name, so each expects the file to hold a JSON list of MediaItem.
 */
package com.evrebex.app.lemon.upload;

import android.content.Context;

import com.evrebex.android.Utils.Log;
import com.evrebex.app.lemon.model.MediaItem;
import com.evrebex.app.lemon.util.FileUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Feature: 管理上传照相列表
 */
public class UploadManager {

    // 单例
    public static UploadManager sInstance;
    private Gson mGson;

    public static final String TAG = "UploadManager";

    private UploadManager() {
        mGson = new Gson();
    }

    /**
     * Creates the instance lazily on the first call; later calls return the same object.
     */
    public static UploadManager getInstance() {
        if (null == sInstance) {
            sInstance = new UploadManager();
        }
        return sInstance;
    }

    /**
     * 保存照片到上传列表
     * 
     * @param context
     * @param photoItem
     */
    public void saveUploadMedia(Context context, MediaItem photoItem) {
        String jsonString = FileUtil.read(context, "upload_media.json");
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // MediaItem objects rather than untyped maps.
        Type type = new TypeToken<List<MediaItem>>() {
        }.getType();
        ArrayList<MediaItem> listPhoto = mGson.fromJson(jsonString, type);
        // 如果列表为空，则新建一个
        if (listPhoto == null) {
            listPhoto = new ArrayList<MediaItem>();
        }
        // There is no duplicate check, so saving the same item twice stores it twice.
        listPhoto.add(photoItem);
        jsonString = mGson.toJson(listPhoto, type);
        Log.i(jsonString);
        FileUtil.write(context, "upload_media.json", jsonString);
    }

    /**
     * 从文件中获取上传列表，保存着上传列表的全部照片
     * 
     * @param context
     * @return
     */
    public ArrayList<MediaItem> getUploadMediaList(Context context) {
        String jsonString = FileUtil.read(context, "upload_media.json");
        Type type = new TypeToken<List<MediaItem>>() {
        }.getType();
        // If the file text is null or empty, Gson returns null here, so callers need to handle a
        // null list.
        return mGson.fromJson(jsonString, type);
    }

    /**
     * 将照片列表保存到文件中
     * 
     * @param context
     * @param mediaList
     */
    public void saveUploadMediaList(Context context, ArrayList<MediaItem> mediaList) {
        Type type = new TypeToken<List<MediaItem>>() {
        }.getType();
        String jsonString = mGson.toJson(mediaList, type);
        Log.i(jsonString);
        // Overwrites the whole file, so passing an empty list clears the pending uploads.
        FileUtil.write(context, "upload_media.json", jsonString);
    }

}
