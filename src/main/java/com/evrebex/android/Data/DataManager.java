/*
 * Keeps CloudDataManager access tokens in step with AuthenticationHelper along two paths. A
 * DataManager instance applies the current token when constructed and registers its own observer
 * for later changes. The deprecated static getters share one lazily created CloudDataManager,
 * which a static observer keeps updated.
 */
package com.evrebex.android.Data;

import android.content.Context;

import com.evrebex.android.Authentication.AuthenticationHelper;
import com.evrebex.android.Authentication.TokenObserver;
import com.evrebex.android.Utils.ManifestMetadata;
import com.evrebex.portal.data.cache.CloudDataManager;

public class DataManager extends CloudDataManager {
 /**
  * The static getters share this; it stays null until the first getCloudDataManager call.
  */
 private static CloudDataManager sCloudDataManager = null;
    private static TokenObserver tokenObserver = new TokenObserver() {
        @Override
        public void notifyAccessTokenChange(String tokenData) {
            // While the shared instance is still null, this does nothing.
            updateAccessTokenDeprecated(tokenData);
        }
    };


    public DataManager(Context context) {
        this(context,ManifestMetadata.getAppKey(context),ManifestMetadata.getServerIp(context));
    }
    /**
     * The base is built first, then the current token is applied, then the observer is registered
     * so later changes reach this instance.
     */
    public DataManager(Context context,String appKey, String baseServerAddress) {
        super(appKey, baseServerAddress);
        updateAccessToken(context);
        AuthenticationHelper.getInstance(context).registerTokenObserver(new TokenChangeObserver());
    }

    private void updateAccessToken(Context context){
        updateAccessToken(AuthenticationHelper.getInstance(context).getAccessToken());
    }

    private void updateAccessToken(String tokenData){
        // A null token leaves the flag and the previous token unchanged.
        if(tokenData!=null){
            setHasAuthentication(true);
            setAccessToken(tokenData);
        }
    }

    /**
     * Get the instance of CloudDataManager. This method is not thread-safe!
     */
    @Deprecated
    public static CloudDataManager getCloudDataManager(Context context){
        return  getCloudDataManager(context,ManifestMetadata.getAppKey(context),ManifestMetadata.getServerIp(context));

    }

    @Deprecated
    public static CloudDataManager getCloudDataManager(Context context,String appKey, String baseServerAddress) {
        // The static observer is registered on every call, before the instance is created.
        AuthenticationHelper.getInstance(context).registerTokenObserver(tokenObserver);
        if (sCloudDataManager == null) {
            sCloudDataManager = new CloudDataManager(appKey,baseServerAddress);
        }
        // Applied once the instance exists, so the first call already carries the token.
        updateAccessTokenDeprecated(AuthenticationHelper.getInstance(context).getAccessToken());
        return sCloudDataManager;
    }

    @Deprecated
    private static void updateAccessTokenDeprecated(String tokenData){
        // Unlike the instance path, this sets the flag and the token even when the token is null.
        if(sCloudDataManager!=null){
            sCloudDataManager.setHasAuthentication(true);
            sCloudDataManager.setAccessToken(tokenData);
        }
    }

    /**
     * Being an inner class, it is tied to its DataManager and sends each new token to that
     * instance's null-ignoring update.
     */
    class TokenChangeObserver implements TokenObserver{
        @Override
        public void notifyAccessTokenChange(String tokenData) {
            DataManager.this.updateAccessToken(tokenData);
        }
    }
}
