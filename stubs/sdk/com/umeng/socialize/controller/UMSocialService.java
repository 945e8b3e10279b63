/*
 * Stand-in for the Umeng social SDK's service (a sign-in and share service that can't be had).
 * OAuth completes at once with the platform's own uid of this stand-in and a new token (without a
 * network it fails), and the platform stays authorised on this device until UMInfoAgent.removeOauth.
 * Platform info gives the uid, the token, a screen name and an avatar image (a small file it
 * writes). A share is posted as the platform's latest post (kept in the preferences
 * "umeng_socialize_shares") and reports success; a post to a custom platform is kept the same way.
 * Answers come on the main thread, as the SDK's do.
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.UMShareMsg;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMSocialService {
    private static final String[] PLATFORM_NAMES = {"", "新浪", "人人", "QQ空间", "豆瓣", "QQ"};
    private final SocializeConfig mConfig = new SocializeConfig();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mShareContent;

    static SharedPreferences oauthPreferences(Context context) {
        return context.getSharedPreferences("umeng_socialize_oauth", Context.MODE_PRIVATE);
    }

    /** The uid that the stand-in's account on each platform has. */
    static String uidOf(SHARE_MEDIA platform) {
        return String.valueOf(platform.ordinal() * 1000000000L + 1);
    }

    public SocializeConfig getConfig() {
        return mConfig;
    }

    public void doOauthVerify(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
        listener.onStart(platform);
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new SocializeException("no network"), platform);
                }
            });
            return;
        }
        final String token = UUID.randomUUID().toString();
        oauthPreferences(context).edit().putString(platform.name(), token).commit();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Bundle value = new Bundle();
                value.putString("uid", uidOf(platform));
                value.putString("access_token", token);
                listener.onComplete(value, platform);
            }
        });
    }

    public void getPlatformInfo(final Context context, final SHARE_MEDIA platform, final SocializeListeners.UMDataListener listener) {
        listener.onStart();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String token = oauthPreferences(context).getString(platform.name(), null);
                if (token == null) {
                    listener.onComplete(401, null);
                    return;
                }
                Map<String, Object> info = new HashMap<String, Object>();
                info.put("uid", uidOf(platform));
                info.put("access_token", token);
                info.put("screen_name", PLATFORM_NAMES[platform.ordinal()] + "用户" + uidOf(platform).substring(6));
                info.put("profile_image_url", avatar(context, platform));
                listener.onComplete(200, info);
            }
        });
    }

    /** A small image of one colour per platform, as the platform's avatar. */
    private static String avatar(Context context, SHARE_MEDIA platform) {
        File file = new File(context.getCacheDir(), "umeng_avatar_" + platform.name().toLowerCase() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.HSVToColor(new float[]{platform.ordinal() * 60, 0.6f, 0.9f}));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return null;
        }
        return "file://" + file.getPath();
    }

    public void setShareContent(String content) {
        mShareContent = content;
    }

    /**
     * The image is dropped here, so shares carry text only, whereas the SDK attaches it to the
     * next share.
     */
    public void setShareImage(UMImage image) {
    }

    private static void keepPost(Context context, String platform, String text) {
        context.getSharedPreferences("umeng_socialize_shares", Context.MODE_PRIVATE).edit()
                .putString(platform, text).commit();
    }

    public void directShare(Context context, final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        // The share is kept and reported as sent even with no network, unlike doOauthVerify here,
        // whereas the SDK's share fails without a connection.
        keepPost(context, platform.name(), mShareContent);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, 200, new SocializeEntity());
            }
        });
    }

    public void postShareByCustomPlatform(Context context, String descriptor, String platform, UMShareMsg message,
                                          SocializeListeners.SnsPostListener listener) {
        // The listener is never called here, neither onStart nor onComplete, whereas the SDK
        // reports the post's outcome to it.
        keepPost(context, platform, message.mText);
    }
}
