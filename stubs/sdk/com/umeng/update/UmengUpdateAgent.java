/*
 * Stand-in for the Umeng update SDK (an update service that can't be had): the latest published
 * version is read from the data file latest.json beside this class and compared with the installed
 * versionCode; the listener hears status 0 with that version when it is newer, else 1, on the main
 * thread, later, as the SDK answers. update() also pops the update dialog when auto popup is on.
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.InputStreamReader;

public class UmengUpdateAgent {
    private static UmengUpdateListener sListener;
    private static boolean sAutoPopup = true;

    public static void setUpdateAutoPopup(boolean autoPopup) {
        sAutoPopup = autoPopup;
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        sListener = listener;
    }

    public static void update(Context context) {
        // No status 2 or 3 ever comes here, and the check runs on any network, whereas the SDK's
        // update() by default checks only on wifi and reports 2 otherwise.
        check(context, sAutoPopup);
    }

    public static void forceUpdate(Context context) {
        check(context, false);
    }

    private static void check(final Context context, final boolean popup) {
        final UmengUpdateListener listener = sListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                UpdateResponse latest = new Gson().fromJson(new InputStreamReader(
                        UmengUpdateAgent.class.getResourceAsStream("latest.json")), UpdateResponse.class);
                int installed;
                try {
                    installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    installed = 0;
                }
                boolean newer = latest.versionCode > installed;
                if (listener != null) {
                    listener.onUpdateReturned(newer ? 0 : 1, newer ? latest : null);
                }
                if (newer && popup) {
                    showUpdateDialog(context, latest);
                }
            }
        });
    }

    public static void showUpdateDialog(final Context context, final UpdateResponse updateInfo) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 V" + updateInfo.version)
                .setMessage(updateInfo.updateLog)
                .setNegativeButton("以后再说", null)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The path is only opened in a viewer such as a browser here, whereas the
                        // SDK's dialog downloads the new package itself.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateInfo.path)));
                    }
                })
                .show();
    }
}
