/*
 * Handles JPush custom messages: parses the extras JSON for a type, increments the matching
 * counter in MyMessageUtil, and, when MainTabActivity.isForeground is set, rebroadcasts the title,
 * message and extras inside the app.
 */
package com.evrebex.app.lemon.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrebex.app.lemon.activity.MainTabActivity;
import com.evrebex.app.lemon.util.MyMessageUtil;
import com.evrebex.app.lemonsdk.api.OpenAPI;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * 接收推送的消息: counts it by its type (extras {"type": FAVOUR, COMMENT, REPLY or FOLLOW}) and,
 * while the tabs are in front, hands it to them to show.
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Notifications and other JPush actions are ignored.
        if (!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            return;
        }
        String extras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        OpenAPI.MessageType type;
        try {
            // String.valueOf turns missing extras into "null", which fails to parse; a missing key
            // also raises JSONException, and an unknown type name makes valueOf throw
            // IllegalArgumentException, all ending here.
            type = OpenAPI.MessageType.valueOf(new JSONObject(String.valueOf(extras)).getString("type"));
        } catch (JSONException | IllegalArgumentException e) {
            // 不是消息通知
            return;
        }
        // A type not listed below is counted nowhere but is still forwarded.
        switch (type) {
            case FAVOUR:
                MyMessageUtil.addFavourMsg();
                break;
            case COMMENT:
                MyMessageUtil.addCommentMsg();
                break;
            case REPLY:
                MyMessageUtil.addReplyMsg();
                break;
            case FOLLOW:
                MyMessageUtil.addFollowMsg();
                break;
        }
        // The counters are updated first, so a message arriving in the background is still
        // counted.
        if (MainTabActivity.isForeground) {
            Intent message = new Intent(MainTabActivity.MESSAGE_RECEIVED_ACTION);
            // setPackage keeps the broadcast inside this app.
            message.setPackage(context.getPackageName());
            message.putExtra(MainTabActivity.KEY_TITLE, intent.getStringExtra(JPushInterface.EXTRA_TITLE));
            message.putExtra(MainTabActivity.KEY_MESSAGE, intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
            message.putExtra(MainTabActivity.KEY_EXTRAS, extras);
            context.sendBroadcast(message);
        }
    }
}
