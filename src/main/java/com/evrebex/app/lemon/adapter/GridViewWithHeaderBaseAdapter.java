package com.evrebex.app.lemon.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * 放在ListView中的网格: each row of the list holds numColumns cells from getItemView, so the list's
 * header scrolls with the grid. Cells past the last item are hidden.
 */
public abstract class GridViewWithHeaderBaseAdapter extends BaseAdapter {

    public interface GridItemClickListener {
        void onGridItemClicked(View grid, int position, long id);
    }

    private final Context mContext;
    private int mNumColumns = 1;
    private GridItemClickListener mGridItemClickListener;

    public GridViewWithHeaderBaseAdapter(Context context) {
        mContext = context;
    }

    public abstract int getItemCount();

    protected abstract View getItemView(int position, View convertView, ViewGroup parent);

    public void setNumColumns(int numColumns) {
        mNumColumns = numColumns;
        notifyDataSetChanged();
    }

    public void setOnGridClickListener(GridItemClickListener listener) {
        mGridItemClickListener = listener;
    }

    @Override
    public int getCount() {
        return (getItemCount() + mNumColumns - 1) / mNumColumns;
    }

    @Override
    public View getView(int row, View convertView, ViewGroup parent) {
        LinearLayout rowView = convertView instanceof LinearLayout && ((LinearLayout) convertView).getChildCount() == mNumColumns
                ? (LinearLayout) convertView : new LinearLayout(mContext);
        for (int column = 0; column < mNumColumns; column++) {
            final int position = row * mNumColumns + column;
            View oldCell = rowView.getChildAt(column);
            final View cell = getItemView(position, oldCell, rowView);
            if (cell != oldCell) {
                if (oldCell != null) {
                    rowView.removeViewAt(column);
                }
                rowView.addView(cell, column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            cell.setVisibility(position < getItemCount() ? View.VISIBLE : View.INVISIBLE);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mGridItemClickListener != null && position < getItemCount()) {
                        mGridItemClickListener.onGridItemClicked(cell, position, getItemId(position));
                    }
                }
            });
        }
        return rowView;
    }
}
