package com.evrebex.portal.data.cache.data;

import com.evrebex.portal.data.cache.Exception.CloudDataException;

import java.util.List;

/**
 * @ClassName DataObserver
 * @Description 描述当执行REST方法后的监听器，用于数据更新和错误的提示
 */
public interface DataObserver<T extends CloudData> {
    /**
     * 当GET方法成功回调时被调用
     * @param dataList 回调后的数据列表
     */
    void onGet(int status, List<T> dataList);

    /**
     * 当POST方法成功回调时被调用
     * @param status
     * @param t
     */
    void onPost(int status, T t);

    /**
     * 当PATCH方法成功回调时被调用
     * @param status
     */
    void onPatch(int status);

    /**
     * 当DELETE方法成功回调时被调用
     * @param status
     */
    void onDelete(int status);

    /**
     * 数据出错回调时被调用
     * @param e 错误提示
     */
    void onException(CloudDataException e);
}
