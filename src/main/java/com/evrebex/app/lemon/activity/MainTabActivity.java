/*
 * Main tabbed screen of the app, built on an inherited tab host that keeps one fragment stack per
 * tab. A bottom radio bar and a separate camera button select among five tabs (home, photo_wall,
 * news, more, share). The tab-change listener then either creates a tab's root fragment or
 * re-shows the top of its stack. Fragment callbacks chain the photo flow: a capture goes to
 * filter; a gallery pick goes to crop, then filter, then share, then back to home. Push messages
 * arrive through a broadcast receiver and show a popup that a once-per-second timer fades out.
 * While the tab bar is hidden the message is only flagged, and it is replayed when
 * configureRadioTabs shows the bar again.
 */
package com.evrebex.app.lemon.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.evrebex.android.Utils.Log;
import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.data.DataCache;
import com.evrebex.app.lemon.fragment.CameraFragment;
import com.evrebex.app.lemon.fragment.CropFragment;
import com.evrebex.app.lemon.fragment.FilterFragment;
import com.evrebex.app.lemon.fragment.HomeFragment;
import com.evrebex.app.lemon.fragment.LandmarksFragment;
import com.evrebex.app.lemon.fragment.MoreFragment;
import com.evrebex.app.lemon.fragment.NewsFragment;
import com.evrebex.app.lemon.fragment.PhotoDetailFragment;
import com.evrebex.app.lemon.fragment.PhotoWallFragment;
import com.evrebex.app.lemon.fragment.SearchFragment;
import com.evrebex.app.lemon.fragment.SettingFragment;
import com.evrebex.app.lemon.fragment.ShareFragment;
import com.evrebex.app.lemon.fragment.TagFragment;
import com.evrebex.app.lemon.util.AnalyticsUtil;
import com.evrebex.app.lemon.util.ConstantUtil;
import com.evrebex.app.lemon.util.FaceConversionUtil;
import com.evrebex.app.lemon.util.ImageUtil;
import com.evrebex.app.lemon.util.MyMessageUtil;
import com.evrebex.app.lemon.util.StringUtil;
import com.evrebex.app.lemon.util.TabsNavigator;
import com.evrebex.app.lemonsdk.api.OpenAPIManager;
import com.evrebex.app.lemonsdk.domain.Photos;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the hosted fragments' callback interfaces, so their navigation requests arrive here
 * and are turned into pushFragments calls on the current tab's stack.
 */
