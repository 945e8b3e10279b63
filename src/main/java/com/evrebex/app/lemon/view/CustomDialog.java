/*
 * Dialog subclass built from a context; its constructor calls Dialog(Context).
 */
package com.evrebex.app.lemon.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 自定义对话框, for the view it is given
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, View view) {
        super(context);
    }
}
