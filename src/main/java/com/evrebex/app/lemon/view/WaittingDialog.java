/*
 * A dialog in the CustomProgressDialog style with a single message line; createDialog is the only
 * way to build one, and it shows the dialog before returning it, so callers only need to dismiss
 * it.
 */
package com.evrebex.app.lemon.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.evrebex.app.lemon.R;

/**
 * 等待对话框, shown at once with its message
 */
public class WaittingDialog extends Dialog {

    private WaittingDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
        setContentView(R.layout.dialog_waitting);
    }

    public static WaittingDialog createDialog(Context context, String message) {
        WaittingDialog dialog = new WaittingDialog(context);
        ((TextView) dialog.findViewById(R.id.id_tv_loadingmsg)).setText(message);
        // show() needs a context that can host a window, such as a running Activity.
        dialog.show();
        return dialog;
    }
}
