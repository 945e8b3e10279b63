/*
 * Base activity for a splash screen that shows a SplashView and, after a delay, calls the
 * subclass's switchNextActivity. onCreate sets up the crash handler and the base layout, and reads
 * the view's delay. It then either runs an upgrade check whose four listener callbacks each
 * schedule the switch, or schedules the switch directly. setServerIp and setIsAutoUpgrade are read
 * in onCreate, so they must be called before super.onCreate. The setters that use the view or the
 * upgrade API need objects created in onCreate, so they must be called after it.
 */
package com.evrebex.android.Advertisement.Splash;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.evrebex.android.Exception.CrashHandler;
import com.evrebex.android.R;
import com.evrebex.android.Upgrade.UpgradeApi;
import com.evrebex.android.Upgrade.UpgradeListener;

/**
 * 开机启动界面的基类
 */
public abstract class BaseSplashActivity extends FragmentActivity {

    /**
     * 自定义的开机启动view
     */
    private SplashView mSplashView;

    /**
     * 是否自动进行升级
     */
    private boolean mIsAutoUpgrade = true;

    /**
     * 升级动作是后台执行还是前台执行
     */
    private boolean mIsBackground = false;

    /**
     * 服务器地址
     */
    private String mServerAddress;

    /**
     * 跳转时间
     */
    private long mSwitchTime;

    private Drawable mDefaultDrawable;

    private Bitmap mDefaultBitmap;

    private int mDefaultDrawableResource;

    private UpgradeApi upgradeApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set up before super.onCreate; onStop calls cancellation on the same singleton.
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base_splash);

        mSplashView = (SplashView) findViewById(R.id.splash_view);
        // The view's delay comes from its XML attribute, 3000 ms by default, and setSwitchTime
        // later overwrites both this copy and the view's.
        mSwitchTime = mSplashView.getSwitchTime();
        upgradeApi = new UpgradeApi(this);
        if (mIsAutoUpgrade) {
            // 如果自动升级，则在升级后的回调中跳转到下一个页面
            upgradeApi.setUpgradeListener(new UpgradeListener() {
                @Override
                public void onUpgradeFailure() {
                    startActivityDelay();
                }

                @Override
                public void onUpgradeCancel() {
                    startActivityDelay();
                }

                @Override
                public void noNeedToUpgrade() {
                    startActivityDelay();
                }

                @Override
                public void onSilentUpgrade() {
                    startActivityDelay();
                }
            });
            // An address set through setServerIp before this point selects the overload that takes
            // it; otherwise the two-argument call is used.
            if (mServerAddress != null) {
                upgradeApi.upgrade(mIsBackground, getClass(), mServerAddress);
            } else {
                upgradeApi.upgrade(mIsBackground, getClass());
            }
        } else {
            // 否则直接从界面中跳转, once onCreate has returned, so that a subclass's setSwitchTime
            // after super.onCreate counts
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    startActivityDelay();
                }
            });
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Any layout other than the base splash layout is inflated into splash_root_layout instead
        // of replacing the screen, so the base layout must already be set, as onCreate does first.
        if (R.layout.activity_base_splash != layoutResID) {
            addContentView(layoutResID);
        } else {
            super.setContentView(layoutResID);
        }
    }

    /**
     * 从启动界面跳转到下一个页面
     */
    public abstract void switchNextActivity();

    /**
     * 设置升级请求的服务器IP
     *
     * @param address IP地址
     */
    public void setServerIp(String address) {
        mServerAddress = address;
    }

    /**
     * 设置是否自动进行升级。必须要在onCreate执行前调用，否则不起作用。
     *
     * @param isAutoUpgrade 是否自动升级
     * @param isBackground  升级动作是后台执行还是前台执行
     */
    public void setIsAutoUpgrade(boolean isAutoUpgrade, boolean isBackground) {
        mIsAutoUpgrade = isAutoUpgrade;
        mIsBackground = isBackground;
    }

    /**
     * 设置跳转时间，单位ms
     *
     * @param switchTime 跳转时间
     */
    public void setSwitchTime(long switchTime) {
        mSwitchTime = switchTime;
        mSplashView.setSwitchTime(mSwitchTime);
    }

    /**
     * 设置默认图片
     *
     * @param defaultDrawable 默认图片
     */
    public void setDefaultDrawable(Drawable defaultDrawable) {
        // Forwards to the view only when the drawable differs by equals from the last one; the
        // first call always goes through, and a null argument replaces a non-null one.
        if (null == mDefaultDrawable || !mDefaultDrawable.equals(defaultDrawable)) {
            mDefaultDrawable = defaultDrawable;
            mSplashView.setDefaultDrawable(defaultDrawable);
        }
    }

    /**
     * 设置默认图片
     *
     * @param defaultDrawable 默认图片资源id
     */
    public void setDefaultDrawable(int defaultDrawable) {
        // The id is remembered so that repeating the same non-zero id skips reloading; the loaded
        // drawable then passes through the Drawable setter.
        if (0 == mDefaultDrawableResource || (mDefaultDrawableResource != defaultDrawable)) {
            mDefaultDrawableResource = defaultDrawable;
            setDefaultDrawable(getResources().getDrawable(defaultDrawable));
        }
    }

    /**
     * 设置默认图片
     *
     * @param defaultBitmap 默认图片
     */
    public void setDefaultBitmap(Bitmap defaultBitmap) {
        if (null == mDefaultBitmap || !mDefaultBitmap.equals(defaultBitmap)) {
            mDefaultBitmap = defaultBitmap;
            // Each changed bitmap is wrapped in a new BitmapDrawable, which then passes through
            // the Drawable setter.
            setDefaultDrawable(new BitmapDrawable(getResources(), defaultBitmap));
        }
    }

    /**
     * 设置设备名，如果设置了设备名，可以获取广告图片
     *
     * @param deviceName 设备名
     */
    public void setDeviceName(String deviceName) {
        // The view and upgradeApi are both created in onCreate, so this must run after it.
        mSplashView.setDeviceName(deviceName);
        upgradeApi.setDeviceName(deviceName);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 在规定的延时后切换Activity
     */
    private void startActivityDelay() {
        // The delay is read when the runnable is posted, so a setSwitchTime made after this call
        // does not move a switch already scheduled.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A splash left before its time (onStop finishes it) switches to nothing.
                if (!isFinishing()) {
                    switchNextActivity();
                }
            }
        }, mSwitchTime);
    }

    @Override
    protected void onStop() {
        super.onStop();
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.cancellation();
        // Finishing here removes the splash from the back stack once it is no longer visible.
        finish();
    }

    protected void addContentView(int layout) {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.splash_root_layout);
        // Inflated with no parent, so the child's root layout parameters are not applied; the view
        // is appended after the root layout's existing children.
        View view = getLayoutInflater().inflate(layout, null);
        linearLayout.addView(view);
    }
}
