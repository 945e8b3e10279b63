package com.evrebex.app.lemon.application;

import android.app.Application;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.evrebex.app.lemon.configur.HttpConst;
import com.evrebex.app.lemon.data.AccountDataUtil;
import com.evrebex.app.lemon.data.DataCache;
import com.evrebex.app.lemon.util.ImageUtil;
import com.evrebex.app.lemonsdk.android.imageuploader.ImageUploaderManager;
import com.evrebex.app.lemonsdk.android.utils.ManifestMetadataReader;
import com.evrebex.app.lemonsdk.api.OpenAPIManager;
import com.evrebex.app.lemonsdk.domain.Accounts;

/**
 * 应用启动时初始化SDK、账户、缓存和图片加载
 */
public class LemonApplication extends Application {
    /**
     * 百度地图的key
     */
    public static String strKey = "YOUR_BAIDU_MAP_KEY";
    private static LemonApplication sInstance;

    public BMapManager bMapManager = null;

    public static LemonApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;

        // 图片服务器地址由 meta-data image_server 设置
        String imageServer = ManifestMetadataReader.getString(this, "image_server");
        if (imageServer != null) {
            HttpConst.IMAGE_SERVER_HEADER = imageServer;
        }

        OpenAPIManager.init(this);
        AccountDataUtil.init(this);
        // 恢复上次登录的账户
        Accounts account = AccountDataUtil.getSavedAccount(this);
        if (account != null) {
            OpenAPIManager.getAPI().setCurAccount(account);
        }
        DataCache.readCache(this);

        ImageUtil.init(this);
        ImageUploaderManager.init(ImageUploaderManager.TYPE_UPYUN);
    }

    /**
     * 百度地图的网络和授权事件
     */
    public static class MyGeneralListener implements MKGeneralListener {
    }
}
