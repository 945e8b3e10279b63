/*
 * Stand-in for the Umeng feedback SDK (a feedback service that can't be had): a message from the
 * developers.
 */
package com.umeng.fb.model;

public class DevReply extends Reply {

    public DevReply(String content) {
        super(content);
    }
}