public class MainTabActivity extends TabActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
		PhotoWallFragment.OnPhotoWallFragmentListener, CameraFragment.OnCameraCaptureListener, CropFragment.OnCropImageListener,
		FilterFragment.OnFilterListener, ShareFragment.OnShareListener, LandmarksFragment.OnLandmarksListener,
		SearchFragment.OnSearchFragment, TagFragment.OnTagFragment, SettingFragment.OnSettingFragmentListener {

	private View mTabs;
	private View mCameraButton;

	private RadioButton mHomeTab;
	private RadioButton mPhotoWallTab;
	private RadioButton mNewsTab;
	private RadioButton mMoreTab;

	private Context mContext;

	/**
	 * Name of the app-private file, resolved with getFileStreamPath, that the crop step writes
	 * into; the same name is reused for every crop.
	 */
	private static String sTempCropFilename = "crop-temp";
	/**
	 * Set by startCropImageForResult and read by onCropResult, which takes the cropped image from
	 * this file rather than from the returned extras.
	 */
	private Uri mTempCropUri = null;
	/**
	 * Mirrors whether the bottom bar is shown; while false, showMessagePopWindow only records that
	 * a message arrived.
	 */
	private boolean isTabsVisible;
	/**
	 * Pending-message flag: set when a message arrives with the bar hidden, cleared when the popup
	 * is replayed or the news tab is opened.
	 */
	private boolean isHaveNewMessage;

	private TimerTask timerTask;
	private Timer timer;
	private Handler handler;
	private Animation fadeinAnim;
	/**
	 * Ticks counted since the last resetPopDelay. The timer fires at once and then every second,
	 * so ticks 1..5 land at 0s..4s; the fifth tick reaches POP_DELAY and starts the 500 ms
	 * fade-out.
	 */
	private int popDelay;
	private static final int POP_DELAY = 5;
	private View popupView;
	private View messageDotView;
	private Animation fadeoutAnim;
	
	public static final String MESSAGE_RECEIVED_ACTION = "com.evrebex.app.lemon.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    /**
     * Static so other code can read it without this instance; true only between onResume and
     * onPause.
     */
    public static boolean isForeground = false;
	
	private MessageReceiver mMessageReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;

		UmengUpdateAgent.update(this);

		isHaveNewMessage = false;

		FaceConversionUtil.getInstace().getFileText(this);

		// Attached before initializeTabs so the tab selected while tabs are being added goes
		// through the listener and gets its root fragment pushed.
		mTabHost.setOnTabChangedListener(listener);

		initRadioTabs();

		initializeTabs();

		registerMessageReceiver();  // used for receive msg
		
		initPopMessageView();
	}

	/**
	 * Wires the popup, its dot, the tick handler and both fade animations; showMessagePopWindow
	 * relies on all of these being set first.
	 */
	private void initPopMessageView() {

		messageDotView = findViewById(R.id.message_dot);

		popupView = findViewById(R.id.message_tip);
		// Tapping the popup jumps to messages: popToTop clears the news stack to its root, and
		// checking the radio button drives onCheckedChanged, which selects the tab.
		popupView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupView.setVisibility(View.INVISIBLE);
				popToTop("news");
				setTabChecked("news");
			}
		});

		// Created on the main thread, so the timer thread's ticks are handled here and view
		// changes happen on the UI thread; each message is one tick, and its what value is not
		// checked.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				popDelay += 1;
				// A tick still queued when the timer was cancelled (popup hidden or faded) is stale.
				if (popDelay >= POP_DELAY && timer != null) {
					// Both the timer and the task are cancelled and nulled before fading, so no
					// later tick can restart the fade; clearAnimation stops a fade-in that is
					// still running.
					timer.cancel();
					timer = null;
					timerTask.cancel();
					timerTask = null;
					popupView.clearAnimation();
					popupView.startAnimation(fadeoutAnim);
				}
			}
		};
		
		// On end the animation is cleared, leaving the view at its normal, fully visible state.
		fadeinAnim = new AlphaAnimation(0.0f, 1.0f);
		fadeinAnim.setDuration(500);
		fadeinAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				popupView.clearAnimation();
			}
		});

		fadeoutAnim = new AlphaAnimation(1.0f, 0.0f);
		fadeoutAnim.setDuration(500);
		fadeoutAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				// The view is hidden explicitly because an alpha animation does not keep its end
				// state by default; without this the popup would snap back to full opacity.
				popupView.setVisibility(View.INVISIBLE);
				popupView.clearAnimation();
			}
		});
	}

	/**
	 * With a timer already running, only the counter is reset (purge just drops cancelled tasks),
	 * so a new message restarts the five-tick countdown instead of starting a second timer.
	 */
	private void resetPopDelay() {

		if (timer != null) {
			timer.purge();
		} else {
			timer = new Timer();
			timerTask = new TimerTask() {

				@Override
				public void run() {

					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				}
			};
			timer.schedule(timerTask, 0, 1000);
		}
		popDelay = 0;
	}

	/**
	 * Used when the bar is hidden: it stops the countdown and both animations and hides the popup
	 * at once, without a fade. The null checks make repeated calls harmless.
	 */
	private void removePopMessageView() {

		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (fadeinAnim != null) {
			fadeinAnim.cancel();
		}
		if (fadeoutAnim != null) {
			fadeoutAnim.cancel();
		}
		if (popupView != null) {
			popupView.clearAnimation();
			popupView.setVisibility(View.INVISIBLE);
		}

	}
	
	/**
	 * Sets the push alias to the current account's id, so a logged-in account is expected here,
	 * then registers the in-app receiver; onDestroy unregisters it.
	 */
	public void registerMessageReceiver() {
		JPushInterface.setAliasAndTags(getApplicationContext(),
				OpenAPIManager.getAPI().getCurAccount().getId(), null, null);
        mMessageReceiver = new MessageReceiver();
		
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}
	
	public void unRegisterMessageReceiver() {
		if (mMessageReceiver != null) {
			unregisterReceiver(mMessageReceiver);
		}
	}
	
	/**
	 * The title, message and extras are assembled only for the log line; the popup's content comes
	 * from the MyMessageUtil counters, not from this intent.
	 */
	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if(MESSAGE_RECEIVED_ACTION.equals(intent.getAction())){
				String title = intent.getStringExtra(KEY_TITLE);
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append(KEY_TITLE +" : " + title + "\n");
				showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
				// The extras line is added only when the extras are not empty.
				if (!StringUtil.isEmpty(extras)) {
					showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
				}
				Log.e("showMsg = " + showMsg.toString());
				showMessagePopWindow();
			}
		}

	}
	
	/**
	 * With the bar hidden the message is deferred. Otherwise the dot is shown, the countdown
	 * restarts and the popup fades in with one row per nonzero counter. For example, comments 2,
	 * favours 0 and follows 1 show a comment row "2", hide the favour row and show a follower row
	 * "1".
	 */
	private void showMessagePopWindow() {
		Log.e("showMessagePopWindow");
		
		if (!isTabsVisible) {
			isHaveNewMessage = true;
			return;
		}

		messageDotView.setVisibility(View.VISIBLE);
		resetPopDelay();
		popupView.setVisibility(View.VISIBLE);
		popupView.startAnimation(fadeinAnim);

		View commentView = popupView.findViewById(R.id.comment_layout);
		View favourView = popupView.findViewById(R.id.favour_layout);
		View followerView = popupView.findViewById(R.id.follower_layout);

		if (MyMessageUtil.getCommentMsgCount() == 0) {
			commentView.setVisibility(View.GONE);
		} else {
			commentView.setVisibility(View.VISIBLE);
			TextView textView = (TextView) popupView.findViewById(R.id.comment_num);
			textView.setText(MyMessageUtil.getCommentMsgCount() + "");
		}

		if (MyMessageUtil.getFavourMsgCount() == 0) {
			favourView.setVisibility(View.GONE);
		} else {
			favourView.setVisibility(View.VISIBLE);
			TextView textView = (TextView) popupView.findViewById(R.id.favour_num);
			textView.setText(MyMessageUtil.getFavourMsgCount() + "");
		}

		if (MyMessageUtil.getFollowMsgCount() == 0) {
			followerView.setVisibility(View.GONE);
		} else {
			followerView.setVisibility(View.VISIBLE);
			TextView textView = (TextView) popupView.findViewById(R.id.follower_num);
			textView.setText(MyMessageUtil.getFollowMsgCount() + "");
		}

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Caches are written out on every pause, so data held in memory survives if the process is
		// later killed.
		ImageUtil.saveCacheMap();
		DataCache.saveCache(this);
		isForeground = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegisterMessageReceiver();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		isForeground = true;
	}

	/**
	 * Runs for every tab selection, whether it comes from a radio button, the camera button, a
	 * fragment callback or initializeTabs.
	 */
	TabHost.OnTabChangeListener listener = new TabHost.OnTabChangeListener() {
		@Override
		public void onTabChanged(String tabId) {

			if (tabId.equals("share")) {
				// The image memory cache is cleared each time the camera/share tab is selected,
				// before the same-tab check.
				ImageUtil.clearMemoryCache();
			}

			if (mCurrentTab != tabId) { // 切换的Tab与当前页面的Tab不同
				if (!mTabOrderList.contains(tabId)) { // 队列中是否已包含该tabId的Tab，处理相机Tab的位置，相机是切换而不是跳转
					if (tabId.equals("share")) {
						// Before share is first added, the tab the user came from is moved to the
						// end of the order. For example, order [home, news] with current home
						// becomes [news, home, share].
						if (mCurrentTab != null && !mCurrentTab.equals(mTabOrderList.getLast())) {
							mTabOrderList.remove(mCurrentTab);
							mTabOrderList.addLast(mCurrentTab);
						}
					}
					mTabOrderList.add(tabId);
				}
				// An empty stack means a first visit, or a tab cleared by onShareDone, so its root
				// fragment is created; otherwise the fragment already on top of that tab's stack
				// is shown again.
				if (mStacks.get(tabId).size() == 0) { // 该Tab中的栈中是否还有Fragment
					if (tabId.equals("home")) {
						pushFragments(tabId, new HomeFragment(), false, true);
					} else if (tabId.equals("photo_wall")) {
						pushFragments(tabId, new PhotoWallFragment(), false, true);
					} else if (tabId.equals("news")) {
						pushFragments(tabId, new NewsFragment(), false, true);
					} else if (tabId.equals("more")) {
						pushFragments(tabId, new MoreFragment(), false, true);
					} else if (tabId.equals("share")) {
						pushFragments(tabId, new CameraFragment(), false, true);
					}
				} else {
					pushFragments(tabId, mStacks.get(tabId).lastElement(), false, false);
				}
				if (tabId.equals("news")) { // 点击进入消息Tab
					// Opening messages counts as seeing them, so the dot and the pending flag are
					// both cleared.
					messageDotView.setVisibility(View.GONE);
					isHaveNewMessage = false;
				}
				mCurrentTab = tabId;
			}
		}
	};

	@Override
	public void configureRadioTabs(boolean visible) {

		// Showing the bar replays a message that arrived while it was hidden. isHaveNewMessage is
		// cleared before the call, and isTabsVisible is already true, so showMessagePopWindow does
		// not set the flag again.
		isTabsVisible = visible;
		if (visible) {
			mTabs.setVisibility(View.VISIBLE);
			mCameraButton.setVisibility(View.VISIBLE);
			if (isHaveNewMessage && messageDotView != null) {
				isHaveNewMessage = false;
				messageDotView.setVisibility(View.VISIBLE);
				showMessagePopWindow();
			}
		} else {
			mTabs.setVisibility(View.GONE);
			mCameraButton.setVisibility(View.GONE);
			// Hiding the bar also removes the popup at once, because the popup is tied to the tab
			// bar.
			removePopMessageView();
		}
	}

	public void initRadioTabs() {
		// The bar starts visible, so messages arriving after startup are shown straight away.
		isTabsVisible = true;
		mTabs = findViewById(R.id.tab_bottom);

		mHomeTab = (RadioButton) findViewById(R.id.tab_main_home);
		mHomeTab.setOnCheckedChangeListener(this);

		mPhotoWallTab = (RadioButton) findViewById(R.id.tab_main_wall);
		mPhotoWallTab.setOnCheckedChangeListener(this);

		mNewsTab = (RadioButton) findViewById(R.id.tab_main_news);
		mNewsTab.setOnCheckedChangeListener(this);

		mMoreTab = (RadioButton) findViewById(R.id.tab_main_more);
		mMoreTab.setOnCheckedChangeListener(this);

		mCameraButton = findViewById(R.id.tab_main_camera);
		mCameraButton.setOnClickListener(this);
	}

	public void initializeTabs() {
		addTab("home");
		addTab("photo_wall");
		addTab("news");
		addTab("more");
		addTab("share");

		// The tab is selected by tag; the tags match the ids that the change listener compares
		// against.
		if (mCurrentTab != null) {
			mTabHost.setCurrentTabByTag(mCurrentTab);
		} else {
			mTabHost.setCurrentTabByTag("home");
		}
	}

	/**
	 * Every tab uses the same content view, realtabcontent, and fragments are swapped inside it.
	 * The indicator is an empty View because the visible tab bar is the radio group.
	 */
	private void addTab(String tag) {
		TabHost.TabSpec spec = mTabHost.newTabSpec(tag);
		spec.setContent(new TabHost.TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				return findViewById(R.id.realtabcontent);
			}
		});
		View indicator = new View(this);
		spec.setIndicator(indicator);
		mTabHost.addTab(spec);
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		switch (id) {
		case R.id.tab_main_camera:
			AnalyticsUtil.onClickEvent(this, "camera");
			// The camera button clears any tag left from onTagEnterCamera, so a plain capture is
			// not linked to an earlier tag. It selects share directly because the camera is not a
			// radio button.
			ConstantUtil.UploadPhotoTag.tagID = null;
			ConstantUtil.UploadPhotoTag.tagName = null;
			mTabHost.setCurrentTabByTag("share");
			break;
		default:
			break;
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Only the newly checked button acts; the matching uncheck callback from the radio group
		// is ignored so the tab is switched once.
		if (isChecked) {
			int id = buttonView.getId();
			switch (id) {
			case R.id.tab_main_home:
				mTabHost.setCurrentTabByTag("home");
				break;
			case R.id.tab_main_wall:
				mTabHost.setCurrentTabByTag("photo_wall");
				break;
			case R.id.tab_main_news:
				mTabHost.setCurrentTabByTag("news");
				break;
			case R.id.tab_main_more:
				mTabHost.setCurrentTabByTag("more");
				break;
			}
		}
	}

	/**
	 * Checking a radio button switches the tab through onCheckedChanged; "share" and unknown tags
	 * change nothing.
	 */
	@Override
	public void setTabChecked(String tab) {

		if (tab.equals("home")) {
			mHomeTab.setChecked(true);
		} else if (tab.equals("photo_wall")) {
			mPhotoWallTab.setChecked(true);
		} else if (tab.equals("news")) {
			mNewsTab.setChecked(true);
		} else if (tab.equals("more")) {
			mMoreTab.setChecked(true);
		}
	}

	@Override
	public void onPhotoWallEnterDetail(Photos photos) {

		Bundle extra = new Bundle();
		extra.putSerializable("photo", photos);
		PhotoDetailFragment photoDetailFragment = new PhotoDetailFragment();
		photoDetailFragment.setArguments(extra);
		// The detail is pushed onto the current tab's stack, so back returns to the photo wall.
		pushFragments(mCurrentTab, photoDetailFragment, false, true);
	}

	@Override
	public void onPhotoWallEnterSearch() {

		TabsNavigator.getInstance().navigateToInvitation();
	}

	@Override
	public void onCameraCaptureCancel() {

		onBackPressed();
	}

	@Override
	public void onCameraCaptureResult(Uri photoUri, Intent data) {

		String action = data.getAction();
		// A capture goes straight to the filter, together with the capture rect. A gallery pick is
		// cropped first. Any other action is ignored.
		if (action.equals("ACTION_CAPTURE_IMAGE")) {
			// Capture image from camera
			Bundle extra = new Bundle();
			extra.putString("from", "capture");
			extra.putParcelable("uri", photoUri);
			extra.putParcelable("rect", data.getParcelableExtra("rect"));
			FilterFragment filterFragment = new FilterFragment();
			filterFragment.setArguments(extra);
			pushFragments(mCurrentTab, filterFragment, false, true);
		} else if (action.equals("ACTION_PICK_IMAGE")) {
			// Pick image from album or gallery
			startCropImageForResult(photoUri);
		}

	}

	private void startCropImageForResult(Uri uri) {

		// The old crop file is deleted so a stale image cannot be mistaken for the new result.
		File file = getFileStreamPath(sTempCropFilename);
		file.delete();
		mTempCropUri = Uri.fromFile(file);

		// The Intent only carries the crop settings to CropFragment as extras: square 1:1, 640x640
		// output, JPEG, written to the temp file instead of being returned as data.
		Intent filterIntent = new Intent();
		filterIntent.setAction("ACTION_CROP_IMAGE");
		filterIntent.setDataAndType(uri, "image/*");
		filterIntent.putExtra("crop", "true");
		filterIntent.putExtra("aspectX", 1);
		filterIntent.putExtra("aspectY", 1);
		filterIntent.putExtra("outputX", 640);
		filterIntent.putExtra("outputY", 640);
		filterIntent.setData(uri);
		filterIntent.putExtra(MediaStore.EXTRA_OUTPUT, mTempCropUri);
		filterIntent.putExtra("return-data", false);
		filterIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		filterIntent.putExtra("uri", uri);

		CropFragment cropFragment = new CropFragment();
		cropFragment.setArguments(filterIntent.getExtras());
		pushFragments(mCurrentTab, cropFragment, false, true, true);
	}

	@Override
	public void onCropCancel() {

		onBackPressed();
	}

	@Override
	public void onCropResult(Bundle extras, int resultCode) {

		// Only RESULT_OK moves on to the filter, which is given the temp file's uri; on any other
		// code nothing is pushed.
		if (resultCode == RESULT_OK) {
			Bundle extra = new Bundle();
			extra.putString("from", "crop");
			extra.putParcelable("uri", mTempCropUri);
			FilterFragment filterFragment = new FilterFragment();
			filterFragment.setArguments(extra);
			pushFragments(mCurrentTab, filterFragment, false, true);
		}
	}

	@Override
	public void onFilterCancel() {

		onBackPressed();
	}

	@Override
	public void onFilterDone(Uri uri) {

		Bundle extra = new Bundle();
		extra.putParcelable("uri", uri);
		// The full share flow is requested, since "simple" is false.
		extra.putBoolean("simple", false);
		ShareFragment shareFragment = new ShareFragment();
		shareFragment.setArguments(extra);
		pushFragments(mCurrentTab, shareFragment, false, true);
	}

	@Override
	public void onShareCancel() {

		onBackPressed();
	}

	@Override
	public void onShareDone() {

		// Emptying the share stack and dropping share from the order makes the next camera visit
		// start fresh with a CameraFragment, because the listener creates a root fragment when the
		// stack is empty.
		removeAll(mCurrentTab);
		removeTabFromOrder(mCurrentTab);
		popToTop("home");
		setTabChecked("home");
		mTabHost.setCurrentTabByTag("home");
	}

	@Override
	public void onNavigateToLandmarks(float latitude, float longitude) {

		Bundle extra = new Bundle();
		extra.putFloat("latitude", latitude);
		extra.putFloat("longitude", longitude);
		LandmarksFragment landmarksFragment = new LandmarksFragment();
		landmarksFragment.setArguments(extra);
		pushFragments(mCurrentTab, landmarksFragment, false, true);
	}

	@Override
	public void onLandmarksResult(String result) {

		// The result string is not used here; going back simply returns to the previous fragment.
		onBackPressed();
	}

	@Override
	public void onTagEnterDetail(Photos photos) {

		Bundle extra = new Bundle();
		extra.putSerializable("photo", photos);
		PhotoDetailFragment photoDetailFragment = new PhotoDetailFragment();
		photoDetailFragment.setArguments(extra);
		pushFragments(mCurrentTab, photoDetailFragment, false, true);
	}

	@Override
	public void onTagEnterCamera(String tagID, String tagName) {
		// The tag is stored in the ConstantUtil statics so it applies to the photo about to be
		// taken, then the camera/share tab opens.
		ConstantUtil.UploadPhotoTag.tagID = tagID;
		ConstantUtil.UploadPhotoTag.tagName = tagName;
		mTabHost.setCurrentTabByTag("share");
	}

	@Override
	public void onSettingLogout() {
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
        // The activity is finished so that back from the login screen does not return to this
        // screen.
        finish();
	}

}
