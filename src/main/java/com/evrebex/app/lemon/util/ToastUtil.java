/*
 * Shows a toast whose length is chosen by a byte flag, SHORT or LONG. A null context or content,
 * or any other flag value, shows nothing.
 */
package com.evrebex.app.lemon.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static final byte SHORT=0;
    public static final byte LONG=1;
    public static void show(Context context,String content,byte isShort){
        if(context==null||content==null) return;
        if(isShort==SHORT){
            Toast.makeText(context,content,Toast.LENGTH_SHORT).show();
        }else if(isShort==LONG){
            Toast.makeText(context,content,Toast.LENGTH_LONG).show();
        }
    }
}
