/*
 * Sets up Universal Image Loader and loads images into ImageViews, either from the image host with
 * a size suffix or from a full address. init must run once before any getImage call, because the
 * loader's display calls need a configured instance.
 */
package com.evrebex.app.lemon.util;

import android.content.Context;
import android.widget.ImageView;

import com.evrebex.app.lemon.configur.HttpConst;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Feature: 显示图片
 */
public class ImageUtil {
    /**
     * Selects the size variant requested from the image host; NONE requests the path unchanged.
     */
    public static enum ENDER {
        NONE, TIME_LINE, PHOTO_WALL
    }

    /**
     * 初始化图片加载组件
     * @param context
     */
    public static void init(Context context) {
        // Memory and disk caching become the default for every display call that passes no options
        // of its own.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(options)
                .build();
        ImageLoader.getInstance().init(config);
    }

    public static void saveCacheMap() {

    }

    /**
     * 清空缓存
     */
    public static void clearMemoryCache() {
        ImageLoader.getInstance().clearMemoryCache();
    }

    /**
     * 这个方法用来加载网络图片
     * @param imageUrl
     * @param ender
     * @param imageView
     * @return
     */
    public static boolean getImage(String imageUrl, ENDER ender, ImageView imageView) {
        // An empty URL or a null view skips loading, yet true is returned in every case, so the
        // result says nothing about success.
        if (!StringUtil.isEmpty(imageUrl) && imageView != null) {
            String endStr = "";
            switch (ender) {
                case TIME_LINE: {
                    endStr = "!timeline640";
                    break;
                }
                case PHOTO_WALL: {
                    endStr = "!wall150";
                    break;
                }
            }
            // The path is appended to the image host and then the suffix, e.g. "/a.jpg" with
            // PHOTO_WALL ends in "/a.jpg!wall150".
            ImageLoader.getInstance().displayImage(HttpConst.IMAGE_SERVER_HEADER + imageUrl + endStr, imageView);
        }
        return true;
    }

    /**
     * 这个函数按完整地址加载图片
     * @param imageUrl
     * @param imageView
     * @return
     */
    public static boolean getImage(String imageUrl, ImageView imageView) {
        if (!StringUtil.isEmpty(imageUrl) && imageView != null) {
            // The address is used as given, with no host prefix and no suffix.
            ImageLoader.getInstance().displayImage(imageUrl, imageView);
        }
        return true;
    }
}
