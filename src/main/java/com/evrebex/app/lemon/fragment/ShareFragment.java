/*
 * Lets the user write a caption, pick social platforms and confirm sharing a photo, in one of two
 * modes set by the fragment arguments. In simple mode the photo is an uploaded image named by a
 * string key. Confirming shares it at once to each ticked platform, using the image loader's
 * disc-cache file. Otherwise the photo is a local Uri, a location request runs, and confirming
 * queues a MediaItem with caption, place and platform flags in UploadManager. Ticking a platform
 * starts its OAuth, and the callbacks set the box to the outcome; the "gps" and "landmark_name"
 * preferences link the location code and the view setup.
 */
package com.evrebex.app.lemon.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.configur.HttpConst;
import com.evrebex.app.lemon.camera.ComboPreferences;
import com.evrebex.app.lemon.configur.GlobalSettings;
import com.evrebex.app.lemon.map.LandmarkLocation;
import com.evrebex.app.lemon.model.MediaItem;
import com.evrebex.app.lemon.socialize.LemonSocial;
import com.evrebex.app.lemon.socialize.SOCIAL_MEDIA;
import com.evrebex.app.lemon.socialize.SocializeShare;
import com.evrebex.app.lemon.socialize.WXShareImage;
import com.evrebex.app.lemon.upload.UploadManager;
import com.evrebex.app.lemon.util.BitmapUtil;
import com.evrebex.app.lemon.util.ConstantUtil;
import com.evrebex.app.lemon.util.ImageUtil;
import com.evrebex.app.lemon.util.InputMethodUtil;
import com.evrebex.app.lemon.util.NetworkUtil;
import com.evrebex.app.lemon.util.UriUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/*
 * Share photo by Sina Weibo, Renren, WeChat, Douban, QZone.
 */
public class ShareFragment extends LemonFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener
{
    public static final String TAG = ShareFragment.class.getSimpleName();
    /**
     * Target size passed to BitmapUtil.decodeFile for the local-photo thumbnail; the decoded
     * bitmap is kept in mThumbnailBitmap so onDestroyView can recycle it.
     */
    private static final int THUMBNAIL_W = 60;
    private static final int THUMBNAIL_H = 60;
    private Context mContext = null;
    private SocializeShare mSocializeShare;
    private Uri photoUri;
    private String mImageUri;
    private String mImageCaption;
    private String mLandMarkName;
    private boolean mSimpleStyle;
    private MediaItem mMediaItem;
    private ComboPreferences mPreference;
    /**
     * Filled only by a successful location result; without one they stay 0 and the address stays
     * empty, and saveShareMediaItem stores them as they are.
     */
    private float mLatitude = 0;
    private float mLongitude = 0;
    private String mAddress = "";
    private OnShareListener mOnShareListener;
    private Bitmap mThumbnailBitmap = null;
    private EditText mSharedText;
    private LocationManager mLocationManager;
    private ImageView mShareThumbnail;
    private ImageView mShareOkButton;
    private CheckBox mSharedSinaCheckBox;
    private CheckBox mSharedWeixinCheckBox;
    private CheckBox mSharedRenrenCheckBox;
    private CheckBox mSharedQZoneCheckBox;
    private CheckBox mSharedDoubanCheckBox;
    private CheckBox mMapCheckBox;
    private LinearLayout mLandmarkLayout;
    private View mMapDeviderView;
    private TextView mMapInfoNameTextView;

    /**
     * onAttach rejects a host activity that does not implement this interface.
     */
    public static interface OnShareListener
    {
        public void onShareDone();

        public void onShareCancel();
        
        /**
         * Gets the coordinates of the last location fix; navigateToLandmark calls it only once a
         * fix has set the "gps" preference.
         */
        public void onNavigateToLandmarks(float latitude, float longitude);
    }

