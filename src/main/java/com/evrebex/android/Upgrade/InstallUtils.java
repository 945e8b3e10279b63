package com.evrebex.android.Upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 安装: the host's package installer installs the downloaded APK, through its install intent.
 */
public class InstallUtils {

    private static final String APK_TYPE = "application/vnd.android.package-archive";

    /**
     * The installer shows the APK and asks the user.
     */
    public static void installNormal(Context context, String apkPath) {
        context.startActivity(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(new File(apkPath)), APK_TYPE)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * The installer is asked to install without the unknown-source question; the restart
     * activity is started beneath it, so it is what shows once the installer is done.
     */
    public static void installSilent(Context context, String apkPath, Class<Activity> restartActivity) {
        if (restartActivity != null) {
            context.startActivity(new Intent(context, restartActivity)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        context.startActivity(new Intent(Intent.ACTION_INSTALL_PACKAGE)
                .setDataAndType(Uri.fromFile(new File(apkPath)), APK_TYPE)
                .putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
