/*
 * Dialog fragment that shows the new version name and its release notes with two buttons, and
 * passes each click to a listener. The newInstance overloads put every text into the arguments
 * bundle, so a dialog the framework creates again keeps them, and onCreateView reads them back
 * with defaults. Each button carries an int tag, and onClick picks the listener method by that
 * tag. The listener is a plain field set by setOnButtonClickedListener and is not kept in the
 * arguments.
 */
package com.evrebex.android.Upgrade;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evrebex.android.R;

/**
 * Upgrade notice dialog fragment.
 */
public class UpgradeNoticeDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * The message of upgrade instruction.
     */
    private static final String UPGRADE_INSTRUCTION = "upgrade_instruction";

    /**
     * The version name of new version.
     */
    private static final String VERSION_NAME = "check_box_text";

    /**
     * Argument key of the left button text.
     */
    private static final String BUTTON_LEFT_TEXT = "button_left_text";

    /**
     * Argument key of the right button text.
     */
    private static final String BUTTON_RIGHT_TEXT = "button_right_text";

    /**
     * The id of dialog title.
     */
    private static final String DIALOG_TITLE = "dialog_title";

    /**
     * Tag of left cancel button click.
     */
    private static final int BUTTON_LEFT_CLICKED = 0x2001;

    /**
     * Tag of right upgrade button click.
     */
    private static final int BUTTON_RIGHT_CLICKED = 0x2002;

    /**
     * TextView of upgrade instruction.
     */
    private TextView mTextViewUpgradeInstruction;

    /**
     * Button of upgrade cancel.
     */
    private Button mButtonLeft;

    /**
     * Button of right upgrade.
     */
    private Button mButtonRight;

    /**
     * Listener notified when the left or right button is clicked.
     */
    private OnButtonClickedListener mOnButtonClickedListener;

    /**
     * Use newInstance; the framework also calls this to create the dialog again when the activity
     * is recreated.
     */
    public UpgradeNoticeDialogFragment() {
    }

    /**
     * Create dialog fragment.
     *
     * @param dialogTitle          The title of dialog.
     * @param upgradeInstruction   The message of upgrading instruction.
     * @param versionName          The version name of new version.
     * @param leftButtonText       Left button text.
     * @param rightButtonText      Right button text.
     */
    public static UpgradeNoticeDialogFragment newInstance(int dialogTitle, String upgradeInstruction, String versionName, int leftButtonText, int rightButtonText) {
        UpgradeNoticeDialogFragment f = new UpgradeNoticeDialogFragment();
        Bundle args = new Bundle();
        // The title and button texts go in as string resource ids, the instruction and version
        // name as plain strings; onCreateView reads them back under the same keys.
        args.putInt(DIALOG_TITLE, dialogTitle);
        args.putString(UPGRADE_INSTRUCTION, upgradeInstruction);
        args.putString(VERSION_NAME, versionName);
        args.putInt(BUTTON_LEFT_TEXT, leftButtonText);
        args.putInt(BUTTON_RIGHT_TEXT, rightButtonText);
        f.setArguments(args);
        return f;
    }

    /**
     * Create dialog fragment.
     *
     * @param dialogTitle         The title of dialog.
     * @param upgradeInstruction  The message of upgrading instruction.
     * @param versionName         The version name of new version.
     */
    public static UpgradeNoticeDialogFragment newInstance(int dialogTitle, String upgradeInstruction, String versionName) {
        // Fills in the remind-later and upgrade-now strings for the two buttons.
        return newInstance(dialogTitle, upgradeInstruction, versionName, R.string.remind_later, R.string.upgrade_now);
    }

    /**
     * Create dialog fragment.
     *
     * @param upgradeInstruction  The message of upgrading instruction.
     * @param versionName         The version name of new version.
     */
    public static UpgradeNoticeDialogFragment newInstance(String upgradeInstruction, String versionName) {
        // Shortest form, used by UpgradeApi: default title plus the default buttons.
        return newInstance(R.string.upgrade_dialog_title, upgradeInstruction, versionName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_upgrade_notice, container, false);
        mButtonLeft = (Button) v.findViewById(R.id.button_upgradeLeft);
        // onClick switches on these tags, so the two values only need to differ from each other.
        mButtonLeft.setTag(BUTTON_LEFT_CLICKED);
        mButtonRight = (Button) v.findViewById(R.id.button_upgradeRight);
        mButtonRight.setTag(BUTTON_RIGHT_CLICKED);
        // The second argument of getInt is used only when the key is missing, and newInstance
        // always sets both keys.
        mButtonLeft.setText(getArguments().getInt(BUTTON_LEFT_TEXT, R.string.remind_later));
        mButtonRight.setText(getArguments().getInt(BUTTON_RIGHT_TEXT, R.string.upgrade_now));
        mButtonLeft.setOnClickListener(this);
        mButtonRight.setOnClickListener(this);

        TextView textViewUpgradeMessage = (TextView) v.findViewById(R.id.textView_upgradeMessage);
        // The version name is formatted into the upgradeMessage string resource.
        textViewUpgradeMessage.setText(getActivity().getString(R.string.upgradeMessage, getArguments().getString(VERSION_NAME)));

        mTextViewUpgradeInstruction = (TextView) v.findViewById(R.id.textView_upgradeInstruction);
        // getString with a default also returns it when the stored value is null, so a null
        // instruction shows the no_instruction text.
        mTextViewUpgradeInstruction.setText(getArguments().getString(UPGRADE_INSTRUCTION, getActivity().getString(R.string.no_instruction)));
        // The upgrade button starts with focus.
        mButtonRight.requestFocus();

        return v;
    }

    @Override
    public void onClick(View v) {
        // A dialog the framework created again has lost the upgrade that showed it.
        if (mOnButtonClickedListener == null) {
            dismiss();
            return;
        }
        // The tag was stored as an int, so the cast unboxes it; left maps to onLeftButtonClicked
        // and right to onRightButtonClicked.
        switch ((int) v.getTag()) {
            case BUTTON_LEFT_CLICKED:
                mOnButtonClickedListener.onLeftButtonClicked();
                break;
            case BUTTON_RIGHT_CLICKED:
                mOnButtonClickedListener.onRightButtonClicked();
                break;
            default:
                break;
        }
    }

    /**
     * Set listener for button click.
     *
     * @param onButtonClickedListener The listener for button click.
     */
    public void setOnButtonClickedListener(OnButtonClickedListener onButtonClickedListener) {
        mOnButtonClickedListener = onButtonClickedListener;
    }

    /**
     * Interface for listening button click.
     */
    public interface OnButtonClickedListener {

        /**
         * Called when left button is clicked.
         */
        void onLeftButtonClicked();

        /**
         * Called when right button is clicked.
         */
        void onRightButtonClicked();
    }
}
