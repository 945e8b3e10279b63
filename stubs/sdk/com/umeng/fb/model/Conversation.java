/*
 * Stand-in for the Umeng feedback SDK (a feedback service that can't be had): the user's replies
 * are kept in the app's preferences; sync reports the replies not yet sent as sent, on the main
 * thread. No developer replies come.
 */
package com.umeng.fb.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class Conversation {

    public interface SyncListener {
        void onReceiveDevReply(List<DevReply> devReplies);

        void onSendUserReply(List<Reply> replies);
    }

    private final SharedPreferences mPreferences;
    private final List<Reply> mUnsent = new ArrayList<Reply>();

    private Conversation(Context context) {
        mPreferences = context.getSharedPreferences("umeng_feedback", Context.MODE_PRIVATE);
    }

    private static Conversation sDefault;

    public static synchronized Conversation get(Context context) {
        if (sDefault == null) {
            sDefault = new Conversation(context);
        }
        return sDefault;
    }

    /**
     * A reply added here is not in getReplyList until sync runs, whereas the SDK's list holds it
     * at once, marked as not yet sent.
     */
    public void addUserReply(String content) {
        mUnsent.add(new Reply(content));
    }

    /** Every user reply kept, oldest first. */
    public List<Reply> getReplyList() {
        List<Reply> replies = new ArrayList<Reply>();
        try {
            JSONArray stored = new JSONArray(mPreferences.getString("replies", "[]"));
            for (int i = 0; i < stored.length(); i++) {
                replies.add(new Reply(stored.getString(i)));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return replies;
    }

    public void sync(final SyncListener listener) {
        final List<Reply> sent = new ArrayList<Reply>(mUnsent);
        mUnsent.clear();
        List<Reply> all = getReplyList();
        all.addAll(sent);
        JSONArray stored = new JSONArray();
        for (Reply reply : all) {
            stored.put(reply.content);
        }
        mPreferences.edit().putString("replies", stored.toString()).commit();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSendUserReply(sent);
                listener.onReceiveDevReply(new ArrayList<DevReply>());
            }
        });
    }
}
