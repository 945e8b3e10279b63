/*
 * Base fragment: configureBottomTab shows or hides the tab bar only when hosted by a TabActivity,
 * and onBackPressed defaults to false so the host handles the back key.
 */
package com.evrebex.app.lemon.fragment;

import android.support.v4.app.Fragment;

import com.evrebex.app.lemon.activity.TabActivity;

/**
 * 应用中Fragment的基类
 */
public class LemonFragment extends Fragment {

    /**
     * 显示或隐藏底部的Tab栏; only the tabs screen has one.
     */
    public void configureBottomTab(boolean visible) {
        if (getActivity() instanceof TabActivity) {
            ((TabActivity) getActivity()).configureRadioTabs(visible);
        }
    }

    /**
     * @return true when this fragment has handled the back key
     */
    public boolean onBackPressed() {
        return false;
    }
}
