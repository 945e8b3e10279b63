/*
 * Shows Favours entries as rows of account name and avatar. refreshData swaps in the caller's list
 * and getData returns that same list.
 */
package com.evrebex.app.lemon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.util.ImageUtil;
import com.evrebex.app.lemonsdk.domain.Favours;

import java.util.List;

public class FavourAdapter extends BaseAdapter {
    private Context mContext;
    private List<Favours> favoursList;

    public FavourAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // Zero until refreshData supplies a list; a null list passed later also reads as empty.
        return favoursList == null ? 0 : favoursList.size();
    }

    @Override
    public Object getItem(int position) {
        return favoursList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FavoursHolder holder = null;
        // Rows are recycled through the holder stored in the view's tag.
        if (convertView != null) {
            holder = (FavoursHolder) convertView.getTag();
        } else {
            holder = new FavoursHolder();
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_favour, null);
            if (convertView != null) {
                holder.iv_favours_header = (ImageView) convertView
                        .findViewById(R.id.iv_favours_header);
                holder.tv_favours_name = (TextView) convertView
                        .findViewById(R.id.tv_favours_name);
                convertView.setTag(holder);
            }

        }
        Favours favours = favoursList.get(position);
        holder.tv_favours_name.setText(
                favours.getAccountName());
        // The anonymous placeholder is set before the avatar is requested, so a recycled row does
        // not keep the previous account's image.
        holder.iv_favours_header.setImageResource(R.drawable.anonymous);
        // 显示头像
        ImageUtil.getImage(favours.getHeadURL(),
                ImageUtil.ENDER.PHOTO_WALL, holder.iv_favours_header);
        return convertView;
    }

    /**
     * 设置数据
     */
    public void refreshData(List<Favours> favours) {
        // Keeps the caller's list without copying; changes made to it show after the next
        // notifyDataSetChanged.
        this.favoursList = favours;
        notifyDataSetChanged();
    }

    /**
     * 获取数据
     */
    public List<Favours> getData() {
        return favoursList;
    }

    class FavoursHolder {
        public TextView tv_favours_name;
        public ImageView iv_favours_header;
    }

}
