/*
 * Checks the comment screen of a followed account's photo: loading, sending, the length limit,
 * replies, deletion, and the count shown back on home. Setup goes through the backend API. One
 * account posts and comments, a second follows it, and the tabs open signed in as the second. Rows
 * are found by their text through comment(), and counts are read straight from the backend's
 * stored documents.
 */
package com.evrebex.app.lemon.fragment;

import static com.evrebex.AppDriver.api;
import static com.evrebex.AppDriver.idle;
import static com.evrebex.AppDriver.openTabs;
import static com.evrebex.AppDriver.post;
import static com.evrebex.AppDriver.row;
import static com.evrebex.AppDriver.shown;
import static com.evrebex.AppDriver.signUp;
import static com.evrebex.BackendRule.await;
import static com.evrebex.BackendRule.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evrebex.BackendRule;
import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.activity.MainTabActivity;
import com.evrebex.app.lemon.view.GPullToRefreshListView;
import com.evrebex.app.lemonsdk.domain.Accounts;
import com.evrebex.app.lemonsdk.domain.Comments;
import com.evrebex.app.lemonsdk.domain.Photos;
import com.google.gson.JsonObject;
import com.pinnedheaderlistview.PinnedHeaderListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommentFragmentTest {
    @Rule
    public BackendRule server = new BackendRule();

    private MainTabActivity activity;

    /** The row of the comment with this text. */
    private View comment(String content) {
        // Matches on the start of each comment's content and returns null when none matches. That
        // lets await wait for a row to appear and lets the test check that one is gone.
        ListView list = ((GPullToRefreshListView) activity.findViewById(R.id.main_list)).getRefreshableView();
        for (int i = 0; i < list.getCount(); i++) {
            if (((Comments) list.getItemAtPosition(i)).getContent().startsWith(content)) {
                return row(list, i);
            }
        }
        return null;
    }

    /**
     * Appends rather than replaces, so a reply tag already in the box stays in front of the new
     * words.
     */
    private void send(String text) {
        ((EditText) activity.findViewById(R.id.et_message)).append(text);
        activity.findViewById(R.id.btn_send).performClick();
    }

    private int commentsCount() {
        // The commentsCount of the single stored photo.
        return server.backend.documents("photos").get(0).get("commentsCount").getAsInt();
    }

    @Test
    public void listAddReplyAndDeleteComments() {
        Accounts trinity = signUp("01trinity", "trinity");
        Photos hers = post("hers", null, null);
        Comments first = new Comments();
        first.setContent("first");
        first.setAccountID(trinity.getId());
        first.setAccountName("trinity");
        set(l -> api().addComment(hers, first, l));
        signUp("01neo", "neo");
        set(l -> api().addFriend(trinity.getId(), "trinity", null, null, l));

        activity = openTabs();
        PinnedHeaderListView home = (PinnedHeaderListView) activity.findViewById(R.id.main_list_view);
        await(() -> home.getRefreshableView().getCount() == 1);
        row(home.getRefreshableView(), 0).findViewById(R.id.btn_photoitem_comment).performClick();
        assertTrue(shown(activity) instanceof CommentFragment);
        await(() -> comment("first") != null);

        send("nice");
        await(() -> comment("nice") != null);
        // The photo's count goes from 1 to 2.
        assertEquals(2, commentsCount());

        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 141; i++) {
            longText.append('字');
        }
        send(longText.toString());
        // 141 characters are refused with a toast. The box is then emptied by hand so the next
        // send starts clean.
        assertEquals("评论文字不可以超过140字。", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_message)).setText("");

        comment("first").findViewById(R.id.iv_comment_reply).performClick();
        // Reply fills the box with the tag and the author's name. The reply, stored third, carries
        // that author's account id.
        assertEquals("回复trinity ", ((EditText) activity.findViewById(R.id.et_message)).getText().toString());
        send("thanks");
        await(() -> server.backend.documents("comments").size() == 3);
        JsonObject reply = server.backend.documents("comments").get(2);
        assertEquals("回复trinity thanks", reply.get("content").getAsString());
        assertEquals(trinity.getId(), reply.get("replyAccountID").getAsString());

        comment("nice").findViewById(R.id.iv_comment_report).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.tv_comment_delete).performClick();
        await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // After deleting the second comment, the first and the reply remain, so the count is 2
        // again. The row disappears once the list redraws.
        assertEquals(2, commentsCount());
        idle();
        assertEquals(null, comment("nice"));
        // A comment sent later does not bring the deleted one back; the reply's tags are gone
        // with the sent reply.
        send("again");
        await(() -> comment("again") != null);
        assertEquals(null, comment("nice"));
        // The third stored document is now "again", with no reply tag.
        assertEquals("again", server.backend.documents("comments").get(2).get("content").getAsString());
        // A reply draft emptied by hand takes plain text.
        comment("first").findViewById(R.id.iv_comment_reply).performClick();
        ((EditText) activity.findViewById(R.id.et_message)).setText("");
        send("plain");
        await(() -> comment("plain") != null);

        // Home counts the comments the photo has now.
        activity.onBackPressed();
        idle();
        ListView timeline = ((PinnedHeaderListView) activity.findViewById(R.id.main_list_view)).getRefreshableView();
        // Four comments remain: first, the reply, again and plain.
        assertEquals("查看所有4评论", ((TextView) row(timeline, 0).findViewById(R.id.tv_photoitem_comment_count)).getText().toString());
    }
}
