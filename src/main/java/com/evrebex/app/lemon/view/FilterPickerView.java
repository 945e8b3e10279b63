/*
 * A horizontal strip of buttons for choosing a GPUImage filter. The constructor adds one
 * FilterButton per icon from GPUImageFilterHelper to a LemonRadioGroup and gives each button an id
 * equal to its index. As a result, a button's id, its child position and its index into
 * GPUImageFilterHelper.mFilterArray are all the same number. Checking a button reaches two
 * callbacks: the group's handler scrolls the strip to keep that button in view, and the button's
 * own handler passes the matching filter and its index to the registered listener.
 */
package com.evrebex.app.lemon.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.filters.GPUImageFilterHelper;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class FilterPickerView extends HorizontalScrollView
        implements LemonRadioGroup.OnCheckedChangeListener,
        FilterButton.OnCheckedChangeListener {

    private Context mContext;
    private LemonRadioGroup mFilterContainer;
    /**
     * Number of buttons, taken from the length of the icon array.
     */
    private int mFilterCount;
    private GPUImageFilterHelper.OnGpuImageFilterChosenListener mOnGpuImageFilterChosenListener;

    public FilterPickerView(Context context) {
        this(context, null);
    }

    public FilterPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;

        setBackgroundResource(R.drawable.camera_bg_tile);

        setHorizontalFadingEdgeEnabled(false);
        setHorizontalScrollBarEnabled(false);

        // Container for actual radio buttons
        mFilterContainer = new LemonRadioGroup(context);
        mFilterContainer.setOrientation(LinearLayout.HORIZONTAL);
        mFilterContainer.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The scroll view holds this group as its single child, and all buttons go inside the
        // group.
        addView(mFilterContainer);

        mFilterContainer.setOnCheckedChangeListener(this);

        // Load icon and name properties
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FilterPickerView);

        int[] filterImageRes = GPUImageFilterHelper.getFilterImageRes();
        String[] filterNameRes = GPUImageFilterHelper.getFilterName();

        // Create filter buttons
        mFilterCount = filterImageRes.length;
        // getFilterName must return at least as many names as there are icons, or indexing
        // filterNameRes throws.
        for (int i = 0; i < mFilterCount; i++) {
            addFilterButton(i, filterImageRes[i], filterNameRes[i]);
        }

        // Initialize image filter
        GPUImageFilterHelper.getGPUImageFilter(mContext);

        typedArray.recycle();
    }

    public GPUImageFilter getSelectedFilter(int filterId) {
        // filterId indexes mFilterArray directly, and an id outside its range throws
        // ArrayIndexOutOfBoundsException.
        return GPUImageFilterHelper.mFilterArray[filterId];
    }

    public int getTotalFilter() {
        return GPUImageFilterHelper.mFilterArray.length;
    }

    public void setFilterChecked(int index, boolean isChecked) {
        // The child position matches the filter index because each button was inserted at its own
        // index, in order.
        FilterButton filterButton = (FilterButton) mFilterContainer.getChildAt(index);
        filterButton.setChecked(isChecked);
    }

    private void addFilterButton(int filterIndex, int filterImageRes, String filterName) {
        FilterButton filterButton = new FilterButton(getContext());
        filterButton.setFilterIconResource(filterImageRes);
        filterButton.setFilterName(filterName);
        filterButton.setId(filterIndex);
        filterButton.setOnCheckedChangeListener(this);

        mFilterContainer.addView(filterButton, filterIndex);
    }

    @Override
    public void onCheckedChanged(LemonRadioGroup group, int checkedId) {
        // The checked id is read back from the group instead of using the checkedId argument.
        int id = group.getCheckedRadioButtonId();

        FilterButton filterButton = (FilterButton) group.findViewById(id);
        // Scroll so that the checked button and its neighbours stay visible
        int left = filterButton.getLeft() - filterButton.getWidth() - getScrollX();
        int right = filterButton.getRight() + filterButton.getWidth() - getWidth() - getScrollX();
        if (right > 0) {
            this.smoothScrollBy(right, 0);
        }
        // Both checks run, so if the padded button is wider than the view, two scrolls are issued.
        if (left < 0) {
            this.smoothScrollBy(left, 0);
        }
    }

    public void setOnGpuImageFilterChosenListener(GPUImageFilterHelper.OnGpuImageFilterChosenListener listener) {
        this.mOnGpuImageFilterChosenListener = listener;
    }

    @Override
    public void onCheckedChanged(FilterButton filterButton, boolean checked) {
        // Unchecked events are ignored, so the listener hears only selections.
        if (checked) {

            // The ids equal to the indices of filters
            int filterId = filterButton.getId();

            // With no listener set, the choice is not reported anywhere.
            if(mOnGpuImageFilterChosenListener != null) {
                mOnGpuImageFilterChosenListener.onGpuImageFilterChosenListener(
                        GPUImageFilterHelper.mFilterArray[filterId], filterId);
            }

        }
    }

}
