/*
 * Welcome screen for a logged-out user. It clears DataCache when created, shows a logo chosen by
 * the build channel, and forwards Register and Login taps to the host activity. onAttach requires
 * that activity to implement OnWelcomeFragmentListener, and the click handlers rely on mCallback
 * set there.
 */
package com.evrebex.app.lemon.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.data.DataCache;
import com.evrebex.app.lemon.util.ManifestUtil;

/**
 * 初次打开时的欢迎页面，   *未登录状态下*
 */
public class WelcomeFragment extends LemonFragment {

    public static final String TAG = "WelcomeFragment";

    /**
     * Assigned in onAttach, which runs before any view exists, so the click handlers can use it
     * without a null check.
     */
    private OnWelcomeFragmentListener mCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //进入欢迎页面清空缓存
        DataCache.clearCache(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_welcome_layout, null);

        Button btnRegister = (Button) v.findViewById(R.id.btn_register);
        btnRegister.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCallback.onEnterRegisterFragment();
            }
        });
        
        ImageView logo = (ImageView) v.findViewById(R.id.platform_logo);
        // The channel comes from a manifest entry; "91_channel", "hiapk_channel" and
        // "baidu_channel" share one drawable, while "default_channel" and any other value clear
        // the logo.
        String channel = ManifestUtil.getString(getActivity(), "UMENG_CHANNEL");
        if(channel.equals("default_channel")){
        	logo.setImageDrawable(null);
        }else if(channel.equals("91_channel")){
        	logo.setImageResource(R.drawable.baidu_family);
        }else if(channel.equals("hiapk_channel")){
        	logo.setImageResource(R.drawable.baidu_family);
        }else if(channel.equals("baidu_channel")){
        	logo.setImageResource(R.drawable.baidu_family);
        }else{
        	logo.setImageDrawable(null);
        }
        
        Button btnLogin = (Button) v.findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCallback.onEnterLoginFragment();
            }
        });

        return v;
    }

    @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

        try {
            mCallback = (OnWelcomeFragmentListener) activity;
        } catch (ClassCastException e) {
            // Rethrown with a message naming the activity and the interface it must implement.
            throw new ClassCastException(activity.toString() + "must implements OnWelcomeFragmentListener");
        }
	}

    /**
     * Implemented by the host activity, which decides how to move on to the login or register
     * screen.
     */
    public interface OnWelcomeFragmentListener {
        void onEnterLoginFragment();

        void onEnterRegisterFragment();
    }
}
