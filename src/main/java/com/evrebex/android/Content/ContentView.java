package com.evrebex.android.Content;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evrebex.android.Exception.MissingAttributeException;
import com.evrebex.android.R;
import com.evrebex.android.Utils.Log;
import com.evrebex.android.Utils.ManifestMetadata;
import com.evrebex.portal.data.Exception.DataException;
import com.evrebex.portal.data.app.wcm.domain.WcmDataListener;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class ContentView extends WebView {

    public static final int AUTO = 0;
    public static final int MANUAL = 1;
    public static final int NON_CUSTOMIZE = 0;
    public static final int CUSTOMIZE = 1;
    public static final int RESOURCE = 2;
    public static final int ENGLISH = 0;
    public static final int SHOW_CONTENT_FULL = 0;
    public static final int SHOW_CONTENT_TITLE = 1;
    private static final String HTML_PREFIX = "<html><body>";
    private static final String HTML_SUFFIX = "</body></html>";
    /**
     * Shown for HTTP 404 instead of the server's message.
     */
    private static final String NOT_FOUND = "<html><h1><center>404: Sorry, i try so hard, but can not get any resource</h1><center></html>";
    private static final int IO_BUFFER_SIZE = 8 * 1024;
    /*属性，用于设置刷新模式，内容模式，单大纲项单大纲，语言模式，关键字*/
    private int mRefreshMode;
    private int mContentType;
    private boolean mSingleContent;
    private String mLanguage;
    private String mContent;
    private String mGetContentType;
    private String mKeywords;
    /**
     * Either SHOW_CONTENT_FULL, for the wrapped page, or SHOW_CONTENT_TITLE, for the escaped name
     * only; it also changes key handling.
     */
    private int mShowContent;
    private String mCssFile;
    private String mJSFile;
    private String mImgFile;
    /**
     * These stay empty unless the matching attribute is set, so an unset asset adds nothing to the
     * page.
     */
    private String CSS = "";
    private String JS = "";
    private String LOADING_IMG = "";
    /*CVTEContentProvider 用来获取网络资源*/
    private final CVTEContentProvider mCVTEContentProvider;
    /*CVTEContentProvider 获取资源 所需参数*/
    private List<NameValuePair> mQueryList;
    /*编码*/
    private String mEnCoding = "UTF-8";

    public ContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Defaults are AUTO refresh, NON_CUSTOMIZE type, single content true and full display;
        // string attributes that are absent stay null.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.cvte_content_view, 0, 0);
        assert a != null;
        mRefreshMode = a.getInt(R.styleable.cvte_content_view_refresh_mode, AUTO);
        mContentType = a.getInt(R.styleable.cvte_content_view_content_type, NON_CUSTOMIZE);
        mLanguage = a.getString(R.styleable.cvte_content_view_language);
        mSingleContent = a.getBoolean(R.styleable.cvte_content_view_single_content, true);
        mContent = a.getString(R.styleable.cvte_content_view_content);
        // CUSTOMIZE needs both content and get_content_type, and inflation fails without them.
        // Content is checked first, so when both are missing its message is the one thrown.
        if (mContentType == CUSTOMIZE && mContent == null) {
            throw new MissingAttributeException("content must be set, which content do you want to specify?");
        }
        mGetContentType = a.getString(R.styleable.cvte_content_view_get_content_type);
        if (mContentType == CUSTOMIZE && mContent != null && mGetContentType == null) {
            throw new MissingAttributeException("show_type must be set, which shows do you want?");
        }
        mKeywords = a.getString(R.styleable.cvte_content_view_keyword);
        mShowContent = a.getInt(R.styleable.cvte_content_view_show_content, SHOW_CONTENT_FULL);
        mCssFile = a.getString(R.styleable.cvte_content_view_css_file);
        mJSFile = a.getString(R.styleable.cvte_content_view_java_script_file);
        mImgFile = a.getString(R.styleable.cvte_content_view_img_file);
        a.recycle();
        if (mShowContent == SHOW_CONTENT_TITLE) {
            //Content view is transparent
            this.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        }
        if (mCssFile != null) {
            CSS = "<link href='content://" + context.getPackageName() + File.separator + mCssFile
                    + "'rel='stylesheet' type='text/css' />";
        }
        if (mJSFile != null) {
            JS = "<script type='text/javascript' src='content://" + context.getPackageName() +
                    File.separator + mJSFile + "'></script>";
        }
        if (mImgFile != null) {
            // From here on, mImgFile holds the whole img tag rather than a file name; wrapHtml
            // only tests it for null.
            mImgFile = "<img src='content://" + context.getPackageName() + File.separator + mImgFile + "'/>";
        }
        // The provider's one-argument constructor applies decoding mode AUTO.
        mCVTEContentProvider = new CVTEContentProvider(ManifestMetadata.getServerIp(context));
        mCVTEContentProvider.setWcmDataListener(new WcmDataListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // optString gives "" for a missing key, so a reply without name or content yields
                // an empty title or body rather than null.
                String title = jsonObject.optString("name");
                String content;
                if (mShowContent == SHOW_CONTENT_FULL) {
                    content = wrapHtml(title, jsonObject.optString("content"));
                } else {
                    content = "<html>" + escapeHtml(title) + "</html>";
                }
                Log.d("content: " + content);
                System.out.println("@line content----->: "+content);
                loadHtml(content);
            }

            @Override
            public void onError(int state, String errorMessage) {
                Log.e("status: " + state + "\t: " + errorMessage);
                String content;
                // Any status other than 404 is shown as plain text. For example, 500 with "Server
                // Error" shows "500\t: Server Error", and a null message shows as "null".
                if (state == HttpURLConnection.HTTP_NOT_FOUND) {
                    content = NOT_FOUND;
                } else {
                    content = state + "\t: " + escapeHtml(errorMessage);
                }
                loadHtml(content);
            }

            @Override
            public void onException(DataException e) {
                // The page shows only the network_error string resource; the exception's own
                // details are not displayed.
                String errorContent = getResources().getString(R.string.network_error);
                String htmlContent = getErrorResultHtml(errorContent);
                loadHtml(htmlContent);
            }
        });

        WebSettings setting = getSettings();
        // JavaScript is enabled so that the optional script file can run and reveal the container
        // that wrapHtml starts hidden.
        setting.setJavaScriptEnabled(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setWebViewClient(new WebViewContentClient());
    }

    private static String escapeHtml(String text) {
        // Null stays null; any other text has &, <, >, ' and " turned into entities, so server
        // text cannot add markup.
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    /**
     * 获取错误提示页
     */
    private String getErrorResultHtml(String errorMessage) {
        // The message is inserted without escaping, as white centred text on a grey page.
        String resultStateHtml = "<html>"
                + "<head></head>"
                + "<body"
                + " style='background-color:#616773'>"
                + "<div style="
                + "'margin-top:25%;font-size:20px;text-align:center;color:#fff'>"
                + errorMessage
                + "</div>" + "</body>"
                + "</html>";
        return resultStateHtml;
    }

    public void loadHtml(String content, String enCoding) {
        // Taken as it is, so '#' and '%' in the page stay text; about:blank is the base URL that a
        // device gives it anyway.
        loadDataWithBaseURL("about:blank", content, "text/html", enCoding, null);
    }

    public void loadHtml(String content) {
        // Uses mEnCoding, which defaults to UTF-8; setEnCoding affects only later loads.
        loadHtml(content, mEnCoding);
    }

    public void setEnCoding(String enCoding) {
        mEnCoding = enCoding;
    }

    public String getEnCoding() {
        return mEnCoding;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean doHistory = false;
        // Back moves through WebView history while there is any, one page a press (on the key's
        // up), and consumes the key. Otherwise the event is dispatched normally.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && canGoBack()) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                goBack();
            }
            // The down and up events of Back are both consumed while there is history, so Back
            // does not also leave the screen.
            doHistory = true;
        } else {
            doHistory = super.dispatchKeyEvent(event);
        }
        return doHistory;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean doEvent = true;
        // In title-only mode the D-pad centre key fires the click listeners. Every other key
        // returns false so the key can be handled elsewhere, such as moving focus. Full mode keeps
        // the WebView's handling.
        if (mShowContent == SHOW_CONTENT_TITLE) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                performClick();
            } else {
                doEvent = false;
            }
        } else {
            doEvent = super.onKeyDown(keyCode, event);
        }

        return doEvent;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The request runs again on every attach, so detaching and re-attaching the view fetches
        // the content again.
        if (mRefreshMode == AUTO) {
            refresh();
        }
    }


    public void refresh() {
        // Reads the current fields, so setters called before this take effect. CUSTOMIZE passes
        // content and show type as they are, without repeating the constructor's check. RESOURCE
        // throws when content is null. Any other type value does nothing.
        switch (mContentType) {
            case NON_CUSTOMIZE:
                mCVTEContentProvider.getNonCustomizeContent(mSingleContent, mLanguage, mKeywords, mQueryList);
                break;
            case CUSTOMIZE:
                mCVTEContentProvider.getCustomizeContent(mContent, mGetContentType, mKeywords, mQueryList);
                break;
            case RESOURCE:
                if (mContent == null) {
                    throw new IllegalArgumentException("No content found!");
                } else {
                    mCVTEContentProvider.getResource(mContent, mQueryList);
                }
                break;
            default:
                //ignore
        }
    }

    public String wrapHtml(String title, String content) {
        // Returns an empty string for null content. The body's own html and body tags are stripped
        // and its first head block is dropped. It is then framed by the stylesheet, a loading div,
        // a container with an escaped h1 title, and the script. For example,
        // "<html><body><p>x</p></body></html>" with title "A&B" becomes "<p>x</p>" under
        // "<h1>A&amp;B</h1>".
        if (content == null) {
            return "";
        }
        String cleanedContent = content.replace("<html>", "").replace("</html>", "").replace("<body>", "").replace("</body>", "");
        String wrappedTitle = "<h1>" + escapeHtml(title) + "</h1>";
        StringBuilder builder = new StringBuilder(cleanedContent);
        // Deletes from the first <head> through the end of the first </head>; 7 is the length of
        // "</head>".
        if (cleanedContent.contains("<head>")) builder.delete(builder.indexOf("<head>"),builder.indexOf("</head>")+7);
        // With a script, the container starts hidden with display:none while the loading image is
        // shown, until the script reveals it; with none, the content shows at once. The fetched
        // body goes inside tv_content.
        builder.insert(0, "<html><head>" + CSS + "</head><body>"
                + "<div class='loading_container' id='loading_container' style='left: 50%;" +
                "top: 50%;margin-left: -22px;margin-top:-80px;position: absolute;'>" +
                (mImgFile == null || mJSFile == null ? "" : mImgFile) +
                "</div>"
                + "<div class='container' id='container'" + (mJSFile == null ? "" : " style='display:none;'") + ">"
                + "<div class='tv_header'>"
                + "<div class='big_title'>"
                + wrappedTitle
                + "</div>"
                + "<div style='clear:both'></div>"
                + "</div>" +
                "<div id='tv_content'>");
        // This closes tv_content and the container. The script comes after the content, so the
        // content is already in the page when the script runs.
        builder.append("</div></div>" + JS + "</body></html>");

        return builder.toString();
    }

    public void setQueryList(List<NameValuePair> queryList) {
        // The list is stored as given and handed to every later request; while it is unset,
        // requests get null.
        mQueryList = queryList;
    }

    public int getRefreshMode() {
        return mRefreshMode;
    }

    public void setRefreshMode(int mRefreshMode) {
        this.mRefreshMode = mRefreshMode;
    }

    public int getContentType() {
        return mContentType;
    }

    public void setContentType(int mContentType) {
        // A value outside NON_CUSTOMIZE, CUSTOMIZE and RESOURCE makes refresh do nothing.
        this.mContentType = mContentType;
    }

    public boolean isSingleContent() {
        return mSingleContent;
    }

    public void setSingleContent(boolean mSingleContent) {
        this.mSingleContent = mSingleContent;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public void setLanguage(String mLanguage) {
        this.mLanguage = mLanguage;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String mContent) {
        this.mContent = mContent;
    }

    public String getShowType() {
        return mGetContentType;
    }

    public void setShowType(String mShowType) {
        // Sets the value sent as show type for CUSTOMIZE requests, which also comes from the
        // get_content_type attribute.
        this.mGetContentType = mShowType;
    }

    public String getKeywords() {
        return mKeywords;
    }

    public void setKeywords(String mKeywords) {
        this.mKeywords = mKeywords;
    }

    public String getCssFile() {
        return mCssFile;
    }

    public void setCssFile(String mCssFile) {
        // Only the stored name changes; the stylesheet link used by wrapHtml was built in the
        // constructor and stays as it was.
        this.mCssFile = mCssFile;
    }

    public String getJSFile() {
        return mJSFile;
    }

    public void setJSFile(String mJSFile) {
        // Only the stored name changes; the script tag and the hidden-container choice in wrapHtml
        // still follow the constructor's value.
        this.mJSFile = mJSFile;
    }
}
