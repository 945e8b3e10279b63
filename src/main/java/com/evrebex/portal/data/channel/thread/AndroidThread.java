/*
 * AsyncTask runner that keeps its own cancel flag alongside AsyncTask's cancellation, so
 * onPostExecute can check it.
 */
package com.evrebex.portal.data.channel.thread;

import android.os.AsyncTask;

import com.evrebex.portal.data.channel.DataThread;
import com.evrebex.portal.data.valueobject.DataResult;

public abstract class AndroidThread extends AsyncTask<Void, Integer, DataResult>implements DataThread {
    private Boolean cancel=false;
    
    public Boolean isCancel() {
        return cancel;
    }
    
    public void cancel(){
        // Sets the flag first, then cancels the task, interrupting its running work.
        cancel = true;
        super.cancel(true);
    }
}
