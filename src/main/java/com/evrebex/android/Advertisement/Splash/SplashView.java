/*
 * Splash advertisement view that shows a locally stored ad image and refreshes the stored set from
 * the server. On attach, updateView lists the ad directory and rebuilds a Splash from file names
 * of the form id_time.png. It shows the current item's image, or the default drawable when no item
 * is chosen. While a device name is set, each draw pass requests the splash list, and every
 * returned image is downloaded into the directory for the response's ETag. That ETag is stored
 * only after all of its files finish, and a 404 reply clears the stored ETag.
 */
package com.evrebex.android.Advertisement.Splash;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.evrebex.android.Advertisement.AdView;
import com.evrebex.android.Advertisement.ETagSharedPreferenceManager;
import com.evrebex.android.Advertisement.PermissionManager.PermissionManager;
import com.evrebex.android.NetWork.AsyncFileDownLoader;
import com.evrebex.android.NetWork.BaseNetWorkCallback;
import com.evrebex.android.R;
import com.evrebex.android.Utils.SystemUtils;
import com.evrebex.portal.data.app.ad.domain.Splash;
import com.evrebex.portal.data.app.ad.domain.SplashItem;
import com.evrebex.portal.data.app.ad.service.SplashService;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * 启动界面的自定义布局
 */
public class SplashView extends AdView {
    // 默认图片停留时间
    private static final int DEFAULT_SWITCH_TIME = 3000;

    /** 启动界面的从服务器上的广告位置 */
    protected static final int LOCATION = 0x00;

    /** 启动界面的广告场景 */
    protected static final String SCENE = "splash";

    /** 启动界面的广告图片后缀 */
    protected static final String SUFFIX = ".png";

    /** 启动界面的广告布局 */
    private final LinearLayout mLinearLayout;

    /** 图片停留时间 */
    private long mSwitchTime;

    /** 上下文 */
    private Context mContext;


