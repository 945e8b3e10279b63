/*
 * Stand-in for the Umeng update SDK (an update service that can't be had): every check answers
 * "no update" (status 1) to the listener, on the main thread, as the SDK answers later.
 */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
    private static UmengUpdateListener sListener;

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        sListener = listener;
    }

    public static void update(Context context) {
        forceUpdate(context);
    }

    public static void forceUpdate(Context context) {
        final UmengUpdateListener listener = sListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onUpdateReturned(1, null);
                }
            });
        }
    }

    /** Never reached: there is never an update. */
    public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
    }
}
