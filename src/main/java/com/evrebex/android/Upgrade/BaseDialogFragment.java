package com.evrebex.android.Upgrade;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * 升级对话框的基类: shown under one tag, and asked whether it is showing.
 */
public class BaseDialogFragment extends DialogFragment {

    private static final String TAG = "upgrade_dialog";

    public void show(FragmentManager manager) {
        show(manager, TAG);
    }

    public boolean isShowing() {
        return isAdded() || getDialog() != null && getDialog().isShowing();
    }
}
