package com.evrebex.app.lemon.activity;

import android.content.Intent;
import android.os.Bundle;

import com.evrebex.app.lemon.fragment.LemonFragmentActivity;
import com.evrebex.app.lemonsdk.api.OpenAPIManager;
import com.evrebex.app.lemonsdk.domain.Accounts;

public class LaunchActivity extends LemonFragmentActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //判断是去 LoginActivity 还是 MainTabActivity
        Accounts accounts = OpenAPIManager.getAPI().getCurAccount();
        Intent intent = new Intent();
        // No account opens the intro pages, which lead to the welcome page. An account without a
        // name goes straight to personal info. Any other account goes to the main tabs.
        if (accounts == null) {  //进入注册引导页面
            intent.setClass(LaunchActivity.this, IntroActivity.class);
        } else if (accounts.getName() == null){ //进入个人信息页面
            intent.putExtra("fresh", false);
            intent.setClass(LaunchActivity.this, LoginActivity.class);
        } else {
            intent.setClass(LaunchActivity.this, MainTabActivity.class);
        }
        startActivity(intent);
        // Finished so that back from the next screen does not return here.
        finish();
    }
}
