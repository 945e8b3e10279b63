/*
 * Dialog fragment with a progress bar and a cancel button that shows download progress.
 * newInstance hands out one shared instance held in a static field until that instance is
 * destroyed, so repeated calls return the same dialog. Progress set before the view exists is
 * dropped, the bar goes back to zero when the dialog stops, and cancel clicks go to a listener the
 * caller sets.
 */
package com.evrebex.android.Upgrade;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.evrebex.android.R;

/**
 * Upgrade progress dialog fragment.
 */
public class UpgradeProgressDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Tag of cancel button click.
     */
    private static final int BUTTON_PROGRESS_CANCEL = 0x2000;

    /**
     * The progress dialog fragment, until it is destroyed.
     */
    private static UpgradeProgressDialog sUpgradeProgressDialog;

    /**
     * ProgressBar of upgrade progress dialog.
     */
    private ProgressBar mProgress;

    /**
     * Listener used to handle click of cancel button.
     */
    private OnCanceledButtonClickedListener mOnCanceledButtonClickedListener;

    /**
     * Use newInstance; the framework also calls this to create the dialog again when the activity
     * is recreated.
     */
    public UpgradeProgressDialog() {
    }

    /**
     * Get upgrade progress dialog fragment.
     *
     * @return An upgrade progress dialog fragment.
     */
    public static UpgradeProgressDialog newInstance() {
        // A new dialog is made only on first use or after onDestroy cleared the field; otherwise
        // the held instance is returned, listener and all.
        if (sUpgradeProgressDialog == null) {
            sUpgradeProgressDialog = new UpgradeProgressDialog();
        }
        return sUpgradeProgressDialog;
    }

    /**
     * Set progress.
     *
     * @param progress Progress value of upgrade progressing.
     */
    public void setProgress(int progress) {
        // mProgress is null until onCreateView runs, so earlier calls do nothing.
        if (mProgress != null) {
            mProgress.setProgress(progress);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.view_progress_update, container, false);
        Button buttonCancel = (Button) v.findViewById(R.id.button_progressUpgradeCancel);
        buttonCancel.setOnClickListener(this);
        // The tag is stored with the button's own id as its key, and onClick reads it back with
        // the same key.
        buttonCancel.setTag(R.id.button_progressUpgradeCancel, BUTTON_PROGRESS_CANCEL);
        mProgress = (ProgressBar) v.findViewById(R.id.progress_upgrade);
        mProgress.setProgress(0);

        return v;
    }

    @Override
    public void onStop() {
        // Reset so a dialog shown again later starts from zero.
        mProgress.setProgress(0);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Released, so it keeps no views or activity and the next newInstance is a new dialog.
        if (sUpgradeProgressDialog == this) {
            // Because of the identity check, destroying an instance the framework created again
            // leaves the held instance in place.
            sUpgradeProgressDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Implementation of onClick method for cancel button.
     *
     * @param v the view we clicked.
     */
    @Override
    public void onClick(View v) {
        // A dialog the framework created again has lost the upgrade that showed it.
        if (mOnCanceledButtonClickedListener == null) {
            dismiss();
            return;
        }
        // Unboxes the int tag; only the cancel value reaches the listener.
        switch ((int) v.getTag(R.id.button_progressUpgradeCancel)) {
            case BUTTON_PROGRESS_CANCEL:
                mOnCanceledButtonClickedListener.onCanceledButtonClicked();
                break;
            default:
                break;
        }
    }

    /**
     * Set listener for cancel button click.
     *
     * @param onCanceledButtonClickedListener The listener for cancel button click.
     */
    public void setOnCanceledButtonClickedListener(OnCanceledButtonClickedListener onCanceledButtonClickedListener) {
        mOnCanceledButtonClickedListener = onCanceledButtonClickedListener;
    }

    /**
     * Interface for click on cancel button in progress dialog.
     */
    public interface OnCanceledButtonClickedListener {
        /**
         * Called when cancel button is clicked.
         */
        void onCanceledButtonClicked();
    }
}
