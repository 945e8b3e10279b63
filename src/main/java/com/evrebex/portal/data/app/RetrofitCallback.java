/*
 * Turns Retrofit's two outcomes into three for BaseData bodies: success, error carrying the body,
 * or exception carrying a text summary of a transport failure.
 */
package com.evrebex.portal.data.app;

import com.evrebex.portal.data.BaseData;

import java.net.HttpURLConnection;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public abstract class RetrofitCallback<T extends BaseData> implements Callback<T> {

    @Override
    final public void success(T t, Response response) {
        if(t == null){
            // A missing body is reported as an error with null.
            error(t);
        }else {
            int statusCode = t.getStatus();
            // A status of zero or below counts as OK. For example, 200 or 0 reaches success, 500
            // reaches error, and 304 (not modified) calls neither.
            if (statusCode > 0 && statusCode != HttpURLConnection.HTTP_NOT_MODIFIED && statusCode != HttpURLConnection.HTTP_OK) {
                error(t);
            }else if (statusCode != HttpURLConnection.HTTP_NOT_MODIFIED){
                success(t);
            }
        }


    }

    @Override
    final public void failure(RetrofitError error) {
        error.printStackTrace();
        String errorInfo = "request: " + error.getUrl() + "\t";
        // Status and reason are used only when a response exists without a message.
        if(error.getResponse() != null && error.getMessage() == null){
            errorInfo += "status: " + error.getResponse().getStatus() + "\t" + error.getResponse().getReason();
        }else{
            errorInfo += error.getMessage();
        }
        exception(errorInfo);
    }

    public abstract void success(T t);

    public abstract void error(T t);

    public abstract void exception(String error);

}