    /**
     * Shared by all four OAuth calls. Success ticks the platform's box, while failure, cancel and
     * error untick it. onStart and isOauthed leave the box as the user set it. Calling setChecked
     * with the value the box already has does not fire onCheckedChanged again, so a success does
     * not start OAuth a second time.
     */
    private LemonSocial.OauthListener mOauthListener = new LemonSocial.OauthListener() {
        @Override
        public void onStart(SOCIAL_MEDIA media) {

        }
        
        @Override
        public void onSucceed(Bundle bundle, SOCIAL_MEDIA media) {
        	updateCheckBoxStatus(media, true);
        }

        @Override
        public void onFailed(SOCIAL_MEDIA media) {
        	updateCheckBoxStatus(media, false);
        }

        @Override
        public void onCancel(SOCIAL_MEDIA media){
        	updateCheckBoxStatus(media, false);
        }

        @Override
        public void isOauthed(SOCIAL_MEDIA media) {

        }

        @Override
        public void onError(SOCIAL_MEDIA media) {
            updateCheckBoxStatus(media, false);
        }
    };

    @Override
    public void onAttach(Activity activity) 
    {
    	super.onAttach(activity);
        try
        {
            // A host that is not an OnShareListener fails here at attach time with a
            // ClassCastException naming the activity, rather than later when a button is pressed.
            mOnShareListener = (OnShareListener) activity;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString() + "must implements OnShareListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A new MediaItem per fragment, filled only by saveShareMediaItem.
        mMediaItem = new MediaItem();
        mPreference = new ComboPreferences(getActivity());
        mPreference.setLocalSetting(getActivity());
        // Clears the place name and the fix flag so values from an earlier share do not carry
        // over; onCreateView reads landmark_name back, so it only shows a name written after this
        // point.
        GlobalSettings.writePreferredSetting(mPreference, "landmark_name", null);
        GlobalSettings.writePreferredSetting(mPreference, "gps", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
        View contentView = inflater.inflate(R.layout.fragment_share_layout, null);
        mSharedSinaCheckBox = (CheckBox) contentView.findViewById(R.id.share_weibo);
        mSharedSinaCheckBox.setOnCheckedChangeListener(this);
        mSharedWeixinCheckBox = (CheckBox) contentView.findViewById(R.id.share_wechat);
        mSharedWeixinCheckBox.setOnCheckedChangeListener(this);
        mSharedRenrenCheckBox = (CheckBox) contentView.findViewById(R.id.share_renren);
        mSharedRenrenCheckBox.setOnCheckedChangeListener(this);
        mSharedQZoneCheckBox = (CheckBox) contentView.findViewById(R.id.share_qzone);
        mSharedQZoneCheckBox.setOnCheckedChangeListener(this);
        mSharedDoubanCheckBox = (CheckBox) contentView.findViewById(R.id.share_douban);
        mSharedDoubanCheckBox.setOnCheckedChangeListener(this);
        mShareOkButton = (ImageView)contentView.findViewById(R.id.share_ok_btn);
        mShareOkButton.setOnClickListener(this);
        mSharedText = (EditText)contentView.findViewById(R.id.share_text);
		// Only warns while typing: the text is not cut, and the same limit is checked again when
		// the confirm button is pressed.
		mSharedText.addTextChangedListener( new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				Editable editalbe = mSharedText.getText();
				if (editalbe != null && editalbe.length() > ConstantUtil.WORDS_LIMIT)
				{       
					Toast.makeText(getActivity(), "照片描述不可以超过140字。", Toast.LENGTH_SHORT).show();
				}
			}
			
		});
		// Must run before the mode branch below, because it sets mSimpleStyle, the image source
		// fields and, outside simple mode, mLocationManager, which checkMapInfoViewStatus reads.
		getShareExtra();
		// In simple mode the people and place sections are hidden and the caption from the
		// arguments prefills the text. The map views are never looked up there, so mMapCheckBox,
		// mLandmarkLayout and mMapInfoNameTextView stay null in that mode.
		if (mSimpleStyle)
		{
			contentView.findViewById(R.id.share_people_name).setVisibility(View.GONE);
			contentView.findViewById(R.id.share_map_info).setVisibility(View.GONE);
			mSharedText.setText(mImageCaption);
		}
		else
		{
	        mMapCheckBox = (CheckBox) contentView.findViewById(R.id.map_checkbox);
	        mMapCheckBox.setOnCheckedChangeListener(this);
	        mMapDeviderView = contentView.findViewById(R.id.h_devider_view);
	        mLandmarkLayout = (LinearLayout) contentView.findViewById(R.id.landmark_layout);
	        mLandmarkLayout.setOnClickListener(this);
	        mMapInfoNameTextView = (TextView) contentView.findViewById(R.id.share_mapinfo_name);
	        // onCreate set "gps" to false, so this reads true only if a location result has
	        // succeeded since then.
	        boolean isGps = GlobalSettings.readPreferredSettingBoolean(mPreference, "gps", false);
	        if (isGps)
	        {
	            mMapInfoNameTextView.setText("为此位置命名");
	        }
	        checkMapInfoViewStatus(contentView);
		}
		contentView.findViewById(R.id.share_back_btn).setOnClickListener(this);
		contentView.findViewById(R.id.share_ok_btn).setOnClickListener(this);
		mShareThumbnail = (ImageView)contentView.findViewById(R.id.share_thumbnail);
        // photoUri is set only outside simple mode and mImageUri only inside it, so at most one
        // branch runs. With no arguments both are null and no thumbnail is set.
        if (photoUri != null) 
        {
            mThumbnailBitmap = BitmapUtil.decodeFile(getActivity(), photoUri, THUMBNAIL_W, THUMBNAIL_H);
            mShareThumbnail.setImageBitmap(mThumbnailBitmap);
        }
        else if (mImageUri != null)
        {
            mShareThumbnail.setImageDrawable(null);
            ImageUtil.getImage(mImageUri, ImageUtil.ENDER.TIME_LINE, mShareThumbnail);
        }

        // Read after the mode branch, so a stored name replaces the prompt text set above.
        mLandMarkName = GlobalSettings.readPreferredSettingString(mPreference, "landmark_name", null);
        if (mLandMarkName != null)
        {
            mMapInfoNameTextView.setText(mLandMarkName);
        }

        configureBottomTab(false);
        return contentView;
    }
    
    
	/**
	 * Reads the "simple" flag and the matching image source from the arguments, then creates the
	 * share helper. The LocationManager and the location request are set up only outside simple
	 * mode. With no arguments mSimpleStyle stays false, so the fragment takes the non-simple path
	 * with no photo.
	 */
	private void getShareExtra()
	{
		Bundle extra = getArguments();
		if (extra != null)
		{
			mSimpleStyle = extra.getBoolean("simple");
			if (mSimpleStyle)
			{
				mImageUri = extra.getString("image_uri");
				mImageCaption = extra.getString("image_caption");
				photoUri = null;
			}
			else
			{
	            photoUri = (Uri) extra.getParcelable("uri");
	            mImageUri = null;
			}
		}

		initSocialShare();
		if (!mSimpleStyle)
		{
	        mLocationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
	        initLandmarkLocation();
		}
	}

