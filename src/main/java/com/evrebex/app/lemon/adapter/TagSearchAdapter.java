/*
 * Lists tag search results, showing each Tags title with a "#" in front in a row inflated from
 * item_search_tag. refreshData replaces the list and redraws the rows. getData hands back that
 * same list object.
 */
package com.evrebex.app.lemon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrebex.app.lemon.R;
import com.evrebex.app.lemonsdk.domain.Tags;

import java.util.List;

public class TagSearchAdapter extends BaseAdapter {

    private List<Tags> tagsList;
    private Context    mContext;
    
    class TagSearchHolder {
        public TextView tv_context;
    }

    public TagSearchAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return (tagsList == null) ? 0 : tagsList.size();
    }

    @Override
    public Object getItem(int position) {
        return tagsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids can't tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        TagSearchHolder holder = null;
        if (convertView != null) {
            view = convertView;
            holder = (TagSearchHolder) view.getTag();
        } else {
            holder = new TagSearchHolder();
            // Inflated with a null parent, so layout_ attributes on the row's root are not
            // applied.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_search_tag, null);
            if (view != null) {
                holder.tv_context = (TextView) view.findViewById(R.id.tv_context);
                view.setTag(holder);
            }
        }
        Tags tags = tagsList.get(position);
        // The text is rebound on every call, whether the row is recycled or new.
        holder.tv_context.setText("#"+tags.getTitle());
        return view;
    }
    
    public void refreshData(List<Tags> tagsList) {
        this.tagsList = tagsList;
        notifyDataSetChanged();
    }
    
    public List<Tags> getData(){
        return tagsList;    
    }
}
