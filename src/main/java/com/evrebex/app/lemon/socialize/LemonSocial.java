/*
 * Wraps an Umeng social service used to authorize the app with Sina Weibo, Renren, QZone and
 * Douban, to check or clear stored authorizations, and to fetch a platform's user info. The
 * constructor gets a UMSocialService for a descriptor, which subclasses supply as the share or
 * login key. Each do...Oauth method asks UMInfoAgent whether the platform is already authorized.
 * If it is, it reports isOauthed; otherwise it runs doOauthVerify, which maps SOCIAL_MEDIA to
 * SHARE_MEDIA and relays Umeng callbacks to an OauthListener. SSO handlers are registered on the
 * service config, and onResult forwards activity results to them.
 */
package com.evrebex.app.lemon.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrebex.app.lemonsdk.api.StaticDef;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMInfoAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;

import java.util.Map;

public abstract class LemonSocial {
	public static final String UID = "uid";
	protected UMSocialService mController = null;
	protected Context mContext;

	/**
	 * Construct Function.
	 * 
	 * @param context
	 *            This is the Activity's context
	 * @param type
	 *            This is the type of umeng social service
	 */
	public LemonSocial(Context context, String type) {
		mContext = context;
		// mController is shared by every method here; getPlatformInfo still guards against null,
		// but the other methods dereference it directly.
		mController = UMServiceFactory.getUMSocialService(type, RequestType.SOCIAL);
	}
	
	/**
	 * Registers the SSO handler on the shared config, so it must be called before authorizing if
	 * SSO should be used for that platform.
	 */
	public void setSinaSsoHandler(){
		// 添加新浪SSO授权
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
	}
	
	public void setQZoneSsoHandler(Activity act){
		// 添加QQ空间SSO授权
		mController.getConfig().setSsoHandler(new QZoneSsoHandler(act));
	}

	/**
	 * do the oauth
	 * 
	 * @param listener
	 *            This listener listens for login's stage changes.
	 */
	public void doSinaWeiboOauth(final OauthListener listener) {
		// Unlike the other platforms, this check has no null-context guard, so it runs even when
		// mContext is null.
		if (UMInfoAgent.isOauthed(mContext, SHARE_MEDIA.SINA)) {
			listener.isOauthed(SOCIAL_MEDIA.SHARE_SINA_WEIBO);
		} else {
			doOauthVerify(SOCIAL_MEDIA.SHARE_SINA_WEIBO, listener);
		}
	}

	public void doRenrenOauth(final OauthListener listener) {
		// When mContext is null nothing happens and the listener is never called.
		if (mContext != null) {
			if (UMInfoAgent.isOauthed(mContext, SHARE_MEDIA.RENREN)) {
				listener.isOauthed(SOCIAL_MEDIA.SHARE_RENREN);
			} else {
				doOauthVerify(SOCIAL_MEDIA.SHARE_RENREN, listener);
			}
		}
	}
	
	public void doQZoneOauth(final OauthListener listener) {
		if (mContext != null) {
			if (UMInfoAgent.isOauthed(mContext, SHARE_MEDIA.QZONE)) {
				listener.isOauthed(SOCIAL_MEDIA.SHARE_QZONE);
			} else {
				doOauthVerify(SOCIAL_MEDIA.SHARE_QZONE, listener);
			}
		}
	}
	
	public void doDoubanOauth(final OauthListener listener) {
		if (mContext != null) {
			if (UMInfoAgent.isOauthed(mContext, SHARE_MEDIA.DOUBAN)) {
				listener.isOauthed(SOCIAL_MEDIA.SHARE_DOUBAN);
			} else {
				doOauthVerify(SOCIAL_MEDIA.SHARE_DOUBAN, listener);
			}
		}
	}
	
	/**
	 * Clears stored authorization for Sina, QZone and Renren only, and only for platforms
	 * currently authorized. A null context is a no-op.
	 */
	public static void deleteOauth(Context context) {
		if(context != null) {
		  if (UMInfoAgent.isOauthed(context, SHARE_MEDIA.SINA)) {
			  UMInfoAgent.removeOauth(context, SHARE_MEDIA.SINA);
		  }
		  if (UMInfoAgent.isOauthed(context, SHARE_MEDIA.QZONE)) {
			  UMInfoAgent.removeOauth(context, SHARE_MEDIA.QZONE);
		  }
		  if (UMInfoAgent.isOauthed(context, SHARE_MEDIA.RENREN)) {
			  UMInfoAgent.removeOauth(context, SHARE_MEDIA.RENREN);
		  }
		}		
	}
	
	public static boolean isOauthSina(Context context) {
		return UMInfoAgent.isOauthed(context, SHARE_MEDIA.SINA);
	}
	