    public void onPause()
    {
        super.onPause();
        // Hides the soft keyboard whenever the fragment leaves the foreground.
        InputMethodUtil.closeInputMethod(getActivity());
    }

    public void onDestroyView()
    {
        // Only a bitmap decoded in onCreateView is recycled; in simple mode the thumbnail comes
        // from ImageUtil and this field stays null.
        if (mThumbnailBitmap != null && !mThumbnailBitmap.isRecycled())
        {
            mThumbnailBitmap.recycle();
            mThumbnailBitmap = null;
        }
        
        // Location updates were requested only outside simple mode.
        if (!mSimpleStyle)
        {
        	LandmarkLocation.getInstance().stopRequestLocation();
        }

        // Each platform box loses its listener before its reference is dropped, so a later state
        // change cannot reach onCheckedChanged.
        if (mSharedSinaCheckBox != null)
        {
            mSharedSinaCheckBox.setOnCheckedChangeListener(null);
            mSharedSinaCheckBox = null;
        }

        if (mSharedWeixinCheckBox != null)
        {
            mSharedWeixinCheckBox.setOnCheckedChangeListener(null);
            mSharedWeixinCheckBox = null;
        }

        if (mSharedRenrenCheckBox != null)
        {
            mSharedRenrenCheckBox.setOnCheckedChangeListener(null);
            mSharedRenrenCheckBox = null;
        }

        if (mSharedDoubanCheckBox != null)
        {
            mSharedDoubanCheckBox.setOnCheckedChangeListener(null);
            mSharedDoubanCheckBox = null;
        }

        if (mSharedQZoneCheckBox != null)
        {
            mSharedQZoneCheckBox.setOnCheckedChangeListener(null);
            mSharedQZoneCheckBox = null;
        }

        super.onDestroyView();
    }

