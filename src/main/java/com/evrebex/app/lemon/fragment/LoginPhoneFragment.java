/*
 * Runs the account step of the login screen and its social sign-in buttons. For a typed account,
 * the account and password are validated, then stored with a fresh four-digit code in
 * RegisterUtil's static fields, and the host activity is asked to show the verify screen. A social
 * button starts an authorization through the activity's SocializeLogin. On success the platform
 * uid gets a two-digit platform prefix and is registered, using itself as password, then logged
 * in; an account that already exists goes straight to login. After login the account is saved and
 * the user is routed to personal info when it has no name, or else to the main tabs.
 */
package com.evrebex.app.lemon.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.evrebex.android.Authentication.AuthenticationListener;
import com.evrebex.android.Authentication.LoginAuthenticationListener;
import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.activity.LoginActivity;
import com.evrebex.app.lemon.data.AccountDataUtil;
import com.evrebex.app.lemon.socialize.LemonSocial;
import com.evrebex.app.lemon.socialize.SOCIAL_MEDIA;
import com.evrebex.app.lemon.socialize.SocializeLogin;
import com.evrebex.app.lemon.util.FileUtil;
import com.evrebex.app.lemon.util.InputMethodUtil;
import com.evrebex.app.lemon.util.RegisterUtil;
import com.evrebex.app.lemon.util.StringUtil;
import com.evrebex.app.lemon.util.ToastUtil;
import com.evrebex.app.lemon.view.WaittingDialog;
import com.evrebex.app.lemonsdk.api.OpenAPI;
import com.evrebex.app.lemonsdk.api.OpenAPIManager;
import com.evrebex.app.lemonsdk.api.StaticDef;
import com.evrebex.app.lemonsdk.domain.Accounts;

import java.security.SecureRandom;
import java.util.Map;
import java.util.Random;

public class LoginPhoneFragment extends LemonFragment implements OnClickListener {
    public static final String TAG = "LoginPhoneFragment";

    private EditText accountEditText;
    private EditText passwordEditText;

    private Button nextBtn;

    /**
     * Host activity, set in onAttach; every screen change goes through it.
     */
    private OnLoginPhoneFragmentListener mCallback;

    /**
     * Mirrors the account field on each edit, so when the view is recreated onCreateView can
     * prefill it with the last typed value.
     */
    private String phoneNum;
    private String password;

    private OpenAPI openAPI;

    private ImageButton sinaLoginBtn;
    private ImageButton qqLoginBtn;
    private ImageButton renrenLoginBtn;

    private SocializeLogin socializeLogin;

    /**
     * The "logging in" dialog shared by the OAuth callbacks; it is created lazily and only cleared
     * through destroyProgressDialog, which is what makes the null checks stop a second dialog.
     */
    private WaittingDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SDK entry point shared by the register and login calls below.
        openAPI = OpenAPIManager.getAPI();

