package com.evrebex.app.lemon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.fragment.IntroFragment;
import com.evrebex.app.lemon.fragment.LemonFragmentActivity;

/**
 * 第一次启动进入的欢迎页面: two IntroFragment pages with a dot for each
 */
public class IntroActivity extends LemonFragmentActivity implements IntroFragment.OnIntroFragment {
    private static final int PAGE_COUNT = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        final RadioGroup dots = (RadioGroup) findViewById(R.id.radio_group);
        ViewPager pager = (ViewPager) findViewById(R.id.view_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return IntroFragment.create(position);
            }

            @Override
            public int getCount() {
                return PAGE_COUNT;
            }
        });
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                dots.check(position == 0 ? R.id.radio_btn_l : R.id.radio_btn_r);
            }
        });
        dots.check(R.id.radio_btn_l);
    }

    @Override
    public void onIntroEnterLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("fresh", true);
        startActivity(intent);
        finish();
    }
}
