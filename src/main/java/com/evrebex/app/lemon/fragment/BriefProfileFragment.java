/*
 * Lets the current user edit real name, user name, description and a private flag. A save submits
 * only the text fields that differ from the account cached in onCreate, which also prefills the
 * form. Any edit to a text field makes the save button usable again. A save click first checks a
 * changed user name with the server, then checks its format, then calls modifyUserInfo; on success
 * the API's current account is stored through AccountDataUtil. mSaveStatus is written only by
 * updateSaveButton and gates clicks, so a save in flight or already done is not started twice.
 */
package com.evrebex.app.lemon.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.data.AccountDataUtil;
import com.evrebex.app.lemon.util.InputMethodUtil;
import com.evrebex.app.lemon.util.StringUtil;
import com.evrebex.app.lemonsdk.api.OpenAPI;
import com.evrebex.app.lemonsdk.api.OpenAPIManager;
import com.evrebex.app.lemonsdk.api.StaticDef;
import com.evrebex.app.lemonsdk.api.result.GetDataListener;
import com.evrebex.app.lemonsdk.api.result.SetDataListener;
import com.evrebex.app.lemonsdk.domain.Accounts;

import java.util.List;

/**
 * 比较简单的用户信息修改界面
 */
public class BriefProfileFragment extends LemonFragment {
    public static final String TAG = "BriefProfileFragment";
    /**
     * Assigned only in onCreate; both the prefill and the change detection in modifyUserInfo
     * compare against this snapshot.
     */
    private Accounts mAccounts;
    private EditText mFamilyName;
    private EditText mUserName;
    private EditText mDescriptContent;
    private CheckBox mPrivateState;
    private Button mSaveButton;
    /**
     * Save button states applied by updateSaveButton and kept in mSaveStatus. The int field
     * defaults to 0, which equals CANSAVE, so the button accepts a click before any update.
     */
    private static final byte CANSAVE = 0;
    private static final byte SAVING = 1;
    private static final byte SAVED = 2;
    private int mSaveStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, which reads mAccounts to prefill the form.
        mAccounts = OpenAPIManager.getAPI().getCurAccount();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_brief_profile, null, false);
        rootView.findViewById(R.id.brief_profile_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        mFamilyName = (EditText) rootView.findViewById(R.id.et_profile_family_name);
        mUserName = (EditText) rootView.findViewById(R.id.et_profile_username);
        mDescriptContent = (EditText) rootView.findViewById(R.id.et_profile_description);
        mPrivateState = (CheckBox) rootView.findViewById(R.id.cx_profile_private);
        mSaveButton = (Button) rootView.findViewById(R.id.btn_profile_save);


        // Each cached value is copied into its box only when it is not null; otherwise the box
        // keeps its inflated content.
        String info = mAccounts.getRealName();
        if (info != null) {
            mFamilyName.setText(info);
        }
        info = mAccounts.getName();
        if (info != null) {
            mUserName.setText(info);
        }
        info = mAccounts.getDescribe();
        if (info != null) {
            mDescriptContent.setText(info);
        }
        // A private state of 0 checks the box and any other value leaves it unchecked;
        // modifyUserInfo applies the reverse mapping, so a checked box is sent as 0.
        int privateState = mAccounts.getPrivateState();
        if (privateState == 0) {
            mPrivateState.setChecked(true);
        } else {
            mPrivateState.setChecked(false);
        }


        // The watchers are added after the prefill, so the setText calls above do not fire them.
        // Any later keystroke in the three text fields returns the button to CANSAVE, even from
        // the saved state.
        mFamilyName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSaveButton(CANSAVE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSaveButton(CANSAVE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mDescriptContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSaveButton(CANSAVE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Clicks do nothing while saving or after a save until an edit resets the state; the
        // button is also disabled in those states.
        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSaveStatus == CANSAVE) {
                    saveBriefProfile();
                }
            }
        });

        configureBottomTab(false);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the soft keyboard whenever the screen is paused.
        InputMethodUtil.closeInputMethod(getActivity());
    }

    /**
     * 在更改用户信息之前，要对用户名的唯一性进行检测
     */
    private void saveBriefProfile() {
        OpenAPI openAPI = OpenAPIManager.getAPI();
        String username = mUserName.getText().toString();

        // The server check runs only when the user name differs from the cached one; an unchanged
        // name goes straight to modifyUserInfo. A successful, non-empty result means the name is
        // taken and the button returns to CANSAVE; any other result, including a failed request,
        // goes on with the save.
        if (!username.equals(mAccounts.getName())) {
            openAPI.isUsernameUsed(username, new GetDataListener<Accounts>() {
                @Override
                public void onGetData(int resCode, List<Accounts> accounts) {
                    // The reply can arrive after the fragment is detached; with no activity, no
                    // toast or button update is made.
                    if (getActivity() == null) {
                        return;
                    }
                    if ((resCode == StaticDef.RESULT_SUCCESS) && (accounts.size() != 0)) {
                        Toast.makeText(getActivity(), "用户名已经存在，请重新输入", Toast.LENGTH_SHORT).show();
                        updateSaveButton(CANSAVE);

                    } else {
                        updateSaveButton(SAVING);
                        modifyUserInfo();
                    }
                }
            });
        } else {
            updateSaveButton(SAVING);
            modifyUserInfo();
        }
    }

    /**
     * 检测昵称中是否含有敏感字符“青柠”
     */
    private boolean isContainFalseCode(String str) {
        // Returns true only when the string contains the fixed word; null returns false.
        boolean isFalseCode = false;

        if (str == null) {
            return false;
        }

        if (str.contains("青柠")) {
            isFalseCode = true;
        }
        return isFalseCode;
    }

    /**
     * 在保存重用户信息之前，要对昵称进行格式（是否为空、长度以及是否包含特殊字符）的检查
     */
    private void modifyUserInfo() {
        OpenAPI openAPI = OpenAPIManager.getAPI();
        int privateState;
        String realName = mFamilyName.getText().toString();
        // A field equal to the cached value becomes null, so only edited fields stay non-null. For
        // example, an untouched description becomes null, while an edited real name is passed on
        // as typed.
        if (realName.equals(mAccounts.getRealName())) {
            realName = null;
        }
        String userName = mUserName.getText().toString();
        if (userName.equals(mAccounts.getName())) {
            userName = null;
        }
        String describe = mDescriptContent.getText().toString();
        if (describe.equals(mAccounts.getDescribe())) {
            describe = null;
        }
        if (mPrivateState.isChecked()) {
            privateState = 0;
        } else {
            privateState = 1;
        }
        // 如果没有任何更改则不提交
        if ((realName == null) && (userName == null)
                && (describe == null)
                && (privateState == mAccounts.getPrivateState())) {
            // Nothing differs, so no request is made and the button goes back to CANSAVE from
            // SAVING.
            updateSaveButton(CANSAVE);
        } else {
            // Format checks apply only to a changed user name, in this order: not empty, at most
            // 10 characters, accepted by StringUtil.isValidTagAndAlias, and free of the fixed
            // word. An 11-character name, for example, fails the length check and never reaches
            // the character check. Each failure shows a toast, returns the button to CANSAVE and
            // skips the request.
            if (userName != null) {
                if (StringUtil.isEmpty(userName)) {
                    Toast.makeText(getActivity(), "昵称不能为空", Toast.LENGTH_SHORT).show();
                    updateSaveButton(CANSAVE);

                    return;
                }

                if (userName.length() > 10) {
                    Toast.makeText(getActivity(), "昵称长度最多为10位", Toast.LENGTH_SHORT).show();
                    // 提交错误的情况下，需要改变当前状态
                    updateSaveButton(CANSAVE);
                    return;
                }
                if (!StringUtil.isValidTagAndAlias(userName)) {
                    Toast.makeText(getActivity(), "昵称只能为中文、英文和数字", Toast.LENGTH_SHORT).show();
                    updateSaveButton(CANSAVE);

                    return;
                }

                // 检测用户输入的昵称是否含有敏感字符
                if (isContainFalseCode(userName)) {
                    Toast.makeText(getActivity(), "该昵称不允许注册，请重新输入", Toast.LENGTH_SHORT).show();
                    updateSaveButton(CANSAVE);
                    return;
                }
            }
            // Null arguments mark unchanged fields; the private state is always sent. On success
            // the API's current account is saved locally even if the fragment has been detached,
            // while the button changes only when an activity is present.
            openAPI.modifyUserInfo(realName, userName, describe, privateState, new SetDataListener() {
                @Override
                public void onSetData(int resCode, Object data) {
                    Context context = getActivity();
                    if (resCode == StaticDef.RESULT_SUCCESS) {
                        AccountDataUtil.saveCurAccount(getActivity(), OpenAPIManager.getAPI().getCurAccount());
                        if (context != null) {
                            updateSaveButton(SAVED);
                        }
                    } else if (context != null) {
                        updateSaveButton(CANSAVE);
                    }
                }
            });
        }
    }

    /**
     * Sets both the button's look and mSaveStatus. A status outside the three cases leaves the
     * button as it is but is still stored.
     */
    private void updateSaveButton(int saveStatus) {
        switch (saveStatus) {
            case CANSAVE:
                mSaveButton.setText("保存");
                mSaveButton.setEnabled(true);
                break;
            case SAVING:
                mSaveButton.setText("正在保存");
                mSaveButton.setEnabled(false);
                break;
            case SAVED:
                mSaveButton.setText("更改已保存");
                mSaveButton.setEnabled(false);
                break;
        }
        mSaveStatus = saveStatus;
    }
}
