/*
 * Drives the tabbed main screen under Robolectric against the BackendRule server. Before each test
 * the signed-in account is set directly on the API singleton. One test walks every bottom tab, the
 * camera screen and a pushed fragment, and checks how back unwinds them across tabs. The other
 * sends a push broadcast and follows the message popup and its badge dot into the news tab. Both
 * read the visible fragment through shown(), which drains the main looper first.
 */
package com.evrebex.app.lemon.activity;

import static com.evrebex.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.evrebex.BackendRule;
import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.fragment.CameraFragment;
import com.evrebex.app.lemon.fragment.HomeFragment;
import com.evrebex.app.lemon.fragment.LemonFragment;
import com.evrebex.app.lemon.fragment.MoreFragment;
import com.evrebex.app.lemon.fragment.NewsFragment;
import com.evrebex.app.lemon.fragment.PhotoWallFragment;
import com.evrebex.app.lemon.util.MyMessageUtil;
import com.evrebex.app.lemonsdk.api.OpenAPIManager;
import com.evrebex.app.lemonsdk.domain.Accounts;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {
    @Rule
    public BackendRule server = new BackendRule();

    private MainTabActivity activity;

    @Before
    public void openTabs() {
        // The account and the emptied message store are set before setup() builds and starts the
        // activity, so message counts seen by the push test start from none.
        Accounts account = new Accounts();
        account.setId("5f0000000000000000000002");
        account.setName("neo");
        OpenAPIManager.getAPI().setCurAccount(account);
        MyMessageUtil.clearMsg();
        activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
    }

    private Fragment shown() {
        // Fragment transactions started by clicks run from the main looper, so idling it first
        // makes the container hold the fragment that the last action chose.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
    }

    @Test
    public void tabsShowTheirRootsAndBackReturns() {
        assertTrue(shown() instanceof HomeFragment);
        activity.findViewById(R.id.tab_main_wall).performClick();
        assertTrue(shown() instanceof PhotoWallFragment);
        activity.findViewById(R.id.tab_main_news).performClick();
        assertTrue(shown() instanceof NewsFragment);
        activity.findViewById(R.id.tab_main_more).performClick();
        assertTrue(shown() instanceof MoreFragment);
        activity.findViewById(R.id.tab_main_camera).performClick();
        assertTrue(shown() instanceof CameraFragment);
        // The camera screen takes the whole window, and the bottom bar is GONE while it shows.
        assertEquals(View.GONE, activity.findViewById(R.id.tab_bottom).getVisibility());

        // Back from the camera returns to the last tab, More. A fragment pushed on More's stack is
        // popped by the next back. A back at More's root moves to the tab visited before it, News,
        // which also becomes the current tab.
        activity.onBackPressed();
        assertTrue(shown() instanceof MoreFragment);
        LemonFragment pushed = new LemonFragment();
        activity.pushFragments("more", pushed, false, true);
        assertEquals(pushed, shown());
        activity.onBackPressed();
        assertTrue(shown() instanceof MoreFragment);
        activity.onBackPressed();
        assertTrue(shown() instanceof NewsFragment);
        assertEquals("news", activity.getCurrentTab());
    }

    @Test
    public void pushedMessageShowsThePopupThatOpensNews() throws InterruptedException {
        // A message of type FAVOUR, delivered as an app-wide broadcast whose effect is the popup
        // awaited below.
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        push.putExtra(JPushInterface.EXTRA_TITLE, "青柠");
        push.putExtra(JPushInterface.EXTRA_MESSAGE, "trinity 赞了你的照片");
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"FAVOUR\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        View popup = activity.findViewById(R.id.message_tip);
        await(() -> popup.getVisibility() == View.VISIBLE);
        View dot = activity.findViewById(R.id.message_dot);
        View news = activity.findViewById(R.id.tab_main_news);
        shadowOf(Looper.getMainLooper()).idle();
        // The dot sits on the 消息 tab.
        int[] dotAt = new int[2];
        int[] newsAt = new int[2];
        dot.getLocationInWindow(dotAt);
        news.getLocationInWindow(newsAt);
        // Both horizontal edges of the dot must fall strictly inside the News tab's span.
        assertTrue(dot.isShown() && dotAt[0] > newsAt[0] && dotAt[0] + dot.getWidth() < newsAt[0] + news.getWidth());
        // With one favour and no comment, the favour count reads 1 and the comment row stays
        // hidden.
        assertEquals("1", ((TextView) activity.findViewById(R.id.favour_num)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.comment_layout).getVisibility());
        // The countdown's ticks queue up while the main thread is busy; those after the fifth
        // find the timer gone.
        Thread.sleep(5500);
        shadowOf(Looper.getMainLooper()).idle();

        // Clicking the popup opens News and hides the dot.
        popup.performClick();
        assertTrue(shown() instanceof NewsFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.message_dot).getVisibility());
    }
}