        // Throws ClassCastException unless the host is a LoginActivity; the Sina SSO handler is
        // installed here, before any button can start a Sina authorization.
        socializeLogin = ((LoginActivity) getActivity()).getSocializeLogin();
        socializeLogin.setSinaSsoHandler();
    }

    /**
     * Appends four digits, each drawn independently with SecureRandom.nextInt(10), so leading
     * zeros stay and the length is always 4; for example, draws 0, 4, 7, 1 give "0471".
     */
    private String getRandomVerifyCode() {
        StringBuilder builder = new StringBuilder();

        Random random = new SecureRandom();
        for (int i = 0; i < 4; i++) {
            builder.append(random.nextInt(10));
        }

        return builder.toString();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_loginphone_layout, null);

        ImageView backBtn = view.findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        nextBtn = view.findViewById(R.id.next_step);
        nextBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickNextBtn();
            }
        });

        accountEditText = view.findViewById(R.id.et_account);
        // A non-empty retained number prefills the field and enables Next; a leading "+" drops the
        // first three characters, so "+12345" becomes "345".
        if (phoneNum != null && !phoneNum.equals("")) {
            if (phoneNum.startsWith("+"))
                phoneNum = phoneNum.substring(3);
            accountEditText.setText(phoneNum);
            nextBtn.setEnabled(true);
        } else {
            nextBtn.setEnabled(false);
        }

        accountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Next is enabled only while the field is non-empty; the format is checked later,
                // on click.
                phoneNum = accountEditText.getText().toString();
                if (phoneNum.length() > 0) {
                    nextBtn.setEnabled(true);
                } else {
                    nextBtn.setEnabled(false);
                }
            }
        });

        passwordEditText = view.findViewById(R.id.et_user_password);
        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // password is set only here, so it stays null until the field is first edited.
                password = passwordEditText.getText().toString();
            }
        });

        sinaLoginBtn = view.findViewById(R.id.sina_login);
        sinaLoginBtn.setOnClickListener(this);

        qqLoginBtn = view.findViewById(R.id.qq_login);
        qqLoginBtn.setOnClickListener(this);

        renrenLoginBtn = view.findViewById(R.id.renren_login);
        renrenLoginBtn.setOnClickListener(this);

        InputMethodUtil.openInputMethod(getActivity(), accountEditText);

        return view;
    }

    /**
     * Checks account format, then minimum length, then password format, and stops at the first
     * failure with a toast. Only when all pass are the credentials and a new code written to
     * RegisterUtil for the verify screen to read.
     */
    private void onClickNextBtn() {
        // 检查用户名
        if (!StringUtil.isUserName(phoneNum)) {
            ToastUtil.show(getActivity(), "账号只能为3~15位的数字、字母、下划线", (byte) 0);
            return;
        }

        // 检查密码
        if (passwordEditText.getText().length() < 6) {
            Toast.makeText(getActivity(), "密码必须大于6位。", Toast.LENGTH_SHORT).show();
            return;
        }
        // Reached only when the field holds at least six characters, so it has been edited and
        // password is not null; exactly six passes the length check and five fails.
        if (!StringUtil.isPassword(password)) {
            Toast.makeText(getActivity(), "密码格式有误，请重新输入。", Toast.LENGTH_SHORT).show();
            return;
        }

        // 验证手机号后再注册
        RegisterUtil.phoneNum = phoneNum;
        RegisterUtil.password = password;
        // Each successful Next replaces any earlier code, and the verify screen sends whatever is
        // stored here.
        RegisterUtil.verifyCode = getRandomVerifyCode();
        mCallback.onEnterVerifyFragment();
    }

    /**
     * Registers the phone account under uid "01" plus the number, so 13800000000 becomes
     * "0113800000000". Next stays disabled until a failure re-enables it; success opens personal
     * info with login type "01".
     */
    private void register() {
        nextBtn.setEnabled(false);
        RegisterUtil.phoneNum = phoneNum;
        RegisterUtil.password = password;

        String uid = "01" + RegisterUtil.phoneNum;
        openAPI.register(uid, null, password, null, new AuthenticationListener() {
            @Override
            public void succeed(int status) {
                // Replies arrive asynchronously, and the fragment may have been detached by then,
                // in which case the callback is dropped.
                if (getActivity() != null) {
                    mCallback.onEnterPersonalInfoFragment("01");
                }
            }

            @Override
            public void failure(int status, String description) {
                if (getActivity() != null) {
                    if (status == StaticDef.RESULT_ACCOUNT_IS_EXIST) {
                        Toast.makeText(getActivity(), "注册失败，该账号已存在。", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "注册失败，请重试。", Toast.LENGTH_SHORT).show();
                    }
                    nextBtn.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Dismisses the dialog so it does not outlive the view, then hides the keyboard.
        destroyProgressDialog();
        InputMethodUtil.closeInputMethod(getActivity());
        super.onDestroyView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails fast with a readable message when the host activity lacks the listener.
            mCallback = (OnLoginPhoneFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + "must implements OnLoginPhoneFragmentListener");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards activity results so SocializeLogin can finish SSO or OAuth flows; the guard
        // covers calls before onCreate has set it.
        super.onActivityResult(requestCode, resultCode, data);
        if (socializeLogin != null) {
            socializeLogin.onResult(requestCode, resultCode, data);
        }
    }

    /**
     * Navigation hooks the host implements; loginType is the two-digit platform code, where phone
     * is "01".
     */
    public interface OnLoginPhoneFragmentListener {
        void onEnterVerifyFragment();

        void onEnterPersonalInfoFragment(String loginType);

        void onEnterMainTabActivity(Bundle bundle);
    }


    @Override
    public void onClick(View v) {
        // Handles only the three social buttons, and the keyboard is closed after any of them,
        // even when only a toast is shown.
        int id = v.getId();
        switch (id) {
            case R.id.sina_login:
                socializeLogin.doSinaWeiboOauth(loginOauthListener);
                break;

            // QQ authorization starts only if FileUtil reports the QQ client package is installed.
            case R.id.qq_login:
                // 检查 qq 安装包
                if (FileUtil.isPkgInstalled(getActivity(), "com.tencent.mobileqq")) {
                    socializeLogin.doQZoneOauth(loginOauthListener);
                } else {
                    ToastUtil.show(getActivity(), "您还没安装QQ，请先安装QQ再登录", (byte) 0);
                }
                break;

            case R.id.renren_login:
                socializeLogin.doRenrenOauth(loginOauthListener);
                break;
        }
        // 关闭软键盘
        InputMethodUtil.closeInputMethod(getActivity());
    }

    /**
     * 登陆回调，载入第三方客户端登陆
     */
    private LemonSocial.OauthListener loginOauthListener = new LemonSocial.OauthListener() {

        @Override
        public void onStart(final SOCIAL_MEDIA plat) {
            // Creates the dialog only once, so an authorization that also reaches isOauthed does
            // not open a second one.
            if (progressDialog == null) {
                progressDialog = WaittingDialog.createDialog(getActivity(), getString(R.string.logining_tip));
            }
        }

        @Override
        public void onSucceed(Bundle openId, final SOCIAL_MEDIA plat) {

            // 平台前缀
            String platCode = null;
            // Maps the platform to its uid prefix: Sina Weibo "03", QZone "02", Renren "04".
            switch (plat) {
                case SHARE_SINA_WEIBO:
                    platCode = "03";
                    break;

                case SHARE_QZONE:
                    platCode = "02";
                    break;

                case SHARE_RENREN:
                    platCode = "04";
                    break;
            }
            final String loginType = platCode;
            // The platform uid gets the prefix, so a QZone uid "12345" becomes "0212345"; this
            // value serves as both account name and password, which is how login signs in later.
            final String uid = platCode + openId.getString("uid");

            // 注册
            openAPI.register(uid, null, uid, null, new AuthenticationListener() {

                @Override
                public void succeed(int status) {
                    if (getActivity() != null)
                        login(uid, loginType);
                }

                @Override
                public void failure(int status, String description) {
                    if (getActivity() != null) {
                        // 用户名已存在，直接登录
                        if (status == StaticDef.RESULT_ACCOUNT_IS_EXIST) {
                            // An existing account is the normal case on every sign-in after the
                            // first, so it is treated as success and goes to login.
                            login(uid, loginType);
                        } else {
                            // Any other failure closes the dialog and deletes the stored
                            // authorization, so the next attempt authorizes from scratch.
                            destroyProgressDialog();
                            LemonSocial.deleteOauth(getActivity());
                            ToastUtil.show(getActivity(), "注册失败，请重试。", (byte) 0);
                        }
                    }
                }

            });

        }

        @Override
        public void onFailed(SOCIAL_MEDIA plat) {
            // Failure, cancel and error all end the same way: the dialog closes and the same toast
            // is shown.
            destroyProgressDialog();
            ToastUtil.show(getActivity(), "授权失败，请重试", (byte) 0);
        }

        @Override
        public void onCancel(SOCIAL_MEDIA plat) {
            destroyProgressDialog();
            ToastUtil.show(getActivity(), "授权失败，请重试", (byte) 0);
        }

        @Override
        public void onError(SOCIAL_MEDIA plat) {
            destroyProgressDialog();
            ToastUtil.show(getActivity(), "授权失败，请重试", (byte) 0);
        }

        @Override
        public void isOauthed(final SOCIAL_MEDIA plat) {
            if (progressDialog == null) {
                progressDialog = WaittingDialog.createDialog(getActivity(), getString(R.string.logining_tip));
            }
            socializeLogin.getPlatformInfo(plat, new LemonSocial.DataListener() {

                @Override
                public void success(Map<String, Object> data) {
                    String platCode = null;
                    switch (plat) {
                        case SHARE_SINA_WEIBO:
                            platCode = "03";
                            break;

                        case SHARE_QZONE:
                            platCode = "02";
                            break;

                        case SHARE_RENREN:
                            platCode = "04";
                            break;
                    }

                    // Same prefix mapping as in onSucceed, applied to the "uid" entry of the
                    // returned data.
                    String uid = platCode + data.get("uid").toString();
                    LoginPhoneFragment.this.login(uid, platCode);
                }

                @Override
                public void failure() {
                    destroyProgressDialog();
                }
            });
        }
    };

    /**
     * 第三方登录
     *
     * @param uid       带平台代码前缀的第三方账号
     * @param loginType 第三方登录的类型，类型平台代码：
     *                  <p/>
     *                  <pre>
     *                         手机号登录          01
     *                         腾讯QQ登录          02
     *                         新浪微博登录        03
     *                         人人   04
     *                         </pre>
     */
    private void login(final String uid, final String loginType) {
        // Signs in with the uid as both name and password, matching how social accounts are
        // registered in onSucceed.
        openAPI.login(uid, uid, new LoginAuthenticationListener() {
            @Override
            public void succeed(String userName) {
                // The account the SDK now holds is persisted before any routing decision is made.
                Accounts accounts = openAPI.getCurAccount();
                AccountDataUtil.saveCurAccount(getActivity(), accounts);

                if (getActivity() != null) {
                    // A null or empty name means the profile was never filled in, so personal info
                    // opens with the platform code; otherwise the main tabs open with no extras.
                    if (accounts.getName() == null || accounts.getName().equals("")) {
                        mCallback.onEnterPersonalInfoFragment(loginType);
                    } else {
                        mCallback.onEnterMainTabActivity(null);
                    }
                }
            }

            @Override
            public void failure(int status, String description) {
                if (getActivity() != null) {
                    destroyProgressDialog();
                    // Clears the stored authorization so a retry starts a fresh authorization
                    // instead of reusing the failed one.
                    LemonSocial.deleteOauth(getActivity());
                    ToastUtil.show(getActivity(), "登录失败，请稍后重试。", (byte) 0);
                }
            }
        });
    }

    /**
     * Safe to call repeatedly; the field is nulled so the next onStart or isOauthed builds a new
     * dialog.
     */
    private void destroyProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
