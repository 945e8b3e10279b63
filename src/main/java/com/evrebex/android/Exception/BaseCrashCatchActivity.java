/*
 * Installs the crash handler in onCreate before super runs, and cancels it in onDestroy after
 * super runs, so its registration follows the activity's lifetime.
 */
package com.evrebex.android.Exception;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * basic Activity that use to catch application's crash
 */
public class BaseCrashCatchActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CrashHandler.getInstance().init(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CrashHandler.getInstance().cancellation();
    }
}
