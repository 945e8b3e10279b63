/*
 * Shows the signed-in user's own page: the account read from the SDK in onCreate fills the avatar
 * and name when onCreateView builds the layout, and the profile row, the four buttons and the
 * avatar all send their clicks to the one onClick switch. Clicks open the profile, invitation,
 * scanner, personal QR card or settings screens, the last two by pushing a new fragment onto the
 * current tab of the hosting TabActivity. onActivityResult splits results by request code: scanner
 * results carrying a name tag lead to that person's page, and any other code goes to the
 * head-photo helper that an avatar click started.
 */
package com.evrebex.app.lemon.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrebex.android.Utils.Log;
import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.activity.TabActivity;
import com.evrebex.app.lemon.qrcode.CaptureActivity;
import com.evrebex.app.lemon.util.AnalyticsUtil;
import com.evrebex.app.lemon.util.HeadPhotoUtil;
import com.evrebex.app.lemon.util.ImageUtil;
import com.evrebex.app.lemon.util.TabsNavigator;
import com.evrebex.app.lemonsdk.api.OpenAPI;
import com.evrebex.app.lemonsdk.api.OpenAPIManager;
import com.evrebex.app.lemonsdk.domain.Accounts;

/**
 * 用户个人信息页面
 */
public class MoreFragment extends LemonFragment implements View.OnClickListener {

    public static final String TAG = "MoreFragment";

    /**
     * Request code for the scanner; onActivityResult treats only this code as a scan result and
     * hands every other code to the head-photo helper.
     */
    private static final int REQUEST_CODE_QRCARD = 0;

    /**
     * Read once in onCreate and may be null; onCreateView and navigateToProfile skip their account
     * work when it is, and nothing here reads it again later.
     */
    private Accounts mCurrentAccount;

    private LinearLayout mProfileBtn;

    private Button mSearchBtn;
    private Button mScanBtn;
    private Button mCodeBtn;
    private Button mSettingBtn;

