/*
 * Shows favoured photos as a grid, one PhotoGridLayout cell per Favours entry, with each image
 * loaded by URL through ImageUtil. refreshData removes entries without a photo URL from the given
 * list itself before showing it. getView skips reloading when a recycled cell already holds the
 * same URL.
 */
package com.evrebex.app.lemon.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evrebex.android.Utils.Log;
import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.util.ImageUtil;
import com.evrebex.app.lemon.view.PhotoGridLayout;
import com.evrebex.app.lemonsdk.domain.Favours;

import java.util.Iterator;
import java.util.List;

public class FavorGridAdapter extends BaseAdapter {
    private List<Favours> favorsList;
    private Context mContext;

    public FavorGridAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // Empty until refreshData is called.
        return favorsList == null ? 0 : favorsList.size();
    }

    /**
     * 获取数据
     */
    @Override
    public Object getItem(int position) {
        return favorsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoGridHolder holder = null;
        String imageURL = favorsList.get(position).getPhotoURL();
        if (convertView != null) {
            holder = (PhotoGridHolder) convertView.getTag();
            // The recycled cell already shows this URL, so it is returned untouched and the image
            // is not requested again.
            if (holder.imageURL.equals(imageURL)) {
                return convertView;
            }
        } else {
            // The cell's ImageView is looked up inside PhotoGridLayout by its ID.
            convertView = new PhotoGridLayout(mContext);
            holder = new PhotoGridHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.grid_image_iv);
            convertView.setTag(holder);
        }
        // The URL is recorded so the next reuse check compares against it; the placeholder
        // replaces whatever the recycled cell showed before.
        holder.imageURL = imageURL;
        holder.imageView.setImageResource(R.drawable.photo_wall_bg);
        ImageUtil.getImage(imageURL, ImageUtil.ENDER.PHOTO_WALL, holder.imageView);

        return convertView;
    }

    /**
     * 刷新数据
     */
    public void refreshData(List<Favours> favorsList) {
        // Each URL is logged, and entries with a null URL are removed through the iterator, which
        // allows removal during the loop; this changes the caller's list, which is then kept
        // without copying.
        Iterator<Favours> itr = favorsList.iterator();
        while(itr.hasNext()) {
            Favours f = itr.next();
            Log.d(f.getPhotoURL());
            if (f.getPhotoURL() == null) {
                itr.remove();
            }
        }
        this.favorsList = favorsList;
        notifyDataSetChanged();
    }

    class PhotoGridHolder {
        public ImageView imageView;
        public String imageURL;
    }
}