    /**
     * @param context 上下文
     * @param attrs 从布局的属性中获取到的属性
     */
    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.cvte_scene_ad_view, 0, 0);
        assert typedArray != null;

        // 获取xml文件中设定的图片停留时间，默认为3000ms
        mSwitchTime = typedArray.getInt(R.styleable.cvte_scene_ad_view_scene_ad_change_time, DEFAULT_SWITCH_TIME);


        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        // With attachToRoot true, inflate returns the root passed in, so mLinearLayout refers to
        // this view, with view_splash's contents added as its children.
        mLinearLayout = (LinearLayout) mLayoutInflater.inflate(R.layout.view_splash, this, true);
        assert mLinearLayout != null;

        // 设置上下文，场景，广告位等成员变量
        initMember(context);

        // 检查是否拥有启动界面广告的权限
        PermissionManager.getInstance(mContext).checkSplashPermission();
    }


    /**
     * 初始化本类中使用的成员变量
     *
     * @param context 上下文
     */
    private void initMember(Context context) {
        mContext = context;
        // Scene and location key the ETag preferences and choose the download directory in
        // getSplashFromServer, so they must be set before any request, as the constructor does.
        mScene = SCENE;
        mAdLocation = LOCATION;
    }


    /**
     * 更新广告布局所显示的图片
     */
    @Override
    public void updateView() {

        Splash splash = getSplash();
        SplashItem splashItem = splash.getCurrentSplash();

        if (null != splashItem) {
            // 本地图片文件的路径：广告路径/广告id_时间.png
            String pathName = "" + getAdPath() + "/"
                    + splashItem.splashId + "_"
                    + splashItem.enabledTime + SUFFIX;
            Drawable drawable = Drawable.createFromPath(pathName);
            setLinearLayoutBackGround(mLinearLayout, drawable);
        } else {
            // 没有找到合适的广告图片
            setLinearLayoutBackGround(mLinearLayout, mDefaultDrawable);
        }
    }


    /**
     * 获取图片停留时间
     *
     * @return 图片停留时间
     *
     */
    public long getSwitchTime() {
        return mSwitchTime;
    }


    /**
     * 设置图片停留时间
     *
     * @param switchTime 图片停留时间
     */
    public void setSwitchTime(long switchTime) {
        // Only stores the value; BaseSplashActivity keeps its own copy and uses that copy for its
        // delay.
        mSwitchTime = switchTime;
    }


    /**
     * 设置默认图片
     *
     * @param mDefaultDrawable  默认图片
     */
    public void setDefaultDrawable(Drawable mDefaultDrawable) {
        // Only stored here; it is shown the next time updateView runs, such as on attach.
        this.mDefaultDrawable = mDefaultDrawable;
    }


    /**
     * 添加到窗口时先更新显示的图片，然后调用父类的方法
     *
     */
    @Override
    protected void onAttachedToWindow() {
        updateView();
        super.onAttachedToWindow();
    }

    /**
     * 绘制时，如果设置了设备名，则从服务器获取广告图片
     *
     * @param canvas 画布
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (null != mDeviceName) {
            getSplashFromServer();
        }
        super.onDraw(canvas);
    }

    /**
     * 从服务器获取启动界面广告，并逐个下载广告图片
     */
    private void getSplashFromServer() {
        SplashService splashService = new SplashService(mServerIp);
        // Called from onDraw, so getWidth and getHeight already hold the laid-out size sent to the
        // server, together with the local Splash from getSplash.
        splashService.getSplash(mAppKey, getWidth(), getHeight(), getDeviceName(),
                getSplash(), new BaseNetWorkCallback<Splash>() {
                    @Override
                    public void success(Splash splash) {

                        List<SplashItem> splashItemList = splash.getSplashItemList();

                        if (null != splashItemList) {
                            // The files still to come; the ETag is saved once none is left, so a
                            // set with a failed file is fetched again. An empty or null list saves
                            // nothing.
                            int[] left = {splashItemList.size()};
                            // 逐次下载
                            for (int i = 0; i < splashItemList.size(); i++) {
                                // Each file goes into the directory for the new ETag and is named
                                // id_time.png, the form getSplash parses; for example, id 12 and
                                // time 1500 give 12_1500.png.
                                new AsyncFileDownLoader(
                                        SystemUtils.getExternalAdsPath(mScene,
                                                mAdLocation, splash.getETag()),
                                        splashItemList.get(i).splashId + "_"
                                                + splashItemList.get(i).enabledTime + SUFFIX)
                                        .executeTask(
                                                splashItemList.get(i).url,
                                                new SplashDownLoadListener(
                                                        splash.getETag(),
                                                        left));
                            }
                        }
                    }

                    @Override
                    public void error(Splash result) {
                        // super.error runs first, and only a 404 status gets extra handling here.
                        super.error(result);
                        switch (result.getStatus()) {
                            case HttpURLConnection.HTTP_NOT_FOUND:
                                // 删除Etag之后会重新拉取数据
                                ETagSharedPreferenceManager.getInstance(mContext, mScene)
                                        .removeETag(mAdLocation);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }


    /**
     * 拿到本地存储的Splash表示
     *
     * @return Splash类型的表示
     */
    private Splash getSplash() {
        // 获取广告图片所在目录
        File path = new File(getAdPath());
        Splash splash;
        // listFiles returns null when the ad directory does not exist or is not a directory, which
        // yields an empty Splash.
        File[] splashFileArray = path.listFiles();

        if(null == splashFileArray) {
            splash = new Splash();
        } else {
            List<SplashItem> splashItemList = new ArrayList<SplashItem>();
            // 生成LocalSplash列表
            for (File splashFile : splashFileArray) {

                String splashFileName = splashFile.getName();
                // File的样式：广告id_时间.png
                StringTokenizer st = new StringTokenizer(splashFileName, "_");
                // 广告id
                long splashId = Long.parseLong(st.nextToken());
                String time = st.nextToken();
                // 时间
                long enabledTime = Long.parseLong(time.substring(0,
                        time.indexOf('.')));
                SplashItem splashItem = new SplashItem(splashId, enabledTime);
                splashItemList.add(splashItem);
            }
            splash = new Splash(splashItemList, getETag());
        }

        return splash;
    }


    /**
     * 下载监听
     */
    private class SplashDownLoadListener implements AsyncFileDownLoader.DownloadListener {

        /**
         * The count of files of its response still to download, shared by their listeners.
         */
        private final int[] mLeft;
        /**
         * ETag of the response whose files this listener counts, saved unchanged once the shared
         * count reaches zero.
         */
        private final String mETag;

        public SplashDownLoadListener(String ETag, int[] left) {
            mETag = ETag;
            mLeft = left;
        }

        /**
         * Download errors are ignored, so a failed file leaves the previous ETag stored.
         */
        @Override
        public void onDownloadError(Exception e) {

        }


        /**
         * 一个广告位对应一个etag，
         * 所有图片都下载完毕后就把etag存入SharedPreferences
         * @param outFile 下载文件
         */
        @Override
        public void onDownloadFinished(File outFile) {
            // Example: three items start the count at 3, and the third finished download brings it
            // to 0 and saves the ETag; a failed file never decrements, so the count stays above 0.
            if (--mLeft[0] == 0) {
                ETagSharedPreferenceManager.getInstance(mContext, mScene).savedETag(mAdLocation, mETag);
            }
        }

        @Override
        public void onDownloadProcess(int i) {

        }
    }

}
