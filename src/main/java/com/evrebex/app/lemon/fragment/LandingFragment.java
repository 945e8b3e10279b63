/*
 * Runs the login screen for both username/password sign-in and third-party sign-in, and reports
 * the outcome to its host activity through OnLandingFragmentListener. The password path prepends
 * "01" to the typed name and calls openAPI.login directly. The social path asks the activity's
 * SocializeLogin to authorize, then builds an id from a two-digit type code plus the platform uid,
 * registers that id when needed and logs in with it through login(). Either way the account is
 * saved, and the host is sent to personal info when the account has no name, otherwise to the main
 * activity.
 */
package com.evrebex.app.lemon.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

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
import com.evrebex.app.lemon.util.StringUtil;
import com.evrebex.app.lemon.util.ToastUtil;
import com.evrebex.app.lemon.view.WaittingDialog;
import com.evrebex.app.lemonsdk.api.OpenAPI;
import com.evrebex.app.lemonsdk.api.OpenAPIManager;
import com.evrebex.app.lemonsdk.api.StaticDef;
import com.evrebex.app.lemonsdk.domain.Accounts;

import java.util.Map;

/**
 * @description 登陆页面 由Activity管理，表示登陆
 */
public class LandingFragment extends LemonFragment implements View.OnClickListener{

	/**
	 * Implemented by the host activity; onAttach rejects any activity that does not implement it.
	 */
	public interface OnLandingFragmentListener {
        void onLandingEnterMainActivity(Bundle bundle);

        /**
         * Receives the type code of the login that produced a nameless account: "01" for password
         * login, the social codes otherwise.
         */
        void onLandingEnterPersonalInfo(String thirdId);
    }

    public static final String TAG = "LandingFragment";
	private OnLandingFragmentListener mCallback;
    
    private EditText nameEditText;
    private EditText passwordEditText;
    private Button loginBtn;
    
    /**
     * Kept in step with the two text fields by their watchers and read by the login button; null
     * until the user types.
     */
    private String userName;
    private String password;
    
    private ImageButton sinaLoginBtn;
    private ImageButton qqLoginBtn;
    private ImageButton renrenLoginBtn;

    private OpenAPI openAPI;
    private SocializeLogin socializeLogin;

