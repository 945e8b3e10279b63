/*
 * Contract for pager adapters that supply an icon resource id for each page, plus the page count.
 */
package com.evrebex.android.Ui.Viewpagerindicator;

/**使用这个接口你的Adapter为每个Item提供一个图标
 *
 *
 */

public interface IconPagerAdapter {

    /**为这一页获得Icon
     * 这个方法仅仅锁定并且返回资源的引用
     * @param index 页数
     *
     * @return 页的id
     */

    int getIconResId(int index);

    int getCount();
}
