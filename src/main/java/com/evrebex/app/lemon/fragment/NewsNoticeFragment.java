/*
 * Shows three groups of notice choices and keeps each group's chosen value in ComboPreferences:
 * "pref_appre_notice" and "pref_comments_notice" take 0, 1 or 2, and "pref_contact_notice" takes 0
 * or 1. onCreate builds the preferences object. onCreateView reads the stored values into the int
 * fields, binds the buttons with this fragment as their listener, and paints them through
 * updateSetting. A tap in onClick changes one field, repaints every button, then writes that field
 * back. The fields are the shared state, and updateSetting turns them into the pressed or normal
 * marker on each button.
 */
package com.evrebex.app.lemon.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.camera.ComboPreferences;
import com.evrebex.app.lemon.configur.GlobalSettings;

public class NewsNoticeFragment extends LemonFragment implements
        View.OnClickListener {
    public static final String TAG = "NewsNoticeFragment";
    private ComboPreferences mPreferences;
    /**
     * Current choice per group. The initial values match the fallbacks used when reading
     * preferences, so the first two groups start at 2 and the contact group at 1.
     */
    private int mAppeNoticeSetting = 2, mCommentNoticeSetting = 2,
            mContactNoticeSetting = 1;
    /**
     * One button per choice. Cancel maps to 0, IFocus to 1 and Anybody to 2 in the first two
     * groups. In the contact group, Cancel maps to 0 and All to 1.
     */
    private Button mAppeNoticeCancelBtn, mAppeNoticeIFocusBtn,
            mAppeNoticeAnybodyBtn, mComtNoticeCancelBtn, mComtNoticeIFocusBtn,
            mComtNoticeAnybodyBtn, mContaNoticeCancelBtn,
            mContaNoticeAllBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null check builds the preferences only once per fragment instance. setLocalSetting
        // is applied before onCreateView reads any key.
        if (mPreferences == null) {
            mPreferences = new ComboPreferences(getActivity());
            mPreferences.setLocalSetting(getActivity());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The values are reread on every onCreateView, so a view rebuilt after the back stack
        // shows the stored values. A missing key falls back to 2, 2 and 1, the same as the field
        // initializers.
        mAppeNoticeSetting = GlobalSettings.readPreferredSettingInt(
                mPreferences, "pref_appre_notice", 2);
        mCommentNoticeSetting = GlobalSettings.readPreferredSettingInt(
                mPreferences, "pref_comments_notice", 2);
        mContactNoticeSetting = GlobalSettings.readPreferredSettingInt(
                mPreferences, "pref_contact_notice", 1);
        // The layout is inflated with a null parent, so it is not attached here; the returned view
        // is placed by the fragment machinery.
        View view = inflater.inflate(R.layout.fragment_newsnotice, null);

        // All eight buttons share this fragment as their listener, and onClick tells them apart by
        // view id.
        mAppeNoticeCancelBtn = (Button) view.findViewById(R.id.btn_cancel_appe);
        mAppeNoticeCancelBtn.setOnClickListener(this);
        mAppeNoticeIFocusBtn = (Button) view.findViewById(R.id.btn_ifocus_appe);
        mAppeNoticeIFocusBtn.setOnClickListener(this);
        mAppeNoticeAnybodyBtn = (Button) view
                .findViewById(R.id.btn_anybody_appe);
        mAppeNoticeAnybodyBtn.setOnClickListener(this);

        mComtNoticeCancelBtn = (Button) view.findViewById(R.id.btn_cancel_cm);
        mComtNoticeCancelBtn.setOnClickListener(this);
        mComtNoticeIFocusBtn = (Button) view.findViewById(R.id.btn_ifocus_cm);
        mComtNoticeIFocusBtn.setOnClickListener(this);
        mComtNoticeAnybodyBtn = (Button) view.findViewById(R.id.btn_anybody_cm);
        mComtNoticeAnybodyBtn.setOnClickListener(this);

        mContaNoticeCancelBtn = (Button) view.findViewById(R.id.btn_cancel_ct);
        mContaNoticeCancelBtn.setOnClickListener(this);
        mContaNoticeAllBtn = (Button) view.findViewById(R.id.btn_all_ct);
        mContaNoticeAllBtn.setOnClickListener(this);

        // Must run only after all eight buttons are assigned, because updateSetting calls
        // setCompoundDrawables on each one and an unassigned field would throw a
        // NullPointerException.
        updateSetting();

        ImageView backBut = (ImageView) view
                .findViewById(R.id.notice_back_btn);
        // The back icon has its own listener, so its clicks never reach the id switch in onClick;
        // it hands control to the host activity's onBackPressed.
        backBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        this.configureBottomTab(true);
        return view;
    }

    /**
     * Each case acts only when the tapped value differs from the current one, so tapping an
     * already selected button neither redraws nor writes. The order is field, repaint, persist.
     * For example, with the contact group at 1, tapping btn_cancel_ct passes 1 != 0, sets the
     * field to 0, and marks Cancel pressed and All normal. It then writes 0 under
     * "pref_contact_notice".
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // There is no default branch, so clicks from any other id fall through with no effect.
        switch (id) {
            case R.id.btn_cancel_appe:
                // Repaint happens before the write, so the screen reflects the new choice even
                // before the preference call returns.
                if (mAppeNoticeSetting != 0) {
                    mAppeNoticeSetting = 0;
                    updateSetting();
                    GlobalSettings.writePreferredSetting(mPreferences,
                            "pref_appre_notice",
                            mAppeNoticeSetting);
                }
                break;
            case R.id.btn_ifocus_appe:
                if (mAppeNoticeSetting != 1) {
                    mAppeNoticeSetting = 1;
                    updateSetting();
                    GlobalSettings.writePreferredSetting(mPreferences,
                            "pref_appre_notice",
                            mAppeNoticeSetting);
                }
                break;
            case R.id.btn_anybody_appe:
                if (mAppeNoticeSetting != 2) {
                    mAppeNoticeSetting = 2;
                    updateSetting();
                    GlobalSettings.writePreferredSetting(mPreferences,
                            "pref_appre_notice",
                            mAppeNoticeSetting);
                }
                break;
            case R.id.btn_cancel_cm:
                if (mCommentNoticeSetting != 0) {
                    mCommentNoticeSetting = 0;
                    updateSetting();
                    GlobalSettings.writePreferredSetting(mPreferences,
                            "pref_comments_notice",
                            mCommentNoticeSetting);
                }
                break;
            case R.id.btn_ifocus_cm:
                if (mCommentNoticeSetting != 1) {
                    mCommentNoticeSetting = 1;
                    updateSetting();
                    GlobalSettings.writePreferredSetting(mPreferences,
                            "pref_comments_notice",
                            mCommentNoticeSetting);
                }
                break;
            case R.id.btn_anybody_cm:
                if (mCommentNoticeSetting != 2) {
                    mCommentNoticeSetting = 2;
                    updateSetting();
                    GlobalSettings.writePreferredSetting(mPreferences,
                            "pref_comments_notice",
                            mCommentNoticeSetting);
                }
                break;
            // The contact group has only two values, so only these two cases update
            // mContactNoticeSetting.
            case R.id.btn_cancel_ct:
                if (mContactNoticeSetting != 0) {
                    mContactNoticeSetting = 0;
                    updateSetting();
                    GlobalSettings.writePreferredSetting(mPreferences,
                            "pref_contact_notice",
                            mContactNoticeSetting);
                }
                break;
            case R.id.btn_all_ct:
                if (mContactNoticeSetting != 1) {
                    mContactNoticeSetting = 1;
                    updateSetting();
                    GlobalSettings.writePreferredSetting(mPreferences,
                            "pref_contact_notice",
                            mContactNoticeSetting);
                }
                break;
        }
    }

    /**
     * Recomputes all eight buttons from the three fields on every call, not just the changed
     * group. For each button it uses the press drawable when the field equals that button's value
     * and the nor drawable otherwise. A value inside its range therefore marks exactly one button
     * in its group, while a stored value outside the range, such as 3, leaves every button in that
     * group normal.
     */
    private void updateSetting() {
        Drawable img;
        // The drawable goes in the right-hand compound slot, and the left, top and bottom slots
        // are cleared to null.
        if (mAppeNoticeSetting == 0) {
            Resources res = getResources();
            img = res.getDrawable(R.drawable.message_reminder_unchecked_press);
            // setCompoundDrawables draws a drawable at its current bounds, so the bounds are first
            // set to the drawable's minimum size. Without this the marker could be drawn at zero
            // size.
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            mAppeNoticeCancelBtn.setCompoundDrawables(null, null, img, null);
        } else {
            Resources res = getResources();
            img = res.getDrawable(R.drawable.message_reminder_unchecked_nor);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            mAppeNoticeCancelBtn.setCompoundDrawables(null, null, img, null);
        }
        // Uses the same pattern as the Cancel button, with value 1 selecting the IFocus button of
        // the first group.
        if (mAppeNoticeSetting == 1) {
            img = getResources().getDrawable(
                    R.drawable.message_reminder_unchecked_press);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            mAppeNoticeIFocusBtn.setCompoundDrawables(null, null, img, null);
        } else {
            img = getResources().getDrawable(
                    R.drawable.message_reminder_unchecked_nor);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            mAppeNoticeIFocusBtn.setCompoundDrawables(null, null, img, null);
        }
        // Value 2 selects the Anybody button. With mAppeNoticeSetting at 2, the first two checks
        // fell into their else branches, so Cancel and IFocus show nor and only this button shows
        // press.
        if (mAppeNoticeSetting == 2) {
            img = getResources().getDrawable(
                    R.drawable.message_reminder_unchecked_press);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            mAppeNoticeAnybodyBtn.setCompoundDrawables(null, null, img, null);
        } else {
            img = getResources().getDrawable(
                    R.drawable.message_reminder_unchecked_nor);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            mAppeNoticeAnybodyBtn.setCompoundDrawables(null, null, img, null);
        }
        // The comment group repeats the three-way check against mCommentNoticeSetting for its own
        // Cancel, IFocus and Anybody buttons.
        if (mCommentNoticeSetting == 0) {
            img = getResources().getDrawable(
                    R.drawable.message_reminder_unchecked_press);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            mComtNoticeCancelBtn.setCompoundDrawables(null, null, img, null);
        } else {
            img = getResources().getDrawable(
                    R.drawable.message_reminder_unchecked_nor);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            mComtNoticeCancelBtn.setCompoundDrawables(null, null, img, null);
        }
        if (mCommentNoticeSetting == 1) {
            img = getResources().getDrawable(
                    R.drawable.message_reminder_unchecked_press);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            mComtNoticeIFocusBtn.setCompoundDrawables(null, null, img, null);
        } else {
            img = getResources().getDrawable(
                    R.drawable.message_reminder_unchecked_nor);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            mComtNoticeIFocusBtn.setCompoundDrawables(null, null, img, null);
        }
        if (mCommentNoticeSetting == 2) {
            img = getResources().getDrawable(
                    R.drawable.message_reminder_unchecked_press);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            mComtNoticeAnybodyBtn.setCompoundDrawables(null, null, img, null);
        } else {
            img = getResources().getDrawable(
                    R.drawable.message_reminder_unchecked_nor);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            mComtNoticeAnybodyBtn.setCompoundDrawables(null, null, img, null);
        }
        // The contact group checks only 0 and 1, matching its two buttons.
        if (mContactNoticeSetting == 0) {
            img = getResources().getDrawable(
                    R.drawable.message_reminder_unchecked_press);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            mContaNoticeCancelBtn.setCompoundDrawables(null, null, img, null);
        } else {
            img = getResources().getDrawable(
                    R.drawable.message_reminder_unchecked_nor);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            mContaNoticeCancelBtn.setCompoundDrawables(null, null, img, null);
        }
        // When mContactNoticeSetting is 1, this button shows press and the Cancel button above
        // shows nor.
        if (mContactNoticeSetting == 1) {
            img = getResources().getDrawable(
                    R.drawable.message_reminder_unchecked_press);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            mContaNoticeAllBtn.setCompoundDrawables(null, null, img, null);
        } else {
            img = getResources().getDrawable(
                    R.drawable.message_reminder_unchecked_nor);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            mContaNoticeAllBtn.setCompoundDrawables(null, null, img, null);
        }
    }
}
