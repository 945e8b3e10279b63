/*
 * A base Retrofit callback that only logs failures. A server error logs the body's status and
 * error text, or notes a null body, and an exception logs its message. Subclasses supply success.
 */
package com.evrebex.android.NetWork;

import com.evrebex.android.Utils.Log;
import com.evrebex.portal.data.BaseData;
import com.evrebex.portal.data.app.RetrofitCallback;

/**
 * A base class for handling network callback
 */
public abstract class BaseNetWorkCallback<T extends BaseData> extends RetrofitCallback<T> {
    @Override
    public void error(T t) {
        if (t == null)
            Log.e("retrofit: Server error!...response body is null");
        else
            Log.e("retrofit: status: " + t.getStatus() + "\t" + t.getError());
    }

    @Override
    public void exception(String exceptionMessage) {
        Log.e("retrofit: " + exceptionMessage);
    }
}
