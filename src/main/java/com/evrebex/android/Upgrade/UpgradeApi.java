/*
 * Asks a server whether a newer build of the app exists and carries the update through download
 * and install. An upgrade call records whether it runs in the background, then requests the latest
 * app info. The callback either downloads at once (background) or shows a notice dialog whose
 * right button starts the download under a progress dialog. The download listener closes that
 * dialog and hands the file to InstallUtils, silently or normally. The inner classes share this
 * object's fields to pass state between steps, and a listener, if set, hears cancel, failure,
 * silent start and no-update events.
 */
package com.evrebex.android.Upgrade;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.evrebex.android.Advertisement.PermissionManager.PermissionManager;
import com.evrebex.android.NetWork.AsyncFileDownLoader;
import com.evrebex.android.NetWork.BaseNetWorkCallback;
import com.evrebex.android.Utils.Log;
import com.evrebex.android.Utils.ManifestMetadata;
import com.evrebex.android.Utils.SystemUtils;
import com.evrebex.portal.data.app.upgrade.domain.LatestAppInfo;
import com.evrebex.portal.data.app.upgrade.service.LatestAppService;

import java.io.File;
import java.net.HttpURLConnection;

/* This class provides API of upgrade.
 *
 *
 */
public class UpgradeApi {

    /**
     * Default upgrade path.
     */
    private static final String LATEST_APK = "/LatestApk";

    /**
     * The context used to upgrade.
     */
    private final Context mContext;

    /**
     * The fragment manager used to show dialog.
     */
    private final FragmentManager mFragmentManager;

    /**
     * Download URL of the latest application.
     */
    private String mLatestAppUrl;

    /**
     * The upgrade notice dialog.
     */
    private UpgradeNoticeDialogFragment mUpgradeNoticeDialogFragment;

    /**
     * The upgrade progress dialog.
     */
    private UpgradeProgressDialog mUpgradeProgressDialog;

    /**
     * The asynchronous file down loader.
     */
    private AsyncFileDownLoader mAsyncFileDownLoader;

    /**
     * Restart activity after installation.
     */
    private Class<Activity> mRestartActivity;

    /**
     * Medium device name for upgrading.
     */
    private String mDeviceName;

    /**
     * Whether upgrade in background.
     */
    private boolean mIsBackground;

    /**
     * The listener to upgrade.
     */
    private UpgradeListener mUpgradeListener;

    /**
     * Constructs a new upgrade instance.
     *
     * @param context The activity related with upgrade.
     */
    public UpgradeApi(FragmentActivity context) {
        mContext = context;
        mFragmentManager = context.getSupportFragmentManager();
        // Default device name sent with the version request; setDeviceName replaces it, and only
        // upgrade calls made afterwards send the new value.
        mDeviceName = "hwsn";
    }

    /**
     * Check upgrade.
     */
    public void upgrade() {
        // Foreground check with the server address taken from the manifest metadata, so an update
        // is offered through the notice dialog.
        upgrade(false, null);
    }

    /**
     * Set upgrade listener.
     *
     * @param upgradeListener The listener to upgrade.
     */
    @Deprecated
    public void upgrade(UpgradeListener upgradeListener) {
        // The listener is stored before the check starts, so every callback of this check already
        // reaches it.
        mUpgradeListener = upgradeListener;
        upgrade(false, null);
    }

    /**
     * Set upgrade listener.
     *
     * @param upgradeListener The listener to upgrade.
     */
    public void setUpgradeListener(UpgradeListener upgradeListener) {
        mUpgradeListener = upgradeListener;
    }

    /**
     * Set device name of medium used for upgrade.
     *
     * @param deviceName The device name of medium used for upgrade.
     */
    public void setDeviceName(String deviceName) {
        mDeviceName = deviceName;
    }

    /**
     * Check upgrade.
     *
     * @param isBackground   Whether upgrade in background.
     * @param restartActivity Restart activity after installation when upgrade in background.
     */
    public void upgrade(boolean isBackground, Class restartActivity) {
        upgrade(isBackground, restartActivity, ManifestMetadata.getServerIp(mContext));
    }

    /**
     * Check upgrade.
     *
     * @param isBackground   Whether upgrade in background.
     * @param restartActivity Restart activity after installation when upgrade in background.
     * @param serverIp        Server ip used to get latest application infomation.
     */
    public void upgrade(boolean isBackground, Class restartActivity, String serverIp) {
        // Kept in fields because the callback and the download listener read them later, after the
        // server answers.
        mIsBackground = isBackground;
        mRestartActivity = restartActivity;
        // Runs on every check, before the request is sent.
        PermissionManager.getInstance(mContext).checkUpgradePermission();
        LatestAppService latestAppService = new LatestAppService(serverIp);
        // The server gets the app key, the installed version code and the device name; its answer
        // arrives in LatestAppCallback.
        latestAppService.getLatestAppInfo(ManifestMetadata.getAppKey(mContext), SystemUtils.versionCode(mContext), mDeviceName, new LatestAppCallback());
    }

    /**
     * Latest application info callback.
     */
    private class LatestAppCallback extends BaseNetWorkCallback<LatestAppInfo> {

        @Override
        public void success(LatestAppInfo result) {
            // Background mode shows no dialog and starts the download at once; the listener hears
            // onSilentUpgrade before the download begins.
            if (mIsBackground) {
                if (mUpgradeListener != null) {
                    mUpgradeListener.onSilentUpgrade();
                }
                mLatestAppUrl = result.getUrl();
                // The APK is saved under the LatestApk path of external storage, and each check
                // makes a new downloader.
                mAsyncFileDownLoader = new AsyncFileDownLoader(SystemUtils.getExternalStorageDirectoryPath(LATEST_APK));
                mAsyncFileDownLoader.executeTask(mLatestAppUrl, new DownLoadListener());
            } else {
                showNoticeDialog(result);
            }
        }

