/*
 * Declares a Retrofit interface for fetching WCM content from the cloud. Its calls cover a raw
 * resource path, a search endpoint driven by random, language and optional keyword query
 * parameters, and content rendered through a named template. Each method returns void and hands
 * its parsed result of type T to the given Callback.
 */
package com.evrebex.portal.data.app.wcm.service;

import retrofit.Callback;
import retrofit.http.EncodedPath;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * 从云端获取wcm数据Rest Service
 */
public interface WcmRService<T> {

    public static final String PREFIX = "/portal/api/wcm";

    public static final String SPECIFY_PREFIX = PREFIX + "/v1/seecare";

    public static final String SEARCH_PREFIX = PREFIX + "/search/seecare.json";

    public static final String WCM_LANGUAGE = "wcm-lang";

    public static final String WCM_KEYWORDS = "wcm-keywords";

    public static final String WCM_RANDOM = "wcm-random";

    @GET("/{resource}")
    public void getResource(@EncodedPath("resource") String resource, @Path("callback") Callback<T> callback);

    @GET(SEARCH_PREFIX)
    public void searchContent(@Query(WCM_RANDOM) boolean random, @Query(WCM_LANGUAGE) String language, @Path("callback") retrofit.Callback<T> callback);

    @GET(SEARCH_PREFIX)
    public void searchContent(@Query(WCM_RANDOM) boolean random, @Query(WCM_LANGUAGE) String language, @Query(WCM_KEYWORDS) String keywords, @Path("callback") retrofit.Callback<T> callback);

    /**
     * The template argument fills the {showType} segment: content "news" with template "list"
     * requests /portal/api/wcm/v1/seecare/news/list.json.
     */
    @GET(SPECIFY_PREFIX + "/{content}/{showType}.json")
    public void getCustomizeContent(@Path("content") String content, @Path("showType") String template, @Query(WCM_KEYWORDS) String keywords, @Path("callback") retrofit.Callback<T> callback);

    @GET(SPECIFY_PREFIX + "/{content}/{showType}.json")
    public void getCustomizeContent(@Path("content") String content, @Path("showType") String template, @Path("callback") retrofit.Callback<T> callback);
}