    /**
     * Created lazily by the social listener and shared by its callbacks. It is set back to null on
     * dismiss so the next attempt builds a fresh one.
     */
    private WaittingDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        openAPI = OpenAPIManager.getAPI();
        // Assumes the host is a LoginActivity; the cast throws otherwise. The social callbacks
        // below use this instance.
        socializeLogin = ((LoginActivity) getActivity()).getSocializeLogin();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_landing, null);

        loginBtn = (Button) view.findViewById(R.id.btn_login);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These checks read the cached strings, so they guard clicks made before both
                // watchers have recorded text.
                if (StringUtil.isEmpty(userName)) {
                    ToastUtil.show(getActivity(), "请输入用户名。", (byte) 0);
                } else if (StringUtil.isEmpty(password)) {
                    ToastUtil.show(getActivity(), "请输入密码。", (byte) 0);
                } else {
                    // The typed name is sent with "01" prepended, e.g. "alice" becomes "01alice".
                    openAPI.login("01"+userName, password, new LoginAuthenticationListener() {
                        @Override
                        public void succeed(String result) {
                            //获取当前账号，并保存起来
                            Accounts accounts = openAPI.getCurAccount();
                            AccountDataUtil.saveCurAccount(getActivity(), accounts);

                            //当name为空时则跳转到个人信息编辑页面
                            if (accounts.getName() == null || accounts.getName().equals("")) {
                                // Same rule as login(): an account with a null or empty name goes
                                // to personal info first, tagged with the password-login code.
                                mCallback.onLandingEnterPersonalInfo("01");
                            } else {
                                mCallback.onLandingEnterMainActivity(null);
                            }

                            //关闭软件盘
                            InputMethodUtil.closeInputMethod(getActivity());
                        }

                        @Override
                        public void failure(int errorCode, String s) {
                            // Only the two known error codes get their own message; any other code
                            // falls through to the generic retry toast.
                            switch (errorCode) {
                                case StaticDef.RESULT_USER_NOT_EXIST:
                                    ToastUtil.show(getActivity(), "该用户名不存在。", (byte) 0);
                                break;
                                case StaticDef.RESULT_INVALID_PASSWORD:
                                    ToastUtil.show(getActivity(), "密码错误，请重新输入。", (byte) 0);
                                    break;
                                default:
                                    ToastUtil.show(getActivity(), "登录失败，请稍后重试。", (byte) 0);
                            }
                        }
                    });

                }
            }
        });

        /// init back button
        ImageView backBtn = (ImageView) view.findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        nameEditText = (EditText) view.findViewById(R.id.et_user_name);

        // Runs only when userName already holds text, as when this view is rebuilt after the user
        // has typed.
        if (userName != null && !userName.equals("")) {
            // 去掉"+"开头的三位国家区号前缀
            if (userName.startsWith("+")) {
                // Always drops exactly three characters, whatever follows the plus sign: "+44abc"
                // becomes "abc".
                userName = userName.substring(3);
            }
            // setText runs before the watcher is added, so it changes neither the button state nor
            // userName.
            nameEditText.setText(userName);
        }
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Both watchers apply the same test, so the button is enabled only while both
                // fields are non-empty, whichever field changed last.
                if(nameEditText.getText().length() > 0 && passwordEditText.getText().length() > 0){
                    loginBtn.setEnabled(true);
                }else {
                    loginBtn.setEnabled(false);
                }
                userName = nameEditText.getText().toString();

            }
        });

        passwordEditText = (EditText) view.findViewById(R.id.et_user_password);

        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(nameEditText.getText().length() > 0 && passwordEditText.getText().length() > 0){
                    loginBtn.setEnabled(true);
                }else {
                    loginBtn.setEnabled(false);
                }
                password = passwordEditText.getText().toString();
            }
        });

        sinaLoginBtn = (ImageButton) view.findViewById(R.id.sina_login);
        sinaLoginBtn.setOnClickListener(this);

        qqLoginBtn = (ImageButton) view.findViewById(R.id.qq_login);
        qqLoginBtn.setOnClickListener(this);

        renrenLoginBtn = (ImageButton) view.findViewById(R.id.renren_login);
        renrenLoginBtn.setOnClickListener(this);

        // Opens the keyboard on the name field; onDestroyView and every social button click close
        // it again.
        InputMethodUtil.openInputMethod(getActivity(), nameEditText);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Dismisses any social-login dialog so it does not outlive the view.
        destroyProgressDialog();
        InputMethodUtil.closeInputMethod(getActivity());
        super.onDestroyView();
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        try {
            // Fails at attach time, so the login callbacks never see an mCallback of the wrong
            // type.
            mCallback = (OnLandingFragmentListener) activity;
        }catch (ClassCastException e){
            throw new ClassCastException(activity.toString() + "must implements OnLandingFragmentListener");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Fetched again from the activity here; the listener callbacks use the field set in
        // onCreate.
        SocializeLogin socializeLogin = ((LoginActivity) getActivity()).getSocializeLogin();
        switch (id) {
            case R.id.sina_login:
                socializeLogin.doSinaWeiboOauth(loginOauthListener);
                break;
            case R.id.qq_login:

                // Sign-in for this button starts only when the named package is installed;
                // otherwise a toast is shown and no listener callback follows.
                if (FileUtil.isPkgInstalled(getActivity(), "com.tencent.mobileqq")) {
                    socializeLogin.doQZoneOauth(loginOauthListener);
                } else {
                    ToastUtil.show(getActivity(), "您还没安装QQ，请先安装QQ再登录", (byte) 0);
                }
                break;
            case R.id.renren_login:
                socializeLogin.doRenrenOauth(loginOauthListener);
        }

        // Runs after every click, including the not-installed case.
        InputMethodUtil.closeInputMethod(getActivity());
    }

    /**
     * Shared final step of social login. The id is passed as both the name and the password
     * argument, and type is forwarded so a nameless account reaches personal info with its
     * platform code.
     */
    private void login(String id, final String type) {
        openAPI.login(id, id, new LoginAuthenticationListener() {
            @Override
            public void succeed(String result) {
                // The success path leaves the progress dialog showing; it is removed when the view
                // is destroyed.
                Accounts accounts = openAPI.getCurAccount();
                AccountDataUtil.saveCurAccount(getActivity(), accounts);
                if (accounts.getName() == null || accounts.getName().equals("")) {
                    mCallback.onLandingEnterPersonalInfo(type);
                } else {
                    mCallback.onLandingEnterMainActivity(null);
                }
            }

            @Override
            public void failure(int errorCode, String s) {
                // On failure the dialog is closed and the stored authorization is deleted through
                // LemonSocial.deleteOauth before the toast.
                destroyProgressDialog();
                LemonSocial.deleteOauth(getActivity());
                ToastUtil.show(getActivity(), "登录失败，请稍后重试。", (byte) 0);
            }
        });
    }

    /**
     * Receives every stage of social authorization. isOauthed covers a platform that is already
     * authorized and skips registration, while onSucceed covers a new authorization and registers
     * first. The three failure callbacks close the dialog and show the same toast.
     */
    private LemonSocial.OauthListener loginOauthListener = new LemonSocial.OauthListener() {
        @Override
        public void isOauthed(SOCIAL_MEDIA social_media) {

            if (progressDialog == null) {
                progressDialog = WaittingDialog.createDialog(getActivity(), getString(R.string.logining_tip));
            }

            // Fetches the platform profile for its uid, then logs in without registering.
            socializeLogin.getPlatformInfo(social_media, new LemonSocial.DataListener() {
                @Override
                public void success(Map<String, Object> map) {
                    String id = null;
                    final String type;
                    switch (social_media) {
                        case SHARE_SINA_WEIBO:
                            type = "03";
                            break;
                        case SHARE_QZONE:
                            type = "02";
                            break;
                        case SHARE_RENREN:
                            type = "04";
                            break;
                        default:
                            type = null;
                    }
                    // Example: a SHARE_SINA_WEIBO uid of 12345 becomes "0312345", which login()
                    // then sends as both name and password.
                    id = type + map.get("uid").toString();
                    login(id, type);
                }

                @Override
                public void failure() {
                    destroyProgressDialog();
                    ToastUtil.show(getActivity(), "登录失败，请重试", (byte) 0);
                }
            });
        }

        @Override
        public void onStart(SOCIAL_MEDIA social_media) {
            // Reuses a dialog already shown by an earlier callback instead of stacking another.
            if (progressDialog == null) {
                progressDialog = WaittingDialog.createDialog(getActivity(), getString(R.string.logining_tip));
            }
        }

        @Override
        public void onSucceed(Bundle values, SOCIAL_MEDIA social_media) {
            String type = null;
            switch (social_media) {
                case SHARE_SINA_WEIBO:
                    type = "03";
                    break;
                case SHARE_QZONE:
                    type = "02";
                    break;
                case SHARE_RENREN:
                    type = "04";
                    break;
            }

            // Same id scheme as isOauthed, but the uid comes from the Bundle key "uid".
            final String id = type + values.getString("uid");
            final String loginType = type;

            // Registers first so a new platform user has an account; the id is passed in two of
            // the argument positions.
            openAPI.register(id, null, id, null, new AuthenticationListener() {
                @Override
                public void succeed(int successCode) {
                    login(id, loginType);
                }

                @Override
                public void failure(int errorCode, String s) {

                    // An existing account counts as success and is logged into, so returning users
                    // also pass through register.
                    if (errorCode == StaticDef.RESULT_ACCOUNT_IS_EXIST) {
                        login(id, loginType);
                    } else {
                        destroyProgressDialog();
                        LemonSocial.deleteOauth(getActivity());
                        ToastUtil.show(getActivity(), "注册失败，请重试。", (byte) 0);
                    }
                }
            });
        }

        @Override
        public void onFailed(SOCIAL_MEDIA social_media) {
            destroyProgressDialog();
            ToastUtil.show(getActivity(), "授权失败，请重试", (byte) 0);
        }

        @Override
        public void onCancel(SOCIAL_MEDIA social_media) {
            destroyProgressDialog();
            ToastUtil.show(getActivity(), "授权失败，请重试", (byte) 0);
        }

        @Override
        public void onError(SOCIAL_MEDIA social_media) {
            destroyProgressDialog();
            ToastUtil.show(getActivity(), "授权失败，请重试", (byte) 0);
        }
    };

    private void destroyProgressDialog() {
        // The null check makes repeat calls harmless, since several failure paths and
        // onDestroyView may each call this.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

}
