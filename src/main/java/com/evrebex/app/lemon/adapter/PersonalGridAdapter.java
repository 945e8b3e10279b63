/*
 * Supplies photo thumbnails to a grid that supports headers, through the superclass's getItemCount
 * and getItemView hooks. refreshData swaps the photo list and redraws the grid. Each cell is a
 * PhotoGridLayout whose holder remembers the URL it last started loading, so a recycled cell that
 * already shows the same URL is returned untouched. Positions at or past the photo count are
 * served as empty cells.
 */
package com.evrebex.app.lemon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.util.ImageUtil;
import com.evrebex.app.lemon.view.PhotoGridLayout;
import com.evrebex.app.lemonsdk.domain.Photos;

import java.util.List;

public class PersonalGridAdapter extends GridViewWithHeaderBaseAdapter {

    private Context mContext;

    private LayoutInflater mInflater;

    private List<Photos> photosList;

    /**
     * imageURL is the URL last loaded into imageView, or null for an empty cell. It is what lets
     * getItemView skip a reload.
     */
    class PhotoGridHolder {
        public ImageView imageView;
        public String imageURL;
    }

    public PersonalGridAdapter(Context context) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return (photosList == null) ? 0 : photosList.size();
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        String imageURL = null;
        PhotoGridHolder holder = null;
        int totalCount = getItemCount();
        // A position at or past the list size leaves imageURL null, and that turns the cell into
        // an empty one below.
        if (position < totalCount) {
            imageURL = photosList.get(position).getPhotoURL();
        }

        if (convertView == null) {
            convertView = new PhotoGridLayout(mContext);
            convertView.setPadding(-4, -4, -4, -4);
            holder = new PhotoGridHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.grid_image_iv);
            convertView.setTag(holder);
        } else {
            holder = (PhotoGridHolder) convertView.getTag();
            // A null stored URL never matches, so an emptied cell is always refilled.
            if (null != holder.imageURL && holder.imageURL.equals(imageURL)) {
                return convertView;
            }
        }
        if (position < totalCount && null != imageURL) {
            holder.imageURL = imageURL;
            // The placeholder goes in first so a recycled cell doesn't keep its previous photo
            // while ImageUtil loads the new one.
            holder.imageView.setImageResource(R.drawable.photo_wall_bg);
            ImageUtil.getImage(imageURL, ImageUtil.ENDER.PHOTO_WALL, holder.imageView);
        } else {
            // Nothing to show: the cell is emptied, as a new one is.
            holder.imageURL = null;
            holder.imageView.setImageDrawable(null);
        }

        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return photosList.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void refreshData(List<Photos> photos) {
        this.photosList = photos;
        notifyDataSetChanged();
    }
}