        @Override
        public void error(LatestAppInfo result) {
            // Base handling runs first; only a 404 status tells the listener that no upgrade is
            // needed, and other error statuses reach the listener with no call.
            super.error(result);
            if (result.getStatus() == HttpURLConnection.HTTP_NOT_FOUND && mUpgradeListener != null) {
                mUpgradeListener.noNeedToUpgrade();
            }
        }

        @Override
        public void exception(String exceptionMessage) {
            // Any exception from the request counts as a failed upgrade for the listener.
            super.exception(exceptionMessage);
            if (mUpgradeListener != null) {
                mUpgradeListener.onUpgradeFailure();
            }
        }
    }

    /**
     * Download listener.
     */
    protected class DownLoadListener implements AsyncFileDownLoader.DownloadListener {

        @Override
        public void onDownloadFinished(File file) {
            // The dialog is closed before the file is checked, so it comes down whichever way the
            // download ends.
            if (mUpgradeProgressDialog != null && mUpgradeProgressDialog.isShowing()) {
                mUpgradeProgressDialog.dismiss();
            }

            // A finished task with no file on disk is reported as a failure and nothing is
            // installed.
            if (!file.exists()) {
                if (mUpgradeListener != null) {
                    mUpgradeListener.onUpgradeFailure();
                }
            } else if (mIsBackground) {
                // mIsBackground is read when the download ends and picks a silent install with the
                // restart activity, or the normal installer below.
                InstallUtils.installSilent(mContext, file.getPath(), mRestartActivity);
            } else {
                InstallUtils.installNormal(mContext, file.getPath());
            }
        }

        @Override
        public void onDownloadError(Exception e) {
            Log.e("Download error: " + e.getMessage());
            if (mUpgradeListener != null) {
                mUpgradeListener.onUpgradeFailure();
            }
            if (mUpgradeProgressDialog != null && mUpgradeProgressDialog.isShowing()) {
                mUpgradeProgressDialog.dismiss();
            }
        }

        @Override
        public void onDownloadProcess(int progress) {
            // Progress is shown only while the progress dialog is up, so in background mode it is
            // dropped.
            if (mUpgradeProgressDialog != null && mUpgradeProgressDialog.isShowing()) {
                mUpgradeProgressDialog.setProgress(progress);
            }
        }
    }

    /**
     * Button click listener of upgrade notice dialog.
     */
    protected class UpgradeNoticeDialogButtonClickedListener implements UpgradeNoticeDialogFragment.OnButtonClickedListener {
        @Override
        public void onLeftButtonClicked() {
            // Left button means later: the dialog closes and no download starts.
            mUpgradeNoticeDialogFragment.dismiss();
            if (mUpgradeListener != null) {
                mUpgradeListener.onUpgradeCancel();
            }
        }

        @Override
        public void onRightButtonClicked() {
            // Order matters: the progress dialog gets its cancel listener before it is shown, and
            // the download starts last, using the mLatestAppUrl that showNoticeDialog stored.
            mUpgradeNoticeDialogFragment.dismiss();
            mUpgradeProgressDialog = UpgradeProgressDialog.newInstance();
            mUpgradeProgressDialog.setOnCanceledButtonClickedListener(new ProgressDialogCancelButtonClickedListener());
            mUpgradeProgressDialog.show(mFragmentManager);
            mAsyncFileDownLoader = new AsyncFileDownLoader(SystemUtils.getExternalStorageDirectoryPath(LATEST_APK));
            mAsyncFileDownLoader.executeTask(mLatestAppUrl, new DownLoadListener());
        }
    }

    /**
     * Cancel click listener of upgrade progress dialog.
     */
    protected class ProgressDialogCancelButtonClickedListener implements UpgradeProgressDialog.OnCanceledButtonClickedListener {
        @Override
        public void onCanceledButtonClicked() {
            // The task is cancelled with interruption before the dialog closes; the listener then
            // hears onUpgradeCancel.
            mAsyncFileDownLoader.cancel(true);
            mUpgradeProgressDialog.dismiss();
            if (mUpgradeListener != null) {
                mUpgradeListener.onUpgradeCancel();
            }
        }
    }

    /**
     * Show normal upgrade notice dialog.
     *
     * @param latestAppInfo The latest application info getting form server.
     */
    private void showNoticeDialog(LatestAppInfo latestAppInfo) {

        // Stored here because the dialog's right button reads it later to start the download.
        mLatestAppUrl = latestAppInfo.getUrl();
        String newVersionInstruction = latestAppInfo.getVersionInfo();
        String newVersionName = latestAppInfo.getVersionName();
        // The fragment is built once per UpgradeApi and reused by later checks, so its text keeps
        // the values of the first answer while the URL above is updated each time.
        if (mUpgradeNoticeDialogFragment == null) {
            mUpgradeNoticeDialogFragment = UpgradeNoticeDialogFragment.newInstance(newVersionInstruction, newVersionName);
        }
        // The listener is set before show, so this instance always has one when a button is
        // clicked.
        mUpgradeNoticeDialogFragment.setOnButtonClickedListener(new UpgradeNoticeDialogButtonClickedListener());
        // Already showing means show is skipped, so repeated checks do not stack dialogs.
        if (!mUpgradeNoticeDialogFragment.isShowing()) {
            mUpgradeNoticeDialogFragment.show(mFragmentManager);
        }
    }
}
