package com.evrebex.android.Content;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 内容视图的客户端: once a page has loaded, the wrapped content takes the place of the loading
 * image (ContentView.wrapHtml starts the content hidden).
 */
public class WebViewContentClient extends WebViewClient {

    private static final String SHOW_CONTENT = "javascript:(function(){"
            + "var loading=document.getElementById('loading_container');"
            + "var container=document.getElementById('container');"
            + "if(loading)loading.style.display='none';"
            + "if(container)container.style.display='block';})()";

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (!url.startsWith("javascript:")) {
            view.loadUrl(SHOW_CONTENT);
        }
    }
}
