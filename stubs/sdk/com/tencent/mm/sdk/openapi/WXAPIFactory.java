/*
 * Stand-in for the WeChat SDK (WeChat itself can't be had): registering is accepted, and a sent
 * request is handed to WeChat's app by an intent that carries the message.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                if (req.transaction == null || req.message == null) {
                    return false;
                }
                // Without WeChat installed, this startActivity throws ActivityNotFoundException,
                // whereas the SDK's sendReq returns false.
                context.startActivity(new Intent(Intent.ACTION_SEND).setPackage("com.tencent.mm")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("scene", req.scene)
                        .putExtra("title", req.message.title)
                        .putExtra("description", req.message.description)
                        .putExtra("webpageUrl", req.message.mediaObject.webpageUrl)
                        .putExtra("thumbData", req.message.thumbData));
                return true;
            }
        };
    }
}
