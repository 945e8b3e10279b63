/*
 * Shows the scene ads stored on disk for one scene and location as a flipping slideshow. The
 * constructor requires both attributes, sets up the DotViewFlipper from XML attributes, shows a
 * placeholder and loads whatever files already exist. Attaching registers the view with AdManager,
 * which calls updateView after new files arrive. updateView lists the files in the ad directory,
 * pairs each with its stored link and hands them to SceneAdLoaderTask. getSceneAd supplies the
 * request the manager sends, kept in one reused object.
 */
package com.evrebex.android.Advertisement.Scene;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrebex.android.Advertisement.AdView;
import com.evrebex.android.Exception.MissingAttributeException;
import com.evrebex.android.R;
import com.evrebex.android.Ui.DotViewFlipper;
import com.evrebex.portal.data.app.ad.domain.AdItem;
import com.evrebex.portal.data.app.ad.domain.SceneAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SceneAdView extends AdView{

    private  static final int CHANGE_IMAGE_SRC = 0x1000;
    private static final int DEFAULT_CHANGE_TIME = 3 * 1000;
    private final DotViewFlipper mViewFlipper;
    protected int mAdChangeTime;


    private List<AdItem> mAdItemList;
    private String mETag;
    private SceneAd mSceneAd;


    public SceneAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // mAdLocation and mScene are filled by AdView; -1 and null mean the XML attribute was
        // absent.
        if (mAdLocation == -1) {
            throw new MissingAttributeException("ad_location must be set");
        }
        if (mScene == null) {
            throw new MissingAttributeException("ad_scene must be set");
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.cvte_scene_ad_view);
        // The change interval in ms, default 3000.
        mAdChangeTime = typedArray.getInt(R.styleable.cvte_scene_ad_view_scene_ad_change_time, DEFAULT_CHANGE_TIME);
        typedArray.recycle();

        typedArray = context.obtainStyledAttributes(attrs, R.styleable.cvte_dot_view_flipper);
        View view = inflate(context, R.layout.view_scene_ad, this);

        mViewFlipper = (DotViewFlipper) view.findViewById(R.id.viewFlipper_sceneAd);

        // Defaults are location 0, padding 40 and the bundled slider drawables.
        mViewFlipper.setSliderTagLocation(typedArray.getInt(R.styleable.cvte_dot_view_flipper_indicator_location, 0));
        mViewFlipper.setSliderTagPadding(typedArray.getInt(R.styleable.cvte_dot_view_flipper_indicator_location_padding, 40));
        mViewFlipper.setSliderTagResource(typedArray.getResourceId(R.styleable.cvte_dot_view_flipper_slider_tag, R.drawable.slider_tag));
        mViewFlipper.setSliderTagEmptyResource(typedArray.getResourceId(R.styleable.cvte_dot_view_flipper_slider_tag_empty, R.drawable.slider_tag_empty));
        typedArray.recycle();

        mViewFlipper.setFlipInterval(mAdChangeTime);
        mViewFlipper.setInAnimation(context, R.anim.cvte_sdk_rightin);
        mViewFlipper.setOutAnimation(context, R.anim.cvte_sdk_rightout);
        // This placeholder shows until the first load finishes; SceneAdLoaderTask removes it when
        // it adds slides.
        ImageView imageView = new ImageView(mContext);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (mDefaultDrawable != null) {
            imageView.setImageDrawable(mDefaultDrawable);
        }
        mViewFlipper.addView(imageView);
        // Loads ads already on disk at construction, before any server fetch.
        updateView();

    }


    public long getAdChangeTime() {
        return mAdChangeTime;
    }

    public void setAdChangeTime(int changeTime) {
        // Only stores the value; the flipper keeps the interval set in the constructor.
        this.mAdChangeTime = changeTime;
    }


    protected SceneAd getSceneAd() {
        // The ETag is read again on each call, so the request carries the last saved value.
        mETag = getETag();
        if (mSceneAd == null) {
            // Before layout, getHeight and getWidth return 0, so early calls can send a 0 size;
            // later calls update this same object.
            mSceneAd = new SceneAd(mScene, mAdLocation, getHeight(), getWidth(), mETag);
        } else {
            updateSceneAd();
        }
        return mSceneAd;
    }

    private void updateSceneAd() {
        mSceneAd.setScene(mScene);
        mSceneAd.setLocation(mAdLocation);
        mSceneAd.setHeight(getHeight());
        mSceneAd.setWidth(getWidth());
        mSceneAd.setETag(mETag);
    }

    @Override
    public void updateView() {
        mAdItemList = getAdItemList();
        SceneAdLoaderTask sceneAdLoaderTask = new SceneAdLoaderTask(mContext, mViewFlipper, getDefaultDrawable());
        sceneAdLoaderTask.execute(mAdItemList);
    }

    @Override
    protected void onAttachedToWindow() {
        // Registration runs before super; AdManager.getInstance throws InitialException unless
        // AdManager.init ran earlier.
        AdManager.getInstance().registerView(this);
        super.onAttachedToWindow();
    }

    protected List<AdItem> getAdItemList() {
        String adPath = getAdPath();
        File adFile = new File(adPath);
        // list returns null when the directory is missing or unreadable, which yields an empty
        // list and the placeholder.
        String filePaths[] = adFile.list();
        List<AdItem> adItemList = new ArrayList<AdItem>();
        if (filePaths != null) {
            for (String name : filePaths) {
                // For example, file "a.png" gives the item path adPath + "/a.png", with the link
                // stored under "a.png" if there is one.
                String filePath = adPath + "/" + name;
                String linkedPath = getAdLinkedPath(name);
                if (linkedPath == null) {
                    adItemList.add(new AdItem(filePath));
                } else {
                    adItemList.add(new AdItem(filePath, linkedPath));
                }
            }
        }
        return adItemList;
    }

    private String getAdLinkedPath(String filename) {
        // Passing the view's reused SceneAd lets the shared link manager keep its instance across
        // all files of one listing.
        return LinkedPathSharedPreferenceManager.getInstance(mContext, getSceneAd()).getLinkedPath(filename);
    }

}
