/*
 * Shares text and an image to social platforms and fetches a Sina Weibo friend list. Umeng
 * platforms use directShare, which posts mShareContent and mShareUMImage only when OauthHelper
 * reports the platform authenticated. WeChat bypasses Umeng's posting: UMWXShare builds a webpage
 * message with an optional 150x150 thumbnail, sends it through the WeChat API, then records the
 * share with Umeng analytics. The content and image setters must be called before the direct-share
 * methods, because those methods read the fields at call time. The friend list is fetched with an
 * asynchronous GET whose JSON is parsed with Gson into WeiboFriend objects.
 */
package com.evrebex.app.lemon.socialize;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evrebex.android.Utils.Log;
import com.evrebex.app.lemon.camera.Util;
import com.evrebex.app.lemon.model.UserBean;
import com.evrebex.app.lemon.model.UserListBean;
import com.evrebex.app.lemon.model.WeiboFriend;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.UMShareMsg;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.db.OauthHelper;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.WeiboParameters;
import com.weibo.sdk.android.net.AsyncWeiboRunner;
import com.weibo.sdk.android.net.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SocializeShare extends LemonSocial {
	private static final String TAG = "SocializeShare";
	private static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
	private String mShareContent = null;
	private UMImage mShareUMImage = null;
	private WXShareImage mWXShareImage;
	/**
	 * Instance initializers run after the super constructor returns, so mContext is already set
	 * when this WeChat client is created.
	 */
	private UMWXShare mUWXShare = new UMWXShare(mContext, WEIXIN_APP_ID);

	public SocializeShare(Context context) {
		super(context, SocializeConfiguration.SHARE);
	}

	/**
	 * The path is wrapped in a File with no existence check; a null path throws from the File
	 * constructor.
	 */
	public void setSharePhoto(String filePath) {
		mShareUMImage = null;
		mShareUMImage = new UMImage(mContext, new File(filePath));
	}

	/**
	 * Whether the file exists only affects a debug log; the UMImage is built regardless, even for
	 * null.
	 */
	public void setSharePhoto(File file) {
		mShareUMImage = null;
		if(file != null && file.exists()){
			Log.d("file exists");
		}
		mShareUMImage = new UMImage(mContext, file);
	}
	
	/**
	 * The WeChat image is kept apart from the Umeng image: directShareWeixin reads only
	 * mWXShareImage, and directShare reads only mShareUMImage.
	 */
	public void setSharePhoto(WXShareImage file) {
		mWXShareImage = null;
		mWXShareImage = file;
	}

	public void setShareContent(String content) {
		mShareContent = content;
	}
	
	public void directShareSinaWeibo(){
		directShare(SHARE_MEDIA.SINA);
	}
	
	public void directShareRenren(){
		directShare(SHARE_MEDIA.RENREN);
	}
	
	public void directShareQZone(){
		directShare(SHARE_MEDIA.QZONE);
	}
	
	public void directShareDouban(){
		directShare(SHARE_MEDIA.DOUBAN);
	}
	
	/**
	 * The no-argument form always targets the circle scene, not a one-to-one chat.
	 */
	public void directShareWeixin(){
		directShareWeixin(true);
	}
	
	public void directShareWeixin(boolean toCircle){
		mUWXShare.sendByWX(mContext, mShareContent, mWXShareImage, toCircle);
	}
	
	/**
	 * If the platform is not authenticated the call silently does nothing. The post listener
	 * ignores both start and completion, so callers learn nothing about the outcome.
	 */
	private void directShare(SHARE_MEDIA share){
		if(OauthHelper.isAuthenticated(mContext, share)){
			mController.setShareContent(mShareContent);
			if(mShareUMImage != null){
				mController.setShareImage(mShareUMImage);
			}
			mController.directShare(mContext, share, new SocializeListeners.SnsPostListener() {
				
				@Override
				public void onStart() {
				}
				
				@Override
				public void onComplete(SHARE_MEDIA platform, int code, SocializeEntity entity) {
				}
			});
		}
	}
	
	/**
	 * Minimal WeChat sender; the client is created and registered once per instance with the given
	 * app id.
	 */
	static class UMWXShare {
		private static final int THUMB_SIZE = 150;

		private IWXAPI mWXApi;

		public UMWXShare(Context context, String appId) {
			mWXApi = WXAPIFactory.createWXAPI(context, appId);
			mWXApi.registerApp(appId);
		}

		/**
		 * 发送分享请求.
		 * 
		 * @param context
		 *          上下文，用于分享统计。
		 * @param content
		 *          友盟分享内容。
		 * @param media
		 *          友盟配图,目前只支持微信分享bitmap。
		 * @param toCircle
		 *          是否发送到朋友圈。
		 * @return true: 发送成功; false: 发送失败。
		 */
		public boolean sendByWX(Context context, String content, UMediaObject media,
				boolean toCircle){
			// shareMsg mirrors the outgoing text and image only for the analytics post below;
			// WeChat receives msg.
			UMShareMsg shareMsg = new UMShareMsg();
			// 初始化WXWebpageObject，填写url
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = Constants.SOCIAL_LINK;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = "可以玩的好照片！";
			msg.description = content;
			shareMsg.mText = content;

			// 针对图片类型的媒体资源设置缩略图。
			if (media != null) {
				// A thumbnail is added only for non-URL IMAGE media whose bytes are non-empty.
				// Other media are logged and the message goes out with text and link only.
				if (media.isUrlMedia()) {
					// NOTE: 微信暂时不支持非图片类型的媒体分享。
					android.util.Log.w("com.umeng.socialize", "微信分享不支持非图片类型的媒体分享。");
				} else {
					// NOTE: 微信暂时不支持非图片类型的媒体分享。
					if (media.getMediaType() != UMediaObject.MediaType.IMAGE) {
						android.util.Log.w("com.umeng.socialize", "微信分享不支持非图片类型的媒体分享。");
					} else {
						byte[] b = media.toByte();
						if (b != null && b.length > 0) {
							// 图片压缩
							BitmapFactory.Options options = new BitmapFactory.Options();
							// 不读取图片像素，只获取图片信息
							options.inJustDecodeBounds = true;
							// This first decode with inJustDecodeBounds fills only the dimensions
							// in options, which computeSampleSize uses before the real decode.
							BitmapFactory.decodeByteArray(b, 0, b.length, options);
							// The sample size comes from Util.computeSampleSize with THUMB_SIZE
							// and 20480 as its bounds, and the decode below uses it to downsample.
							int sampleSize = Util.computeSampleSize(options, THUMB_SIZE, 20480);
							// 解码图片内容
							options.inJustDecodeBounds = false;
							options.inPreferredConfig = Bitmap.Config.ARGB_8888;
							options.inSampleSize = sampleSize;
							Bitmap bmp = BitmapFactory.decodeByteArray(b, 0, b.length, options);
							// 大小调整(压缩)
							Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE,
									THUMB_SIZE, true);
							// The decoded source is recycled right after scaling because only
							// thumbBmp is used from here on.
							bmp.recycle();
							// 设置缩略图数据。
							msg.thumbData = com.tencent.mm.sdk.platformtools.Util.bmpToByteArray(thumbBmp, true);
							// 设置分享消息的媒体数据。
							shareMsg.setMediaData(media);
						}
					}
				}
			}
			// 初始化Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// transaction字段用于唯一标识一个请求，这个字段必须
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			// 1: 分享到朋友圈 / 0: 好友对话
			req.scene = toCircle ? 1 : 0;

			// 调用微信接口发送请求。
			boolean result = mWXApi.sendReq(req);

			// 分享统计
			UMSocialService anaService = UMServiceFactory.getUMSocialService("微信分享统计",
					RequestType.ANALYTICS);
			// The analytics post runs whether or not sendReq succeeded. It is tagged wxtimeline
			// for the circle and wxsession for a chat.
			anaService.postShareByCustomPlatform(context, null, toCircle ? "wxtimeline"
					: "wxsession", shareMsg, null);
			return result;
		}

		// 构造唯一的一个请求
		private String buildTransaction(final String param) {
			// The id is the prefix followed by the current milliseconds; for example, "webpage"
			// and 123456 give "webpage123456". A null prefix yields the bare milliseconds.
			return (param == null) ? String.valueOf(System.currentTimeMillis())
					: param + System.currentTimeMillis();
		}	
	}
	
	/**
	 * API_SERVER is a constant expression, so this qualified forward reference gets its value
	 * inlined and never sees null.
	 */
	private static final String SERVER_URL_PRIX = SocializeShare.API_SERVER + "/friendships";
	
	public interface OnFriendFetchListener {
		public void onStart();
		public void onFailure();
		public void onSuccess(List<WeiboFriend> friendsList);
	}
	
	/**
	 * social_type is prefixed to every friend uid to mark the source. A JSON parse error gives an
	 * empty list that is still reported through onSuccess; only I/O and Weibo errors reach
	 * onFailure.
	 */
	public void getWeiboFriendList(SOCIAL_MEDIA media, long uid, String token, int count, int page, final OnFriendFetchListener listener){
		final String social_type = "03";
		friends(uid, count, page, token, true, new RequestListener(){
			@Override
			public void onComplete(String response) {
				String json = response;
				Gson gson = new Gson();
				UserListBean user = null;
				try{
					user = gson.fromJson(json, UserListBean.class);
				}catch(JsonSyntaxException e){
					user = null;
				}
				List<WeiboFriend> friendsList = transformFriendList(social_type, user);
				if(listener != null){
					listener.onSuccess(friendsList);
				}						
			}

			// Binary responses are ignored, so neither callback fires for them.
			@Override
			public void onComplete4binary(ByteArrayOutputStream outputStream) {
			}
			
			@Override
			public void onIOException(IOException e) {
				if(listener != null){
					listener.onFailure();
				}
			}

			@Override
			public void onError(WeiboException e) {
				if(listener != null){
					listener.onFailure();
				}
			}
			
		});
	}
	
	/**
	 * A null parse result yields an empty list. Otherwise each user becomes a WeiboFriend whose
	 * uid is the prefix plus the numeric id, for example "03" and 12345 give "0312345".
	 */
	private List<WeiboFriend> transformFriendList(String analysis_type, UserListBean user){
		List<WeiboFriend> friendsList = new ArrayList<WeiboFriend>();
		if(user != null){
			int size = user.getUsers().size();
			for(int i = 0; i<size; i++){
				UserBean bean = user.getUsers().get(i);
				WeiboFriend friend = new WeiboFriend();
				friend.setUID(analysis_type + bean.getId());
				friend.setHeadURL(bean.getProfile_image_url());
				friend.setAccountName(bean.getScreen_name());
				friend.setDescribe(bean.getDescription());
				friendsList.add(friend);
			}
		}
		return friendsList;
	}
	
	/**
	 * The page argument is sent as the cursor parameter. trim_status is sent as 1 or 0.
	 */
	private void friends(long uid, int count, int page,
			String access_token, boolean trim_status, RequestListener listener) {
		WeiboParameters bundle = new WeiboParameters();
		bundle.add("uid", uid);
		bundle.add("count", count);
		bundle.add("cursor", page);
		if (trim_status)
			bundle.add("trim_status", 1);
		else
			bundle.add("trim_status", 0);
		String url = SERVER_URL_PRIX + "/friends.json";
		request(access_token, url, bundle, HTTPMETHOD_GET, listener);
	}
	
	public static final String API_SERVER = "https://api.weibo.com/2";
	public static final String HTTPMETHOD_POST = "POST";
	public static final String HTTPMETHOD_GET = "GET";

	/**
	 * access_token is appended to the caller's bundle, so the bundle is changed before the
	 * asynchronous request is queued.
	 */
	private void request(String accessToken, String url,
			WeiboParameters bundle, String httpMethod, RequestListener listener) {
		bundle.add("access_token", accessToken);
		AsyncWeiboRunner.request(url, bundle, httpMethod, listener);
	}
}
