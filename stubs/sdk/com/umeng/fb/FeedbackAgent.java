/*
 * Stand-in for the Umeng feedback SDK (a feedback service that can't be had): the conversation
 * with the developers is kept on this device.
 */
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;

public class FeedbackAgent {
    private final Context mContext;

    public FeedbackAgent(Context context) {
        mContext = context.getApplicationContext();
    }

    public Conversation getDefaultConversation() {
        return Conversation.get(mContext);
    }
}