    /*
     * Init Social share platforms.
     */
    private void initSocialShare()
    {
        // Registers the Sina and QZone SSO handlers; their login results return through
        // onActivityResult, which forwards them to this helper.
        mContext = getActivity();
        mSocializeShare = new SocializeShare(mContext);
        mSocializeShare.setSinaSsoHandler();
        mSocializeShare.setQZoneSsoHandler(getActivity());
    }

    /*
     * Requests the location unless it has already been obtained.
     */
    private void initLandmarkLocation()
    {
        // A true "gps" means a fix was already stored after onCreate reset it, so any running
        // request is stopped instead of starting another. On the first call after onCreate the
        // flag is false, and a request starts.
        boolean isGps = GlobalSettings.readPreferredSettingBoolean(mPreference, "gps", false);
        if (isGps)
        {
            LandmarkLocation.getInstance().stopRequestLocation();
        }
        else
        {
            LandmarkLocation.getInstance().setLocationListener(new LandmarkLocation.LocationListener()
            {
                @Override
                public void onResult(String adress, float latitude, float longitude, boolean isSuccess)
                {
                    // On success the fix goes to the fields used by saveShareMediaItem and to
                    // preferences, and "gps" becomes true for navigateToLandmark. On failure only
                    // "gps" is set false; the fields keep their earlier values.
                    if (isSuccess)
                    {
                        mAddress = adress;
                        mLatitude = latitude;
                        mLongitude = longitude;
                        GlobalSettings.writePreferredSetting(mPreference, "gps", true);
                        GlobalSettings.writePreferredSetting(mPreference, "latitude", mLatitude);
                        GlobalSettings.writePreferredSetting(mPreference, "longitude", mLongitude);
                        mMapInfoNameTextView.setText("为此位置命名");
                    }
                    else
                    {
                        GlobalSettings.writePreferredSetting(mPreference, "gps", false);
                    }
                }
            });
            LandmarkLocation.getInstance().startRequestLocation();
        }
    }

    /* Verify Weibo oauth */
    private void doSinaWeiboOauth()
    {
        mSocializeShare.doSinaWeiboOauth(mOauthListener);
    }

    /* Verify Renren oauth */
    private void doRenrenOauth()
    {
        mSocializeShare.doRenrenOauth(mOauthListener);
    }

    /* Verify QZone oauth */
    private void doQZoneOauth()
    {
        mSocializeShare.doQZoneOauth(mOauthListener);
    }

    /* Verify Douban oauth */
    private void doDoubanOauth()
    {
        mSocializeShare.doDoubanOauth(mOauthListener);
    }

