/*
 * Holds either a single DataParams or a list of them; each process overload clears the other mode.
 * getResult() runs only the single params. Without a callback it runs at once and returns the
 * result. With a callback it starts an AsyncTask on Dalvik or a plain thread elsewhere, returns a
 * placeholder result carrying that thread, and delivers the real result to the callback. doResult
 * picks the request kind from the method name, then from content.
 */
package com.evrebex.portal.data.channel;

import com.evrebex.portal.data.DataChannel;
import com.evrebex.portal.data.channel.thread.AndroidThread;
import com.evrebex.portal.data.channel.thread.DefaultThread;
import com.evrebex.portal.data.config.DataConfig;
import com.evrebex.portal.data.utils.DataConnectionUtils;
import com.evrebex.portal.data.utils.DataLog;
import com.evrebex.portal.data.valueobject.DataParams;
import com.evrebex.portal.data.valueobject.DataResult;
import com.evrebex.portal.data.valueobject.DataResults;

import java.util.ArrayList;
import java.util.List;

public class DataChannelImpl implements DataChannel {

    /**
     * The single request; null while in list mode.
     */
    private DataParams          params;
    private DataCallBack<?>     callback;
    private DataConfig          config;
    /**
     * Created on first use by getParamlist().
     */
    private List<DataParams>    paramlist;
    
    public DataChannel process(DataParams params){
        DataLog.debug("process start");
        setParams(params);
        // Drops any list so only this single request is held.
        setParamlist(null);
        DataLog.debug("process end");
        return this;
    }
    
    public DataChannel process(DataParams...params){
        DataLog.debug("process batch start");
        for (int i = 0; i < params.length; i++) {
            // Appends to any existing list, so repeated varargs calls add up, unlike the List
            // overload, which replaces it.
            getParamlist().add(params[i]);
        }
        setParams(null);
        DataLog.debug("process batch end");
        return this;
    }
    
    public DataChannel process(List<DataParams> params){
        DataLog.debug("process batch start");
        // The caller's list is stored as given, not copied here.
        setParamlist(params);
        setParams(null);
        DataLog.debug("process batch end");
        return this;
    }
    
    /**
     * Setting a callback switches getResult() to running in the background.
     */
    public <T> DataChannel callback(DataCallBack<T> callback){
        DataLog.debug("callback batch start");
        setCallback(callback);
        DataLog.debug("callback batch end");
        return this;
    }
    
    public DataResults getResults(){
        DataLog.debug("getresults batch");
        return new DataResults();
    }
    
    /**
     * Runs the request matching the HTTP method or content of the given params.
     */
    DataResult doResult(DataParams params){
        DataResult result=null;
        // Methods are matched ignoring case, and they are checked before content, so params with
        // method "post" and string content go through post().
        if("get".equalsIgnoreCase(params.getMethod())){
            result=DataConnectionUtils.get(params);
        }else if("delete".equalsIgnoreCase(params.getMethod())){
            result=DataConnectionUtils.delete(params);
        }else if("put".equalsIgnoreCase(params.getMethod())){
            result=DataConnectionUtils.put(params);
        }else if("post".equalsIgnoreCase(params.getMethod())){
            result=DataConnectionUtils.post(params);
        }else if(params.getStringContent()!=null&&!"".equals(params.getStringContent().trim())){
            result=DataConnectionUtils.content(params);
        }else if(getParams().getFileContent()!=null&&params.getFileContent().size()>0){
            result=DataConnectionUtils.upload(params);
        }
        // Nothing to send: a failed result.
        if(result==null){
            result=new DataResult();
            result.setSucceed(Boolean.FALSE);
        }
        // Records this channel as the result's source.
        result.setSource(this);
        DataLog.debug(result.getString());
        return result;
    }
    
    /**
     * Runs synchronously, or in a background thread when a callback is set.
     */
    public DataResult getResult(){
        DataLog.debug("getresult start");
        DataResult result = null;
        // Without params an error is logged and null is returned.
        if(getParams() == null){
            DataLog.error("DataChannel must be set DataParams.");
        }else{
            // Final copies so the anonymous thread classes below can capture them.
            final DataChannelImpl impl=this;
            final DataParams params=getParams();
            // Passes the channel's config on to the params before they run.
            getParams().setConfig(getConfig());
            final DataCallBack<?> callBack = getCallback();
            if (callBack != null) {
                DataLog.debug("thread start");
                // Returned immediately as a placeholder; the real result goes to the callback.
                result = new DataResult();
                // Needs a config here, or this line throws NullPointerException.
                if(getConfig().getAndroid()){
                    AndroidThread temp=new AndroidThread() {
                        @Override
                        protected DataResult doInBackground(Void... arg0) {
                            DataResult result=impl.doResult(params);
                            return result;
                        }
                        @Override
                        protected void onPostExecute(DataResult result) {
                            // A cancelled task does not deliver its result.
                            if(!isCancel()){
                                callBack.execute(result);
                                DataLog.debug("thread stop");
                            }
                        }
                    };
                    // Attaching the thread lets the caller cancel the request through the returned
                    // result.
                    result.setThread(temp);
                    temp.execute();
                }else{
                    DefaultThread temp = new DefaultThread() {
                        @Override
                        public void run() {
                            // Checked once before the request starts.
                            if (!isCancel()) {
                                DataResult result = impl.doResult(params);
                                callback.execute(result);
                                DataLog.debug("thread stop");
                            }
                        }
                    };
                    result.setThread(temp);
                    temp.start();
                }
                DataLog.debug("getresult end");
            }else{
                // No callback, so the request runs on the calling thread.
                result=doResult(params);
            }
        }
        return result;
    }
    
    public <T> T getResult(Class<T> type){
        DataResult result=getResult();
        // Converts whatever getResult() returned into the requested type.
        return result.getConvertObject(type);
    }
    
    /*******************GetSet Method*****************/
    public DataParams getParams() {
        return params;
    }
    private void setParams(DataParams params) {
        this.params = params;
    }
    
    /**
     * The callback is stored with a wildcard, so the caller's chosen T is an unchecked cast.
     */
    @SuppressWarnings("unchecked")
    public <T> DataCallBack<T> getCallback() {
        return (DataCallBack<T>) callback;
    }
    
    public <T> void setCallback(DataCallBack<T> callback) {
        this.callback = callback;
    }
    
    public DataConfig getConfig() {
        return config;
    }
    
    public void setConfig(DataConfig config) {
        this.config = config;
    }
    
    /**
     * Same as getConfig().
     */
    public DataConfig config(){
        return getConfig();
    }
    
    public void addParams(DataParams params){
        getParamlist().add(params);
    }
    
    public List<DataParams> getParamlist() {
        // Creates the list on first use; the second check under the lock covers another thread
        // having created it meanwhile.
        if(paramlist == null){
            synchronized(this){
                if(paramlist == null){
                    paramlist = new ArrayList<DataParams>();
                }
            }
        }
        return paramlist;
    }
    
    public void setParamlist(List<DataParams> paramlist) {
        this.paramlist = paramlist;
    }
}
