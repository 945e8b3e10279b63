/*
 * Turns View.OnClickListener into a handler that also receives an object fixed when the listener
 * was constructed.
 */
package com.evrebex.app.lemon.listener;

import android.view.View;

public abstract class OnPhotoClickListener implements View.OnClickListener {

    private Object object;

    public OnPhotoClickListener(Object object) {
        this.object = object;
    }

    public abstract void onClick(View v, Object object);

    @Override
    public void onClick(View v) {
        onClick(v,this.object);
    }
}
