/*
 * Backs a plain grid of photo thumbnails from a Photos list set through refreshData, with each
 * cell a PhotoGridLayout. getView loads the photo's URL through ImageUtil into the cell's image
 * view. A recycled cell whose holder already records the same non-null URL is returned without
 * reloading.
 */
package com.evrebex.app.lemon.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.util.ImageUtil;
import com.evrebex.app.lemon.view.PhotoGridLayout;
import com.evrebex.app.lemonsdk.domain.Photos;

import java.util.List;

public class PhotoGridAdapter extends BaseAdapter {

    private Context mContext;

    private List<Photos> photosList;

    /**
     * Kept in the cell's tag: the image view found once per cell, and the URL last loaded into it.
     */
    class PhotoGridHolder {
        public ImageView imageView;
        public String imageURL;
    }

    public PhotoGridAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return (photosList == null) ? 0 : photosList.size();
    }

    @Override
    public Object getItem(int i) {
        return photosList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        PhotoGridHolder holder = null;
        // Each position is read straight from photosList, so the grid must never ask for more than
        // getCount views.
        String imageURL = photosList.get(i).getPhotoURL();
        if (convertView != null) {
            holder = (PhotoGridHolder) convertView.getTag();
            // holder.imageURL is null for a photo without a URL, so the new URL is compared.
            if (imageURL != null && imageURL.equals(holder.imageURL)) {
                return convertView;
            }
        } else {
            convertView = new PhotoGridLayout(mContext);
            holder = new PhotoGridHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.grid_image_iv);
            convertView.setTag(holder);
        }

        // The URL is recorded even when it is null, so such a cell is reloaded every time it is
        // bound.
        holder.imageURL = imageURL;
        // The placeholder hides a recycled cell's old photo until the new load finishes.
        holder.imageView.setImageResource(R.drawable.photo_wall_bg);
        ImageUtil.getImage(imageURL, ImageUtil.ENDER.PHOTO_WALL, holder.imageView);

        return convertView;
    }

    /**
     * Keeps the list by reference and redraws; a null list gives zero cells.
     */
    public void refreshData(List<Photos> photos) {
        this.photosList = photos;
        notifyDataSetChanged();
    }
}
