package com.evrebex.android.Ui.Viewpagerindicator;

import android.support.v4.view.ViewPager;

/**
 *ViewPager的指示器都应该实现这个接口
 */

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**绑定ViewPager
     * 如果ViewPager中没有关联的Adapter，此方法无效
     * @param view 指示器的ViewPager
     */
    void setViewPager(ViewPager view);

    /**绑定ViewPager并且设置当前的页
     * 如果ViewPager中没有关联的Adapter，此方法无效
     * @param view 指示器的ViewPager
     * @param initialPosition 当前的页
     */
    void setViewPager(ViewPager view, int initialPosition);

    /**设置viewpager的当前页
     * @param item 需要设置的页
     */
    void setCurrentItem(int item);

    /**设置一个页面改变的回调（通知client）
     * @param listener The ViewPager.OnPageChangeListener.
     *
     *
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**通知对象改变数据集
     *
     */
    void notifyDataSetChanged();
}
