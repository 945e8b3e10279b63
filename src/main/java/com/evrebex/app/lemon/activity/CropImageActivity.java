/*
 * Hosts a CropFragment that gets the launching intent's extras as its arguments, and hands the
 * fragment's outcome back to the caller. Cancel finishes with RESULT_CANCELED; a result finishes
 * with RESULT_OK and the fragment's bundle copied into the result intent's extras, with the
 * fragment's resultCode ignored.
 */
package com.evrebex.app.lemon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.fragment.CropFragment;
import com.evrebex.app.lemon.fragment.LemonFragmentActivity;

public class CropImageActivity extends LemonFragmentActivity
        implements CropFragment.OnCropImageListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cropimage);
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the existing one, so adding again would stack a duplicate.
        if (findViewById(R.id.main_fragment_container) != null && savedInstanceState == null) {
            CropFragment mCropFragment = new CropFragment();
            mCropFragment.setArguments(getIntent().getExtras());
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.main_fragment_container, mCropFragment);
            ft.commit();
        }
    }

    @Override
    public void onCropCancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onCropResult(Bundle bundle, int resultCode) {
        setResult(RESULT_OK, new Intent().putExtras(bundle));
        finish();
    }
}