    /**
     * The map box only shows or hides the landmark row. A platform box starts that platform's
     * OAuth when ticked. Unticking, including an untick made by updateCheckBoxStatus after a
     * failed OAuth, starts nothing. WeChat has no case here, so ticking it only records the choice
     * read at confirm time.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        int id = buttonView.getId();
        switch (id)
        {
        case R.id.map_checkbox:
            if (isChecked)
            {
                mMapDeviderView.setVisibility(View.VISIBLE);
                mLandmarkLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                mMapDeviderView.setVisibility(View.GONE);
                mLandmarkLayout.setVisibility(View.GONE);
            }
            break;
        case R.id.share_weibo:
            if (isChecked)
            {
                doSinaWeiboOauth();
            }
            break;
        case R.id.share_renren:
            if (isChecked)
            {
                doRenrenOauth();
            }
            break;
        case R.id.share_qzone:
            if (isChecked)
            {
                doQZoneOauth();
            }
            break;
        case R.id.share_douban:
            if (isChecked)
            {
                doDoubanOauth();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (mSocializeShare != null)
        {
            // Every activity result is passed to the share helper, because the SSO flows
            // registered in initSocialShare report back this way.
            mSocializeShare.onResult(requestCode, resultCode, data);
        }
    }

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) 
		{
			case R.id.share_back_btn:
			{
				if (null != mOnShareListener) 
				{
					mOnShareListener.onShareCancel();
				}
				break;
			}
			case R.id.share_ok_btn:
			{
				Editable editalbe = mSharedText.getText();
				// When the caption is over the limit, the click only shows the warning; nothing is
				// shared, saved or closed.
				if (editalbe.length() > ConstantUtil.WORDS_LIMIT)
				{
					Toast.makeText(getActivity(), "照片描述不可以超过140字。", Toast.LENGTH_SHORT).show();
					break;
				}

				// Simple mode shares at once and then leaves through a back press. The other mode
				// queues the item for upload and leaves the next step to the host via onShareDone.
				if (mSimpleStyle)
				{
                    directShareSocialPlatform();
                    getActivity().onBackPressed();
				}
				else
				{
					saveShareMediaItem();
					if (null != mOnShareListener) 
					{
						mOnShareListener.onShareDone();
					}
				}
				break;
			}
			case R.id.landmark_layout:
			{
			    navigateToLandmark();
				break;
			}
			default:
				break;
		}
	}

    /**
     * Sets the box that matches the OAuth result. For example, a cancelled Renren login arrives as
     * SHARE_RENREN with false and unticks the Renren box.
     */
    private void updateCheckBoxStatus(SOCIAL_MEDIA media, boolean status)
    {
        // OAuth callbacks can arrive after the fragment has detached or its view is gone (the
        // checkboxes are then null); the checkboxes are not touched then.
        if (getActivity() == null || getView() == null)
        {
            return;
        }
        // For a media with no case the call does nothing.
        switch (media)
        {
        case SHARE_SINA_WEIBO:
            mSharedSinaCheckBox.setChecked(status);
            break;
        case SHARE_RENREN:
            mSharedRenrenCheckBox.setChecked(status);
            break;
        case SHARE_WEIXIN:
            mSharedWeixinCheckBox.setChecked(status);
            break;
        case SHARE_QZONE:
            mSharedQZoneCheckBox.setChecked(status);
            break;
        case SHARE_DOUBAN:
            mSharedDoubanCheckBox.setChecked(status);
            break;
        default:
            break;
        }
    }

    /*
     * Shares the photo to WeChat, separately from the other platforms.
     */
    private void directShareWechat()
    {
        // The photo is set on the helper whether or not the WeChat box is ticked; the caption is
        // set and the send made only when it is ticked.
        String content = mSharedText.getText().toString();
        if (!mSimpleStyle)
        {
            String photoPath = UriUtil.getAbsoluteImagePath(getActivity(), photoUri);
        	mSocializeShare.setSharePhoto(new WXShareImage(new File(photoPath)));
        }
        else
        {
        	// The cache key is built from the server prefix, the image key and the "!timeline640"
        	// suffix, the same key directShareSocialPlatform uses.
        	mSocializeShare.setSharePhoto( 
        			new WXShareImage(ImageLoader.getInstance().getDiscCache().get(
        					HttpConst.IMAGE_SERVER_HEADER + mImageUri + "!timeline640")));
        }

        if (mSharedWeixinCheckBox.isChecked())
        {
        	mSocializeShare.setShareContent(content);
        	mSocializeShare.directShareWeixin();
        }
    }

