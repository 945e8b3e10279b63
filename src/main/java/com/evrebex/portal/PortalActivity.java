/*
 * Hosts a full-screen WebView that renders pages from assets/www and lets their JavaScript call
 * native code through PortalInterface. onCreate sets up the view, creates the Handler, registers
 * the bridge and loads index.html. It then sends a test GET through the shared DataChannel, and
 * both its success and error callbacks run a JavaScript callback in the page. Every page or script
 * load goes through loadURL, which posts to handler so the WebView is touched only on the thread
 * that created the Handler, the main thread here. callMethod is the path by which PortalInterface
 * returns results into the page.
 */
package com.evrebex.portal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.evrebex.portal.data.DataChannel;
import com.evrebex.portal.data.utils.DataUtils;
import com.evrebex.portal.data.valueobject.DataParams;
import com.evrebex.portal.data.valueobject.DataResult;

@SuppressLint("SetJavaScriptEnabled")
public class PortalActivity extends Activity  {
	private WebView webView;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must run before setContentView, or Android throws, which is why it
		// comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);



		webView = new WebView(this);
		setContentView(webView);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(false);

		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);

		final PortalActivity activity = this;

		webView.setWebChromeClient(new WebChromeClient() {


			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				activity.setProgress(newProgress * 1000);
			}


			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}

		});

		// Must be created before loadPage below, because loadURL posts through this handler and
		// would hit a null field otherwise.
		handler = new Handler();

		// Page scripts see PortalInterface as the global object $top, and only its
		// @JavascriptInterface methods are callable on newer Android versions.
		webView.addJavascriptInterface(new PortalInterface(this), "$top");
		loadPage("index.html");

		DataChannel dc=DataUtils.getDataChannel();
		dc.config().debug(true);
		DataParams dp=new DataParams();

		dp.url("/api/wcm/v1/list.json")
				.encoding("utf-8")
				.get()
				.parameterContent("a=1&b=2")
		;



		// Either outcome runs homeList, and the result text is only printed to standard output.
		dc.process(dp).callback(new DataChannel.DataCallBack<DataResult>() {
			@Override
			public void success(DataResult result) {
				activity.homeList("succeed.html");
				
				System.out.println("testYiBu success:"+result.getString());
			}
			
			@Override
			public void error(DataResult result) {
				activity.homeList("error.html");
				System.out.println("testYiBu error:"+result.getString());
			}
		}).getResult();


	}



	/**
	 * The argument is ignored, so this always runs callback with two empty strings.
	 */
	public void homeList(String abc) {
		loadURL("javascript:callback('','');");
	}

	
	/**
	 * For example, method show with params x becomes javascript:show('x'). Because params sit
	 * inside single quotes, callers pass text already escaped, as PortalInterface does with
	 * DataUtils.escape.
	 */
	public void callMethod(String method, String params) {
		loadURL("javascript:" + method + "('" + params + "');");
	}

	public void loadPage(String in) {
		Log.d("android", "in:" + in);
		String url = "file:///android_asset/www/" + in;
		loadURL(url);
	}

	/**
	 * Null until onCreate assigns it, so loadURL must not run before then.
	 */
	private Handler handler = null;

	private void loadURL(final String in) {
		// The load is queued on the handler's looper instead of running on the caller's thread.
		handler.post(new Runnable() {
			public void run() {
				webView.loadUrl(in);
			}
		});
	}

}
