/*
 * Collects everything needed to describe one HTTP request: method, encoding, URL, content type,
 * headers, cookies, form parameters, a raw string body, files and a DataConfig. The fluent methods
 * return this so calls can be chained. The header, cookie, parameter and file lists are created on
 * first access, so the add methods never see null. A query string passed to parameterContent is
 * split into name/value pairs, and getParameterContentString joins them back into one string.
 */
package com.evrebex.portal.data.valueobject;

import com.evrebex.portal.data.config.DataConfig;
import com.evrebex.portal.data.convert.DataConvert;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据接口参数组件类
 */
public class DataParams{
    /**
     * Defaults to lower-case "get", while the fluent verb methods store upper-case names such as
     * "GET".
     */
    private String method = "get";
    private String encoding = "utf-8";
    private String url;
    private String contentType;

    // 普通传参
    private List<NameValue> cookies;
    private List<NameValue> headers;
    private List<NameValue> parameterContent;
    // json传参
    private String stringContent;
    // 文件传参
    private List<File>     fileContent;

    private DataConfig config;

    public DataConfig getConfig() {
        return config;
    }

    public void setConfig(DataConfig config) {
        this.config = config;
    }

    public List<File> getFileContent() {
        if(fileContent == null){
            // The null check is repeated inside the lock so that two threads arriving together
            // create only one list; setting the list to null brings back this lazy creation.
            synchronized (this){
                if(fileContent == null){
                    fileContent = new ArrayList<File>();
                }
            }
        }
        return fileContent;
    }

    public void setFileContent(List<File> fileContent) {
        this.fileContent = fileContent;
    }

    public String getStringContent() {
        return stringContent;
    }

    public void setStringContent(String stringContent) {
        this.stringContent = stringContent;
    }

    public DataParams addHeader(String name, String value){
        getHeaders().add(new NameValue(name, value));
        return this;
    }

    public DataParams addCookie(String name, String value){
        getCookies().add(new NameValue(name, value));
        return this;
    }

    public DataParams addParameter(String name, String value){
        getParameterContent().add(new NameValue(name, value));
        return this;
    }

    public DataParams url(String url){
        setUrl(url);
        return this;
    }

    /**
     * Sends POST and tags the request with a "method" header; the header list keeps duplicates, so
     * calling this twice adds the header twice.
     */
    public DataParams batch(){
        addHeader("method", "batch");
        return method("POST");
    }

    public DataParams patch(){
        addHeader("method", "patch");
        return method("POST");
    }

    public DataParams get(){
        return method("GET");
    }

    public DataParams post(){
        return method("POST");
    }

    public DataParams put(){
        return method("PUT");
    }

    public DataParams delete(){
        return method("DELETE");
    }

    private DataParams method(String method){
        setMethod(method);
        return this;
    }

    public DataParams encoding(String encoding){
        setEncoding(encoding);
        return this;
    }

    public DataParams parameterContent(String parameter){
            // "a=1&b=&c" becomes (a,1), (b,"") and (c,""), because split with limit 0 drops the
            // trailing empty piece of "b=" and leaves a one-element array. "x=1=2" keeps only
            // (x,1). An empty string adds one pair ("",""). Names and values are not URL-decoded,
            // and pairs are appended to any already present.
            String[] t = parameter.split("&");
            for (int i = 0; i < t.length; i++) {
                String d = t[i];
                if(d != null){
                    String[] m = d.split("=", 0);
                    if(m != null && m.length > 0){
                        if(m.length > 1){
                            addParameter(m[0], m[1]);
                        }else{
                            addParameter(m[0], "");
                        }
                    }
                }
            }
        return this;
    }

    public DataParams stringContent(String content){
        setStringContent(content);
        return this;
    }

    public DataParams contentType(String contentType){
        setContentType(contentType);
        return this;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public String getParameterContentString() {
        StringBuffer buffer = new StringBuffer();
        for (NameValue nv : getParameterContent()) {
            buffer.append("&");
            buffer.append(nv.name);
            buffer.append("=");
            buffer.append(nv.value);
        }
        // Every pair is prefixed with "&", so the leading one is dropped: pairs (a,1) and (b,"")
        // give "a=1&b=". With no pairs the result is "", and values are not encoded.
        return buffer.length() > 1 ? buffer.substring(1) : buffer.toString();
    }

    public List<NameValue> getParameterContent() {
        if(parameterContent == null){
            synchronized (this){
                if(parameterContent == null){
                    parameterContent = new ArrayList<NameValue>();
                }
            }
        }
        return parameterContent;
    }

    public void setParameterContent(List<NameValue> parameterContent) {
        this.parameterContent = parameterContent;
    }

    /**
     * Unlike the List overload, this one appends parsed pairs to the existing list. A String is
     * parsed directly, and any other object is first turned into a parameter string by
     * DataConvert. Java picks this overload only when the argument's static type is not a List.
     */
    public void setParameterContent(Object object) {
        if (object instanceof String) {
            this.parameterContent(object.toString());
        } else {
            // 将对象转换为参数字符串
            DataConvert convert = new DataConvert();
            this.parameterContent(convert.getStringParameter(object));
        }
    }

    public List<NameValue> getHeaders() {
        if(headers == null){
            synchronized (this){
                if(headers == null){
                    headers = new ArrayList<NameValue>();
                }
            }
        }
        return headers;
    }

    public void setHeaders(List<NameValue> headers) {
        this.headers = headers;
    }

    public List<NameValue> getCookies() {
        if(cookies == null){
            synchronized (this){
                if(cookies == null){
                    cookies = new ArrayList<NameValue>();
                }
            }
        }
        return cookies;
    }

    public void setCookies(List<NameValue> cookies) {
        this.cookies = cookies;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * A non-static inner class, so each pair holds a reference to the DataParams that created it,
     * and code outside needs an outer instance to construct one.
     */
    public class NameValue{
        public String name;
        public String value;

        public NameValue(String name, String value){
            this.name = name;
            this.value = value;
        }
    }

}
