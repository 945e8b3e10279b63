package com.evrebex.portal.data.cache.delete;

import com.evrebex.portal.data.cache.CloudDataQueryMethod;

/**
 * @ClassName DeleteMethod
 * @Description 根据id或类型删除指定的文档
 */
public interface DeleteMethod extends CloudDataQueryMethod {
    /**
     * 根据id或类型，删除目标文档，id为null时删除所有该类型数据
     * @param type 删除的数据类型
     * @param id 删除数据的id
     * @return
     */
    DeleteMethod delete(Class type, String id);

    /**
     * 根据id或列表名，删除目标文档，id为null时删除所有列表中的数据
     * @param collection 目标列表，可为任何列表名
     * @param id 删除数据的id
     * @return
     */
    DeleteMethod delete(String collection, String id);
}
