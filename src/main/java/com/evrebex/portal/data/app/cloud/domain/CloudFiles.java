/*
 * Answers a cloud file call with either the id of one uploaded file or the list of file ids of a
 * type.
 */
package com.evrebex.portal.data.app.cloud.domain;

import com.evrebex.portal.data.BaseData;

import java.util.List;

/**
 * Cloud 文件: the id of an uploaded file, or the ids of a type's files
 */
public class CloudFiles extends BaseData {
    private String id;
    private List<String> list;

    public String getId() {
        return id;
    }

    public List<String> getList() {
        return list;
    }
}