    /*
     * Save the photo item information for upload.
     */
    private void saveShareMediaItem()
    {
        // The content Uri is resolved to a file path, because the queued item stores a path.
        String photoPath = UriUtil.getAbsoluteImagePath(getActivity(), photoUri);
        String content = mSharedText.getText().toString();
        mMediaItem.setMediaType(ConstantUtil.MediaType.PHOTO);
        mMediaItem.setServerStatus(ConstantUtil.UploadStatus.UPLOAD_WAITING);
        mMediaItem.setCaption(content);
        mMediaItem.setImageFilePath(photoPath);
        mMediaItem.setLatitude(mLatitude);
        mMediaItem.setLongitude(mLongitude);
        // A non-empty landmark name takes priority over the address from the location callback.
        // For example, with a null name and the address "Main St", the location becomes "Main St".
        if (mLandMarkName != null && !mLandMarkName.equals(""))
        {
            mMediaItem.setLocation(mLandMarkName);
        }
        else
        {
            mMediaItem.setLocation(mAddress);
        }

        // Each platform flag is the box state at confirm time. A box whose OAuth has not yet
        // reported back is included.
        mMediaItem.setSinaWeiboEnable(mSharedSinaCheckBox.isChecked());
        mMediaItem.setWeixinEnable(mSharedWeixinCheckBox.isChecked());
        mMediaItem.setRenrenEnable(mSharedRenrenCheckBox.isChecked());
        mMediaItem.setTencentEnable(mSharedQZoneCheckBox.isChecked());
        mMediaItem.setDoubanEnable(mSharedDoubanCheckBox.isChecked());
        // Hands the filled item to UploadManager, which keeps it with UPLOAD_WAITING status for
        // later upload.
        UploadManager.getInstance().saveUploadMedia(getActivity(), mMediaItem);
    }
    
    private void navigateToLandmark()
    {
        // The landmark row does nothing until a location result has set "gps" to true; the
        // coordinates sent are those stored by that result.
        boolean isGps = GlobalSettings.readPreferredSettingBoolean(mPreference, "gps", false);
    	if (isGps && mOnShareListener != null)
    	{
    		mOnShareListener.onNavigateToLandmarks(mLatitude, mLongitude);
    	}
    }

    private void checkMapInfoViewStatus(View parentView)
    {
        // The place section is hidden only when no GPS or network location provider is enabled and
        // the network is also unavailable; if either check passes it is shown.
        boolean isGpsNetworkAvailable = true;

        if (!isLocationProviderEnable() && !NetworkUtil.isNetworkAvailable(getActivity()))
        {
            isGpsNetworkAvailable = false;
        }

        if (isGpsNetworkAvailable)
        {
            parentView.findViewById(R.id.share_map_info).setVisibility(View.VISIBLE);
        }
        else
        {
            parentView.findViewById(R.id.share_map_info).setVisibility(View.GONE);
        }
    }

    private boolean isLocationProviderEnable()
    {
        boolean enable = false;
        // Returns false when mLocationManager was never set, so in that case the section depends
        // only on network availability.
        if (mLocationManager != null && ( mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                                          || mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)))
        {
            enable = true;
        }
        return enable;
    }
    
    /* 
     * Shares the caption and photo to every checked platform.
     */
	private void directShareSocialPlatform() 
	{
        // Only simple mode sends anything here. The caption and cached image are set once, then
        // each ticked platform is sent in this order: Sina Weibo, Renren, QZone, Douban, WeChat.
        // WeChat goes through directShareWechat, which replaces the photo with a WXShareImage.
        if (mSimpleStyle)
        {
    		String content = mSharedText.getText().toString();
    		mSocializeShare.setShareContent(content);
    		mSocializeShare.setSharePhoto( 
        			ImageLoader.getInstance().getDiscCache().get(
        					HttpConst.IMAGE_SERVER_HEADER + mImageUri + "!timeline640"));
        	if (mSharedSinaCheckBox.isChecked()) 
        	{
        		mSocializeShare.directShareSinaWeibo();
        	} 
        	if (mSharedRenrenCheckBox.isChecked()) 
        	{
        		mSocializeShare.directShareRenren();
        	}
        	if (mSharedQZoneCheckBox.isChecked()) 
        	{
        		mSocializeShare.directShareQZone();
        	}
        	if (mSharedDoubanCheckBox.isChecked()) 
        	{
        		mSocializeShare.directShareDouban();
        	}
        	if (mSharedWeixinCheckBox.isChecked()) 
        	{
        		directShareWechat();
        	}
        }
	}
}
