/*
 * Checks the News tab's two feeds and the notice settings page against a seeded BackendRule
 * backend. The first test switches the current user with signUp and signIn to build follows,
 * favours and a reply. It then opens the tab as neo, reads every row's tv_context text through
 * texts, pages with pull, and taps rows to reach personal and photo pages. MyMessageUtil's message
 * flag is raised before the tab opens, and the page is expected to clear it. picked reports which
 * notice choice shows as chosen, and the second test expects changed choices to show again when
 * the page is reopened.
 */
package com.evrebex.app.lemon.fragment;

import static com.evrebex.AppDriver.api;
import static com.evrebex.AppDriver.openTabs;
import static com.evrebex.AppDriver.post;
import static com.evrebex.AppDriver.pull;
import static com.evrebex.AppDriver.row;
import static com.evrebex.AppDriver.shown;
import static com.evrebex.AppDriver.signIn;
import static com.evrebex.AppDriver.signUp;
import static com.evrebex.BackendRule.await;
import static com.evrebex.BackendRule.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrebex.BackendRule;
import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.activity.MainTabActivity;
import com.evrebex.app.lemon.util.MyMessageUtil;
import com.evrebex.app.lemonsdk.domain.Accounts;
import com.evrebex.app.lemonsdk.domain.Comments;
import com.evrebex.app.lemonsdk.domain.Photos;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsFragmentTest {
    @Rule
    public BackendRule server = new BackendRule();

    private MainTabActivity activity;

    /**
     * Rows are rendered through row and collected in list order; an empty list gives an empty
     * result.
     */
    private List<String> texts(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(R.id.tv_context)).getText().toString());
        }
        return texts;
    }

    /** Taps the text where it starts, as a finger on the name would. */
    private void tapName(View text) {
        // Both events share one down time, and the up comes 50 ms later at the same (2, 2) point,
        // so the pair reads as a tap, not a drag.
        long time = SystemClock.uptimeMillis();
        text.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 2, 2, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 2, 2, 0));
    }

    @Test
    public void followingAndYouNewsPagedAndOpened() {
        // Seeding: morpheus posts m1 and m2; neo posts n1 and follows trinity; trinity follows
        // morpheus and favours both of his photos. morpheus then favours n1, replies to neo on it
        // and follows neo, and eight fans each follow neo.
        Accounts morpheus = signUp("01morpheus", "morpheus");
        Photos m1 = post("m1", null, null);
        Photos m2 = post("m2", null, null);
        Accounts trinity = signUp("01trinity", "trinity");
        Accounts neo = signUp("01neo", "neo");
        Photos n1 = post("n1", null, null);
        set(l -> api().addFriend(trinity.getId(), "trinity", null, null, l));
        signIn("01trinity", "secret1");
        set(l -> api().addFriend(morpheus.getId(), "morpheus", null, null, l));
        set(l -> api().favourPhoto(m1, l));
        set(l -> api().favourPhoto(m2, l));
        signIn("01morpheus", "secret1");
        set(l -> api().favourPhoto(n1, l));
        Comments reply = new Comments();
        reply.setContent("回复neo ok");
        reply.setAccountID(morpheus.getId());
        reply.setAccountName("morpheus");
        reply.setReplyAccountID(neo.getId());
        reply.setReplyAccountName("neo");
        set(l -> api().addComment(n1, reply, l));
        set(l -> api().addFriend(neo.getId(), "neo", null, null, l));
        for (int i = 0; i < 8; i++) {
            signUp("01fan" + i, "fan" + i);
            set(l -> api().addFriend(neo.getId(), "neo", null, null, l));
        }
        signIn("01neo", "secret1");
        // The favour flag is raised before the tab opens, and the assertion after the click
        // expects the news page to have cleared it.
        MyMessageUtil.addFavourMsg();

        activity = openTabs();
        activity.findViewById(R.id.tab_main_news).performClick();
        View news = shown(activity).getView();
        assertFalse(MyMessageUtil.isHaveMsg());
        PullToRefreshBase<?> pulled = (PullToRefreshBase<?>) news.findViewById(R.id.main_list);
        ListView list = (ListView) pulled.getRefreshableView();
        // The following feed shows what trinity, whom neo follows, did: one row for favouring two
        // photos, whose grid holds both, and one row for following morpheus.
        await(() -> list.getCount() == 2);
        assertEquals(List.of("trinity 称赞了 2 张照片。", "trinity 已开始关注 morpheus"), texts(list));
        assertEquals(2, ((GridView) row(list, 0).findViewById(R.id.photo_gridview)).getCount());

        // The you feed's first page holds 10 rows, newest first: the eight fans from fan7 down,
        // then morpheus's follow and reply. The next page adds his favour, making 11.
        news.findViewById(R.id.switch_text_false).performClick();
        await(() -> list.getCount() == 10);
        assertEquals("fan7 已开始关注您。", texts(list).get(0));
        pull(pulled, false);
        await(() -> list.getCount() == 11);
        assertEquals(List.of("morpheus 已开始关注您。", "morpheus 回复了您的评论：回复neo ok", "morpheus 称赞了您的照片。"),
                texts(list).subList(8, 11));
        // trinity favours n1. Pulling down as neo refreshes from the start: still 10 rows, with
        // the new favour first.
        signIn("01trinity", "secret1");
        set(l -> api().favourPhoto(n1, l));
        signIn("01neo", "secret1");
        pull(pulled, true);
        await(() -> list.getCount() == 10 && texts(list).get(0).equals("trinity 称赞了您的照片。"));

        pull(pulled, false);
        // Paging again gives 12 rows; row 10 names morpheus, and tapping its name opens his page.
        await(() -> list.getCount() == 12);
        tapName(row(list, 10).findViewById(R.id.tv_context));
        assertTrue(shown(activity) instanceof PersonalFragment);
        assertEquals(morpheus.getId(), shown(activity).getArguments().getString("accountId"));
        // A ninth fan follows neo while morpheus's page is open, and addFollowMsg raises the
        // follow flag before going back.
        signUp("01fan8", "fan8");
        set(l -> api().addFriend(neo.getId(), "neo", null, null, l));
        signIn("01neo", "secret1");
        MyMessageUtil.addFollowMsg();
        activity.onBackPressed();
        // The page is built again on the way back, on "following", and fetches "you" again for
        // the new message; more pages follow on from that.
        news = shown(activity).getView();
        news.findViewById(R.id.switch_text_false).performClick();
        PullToRefreshBase<?> rebuilt = (PullToRefreshBase<?>) news.findViewById(R.id.main_list);
        ListView again = (ListView) rebuilt.getRefreshableView();
        // The list shows 10 rows with fan8 first, then 13 after paging; row 12, the last, is the
        // favour of n1, and its photo opens n1's detail page.
        await(() -> again.getCount() == 10 && texts(again).get(0).equals("fan8 已开始关注您。"));
        pull(rebuilt, false);
        await(() -> again.getCount() == 13);
        row(again, 12).findViewById(R.id.iv_newsitem_photo).performClick();
        await(() -> shown(activity) instanceof PhotoDetailFragment);
        assertEquals(n1.getId(), ((Photos) shown(activity).getArguments().getSerializable("photo")).getId());
    }

    /** Whether the notice choice shows as the one picked. */
    private boolean picked(int id) {
        Button button = (Button) shown(activity).getView().findViewById(id);
        // Only the right-hand compound drawable (index 2) is read; a choice counts as picked when
        // that drawable comes from message_reminder_unchecked_press.
        return shadowOf(button.getCompoundDrawables()[2]).getCreatedFromResId() == R.drawable.message_reminder_unchecked_press;
    }

    @Test
    public void noticeSettingsKeptAndShownAgain() {
        signUp("01neo", "neo");
        activity = openTabs();
        activity.findViewById(R.id.tab_main_more).performClick();
        shown(activity).getView().findViewById(R.id.btn_setting).performClick();
        shown(activity).getView().findViewById(R.id.btn_newsnotice).performClick();
        // The three anybody and all choices start as picked. Clicking the three other choices,
        // going back and reopening must show the new picks and none of the old ones.
        assertTrue(picked(R.id.btn_anybody_appe) && picked(R.id.btn_anybody_cm) && picked(R.id.btn_all_ct));
        for (int id : new int[]{R.id.btn_cancel_appe, R.id.btn_ifocus_cm, R.id.btn_cancel_ct}) {
            shown(activity).getView().findViewById(id).performClick();
        }
        activity.onBackPressed();
        shown(activity).getView().findViewById(R.id.btn_newsnotice).performClick();
        assertTrue(picked(R.id.btn_cancel_appe) && picked(R.id.btn_ifocus_cm) && picked(R.id.btn_cancel_ct));
        assertFalse(picked(R.id.btn_anybody_appe) || picked(R.id.btn_anybody_cm) || picked(R.id.btn_all_ct));
    }
}
