package com.evrebex.app.lemon.fragment;

import android.support.v4.app.FragmentActivity;

/**
 * 应用中Activity的基类
 */
public class LemonFragmentActivity extends FragmentActivity {
}
