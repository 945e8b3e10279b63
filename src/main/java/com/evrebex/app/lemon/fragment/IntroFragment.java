/*
 * One page of the first-run intro pager. The page number is stored in the fragment arguments and
 * decides whether the start button shows. The host activity must implement OnIntroFragment, whose
 * onIntroEnterLogin is called when the button is clicked.
 */
package com.evrebex.app.lemon.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.evrebex.app.lemon.R;

/**
 * <p>
 * 第一次启动进入的欢迎页面的内容界面
 * </p>
 */
public class IntroFragment extends LemonFragment {

    private int currentPageNum;
    public static final String ARG_PAGE_NUM = "page_num";

    private OnIntroFragment mCallback;

    /**
     * 设置该Fragment当前代表第几个页面的标志
     * 
     * @param pageNum
     * @return 返回设置了界面标志的IntroFragment
     */
    public static IntroFragment create(int pageNum) {
        // The page number goes into the arguments instead of a field, so the framework restores it
        // when it recreates the fragment.
        IntroFragment fragment = new IntroFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_PAGE_NUM, pageNum);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the page number that create stored. A fragment built without create has no
        // arguments, and this line then throws.
        currentPageNum = getArguments().getInt(ARG_PAGE_NUM);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails as soon as the fragment is attached to a host that cannot take the callback,
            // not later on a click.
            mCallback = (OnIntroFragment) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + "must implements OnIntroFragment");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro, container, false);
        Button startButton = (Button) view.findViewById(R.id.start_btn);

        // Only page 0 hides the button. Page 1 and every later page show it, and all of them call
        // the same login callback.
        switch (currentPageNum) {
        case 0:
            startButton.setVisibility(View.GONE);
            break;

        case 1:
            startButton.setVisibility(View.VISIBLE);
            startButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mCallback.onIntroEnterLogin();
                }
            });
            break;
        default:
            startButton.setVisibility(View.VISIBLE);
            startButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mCallback.onIntroEnterLogin();
                }
            });
            break;
        }
        return view;
    }

    public interface OnIntroFragment {
        /**
         * 点击进入登录的callback
         */
        public void onIntroEnterLogin();
    }
}