	public static boolean isOauthQQ(Context context) {
		return UMInfoAgent.isOauthed(context, SHARE_MEDIA.QQ);
	}
	
	public static boolean isOauthRenren(Context context){
		return UMInfoAgent.isOauthed(context, SHARE_MEDIA.RENREN);
	}

	/**
	 * Maps the app enum to the Umeng platform. SHARE_NULL, SHARE_WEIXIN and SHARE_QQ fall to
	 * SHARE_MEDIA.NULL, so no request is made and the listener receives no callback.
	 */
	private void doOauthVerify(final SOCIAL_MEDIA media, final OauthListener listener) {
		SHARE_MEDIA platform = SHARE_MEDIA.NULL;
		switch (media) {
		case SHARE_SINA_WEIBO:
			platform = SHARE_MEDIA.SINA;
			break;
		case SHARE_RENREN:
			platform = SHARE_MEDIA.RENREN;
			break;
		case SHARE_QZONE:
			platform = SHARE_MEDIA.QZONE;
			break;
		case SHARE_DOUBAN:
			platform = SHARE_MEDIA.DOUBAN;
			break;
		default:
			platform = SHARE_MEDIA.NULL;
			break;
		}
		if (platform != SHARE_MEDIA.NULL) {
			mController.doOauthVerify(mContext, platform, new SocializeListeners.UMAuthListener() {

				@Override
				public void onStart(SHARE_MEDIA shareMedia) {
					listener.onStart(media);
				}

				@Override
				public void onComplete(Bundle bundle, SHARE_MEDIA shareMedia) {
					// A completed flow counts as success only if the bundle carries a non-empty
					// "uid". For example, a bundle with uid "" reaches onFailed rather than
					// onSucceed.
					if(bundle != null && !TextUtils.isEmpty(bundle.getString("uid"))){
						listener.onSucceed(bundle, media);
					}else{
						listener.onFailed(media);
					}
				}

				@Override
				public void onError(SocializeException e,SHARE_MEDIA shareMedia) {
					listener.onError(media);
				}

				@Override
				public void onCancel(SHARE_MEDIA shareMedia) {
					listener.onCancel(media);
				}
			});
		}
	}

	/**
	 * Looks up the SSO handler that the config holds for this request code and passes it the
	 * activity result. Request codes with no registered handler are ignored.
	 */
	public void onResult(int requestCode, int resultCode, Intent intent) {
		UMSsoHandler handler = mController.getConfig().getSsoHandler(requestCode);
		if (handler != null){
			handler.authorizeCallBack(requestCode, resultCode, intent);
		}
	}

	/**
	 * Only Sina, Renren and QZone are mapped here. Douban and the other values leave the platform
	 * as NULL, so the request is skipped and the listener gets neither success nor failure.
	 */
	public void getPlatformInfo(final SOCIAL_MEDIA media, final DataListener listener) {
		SHARE_MEDIA platform = SHARE_MEDIA.NULL;
		switch (media) {
		case SHARE_SINA_WEIBO:
			platform = SHARE_MEDIA.SINA;
			break;
		case SHARE_RENREN:
			platform = SHARE_MEDIA.RENREN;
			break;
		case SHARE_QZONE:
			platform = SHARE_MEDIA.QZONE;
			break;
		default:
			break;
		}
		if (platform != SHARE_MEDIA.NULL && mController != null) {
			mController.getPlatformInfo(mContext, platform, new SocializeListeners.UMDataListener() {

				@Override
				public void onComplete(int status, Map<String, Object> info) {
					// Success requires both the status StaticDef.RESULT_SUCCESS and a non-null
					// info map; any other combination reports failure. A null listener is
					// tolerated in both branches.
					if(status == StaticDef.RESULT_SUCCESS && info != null){
						if(listener != null){
							listener.success(info);
						}
					}else{
						if(listener != null) {
							listener.failure();
						}
					}
				}

				// The start event is dropped; DataListener has no start callback.
				@Override
				public void onStart() {
				}
			});
		}
	}

	/**
	 * Receives the progress of one authorization attempt. isOauthed replaces the whole flow when
	 * the platform was already authorized, so onStart is not called in that case.
	 */
	public interface OauthListener {

		public void onStart(SOCIAL_MEDIA media);

		public void onSucceed(Bundle value, SOCIAL_MEDIA media);

		public void onFailed(SOCIAL_MEDIA media);

		void onError(SOCIAL_MEDIA media);

		void onCancel(SOCIAL_MEDIA media);

		void isOauthed(SOCIAL_MEDIA media);
	}

	/**
	 * Result of getPlatformInfo; success receives the raw info map from Umeng unchanged.
	 */
	public interface DataListener {
		void success(Map<String, Object> info);

		void failure();
	}
}
