package com.evrebex.portal.data.cache.data;

/**
 * @ClassName CloudData
 * @Description 描述需要操作的云数据
 */
public interface CloudData<T> {
    Class<T> getClassType();
    /**
     * The GET callback calls this after Gson conversion, passing the response's id field.
     */
    void setId(String id);
    void setData(T data);
}
