/*
 * Shows a list of ChatEmoji as grid cells, each an image of the emoji's large drawable, with a big
 * ID of -1 leaving the cell blank. The list must not be null, since getCount reads its size.
 */
package com.evrebex.app.lemon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.model.ChatEmoji;

import java.util.List;

public class FaceAdapter extends BaseAdapter {
    private Context mContext;
    private List<ChatEmoji> mChatEmojiList;

    /**
     * The caller's list is kept as given, not copied.
     */
    public FaceAdapter(Context context, List<ChatEmoji> emojis) {
        this.mContext = context;
        mChatEmojiList = emojis;
    }

    @Override
    public int getCount() {
        // 返回表情个数
        return mChatEmojiList.size();
    }

    @Override
    public Object getItem(int position) {
        return mChatEmojiList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as item IDs.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExpressionHolder holder = null;
        if (convertView == null) {
            holder = new ExpressionHolder();
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_expression, null);
            holder.iv_expression = (ImageView) convertView
                    .findViewById(R.id.iv_expression);
            convertView.setTag(holder);
        } else {
            holder = (ExpressionHolder) convertView.getTag();
        }
        int resID = mChatEmojiList.get(position).getBigID();
        // -1 marks an entry without an image; the drawable is cleared so a recycled cell does not
        // keep the previous emoji.
        if (resID == -1){
            holder.iv_expression.setImageDrawable(null);
        } else {
            holder.iv_expression.setImageResource(
                    resID);
        }
        return convertView;
    }

    private class ExpressionHolder {
        public ImageView iv_expression;
    }
}
