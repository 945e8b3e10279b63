package com.evrebex.android.Content;

import static com.evrebex.BackendRule.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.evrebex.BackendRule;
import com.evrebex.android.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.AttributeSetBuilder;
import org.robolectric.shadows.ShadowWebView;

/** The SDK's web content view, as another app puts it in a layout. */
@RunWith(RobolectricTestRunner.class)
public class ContentViewTest {
    @Rule
    public BackendRule server = new BackendRule();

    private void content(String name, String html, String language, String showType) {
        JsonObject content = new JsonObject();
        content.addProperty("name", name);
        content.addProperty("content", html);
        content.addProperty("language", language);
        content.addProperty("showType", showType);
        server.backend.insert("contents", content);
    }

    /** The HTML the view shows once its content has come, after it is put on screen. */
    private String shown(AttributeSetBuilder attributes) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContentView view = new ContentView(activity, attributes.build());
        activity.setContentView(view);
        ShadowWebView web = shadowOf(view);
        await(() -> web.getLastLoadData() != null);
        return web.getLastLoadData().data;
    }

    @Test
    public void customizedAndSearchedContentOrTheErrorPage() {
        content("春节活动", "<p>全场八折</p>", "zh", "detail");
        content("Spring", "<p>20% off</p>", "en", "detail");

        String customized = shown(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.content_type, "customize")
                .addAttribute(R.attr.content, "春节活动").addAttribute(R.attr.get_content_type, "detail"));
        assertTrue(customized, customized.contains("<h1>春节活动</h1>") && customized.contains("<p>全场八折</p>"));

        String searched = shown(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.language, "en").addAttribute(R.attr.keyword, "off"));
        assertTrue(searched, searched.contains("<h1>Spring</h1>") && searched.contains("<p>20% off</p>"));

        String missing = shown(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.content_type, "customize")
                .addAttribute(R.attr.content, "夏日").addAttribute(R.attr.get_content_type, "detail"));
        assertTrue(missing, missing.contains("404"));
    }
}
