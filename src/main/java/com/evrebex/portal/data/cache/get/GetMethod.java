package com.evrebex.portal.data.cache.get;

import com.evrebex.portal.data.cache.CloudDataQueryMethod;

/**
 * @ClassName GetMethod
 * @Description 根据id或类型获取指定的文档数据
 */
public interface GetMethod extends CloudDataQueryMethod {
    /**
     * 根据id或类型，获取目标文档，id为null时获取所有该类型数据
     * @param type 获取文档的数据类型
     * @param id 获取文档的id
     * @return
     */
    GetMethod get(Class type, String id);

    /**
     * 根据id或列表名，获取目标文档，id为null时获取所有列表中的数据
     * @param collection 目标列表，可为任何列表名
     * @param id 获取文档的id
     * @return
     */
    GetMethod get(String collection, String id);

    /**
     * 根据类型获取目标列表，获取所有该类型数据
     * @param type 获取文档的数据类型
     * @return
     */
    GetMethod get(Class type);
}
