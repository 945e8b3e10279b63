/*
 * Keeps one process-wide manager that polls the ad server for scene ads and stores the downloaded
 * files for SceneAdView instances. Views register on attach, and the manager keeps a SceneAd
 * request for each, plus a weak reference to the view keyed by scene plus location. Handler
 * messages drive polling: the first registration of a key schedules a fetch after one second, and
 * each fetch schedules the next after the update interval. For each ad, the server reply either
 * keeps it, clears it, or has its files downloaded into an ETag directory; after that the ETag is
 * saved and a visible view is redrawn.
 */
package com.evrebex.android.Advertisement.Scene;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evrebex.android.Advertisement.ETagSharedPreferenceManager;
import com.evrebex.android.Advertisement.PermissionManager.PermissionManager;
import com.evrebex.android.Exception.InitialException;
import com.evrebex.android.NetWork.AsyncFileDownLoader;
import com.evrebex.android.NetWork.BaseNetWorkCallback;
import com.evrebex.android.Utils.ManifestMetadata;
import com.evrebex.android.Utils.SystemUtils;
import com.evrebex.android.Utils.bitmap.LRUSoftRefBitmapCached;
import com.evrebex.portal.data.app.ad.domain.AdItem;
import com.evrebex.portal.data.app.ad.domain.SceneAd;
import com.evrebex.portal.data.app.ad.domain.SceneAds;
import com.evrebex.portal.data.app.ad.service.SceneAdService;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AdManager {

    private static final int UPDATE_AD = 0x1001;
    private final long DEFAULT_UPDATE_TIME = 60 * 60 * 1000;
    private final static long CACHE_TIME = 1000;


    private long mAdUpdateTime;

    /**
     * Keyed by getSceneAdViewId; the weak references let views be collected while registered, so
     * each get() may return null.
     */
    private HashMap<String, WeakReference<SceneAdView>> mAdViewHashMap;
    /**
     * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
     * creates the AdManager.
     */
    private AdViewHandler mHandler = new AdViewHandler();

    private SceneAdService mSceneAdService;

    /**
     * SceneAd requests of the registered views, sent to the server on every fetch; updateView
     * writes new ETags back into these entries.
     */
    private List<SceneAd> mSceneAdList;

    private String mServerIp;
    private final LRUSoftRefBitmapCached mMemoryCache;
    private final Context mContext;
    private String mAppKey;


    private AdManager(Context context, String serverIp, String appKey) {
        mAdUpdateTime = ManifestMetadata.getUpdateTime(context);
        // -1 from ManifestMetadata means no interval was set, so the default 60 * 60 * 1000 =
        // 3600000 ms, one hour, is used.
        if (mAdUpdateTime == -1) {
            mAdUpdateTime = DEFAULT_UPDATE_TIME;
        }
        mServerIp = serverIp;
        mAppKey = appKey;
        mContext = context;
        mAdViewHashMap = new HashMap<String, WeakReference<SceneAdView>>();
        mSceneAdService = new SceneAdService(mServerIp);
        mSceneAdList = new ArrayList<SceneAd>();
        // One eighth of the heap limit is the cache capacity, e.g. a maxMemory of 67108864 gives
        // 8388608.
        final int memClass = ((int) Runtime.getRuntime().maxMemory()) / 8;
        mMemoryCache = new LRUSoftRefBitmapCached(memClass);
        // Runs last; if INTERNET or WRITE_EXTERNAL_STORAGE is denied the exception leaves the
        // constructor, so init leaves sAdManager null.
        PermissionManager.getInstance(context).checkSceneAdPermission();
    }

    /**
     * @param serverIp example : 203.0.113.10:8080
     */
    public static void init(Context context, String serverIp, String appKey) {
        // Only the first successful call builds the manager; later calls, even with another server
        // or key, change nothing.
        if (sAdManager == null) {
            sAdManager = new AdManager(context, serverIp, appKey);
        }
    }

    public static void init(Context context) {
        // The server address and app key come from the app's manifest metadata.
        init(context, ManifestMetadata.getServerIp(context), ManifestMetadata.getAppKey(context));
    }

    /**
     * Every other class reaches the manager here, so init must run before any SceneAdView is
     * attached.
     */
    protected static AdManager getInstance() {
        if (sAdManager == null) {
            throw new InitialException("AdManager had no initial");
        } else {
            return sAdManager;
        }
    }

    protected LRUSoftRefBitmapCached getBitmapCache() {
        return mMemoryCache;
    }

    private String getSceneAdViewId(SceneAdView adView) {
        // String concatenation, e.g. scene "home" and location 2 give "home2"; updateView builds
        // the same key from a SceneAd.
        return (adView.getScene() + adView.getAdLocation());
    }

    public void registerView(SceneAdView adView) {
        // Membership uses SceneAd.equals; a new SceneAd built from the view's one is what gets
        // stored.
        if (!mSceneAdList.contains(adView.getSceneAd())) {
            mSceneAdList.add(new SceneAd(adView.getSceneAd()));
        }
        // Only a key not yet present schedules a fetch one second later; registering the same key
        // again just replaces its weak reference.
        if (mAdViewHashMap.get(getSceneAdViewId(adView)) == null) {
            mHandler.sendEmptyMessageDelayed(UPDATE_AD, CACHE_TIME);
        }
        mAdViewHashMap.put(getSceneAdViewId(adView), new WeakReference<SceneAdView>(adView));
    }

    private void getAdsFromServer() {
        Iterator<WeakReference<SceneAdView>> mAdViewList = mAdViewHashMap.values().iterator();
        // Taken from the first live view in HashMap iteration order; it stays null when every view
        // has been collected.
        String deviceName = null;
        while (mAdViewList.hasNext()) {
            SceneAdView adView = mAdViewList.next().get();
            if (adView != null) {
                deviceName = adView.getDeviceName();
                break;
            }
        }
        // With no registered requests no call is made, but the handler still schedules the next
        // poll.
        if (mSceneAdList.size() != 0) {
            mSceneAdService.getSceneAds(mAppKey, SystemUtils.versionCode(mContext), deviceName, new
                    SceneAds
                            (mSceneAdList), new GetSceneAdsListener());
        }
    }


    private SceneAd getLocalAds(SceneAdView adView) {
        return adView.getSceneAd();
    }

    private void downloadAds(SceneAd sceneAd) {
        List<AdItem> adItemList = sceneAd.getAdItemList();
        int size = adItemList.size();
        if (size == 0) {
            // An empty item list clears the stored ETag and links instead of downloading anything.
            clearSceneAd(sceneAd);
        } else {
            // The files still to come; the ETag is saved once none is left.
            int[] left = {size};
            for (int i = 0; i < size; i++) {
                // Every file goes into the directory for the new ETag.
                AsyncFileDownLoader asyncFileDownLoader = new AsyncFileDownLoader(SystemUtils
                        .getExternalAdsPath(sceneAd.getScene(), sceneAd.getLocation(), sceneAd.getETag())
                );
                asyncFileDownLoader.executeTask(adItemList.get(i).getUrl(), new SceneAdsDownloadListener(sceneAd, adItemList.get(i).getLinkPath(), left));
            }
        }
    }

    /**
     * Removes the stored ETag for the location and every file-to-link entry, then refreshes the
     * view.
     */
    private void clearSceneAd(SceneAd sceneAd) {
        ETagSharedPreferenceManager.getInstance(mContext, sceneAd.getScene()).removeETag(sceneAd.getLocation());
        LinkedPathSharedPreferenceManager.getInstance(mContext, sceneAd).removeLinkedPath();
        updateView(sceneAd);
    }

    private void updateView(SceneAd sceneAd) {
        // Writing the ETag into the matching list entry, found by equals, makes the next fetch
        // send it, so unchanged ads can come back as 304.
        mSceneAdList.get(mSceneAdList.indexOf(sceneAd)).setETag(sceneAd.getETag());
        // The view is looked up by the same scene plus location key used in registerView; it is
        // redrawn only if still alive and VISIBLE.
        SceneAdView sceneAdView = mAdViewHashMap.get(sceneAd.getScene() + sceneAd.getLocation()).get();
        if (sceneAdView != null && sceneAdView.getVisibility() == View.VISIBLE) {
            sceneAdView.updateView();
        }
    }

    private class AdViewHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_AD:
                    // Drops any other pending UPDATE_AD, e.g. those queued by several
                    // registrations or by an exception retry, so only one poll cycle stays
                    // scheduled.
                    mHandler.removeMessages(UPDATE_AD);
                    getAdsFromServer();
                    // The next poll is scheduled here whether or not a request was sent.
                    mHandler.sendEmptyMessageDelayed(UPDATE_AD, mAdUpdateTime);
                    break;
            }
        }
    }

    private class GetSceneAdsListener extends BaseNetWorkCallback<SceneAds> {

        private static final long EXCEPTION_RESEND_CACHE_TIME = 15 * 1000;


        @Override
        public void success(SceneAds result) {
            List<SceneAd> sceneAdList = result.toList();
            if (sceneAdList.size() != 0) {
                for (SceneAd sceneAd : sceneAdList) {
                    // Status is per ad: 304 keeps the current files, 404 clears the ad, and any
                    // other value drops its links and downloads the new items.
                    switch (sceneAd.getStatus()) {
                        case HttpURLConnection.HTTP_NOT_MODIFIED:
                            break;
                        case HttpURLConnection.HTTP_NOT_FOUND:
                            clearSceneAd(sceneAd);
                            break;
                        default:
                            LinkedPathSharedPreferenceManager.getInstance(mContext, sceneAd).removeLinkedPath();
                            downloadAds(sceneAd);
                            break;
                    }

                }
            }

        }

        @Override
        public void error(SceneAds result) {
            super.error(result);
            // A 404 for the whole request clears the ad of every registered view that is still
            // alive.
            if (result.getStatus() == HttpURLConnection.HTTP_NOT_FOUND) {
                Iterator<WeakReference<SceneAdView>> mAdViewList = mAdViewHashMap.values().iterator();
                while (mAdViewList.hasNext()) {
                    SceneAdView adView = mAdViewList.next().get();
                    if(adView!=null){
                    clearSceneAd(adView.getSceneAd());
                    }
                }
            }
        }

        @Override
        public void exception(String message) {
            super.exception(message);
            // Retries in 15 s while the regular poll stays queued; whichever fires first removes
            // the other in handleMessage.
            mHandler.sendEmptyMessageDelayed(UPDATE_AD, EXCEPTION_RESEND_CACHE_TIME);
        }

    }


    private class SceneAdsDownloadListener implements AsyncFileDownLoader.DownloadListener {
        /**
         * Shared by every listener of one download batch; each finished file decrements it once.
         */
        private final int[] mLeft;
        private final String mLinkedPath;
        private final SceneAd mSceneAd;

        public SceneAdsDownloadListener(SceneAd sceneAd, String linkPath, int[] left) {
            mLeft = left;
            mLinkedPath = linkPath;
            mSceneAd = sceneAd;
        }

        @Override
        public void onDownloadError(Exception e) {
        }

        @Override
        public void onDownloadProcess(int process) {
        }

        @Override
        public void onDownloadFinished(File file) {
            // The link is stored under the downloaded file's name, which SceneAdView.getAdItemList
            // later uses as the lookup key.
            LinkedPathSharedPreferenceManager.getInstance(mContext, mSceneAd).savedLinkedPath(file.getName(), mLinkedPath);
            // With three items, for example, only the third finished download saves the ETag and
            // redraws; onDownloadError does not decrement.
            if (--mLeft[0] == 0) {
                ETagSharedPreferenceManager.getInstance(mContext, mSceneAd.getScene()).savedETag(mSceneAd.getLocation(), mSceneAd.getETag());
                updateView(mSceneAd);
            }
        }

    }

    /**
     * Set only by init; getInstance throws InitialException while it is null.
     */
    private static AdManager sAdManager;
}
