/*
 * Puts ContentView, a WebView, into an activity with attributes set as a layout would set them.
 * The view fetches content from the local backend, and the test reads back the HTML it loaded. The
 * seeded contents cover a customized detail page, a keyword search by language, and a missing name
 * that brings up an error page. A second test drives CVTEContentProvider directly to see that its
 * listener survives a change of decoding mode.
 */
package com.evrebex.android.Content;

import static com.evrebex.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.Base64;
import android.view.KeyEvent;

import com.evrebex.BackendRule;
import com.evrebex.android.R;
import com.evrebex.portal.data.Exception.DataException;
import com.evrebex.portal.data.app.wcm.domain.ContentService;
import com.evrebex.portal.data.app.wcm.domain.WcmDataListener;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.AttributeSetBuilder;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;

/** The SDK's web content view, as another app puts it in a layout. */
@RunWith(RobolectricTestRunner.class)
public class ContentViewTest {
    @Rule
    public BackendRule server = new BackendRule();

    /**
     * Stores one content document; each test's backend starts empty.
     */
    private void content(String name, String html, String language, String showType) {
        JsonObject content = new JsonObject();
        content.addProperty("name", name);
        content.addProperty("content", html);
        content.addProperty("language", language);
        content.addProperty("showType", showType);
        server.backend.insert("contents", content);
    }

    /**
     * Kept so a test can still reach the last view shown after shown returns.
     */
    private ContentView view;

    /** The HTML the view shows once its content has come, after it is put on screen. */
    private String shown(AttributeSetBuilder attributes) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new ContentView(activity, attributes.build());
        // ContentView is a WebView, so its shadow records each load.
        ShadowWebView web = shadowOf(view);
        // Page-load callbacks as a device makes them.
        web.performSuccessfulPageLoadClientCallbacks();
        // Attaching the view starts the content fetch.
        activity.setContentView(view);
        // Waits for the first loadDataWithBaseURL call and returns the HTML it passed.
        await(() -> web.getLastLoadDataWithBaseURL() != null);
        return web.getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void customizedAndSearchedContentOrTheErrorPage() {
        content("春节活动", "<p>全场八折</p>", "zh", "detail");
        content("Spring", "<p>20% off</p>", "en", "detail");

        String customized = shown(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.content_type, "customize")
                .addAttribute(R.attr.content, "春节活动").addAttribute(R.attr.get_content_type, "detail"));
        // The content name becomes an h1 heading above the stored HTML.
        assertTrue(customized, customized.contains("<h1>春节活动</h1>") && customized.contains("<p>全场八折</p>"));
        // With no script to reveal it, the content is not hidden; once loaded, the client's script follows.
        assertFalse(customized, customized.contains("display:none"));
        // After the page load, the last URL loaded is a javascript: one.
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith("javascript:"));
        // One press of back goes back one page.
        shadowOf(view).pushEntryToHistory("a");
        shadowOf(view).pushEntryToHistory("b");
        shadowOf(view).pushEntryToHistory("c");
        // A full press, down and then up, with three pages in the history.
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(view).getGoBackInvocations());

        // A search by language and keyword finds the English content whose HTML contains the word.
        String searched = shown(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.language, "en").addAttribute(R.attr.keyword, "off"));
        assertTrue(searched, searched.contains("<h1>Spring</h1>") && searched.contains("<p>20% off</p>"));

        String missing = shown(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.content_type, "customize")
                .addAttribute(R.attr.content, "夏日").addAttribute(R.attr.get_content_type, "detail"));
        // No content has this name, so the view loads an error page that contains 404.
        assertTrue(missing, missing.contains("404"));
    }

    @Test
    public void providerKeepsItsListenerWhenTheDecodingModeChanges() {
        content("Spring", "<p>20% off</p>", "en", "detail");
        // Used without a view, with the application as context.
        CVTEContentProvider provider = new CVTEContentProvider(RuntimeEnvironment.getApplication());
        JSONObject[] got = new JSONObject[1];
        provider.setWcmDataListener(new WcmDataListener() {
            public void onSuccess(JSONObject jo) {
                got[0] = jo;
            }

            public void onError(int state, String message) {
            }

            public void onException(DataException e) {
            }
        });
        // Set after the listener, so the listener must still be in place when the answer comes.
        provider.setDecodingMode(ContentService.DecodingMode.NONE);
        provider.getCustomizeContent("Spring", "detail", null, null);
        await(() -> got[0] != null);
        // Not decoded: the text as the server sends it.
        assertEquals(Base64.encodeToString("<p>20% off</p>".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), got[0].optString("content"));
    }
}
