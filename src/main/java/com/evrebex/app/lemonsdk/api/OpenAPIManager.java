/*
 * Chooses and holds the process-wide OpenAPI implementation. init reads the server_type and
 * app_key manifest entries, builds the matching implementation, and keeps it, the context and the
 * chosen type in static fields. getAPI and registerObserver only read that state, so init has to
 * run first, and getAPI returns null before it does.
 */
package com.evrebex.app.lemonsdk.api;

import android.content.Context;

import com.evrebex.android.Authentication.AuthenticationHelper;
import com.evrebex.android.Data.DataManager;
import com.evrebex.app.lemonsdk.android.utils.ManifestMetadataReader;
import com.evrebex.app.lemonsdk.api.healthcare.HealthCareAPI;
import com.evrebex.app.lemonsdk.api.lemon.LemonAPI;
import com.evrebex.portal.data.cache.CloudDataManager;
import com.evrebex.portal.data.cache.data.DataObserver;

/**
 * SDK 的操作管理类。
 */
public class OpenAPIManager {
    public static final int API_DEFAULT = 0;
    /**
     * Shares the value 0 with API_DEFAULT, so a missing, empty or unrecognised server_type takes
     * the healthcare branch of the switch below. For example, an absent server_type gives apiType
     * 0, which matches case API_HEALTHCARE and builds HealthCareAPI.
     */
    public static final int API_HEALTHCARE = 0;
    public static final int API_LEMON = 1;

    private static OpenAPI openAPI;
    private static AuthenticationHelper helper;
    private static CloudDataManager dataManager;
    private static Context context;
    private static int apiType;

    public static void init(Context context) {
        OpenAPIManager.context = context;

        String tempServerType = ManifestMetadataReader.getString(context, "server_type");
        if (tempServerType == null || tempServerType.equals("")) {
            apiType = API_DEFAULT;
        } else if (tempServerType.equals("healthcare")) {
            apiType = API_HEALTHCARE;
        } else if (tempServerType.equals("lemon")) {
            apiType = API_LEMON;
        } else {
            apiType = API_DEFAULT;
        }

        switch (apiType) {
            case API_HEALTHCARE:
                // Only the healthcare branch sets dataManager, and registerObserver forwards to it
                // later.
                dataManager = new DataManager(context);
                dataManager.setCompatibleMode(true);
                helper = AuthenticationHelper.getInstance(context);
                openAPI = HealthCareAPI.getInstance(dataManager, helper);
                break;
            case API_LEMON:
                openAPI = LemonAPI.getInstance();
                break;
            default:
        }
        String app_key = ManifestMetadataReader.getString(context, "app_key");
        openAPI.setAppKey(app_key);
    }

    public static OpenAPI getAPI() {
        return openAPI;
    }

    /**
     * Only the healthcare type forwards the observer to the data manager; with the lemon type this
     * call does nothing.
     */
    public static void registerObserver(DataObserver dataObserver, Class type) {
        switch (apiType) {
            case OpenAPIManager.API_HEALTHCARE:
                dataManager.registerObserver(dataObserver, type);
                break;
            default:
                break;
        }
    }
}
