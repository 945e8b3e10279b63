package com.evrebex.portal.data.cache.patch;

import com.evrebex.portal.data.cache.CloudDataMethod;

import org.json.JSONObject;

/**
 * @ClassName PatchMethod
 * @Description 根据id或类型部分更新指定的文档数据
 */
public interface PatchMethod extends CloudDataMethod {
    /**
     * 根据id或类型，更新目标文档，id为null时更新所有该类型数据（注意：不能为所有数据）
     * @param type 更新文档的数据类型
     * @param id 更新文档的id
     * @return
     */
    PatchMethod patch(Class type, String id);

    /**
     * 根据id或列表名，更新目标文档，id为null时更新所有列表中的数据（注意：不能为所有数据）
     * @param collection 目标列表，可为任何列表名
     * @param id 更新文档的id
     * @return
     */
    PatchMethod patch(String collection, String id);

    /**
     * 将json数据更新到目标列表中
     * @param json 更新的json数据，包含字段修改、添加、删除操作
     * @return
     */
    PatchMethod update(JSONObject json);
}
