/*
 * A settings screen that wires its buttons to actions: opening other fragments in the current tab
 * through the hosting TabActivity, toggling a stored save-photo preference, choosing a head photo
 * through HeadPhotoUtil, checking for an app update, and logging out. onCreate loads the
 * preferences before onCreateView reads the save-photo flag from them. onAttach requires the host
 * activity to implement OnSettingFragmentListener, which is told when the user logs out. Activity
 * results are passed to HeadPhotoUtil so a photo pick started here can finish. The update check
 * shares the waittingDialog field between the click handler and the asynchronous listener that
 * dismisses it.
 */
package com.evrebex.app.lemon.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.activity.TabActivity;
import com.evrebex.app.lemon.camera.ComboPreferences;
import com.evrebex.app.lemon.configur.GlobalSettings;
import com.evrebex.app.lemon.data.AccountDataUtil;
import com.evrebex.app.lemon.socialize.LemonSocial;
import com.evrebex.app.lemon.util.HeadPhotoUtil;
import com.evrebex.app.lemon.util.ManifestUtil;
import com.evrebex.app.lemon.util.NetworkUtil;
import com.evrebex.app.lemon.view.WaittingDialog;
import com.evrebex.app.lemonsdk.api.OpenAPIManager;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class SettingFragment extends LemonFragment implements View.OnClickListener{

	public static final String TAG = "SettingFragment";
	
	/**
	 * Assigned in onCreateView; onClick tells these buttons apart by view id.
	 */
	private Button	mZanguoBtn;
	private Button	mNewsNoticeBtn;
	private Button	mChangeHeadBtn;
	private Button	mSavePhotoBtn;
	private Button	mSuggestBtn;
	private Button	mAboutLemonBtn;
	
	/**
	 * The host activity, set in onAttach and called by the exit button after account data is
	 * cleared.
	 */
	private OnSettingFragmentListener mCallback;
	
    /** SharedPreferences */
    private ComboPreferences mPreferences;
	/**是否保存照片*/
	private boolean mSavePhotoSetting = false;
    /**
     * Created at the end of onCreateView and null before that, which is why onClick and
     * onActivityResult check it first.
     */
    private HeadPhotoUtil mHeadPhotoUtil;
	/**
	 * Non-null only while an update check is pending; the result listener dismisses it and resets
	 * it to null, so the next click creates a fresh dialog.
	 */
	private WaittingDialog waittingDialog;
	
    /**
     * 退出登录时用于回调的接口
     *
     */
    public interface OnSettingFragmentListener {
    	public void onSettingLogout();

    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The guard keeps an existing preferences object if onCreate runs again on the same
        // instance.
        if (mPreferences == null) {
            mPreferences = new ComboPreferences(getActivity());
            mPreferences.setLocalSetting(getActivity());
        }
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
        try {
        	// The cast fails when the host does not implement the interface; it is rethrown with
        	// the activity in the message so a wrong host fails at attach time.
        	mCallback = (OnSettingFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + "must implements OnSettingFragmentListener");
        }
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Defaults to false when nothing is stored; the toggle icon is drawn from this value by
		// updateSetting further down.
		mSavePhotoSetting = GlobalSettings.readPreferredSettingBoolean(mPreferences,
				"pref_save_photo", false);
	    
		View view = inflater.inflate(R.layout.fragment_setting, null);
		
		mZanguoBtn = (Button)view.findViewById(R.id.btn_favorshow);
		mZanguoBtn.setOnClickListener(this);
		
		mNewsNoticeBtn = (Button)view.findViewById(R.id.btn_newsnotice);
		mNewsNoticeBtn.setOnClickListener(this);
		
		mChangeHeadBtn = (Button)view.findViewById(R.id.btn_changehead);
		mChangeHeadBtn.setOnClickListener(this);
		
		mSavePhotoBtn = (Button)view.findViewById(R.id.btn_savephoto);
		mSavePhotoBtn.setOnClickListener(this);
		
		mSuggestBtn = (Button)view.findViewById(R.id.btn_suggest);
		mSuggestBtn.setOnClickListener(this);
		
		mAboutLemonBtn = (Button)view.findViewById(R.id.btn_aboutlemon);
		mAboutLemonBtn.setOnClickListener(this);
		
		String versionName = ManifestUtil.getVerName(getActivity());
		TextView textView = (TextView) view.findViewById(R.id.version_code);
		textView.setText("当前版本 V" + versionName);
		
		Button updateBtn = (Button) view.findViewById(R.id.btn_check_update); // 检查升级
		updateBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(NetworkUtil.isNetworkAvailable(getActivity())){
					// 执行友盟更新检查
					UmengUpdateAgent.setUpdateAutoPopup(false);
					UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
						@Override
						public void onUpdateReturned(int updateStatus,
								UpdateResponse updateInfo) {
							// The result can arrive after the fragment is detached, when
							// getActivity() is null; the toasts are skipped then but the dialog is
							// still dismissed.
							if(getActivity()!=null){
								switch (updateStatus) {
								case 0: // 有更新
									UmengUpdateAgent.showUpdateDialog(getActivity(), updateInfo);
									break;
								case 1: // 无更新
									Toast.makeText(getActivity(), "已是最新版本，不需更新。", Toast.LENGTH_SHORT).show();
									break;
								case 2: // 非wifi
									Toast.makeText(getActivity(), "没有wifi连接， 只在wifi下更新。",
											Toast.LENGTH_SHORT).show();
									break;
								case 3: // 超时
									Toast.makeText(getActivity(), "网络超时，请稍候重试。", Toast.LENGTH_SHORT).show();
									break;
								default:
									break;
								}
							}
							if(waittingDialog!=null){
								waittingDialog.dismiss();
								waittingDialog = null;
							}
						}});
					UmengUpdateAgent.forceUpdate(getActivity()); 
					// The null check stops a second click during a pending check from stacking
					// another dialog.
					if(waittingDialog==null){
						waittingDialog = WaittingDialog.createDialog(getActivity(), "检查更新中，请稍候...");	// 显示更新进度框
					}
				}else{
					Toast.makeText(getActivity(), "网络异常，请稍候再试。", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		Button exitBnt = (Button)view.findViewById(R.id.btn_exit);
		exitBnt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The stored account, the API's current account and the social OAuth data are
				// cleared before the host is notified, so the host sees a logged-out state.
				AccountDataUtil.clearAccount(getActivity().getApplicationContext());
				OpenAPIManager.getAPI().setCurAccount(null);
				
				LemonSocial.deleteOauth(getActivity());
				
				mCallback.onSettingLogout();
			}
		});
		// Needs mSavePhotoBtn assigned above and mSavePhotoSetting already read from preferences.
		updateSetting();
		
		ImageView backBut = (ImageView)view.findViewById(R.id.setting_back_btn);
		backBut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
		mHeadPhotoUtil = new HeadPhotoUtil(getActivity(),null);
		
		configureBottomTab(true);
		return view;
	}
	
	@Override
	public void onClick(View view)
	{
		int viewId = view.getId();
		
		switch(viewId)
		{
		case R.id.btn_favorshow:
			navigateToFavorshow();//点赞收藏详情
			break;
		case R.id.btn_newsnotice:
			navigateToNewsNotice();//消息中心
			break;
		case R.id.btn_changehead:
			if (mHeadPhotoUtil != null) {
				mHeadPhotoUtil.startSelectHeadPhoto(true);
			}
			break;
		case R.id.btn_savephoto:
			// Flip, redraw, then persist: for example false becomes true, the "on" icon is shown,
			// and true is written under "pref_save_photo".
			mSavePhotoSetting = !mSavePhotoSetting;
			updateSetting();
			GlobalSettings.writePreferredSetting(mPreferences, "pref_save_photo",
					mSavePhotoSetting);
			break;
		case R.id.btn_suggest:
			navigateToSuggest();//意见,建议
			break;
		case R.id.btn_aboutlemon:
			navigateToAbout();//关于柠檬秀
			break;
		default:
			break;
		}
	}
	
	/**
	 * 
	 * 更新照片后或选择头像后onActiveityResult的调用
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (mHeadPhotoUtil != null) {
			// Every result is forwarded without checking requestCode; HeadPhotoUtil receives them
			// all.
			mHeadPhotoUtil.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	//点赞收藏详情
	public void navigateToFavorshow() {
		// Each navigate method follows the same pattern: it does nothing when the fragment is
		// detached, otherwise it pushes a new fragment with an empty argument Bundle onto the
		// stack of the current tab.
		TabActivity act = (TabActivity) getActivity();
		if (act != null) {
			FavorShowFragment fragment = new FavorShowFragment();
			Bundle bundle = new Bundle();
			fragment.setArguments(bundle);
			String tag = act.getCurrentTab();
			act.pushFragments(tag, fragment, false, true);
		}
	}
	//消息中心
	public void navigateToNewsNotice() {
		TabActivity act = (TabActivity) getActivity();
		if (act != null) {
			NewsNoticeFragment fragment = new NewsNoticeFragment();
			Bundle bundle = new Bundle();
			fragment.setArguments(bundle);
			String tag = act.getCurrentTab();
			act.pushFragments(tag, fragment, false, true);
		}
	}
	//关于柠檬秀
	public void navigateToAbout() {
		TabActivity act = (TabActivity) getActivity();
		if (act != null) {
			AboutFragment fragment = new AboutFragment();
			Bundle bundle = new Bundle();
			fragment.setArguments(bundle);
			String tag = act.getCurrentTab();
			act.pushFragments(tag, fragment, false, true);
		}
	}
	//意见,建议
	public void navigateToSuggest() {
		TabActivity act = (TabActivity) getActivity();
		if (act != null) {
			SuggestFragment fragment = new SuggestFragment();
			Bundle bundle = new Bundle();
			fragment.setArguments(bundle);
			String tag = act.getCurrentTab();
			act.pushFragments(tag, fragment, false, true);
		}
	}
	
	/**
	 * 更新设置框图表显示
	 */
	private void updateSetting()
	{
		if(mSavePhotoSetting)
		{
			Drawable img = getResources().getDrawable(R.drawable.toggle_button_on);
			// setCompoundDrawables uses the drawable's own bounds, so without setBounds it would
			// have zero size; the icon is placed at the right of the button.
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
			mSavePhotoBtn.setCompoundDrawables(null, null, img, null);
		}else{
			Drawable img = getResources().getDrawable(R.drawable.toggle_button_off);
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
			mSavePhotoBtn.setCompoundDrawables(null, null, img, null);
		}
	}
}
