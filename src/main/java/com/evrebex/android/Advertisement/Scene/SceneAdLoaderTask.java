/*
 * Builds the slides of a DotViewFlipper from a list of AdItem. In the background each item whose
 * bitmap the AdManager cache returns becomes a full-size clickable ImageView. On the UI thread
 * those views replace the flipper's children. Clicking a slide opens its link with an ACTION_VIEW
 * intent. When no slide is left, a placeholder holding the default drawable is shown and flipping
 * stops; flipping starts only with two or more slides.
 */
package com.evrebex.android.Advertisement.Scene;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrebex.android.Ui.DotViewFlipper;
import com.evrebex.android.Utils.Log;
import com.evrebex.portal.data.app.ad.domain.AdItem;

import java.util.ArrayList;
import java.util.List;

public class SceneAdLoaderTask extends AsyncTask<Object, Void, List<ImageView>> {


    private final DotViewFlipper mDotViewFlipper;
    private final Drawable mDefaultDrawable;
    private final Context mContext;

    public SceneAdLoaderTask(Context context, DotViewFlipper dotViewFlipper, Drawable defaultDrawable) {
        mDotViewFlipper = dotViewFlipper;
        mDefaultDrawable = defaultDrawable;
        mContext = context;
    }

    @Override
    protected void onPostExecute(List<ImageView> result) {
        // Existing slides, including any placeholder, are removed before the new ones are added.
        mDotViewFlipper.removeAllViews();
        for (ImageView imageView : result) {
            if (imageView != null) {
                mDotViewFlipper.addView(imageView);
            }
        }
        // Exactly one slide leaves the flipping state as it was.
        if (mDotViewFlipper.getChildCount() > 1) {
            mDotViewFlipper.startFlipping();
        } else if (mDotViewFlipper.getChildCount() == 0) {
            ImageView imageView = new ImageView(mContext);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (mDefaultDrawable != null) {
                imageView.setImageDrawable(mDefaultDrawable);
            }
            mDotViewFlipper.addView(imageView);
            if (mDotViewFlipper.isFlipping()) {
                mDotViewFlipper.stopFlipping();
            }
        }

    }

    @Override
    protected List<ImageView> doInBackground(Object... params) {
        // execute must receive a List<AdItem> as its first argument; SceneAdView.updateView passes
        // its item list.
        List<AdItem> adItemList = (List<AdItem>) params[0];
        List<ImageView> list = new ArrayList<ImageView>();
        for (AdItem adItem : adItemList) {
            if (adItem != null) {
                ImageView imageView = new ImageView(mContext);
                // The link path travels on the view's tag; a null tag makes the click do nothing.
                imageView.setTag(adItem.getLinkPath());
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object tag = v.getTag();
                        if (tag != null) {
                            String path = (String) tag;
                            if (!path.startsWith("http://") && !path.startsWith("https://")) {
                                path = "http://" + path;
                            }
                            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(path)));
                        }

                    }
                });
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Bitmaps are looked up by file path; an item for which the cache returns null is
                // left out of the result.
                Bitmap bitmap = AdManager.getInstance().getBitmapCache().getBitmap(adItem.getFilePath());
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                    list.add(imageView);
                }
            }
        }
        return list;
    }

    private void printLogForAnalysis() {
        Log.d("cached optimization" +
                "\nsize :\t" + AdManager.getInstance().getBitmapCache().size() +
                "\ncreate count:\t" + AdManager.getInstance().getBitmapCache().createCount() +
                "\nhit count:\t" + AdManager.getInstance().getBitmapCache().hitCount() +
                "\nmiss count:\t" + AdManager.getInstance().getBitmapCache().missCount() +
                "\nput count:\t" + AdManager.getInstance().getBitmapCache().putCount() +
                "\n");
    }

}
