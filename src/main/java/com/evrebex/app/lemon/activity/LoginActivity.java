/*
 * Hosts the sign-up and login flow as a series of fragments in one container, acting as each
 * fragment's listener and moving between them through FragmentUtil. Startup shows the welcome
 * fragment, or the personal-info fragment when the launching intent carries fresh=false. Forward
 * steps run each fragment under its tag with addToBackStack true, and finishing either path starts
 * MainTabActivity and closes this activity. A SocializeLogin made in onCreate handles third-party
 * sign-in and receives every onActivityResult. Back with the personal-info fragment present
 * discards the current account and its OAuth data before returning to the welcome page.
 */
package com.evrebex.app.lemon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.data.AccountDataUtil;
import com.evrebex.app.lemon.fragment.LandingFragment;
import com.evrebex.app.lemon.fragment.LemonFragmentActivity;
import com.evrebex.app.lemon.fragment.LoginPersonalInfoFragment;
import com.evrebex.app.lemon.fragment.LoginPhoneFragment;
import com.evrebex.app.lemon.fragment.LoginVerifyFragment;
import com.evrebex.app.lemon.fragment.WelcomeFragment;
import com.evrebex.app.lemon.socialize.LemonSocial;
import com.evrebex.app.lemon.socialize.SocializeLogin;
import com.evrebex.app.lemon.util.FragmentUtil;
import com.evrebex.app.lemonsdk.api.OpenAPIManager;

/**
 * 注册页面的 Activity
 */
public class LoginActivity extends LemonFragmentActivity
        implements WelcomeFragment.OnWelcomeFragmentListener,
        LoginPhoneFragment.OnLoginPhoneFragmentListener,
        LoginVerifyFragment.OnLoginVerifyFragmentListener,
        LoginPersonalInfoFragment.OnLoginPersonalInfoFragmentListener,
        LandingFragment.OnLandingFragmentListener{

    public static final String TAG = "LoginActivity";
    /**
     * Set only when the container view exists; onBackPressed and every navigation callback use it
     * with no null check.
     */
    private FragmentManager fragmentManager;
    /**
     * Created in onCreate before any fragment runs, so getSocializeLogin and onActivityResult find
     * it set.
     */
    private SocializeLogin socializeLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // 第三方授权登陆
        socializeLogin = new SocializeLogin(this);
        socializeLogin.setSinaSsoHandler();
        socializeLogin.setQZoneSsoHandler(this);

        // Add the first fragment while activity created.
        if (findViewById(R.id.main_fragment_container) != null) {
            fragmentManager = getSupportFragmentManager();
            // Defaults to true, so only an explicit fresh=false, sent by LaunchActivity for an
            // account without a name, skips the welcome page.
            boolean isFresh = getIntent().getBooleanExtra("fresh", true);
            if (isFresh) {
                // 进入第一个 Fragment : 欢迎界面
                FragmentUtil.runFragment(fragmentManager,
                        new WelcomeFragment(), "WelcomeFragment");
            } else { // 进入 PersonalInfoFragment 页面
                FragmentUtil.runFragment(fragmentManager,
                        new LoginPersonalInfoFragment(), "LoginPersonalInfoFragment");
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Found by the tag it was run under; when present, back drops the account instead of
        // stepping back one fragment.
        Fragment fragment = fragmentManager.findFragmentByTag("LoginPersonalInfoFragment");
        if (fragment != null) { // 在 PersonalInfo 页面点击 BACK 按钮
            // Clears the saved account and also the in-memory current account that LaunchActivity
            // checks at startup.
            AccountDataUtil.clearAccount(this);
            OpenAPIManager.getAPI().setCurAccount(null);

            // Delete Oauth
            LemonSocial.deleteOauth(this);

            // If the welcome fragment is still held, as after a fresh start, the stack is unwound
            // with popBackStackToTop; otherwise, as after fresh=false, the welcome fragment is run
            // as a new one.
            if (fragmentManager.findFragmentByTag("WelcomeFragment") != null) {
                FragmentUtil.popBackStackToTop(fragmentManager);
            } else {
                FragmentUtil.runNextFragment(fragmentManager,
                                             WelcomeFragment.class, "WelcomeFragment", null);
            }
        } else { // 在 注册页面 点击 Back 按钮
            // Elsewhere the default handling applies, popping the fragment back stack or finishing
            // the activity.
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (socializeLogin != null) {
            // Passes every result on so third-party authorization screens started for a result can
            // complete.
            socializeLogin.onResult(requestCode, resultCode, data);
        }
    }
    
    public SocializeLogin getSocializeLogin() {
        return socializeLogin;
    }

    /**
     * 欢迎界面注册输入手机号的回调
     */
    @Override
    public void onEnterRegisterFragment() {
        Bundle arguments = new Bundle();
        // Every forward step passes addToBackStack true in its arguments; the first fragment in
        // onCreate is run without arguments.
        arguments.putBoolean("addToBackStack", true);
        FragmentUtil.runNextFragment(fragmentManager,
                                     LoginPhoneFragment.class,
                                     "LoginPhoneFragment",
                                     arguments);
    }

    /**
     * 欢迎界面登录的回调
     */
    @Override
    public void onEnterLoginFragment() {
        Bundle arguments = new Bundle();
        arguments.putBoolean("addToBackStack", true);
        FragmentUtil.runNextFragment(fragmentManager,
                LandingFragment.class,
                "LandingFragment",
                arguments);
    }

    /**
     * Enter the verify page.
     */
    @Override
    public void onEnterVerifyFragment() {
        Bundle arguments = new Bundle();
        arguments.putBoolean("addToBackStack", true);
        FragmentUtil.runNextFragment(fragmentManager,
                LoginVerifyFragment.class,
                "LoginVerifyFragment",
                arguments);
    }


    @Override
    public void onEnterPersonalInfoFragment() {
        Bundle arguments = new Bundle();
        arguments.putBoolean("addToBackStack", true);
        FragmentUtil.runNextFragment(fragmentManager,
                LoginPersonalInfoFragment.class,
                "LoginPersonalInfoFragment",
                arguments);
    }

    @Override
    public void onEnterMainActivity(Bundle bundle) {
        // Starts MainTabActivity with no extras and finishes this activity, so back from the main
        // tabs does not return here.
        Intent intent = new Intent();
        intent.setClass(this, MainTabActivity.class);
        startActivity(intent);
        finish();
        
    }

    // 欢迎界面登陆回调之后的回调
    @Override
    public void onLandingEnterMainActivity(Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, MainTabActivity.class);
        startActivity(intent);
        finish();
    }
    
    @Override
    public void onLandingEnterPersonalInfo(String type) {
        // 跳进个人信息页面
        Bundle arguments = new Bundle();
        // The login type is handed to the personal-info fragment as its type argument.
        arguments.putString("type", type);
        arguments.putBoolean("addToBackStack", true);
        FragmentUtil.runNextFragment(fragmentManager,
                                     LoginPersonalInfoFragment.class,
                                     "LoginPersonalInfoFragment",
                                     arguments);
    }

    @Override
    public void onEnterPersonalInfoFragment(String type) {
        // Both personal-info callbacks share one path, so each runs the fragment with the type
        // argument.
        onLandingEnterPersonalInfo(type);
        
    }

    @Override
    public void onEnterMainTabActivity(Bundle bundle) {
        // Delegates so both routes to the main tabs behave the same.
        onEnterMainActivity(bundle);
        
    }
}
