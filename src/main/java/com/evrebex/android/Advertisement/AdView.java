/*
 * An abstract ad view built on LinearLayout that reads its scene, ad location, default image and
 * device name from the cvte_ad_view XML attributes when inflated. It reads the server address and
 * app key from the cvte_sdk attributes, falling back to manifest metadata. getETag looks up the
 * stored tag for this scene and location through ETagSharedPreferenceManager, and getAdPath turns
 * scene, location and tag into a local folder path. Subclasses draw the ad in updateView.
 */
package com.evrebex.android.Advertisement;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evrebex.android.Exception.MissingAttributeException;
import com.evrebex.android.R;
import com.evrebex.android.Utils.ManifestMetadata;
import com.evrebex.android.Utils.SystemUtils;

public abstract class AdView extends LinearLayout {
    //场景名
    protected String mScene;
    //广告位置
    protected int mAdLocation;
    //后台服务器地址
    protected String mServerIp;
    //appKey
    protected String mAppKey;
    //设备名
    protected String mDeviceName;
    //默认图像
    protected Drawable mDefaultDrawable;
    protected Context mContext;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;

        // Any cvte_ad_view attribute left out of the layout yields its default: null for the
        // scene, drawable and device name.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.cvte_ad_view, 0, 0);
        if (typedArray == null) {
            throw new MissingAttributeException();
        }
        // A missing ad_location gives -1, which then becomes the location key used for ETag lookup
        // and paths.
        mAdLocation = typedArray.getInt(R.styleable.cvte_ad_view_ad_location, -1);
        mScene = typedArray.getString(R.styleable.cvte_ad_view_ad_scene);
        mDefaultDrawable = typedArray.getDrawable(R.styleable.cvte_ad_view_default_src);
        mDeviceName = typedArray.getString(R.styleable.cvte_ad_view_device_name);
        typedArray.recycle();

        // Recycling the first array before this call lets the variable be reused. A value set in
        // the layout wins, and manifest metadata is read only when the attribute is absent.
        typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.cvte_sdk, 0, 0);
        assert typedArray != null;
        mServerIp = typedArray.getString(R.styleable.cvte_sdk_server_ip);
        if(mServerIp == null)
            mServerIp = ManifestMetadata.getServerIp(context);
        mAppKey = typedArray.getString(R.styleable.cvte_sdk_app_key);
        if(mAppKey == null)
            mAppKey = ManifestMetadata.getAppKey(context);
        typedArray.recycle();
    }

    /**
     * Get AD E-Tag
     *
     * @return AD E-Tag
     */
    protected String getETag() {
        // Returns null when no tag has been saved for this location. The call may replace the
        // shared manager when this view's scene is a different String object.
        return ETagSharedPreferenceManager.getInstance(mContext, mScene).getETag(mAdLocation);
    }

    /**
     * Get AD local path
     *
     * @return AD local path
     */
    public String getAdPath() {
        // The current ETag is part of the path, so saving a new tag points this view at a
        // different folder.
        return SystemUtils.getExternalAdsPath(mScene, mAdLocation, getETag());
    }

    /**
     * abstract method: update the view, child class should override
     * this method
     */
    public abstract void updateView();

    public String getScene() {
        return mScene;
    }

    public int getAdLocation() {
        return mAdLocation;
    }

    public Drawable getDefaultDrawable() {
        return mDefaultDrawable;
    }

    public String getServerIp() {
        return mServerIp;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public void setDeviceName(String deviceName) {
        this.mDeviceName = deviceName;
    }

    @Override
    public boolean equals(Object viewFlipperView) {
        // Views are equal when scene and location match, ignoring the other fields. The argument
        // is cast to AdView and this view's mScene is dereferenced.
        return this.mScene.equals(((AdView) viewFlipperView).mScene)
                && this.mAdLocation == ((AdView) viewFlipperView).mAdLocation;
    }

    @TargetApi(16)
    public void setLinearLayoutBackGround(LinearLayout linearLayout,
                                          Drawable drawable) {
        if (drawable != null) {
            // API 16 and later use setBackground, and older versions use setBackgroundDrawable. A
            // null drawable leaves the background unchanged.
            if(Build.VERSION.SDK_INT >= 16){
                linearLayout.setBackground(drawable);
            }else{
                linearLayout.setBackgroundDrawable(drawable);
            }
        }
    }
}
