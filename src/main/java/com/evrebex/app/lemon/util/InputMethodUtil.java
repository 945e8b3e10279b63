/*
 * Hides or shows the soft keyboard for an Activity through InputMethodManager and also sets the
 * window's soft input mode; a null activity, or a null field when opening, makes the call do
 * nothing.
 */
package com.evrebex.app.lemon.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class InputMethodUtil {

    /**
     * 关闭输入法
     * @param activity
     */
    public static void closeInputMethod(Activity activity) {
        if (activity != null) {
            InputMethodManager mInputMethodManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (mInputMethodManager != null) {
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                View focusView = activity.getCurrentFocus();
                // Hiding needs a window token, which is taken from the focused view; with nothing
                // focused, the keyboard is not hidden.
                if (focusView != null) {
                    mInputMethodManager.hideSoftInputFromWindow(focusView.getApplicationWindowToken(), 0);
                }
            }
        }
    }

    /**
     * 打开输入法
     * @param activity
     * @param editText
     */
    public static void openInputMethod(Activity activity, EditText editText) {
        // Defaults to SOFT_INPUT_ADJUST_PAN, so the window pans to keep the field visible instead
        // of resizing.
        openInputMethod(activity, editText, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * 打开输入法
     * @param activity
     * @param editText
     */
    public static void openInputMethod(Activity activity, EditText editText, int flag) {
        if (activity != null && editText != null) {
            // 设置软键盘模式
            activity.getWindow().setSoftInputMode(flag);

            // 设置可以获得文本编辑框焦点
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            // The field must be focusable and focused before showSoftInput, which acts only on the
            // view that has focus.
            editText.requestFocus();

            // 获取InputMethodManager，弹出软键盘
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // 显示键盘，等待输入
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
            // 切换软键盘显示状态
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

}
