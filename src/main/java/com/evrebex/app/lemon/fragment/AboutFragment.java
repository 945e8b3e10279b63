/*
 * Shows the about screen. It inflates the layout and wires the back button to the activity's back
 * handling. It then fills a text view with a fixed product label followed by the version name
 * returned by ManifestUtil.getVerName.
 */
package com.evrebex.app.lemon.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.util.ManifestUtil;

/**
 * 关于
 */
public class AboutFragment extends LemonFragment {

    public static final String TAG = "AboutFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_about,null);

        ImageView backBut = (ImageView)view.findViewById(R.id.back_btn);
        backBut.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Delegates to the host activity, so this screen closes the same way as a back
                // press.
                getActivity().onBackPressed();
            }
        });

        String versionName = ManifestUtil.getVerName(getActivity());

        TextView textView = (TextView)view.findViewById(R.id.version_code);
        textView.setText("青柠 "+versionName);

        return view;
    }
}
