/*
 * Holds request settings for debug, cache, timeout and server. It has chainable setters, detects
 * the Dalvik VM and makes a shallow clone.
 */
package com.evrebex.portal.data.config;

import com.evrebex.portal.data.utils.DataLog;

public class DataConfig implements Cloneable{
    private Boolean debug   =   false;

    private Boolean cache   =   true;

    private int timeout     =   20000;

    private String server   = "http://server.example/api";
    
    public DataConfig timeout(int timeout){
        setTimeout(timeout);
        return this;
    }
    
    public DataConfig server(String server){
        setServer(server);
        return this;
    }
    
    public DataConfig cache(Boolean cache){
        setCache(cache);
        return this;
    }
    
    public DataConfig debug(Boolean debug){
        setDebug(debug);
        return this;
    }

    public Boolean getAndroid() {
        // Compares the JVM name system property with "Dalvik", ignoring case; DataChannelImpl uses
        // this to choose AsyncTask over a plain thread.
        return System.getProperty("java.vm.name").equalsIgnoreCase("Dalvik");
    }

    public Boolean getDebug() {
        return debug;
    }

    public void setDebug(Boolean debug) {
        this.debug = debug;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public Boolean getCache() {
        return cache;
    }

    public void setCache(Boolean cache) {
        this.cache = cache;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
    
    public DataConfig clone(){
        DataConfig o = null;
        try {
            // Object.clone copies the fields shallowly; they are Boolean, String and int, so the
            // copy's setters do not affect the original.
            o = (DataConfig)super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so this is not expected; if it happens the error is
            // logged and null is returned.
            DataLog.error(e);
        }
        return o;
    }
}