    private ImageView mProfileHeader;
    private TextView mProfileName;
    private HeadPhotoUtil mHeadPhotoUtil;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OpenAPI openAPI = OpenAPIManager.getAPI();
        mCurrentAccount = openAPI.getCurAccount();


    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_more, null);
        mProfileBtn = (LinearLayout)v.findViewById(R.id.btn_more_profile);
        mProfileBtn.setOnClickListener(this);

        mSearchBtn = (Button)v.findViewById(R.id.btn_search);
        mSearchBtn.setOnClickListener(this);

        mScanBtn = (Button)v.findViewById(R.id.btn_scan);
        mScanBtn.setOnClickListener(this);

        mCodeBtn = (Button)v.findViewById(R.id.btn_code);
        mCodeBtn.setOnClickListener(this);

        mSettingBtn = (Button)v.findViewById(R.id.btn_setting);
        mSettingBtn.setOnClickListener(this);

        mProfileHeader = (ImageView) v.findViewById(R.id.iv_more_header);
        mProfileName = (TextView) v.findViewById(R.id.tv_more_name);

        mProfileHeader.setOnClickListener(this);
        // Built on each view creation and bound to the avatar view so a picked photo can be shown
        // there; onActivityResult forwards non-scan results to this instance.
        mHeadPhotoUtil = new HeadPhotoUtil(this.getActivity(),mProfileHeader);

        if(mCurrentAccount!=null){
            String headUrl = mCurrentAccount.getPhotoHeadURL();
            if ((headUrl != null)){
                // The anonymous placeholder shows until ImageUtil loads the remote head photo into
                // the same view; with no URL the layout's own image stays.
                mProfileHeader.setImageResource(R.drawable.anonymous);
                ImageUtil.getImage(headUrl, ImageUtil.ENDER.PHOTO_WALL, mProfileHeader);
            }

            String name = mCurrentAccount.getName();
            if(name!=null){
                mProfileName.setText(name);
            }else{
                mProfileName.setText("");
            }

        }



        configureBottomTab(true);
        return v;
    }


    /**
     * 各按钮响应事件
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_more_profile:
                navigateToProfile();
                break;
            case R.id.iv_more_header:
                if(mHeadPhotoUtil!=null){
                    mHeadPhotoUtil.startSelectHeadPhoto(true);
                }

                break;
            case R.id.btn_search:
                // Logs an analytics event before the tab navigator opens the invitation screen.
                AnalyticsUtil.onClickEvent(this.getActivity(),"more_search");
                TabsNavigator.getInstance().navigateToInvitation();
                break;
            case R.id.btn_scan:
                navigateToScan();
                break;
            case R.id.btn_code:

                navigateToCode();
                break;
            case R.id.btn_setting:
                navigateToSetting();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if(requestCode == REQUEST_CODE_QRCARD){
            if(resultCode == Activity.RESULT_OK){
                // The scanner hands back the decoded text in the name extra.
                String text = data.getStringExtra("name");
                Log.e("resultCode == Activity.RESULT_OK " + text);

                // 检验二维码是否为LemonQRCode
                if(text != null && text.startsWith("lemon_name=")){
                    // Keeps what follows the last '=': in lemon_name=alice the last '=' is at
                    // index 10, so substring(11) gives alice; in lemon_name=a=b only b remains.
                    int index = text.lastIndexOf("=");
                    text = text.substring(index + 1, text.length());

                    //导航到该用户的页面
                    TabsNavigator.getInstance().navigateToPersonByName(text);

                }else{
                    // Any text without the lemon_name= prefix, or no text at all, only shows a
                    // user-not-found toast.
                    Toast.makeText(getActivity(), "未找到用户", Toast.LENGTH_SHORT).show();
                }

            }else if(resultCode == Activity.RESULT_CANCELED && data != null){
                // A cancelled scan can still carry an action extra; the value my_card opens the
                // personal QR page in place of a scan result.
                String action =  data.getStringExtra("action");
                if(action != null){
                    if(action.equals("my_card"))
                        navigateToCode();
                }
            }
        }else{
            // Any request code other than REQUEST_CODE_QRCARD is passed to the head-photo helper,
            // which handles its own picker results.
            if(mHeadPhotoUtil!=null){
                mHeadPhotoUtil.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * show current profile of user
     */
    private void navigateToProfile() {
        //current user can be null at this time.
        if(mCurrentAccount != null) {
            String userId = mCurrentAccount.getId();
            // Without an id the click does nothing.
            if (userId != null) {
                TabsNavigator.getInstance().navigateToPerson(userId);
            }

        }
    }


    public void navigateToScan() {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);

        // Started through the hosting activity with REQUEST_CODE_QRCARD so its result can be told
        // apart from head-photo results.
        getActivity().startActivityForResult(intent, REQUEST_CODE_QRCARD);
    }

    /**
     * 导航个人二维码页面
     */
    public void navigateToCode(){
        // The host must be a TabActivity for this cast to succeed; once the fragment is detached
        // getActivity returns null and nothing is pushed.
        TabActivity activity = (TabActivity) getActivity();
        if (activity != null) {

            QRCardFragment codeFragment = new QRCardFragment();
            Bundle bundle = new Bundle();

            codeFragment.setArguments(bundle);
            String tag = activity.getCurrentTab();
            // Pushed onto the tab showing now; unlike the settings push below this call passes a
            // fourth flag, whose meaning lies in TabActivity.pushFragments.
            activity.pushFragments(tag, codeFragment, false, true, true);
        }
    }

    public void navigateToSetting() {

        TabActivity activity = (TabActivity) getActivity();
        if (activity != null) {

            SettingFragment settingFragment = new SettingFragment();
            Bundle bundle = new Bundle();
            settingFragment.setArguments(bundle);
            String tag = activity.getCurrentTab();
            activity.pushFragments(tag, settingFragment, false, true);
        }
    }

}
