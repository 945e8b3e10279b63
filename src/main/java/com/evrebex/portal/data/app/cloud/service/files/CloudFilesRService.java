/*
 * Retrofit declaration of the cloud file list and delete requests, both built on one path prefix
 * whose {type} segment is filled in without URL encoding.
 */
package com.evrebex.portal.data.app.cloud.service.files;

import com.evrebex.portal.data.app.cloud.domain.CloudFiles;

import retrofit.Callback;
import retrofit.http.DELETE;
import retrofit.http.EncodedPath;
import retrofit.http.GET;
import retrofit.http.Path;

/**
 * Cloud 文件资源接口
 *
 */
public interface CloudFilesRService <T> {
    String PREFIX = "/portal/api/cloud/files/{type}";

    @GET(PREFIX + ".json")
    void getFileList(@EncodedPath("type") String type, @Path("callback") Callback<CloudFiles> callback);

    /**
     * {id} is also inserted unencoded, so type "doc" and id "7" request
     * /portal/api/cloud/files/doc/7.json.
     */
    @DELETE(PREFIX + "/{id}.json")
    void deleteFile(@EncodedPath("type") String type, @EncodedPath("id") String id, @Path("callback") Callback<CloudFiles> callback);
}
