/*
 * Tests the home timeline: the signed-in account's photos plus those of followed accounts, with a
 * tagged photo pinned first. It also covers paging and refresh, the upload queue shown as header
 * rows, and the actions on a photo row. Accounts and photos are made through the backend API
 * before openTabs. rows() and row() skip the header views, so photo index 0 is always the first
 * photo. Favour counts come from the stored photo documents, matched by id.
 */
package com.evrebex.app.lemon.fragment;

import static com.evrebex.AppDriver.api;
import static com.evrebex.AppDriver.idle;
import static com.evrebex.AppDriver.image;
import static com.evrebex.AppDriver.openTabs;
import static com.evrebex.AppDriver.post;
import static com.evrebex.AppDriver.pull;
import static com.evrebex.AppDriver.settle;
import static com.evrebex.AppDriver.shown;
import static com.evrebex.AppDriver.signIn;
import static com.evrebex.AppDriver.signUp;
import static com.evrebex.BackendRule.await;
import static com.evrebex.BackendRule.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrebex.AppDriver;
import com.evrebex.BackendRule;
import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.activity.MainTabActivity;
import com.evrebex.app.lemon.model.MediaItem;
import com.evrebex.app.lemon.upload.UploadManager;
import com.evrebex.app.lemonsdk.domain.Accounts;
import com.evrebex.app.lemonsdk.domain.Comments;
import com.evrebex.app.lemonsdk.domain.Photos;
import com.google.gson.JsonObject;
import com.pinnedheaderlistview.PinnedHeaderListView;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeFragmentTest {
    @Rule
    public BackendRule server = new BackendRule();

    private MainTabActivity activity;

    private PinnedHeaderListView list() {
        return (PinnedHeaderListView) activity.findViewById(R.id.main_list_view);
    }

    /** The photos the timeline shows now. */
    private List<Photos> rows() {
        idle();
        ListView view = list().getRefreshableView();
        List<Photos> rows = new ArrayList<>();
        // Header rows hold queued uploads, so photos start after them. The idle above lets pending
        // list updates land first.
        for (int i = view.getHeaderViewsCount(); i < view.getCount(); i++) {
            rows.add((Photos) view.getItemAtPosition(i));
        }
        return rows;
    }

    private List<String> captions() {
        List<String> captions = new ArrayList<>();
        for (Photos photo : rows()) {
            captions.add(photo.getDescribe());
        }
        return captions;
    }

    /** The row view of a photo of the timeline. */
    private View row(int index) {
        ListView view = list().getRefreshableView();
        // The photo index is shifted by the current header count.
        return AppDriver.row(view, view.getHeaderViewsCount() + index);
    }

    private void back() {
        activity.onBackPressed();
        idle();
    }

    private int favours(Photos photo) {
        for (JsonObject stored : server.backend.documents("photos")) {
            if (stored.get("id").getAsString().equals(photo.getId())) {
                return stored.get("favoursCount").getAsInt();
            }
        }
        // Returns -1 when no stored photo has that id, so an await on a count cannot pass by
        // accident.
        return -1;
    }

    @Test
    public void timelineOfOwnAndFollowedPhotosWithTheTaggedOnePinned() {
        // This tagged photo comes from an account nobody follows, yet it is pinned first.
        Accounts morpheus = signUp("01morpheus", "morpheus");
        post("tagged", "t1", "春天");
        Accounts trinity = signUp("01trinity", "trinity");
        for (int i = 1; i <= 16; i++) {
            post("t" + i, null, null);
        }
        Accounts neo = signUp("01neo", "neo");
        set(l -> api().addFriend(trinity.getId(), "trinity", null, null, l));
        Photos located = new Photos();
        located.setPhotoURL(image("n1.jpg", 0xff00aa00).getPath());
        located.setDescribe("n1");
        located.setPosition("广州塔");
        set(l -> api().postNewPhoto(located, l));

        activity = openTabs();
        // A page holds 16 photos, newest first: tagged, then n1, then t16 down to t3 (1 + 1 + 14 =
        // 16). t2 and t1 wait for the next page.
        await(() -> captions().size() == 16);
        assertEquals("tagged", captions().get(0));
        assertEquals("n1", captions().get(1));
        assertEquals("t16", captions().get(2));
        assertFalse(captions().contains("t1"));

        View first = row(1);
        assertEquals("neo", ((TextView) first.findViewById(R.id.tv_photoitem_name)).getText().toString());
        assertEquals("广州塔", ((TextView) first.findViewById(R.id.tv_photoitem_location)).getText().toString());
        assertEquals("n1", ((TextView) first.findViewById(R.id.tv_photoitem_content)).getText().toString());
        assertEquals("春天", ((TextView) row(0).findViewById(R.id.tv_photoitem_bookmark)).getText().toString());
        await(() -> ((ImageView) row(1).findViewById(R.id.iv_photoitem_photo)).getDrawable() != null);

        // Loading more adds t2 and t1, giving 18 with t1 last at index 17.
        pull(list(), false);
        await(() -> captions().size() == 18);
        assertEquals("t1", captions().get(17));

        // signIn switches the API's account so t17 is posted by the followed account, then
        // switches back before the refresh.
        signIn("01trinity", "secret1");
        post("t17", null, null);
        signIn("01neo", "secret1");
        pull(list(), true);
        // Refresh puts t17 right after the pinned photo, which pushes n1 down to index 2.
        await(() -> "t17".equals(captions().get(1)));
        // The row that showed t16 shows n1 now, with its place line.
        View place = row(2).findViewById(R.id.tv_photoitem_location);
        assertEquals("广州塔", ((TextView) place).getText().toString());
        assertTrue(place.isShown() && place.getHeight() > 0);
    }

    @Test
    public void uploadQueueUploadsRetriesAndDeletes() {
        signUp("01neo", "neo");
        // This file does not exist yet, so uploads from it fail until it is created.
        File missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "later/later.jpg");
        // Two uploads that failed before, and the one the share screen has just queued.
        String[][] queue = {{missing.getPath(), "retried", "1"}, {missing.getPath(), "dropped", "1"},
                {image("queued.jpg", 0xffff0000).getPath(), "queued", "0"}};
        for (String[] item : queue) {
            MediaItem media = new MediaItem();
            media.setImageFilePath(item[0]);
            media.setCaption(item[1]);
            media.setLocation("天河");
            // Status 1 marks an upload that failed and 0 one just queued. Each becomes a header
            // row on home.
            media.setServerStatus(Integer.parseInt(item[2]));
            UploadManager.getInstance().saveUploadMedia(RuntimeEnvironment.getApplication(), media);
        }
        activity = openTabs();
        ListView view = list().getRefreshableView();
        // One header per saved upload. The first two are later found by view ids 0 and 1.
        assertEquals(3, view.getHeaderViewsCount());
        // A retry queued behind the running upload goes with its header, and the running one is
        // still found by its id.
        View dropped = view.findViewById(1);
        // Retry and then delete dropped while queued is still uploading.
        dropped.findViewById(R.id.update_upload).performClick();
        dropped.findViewById(R.id.delete_upload).performClick();
        await(() -> captions().contains("queued"));
        assertEquals("queued", captions().get(0));
        // queued is stored with its location as position and becomes the newest photo. Its header
        // then goes, leaving only retried.
        assertEquals("天河", server.backend.documents("photos").get(0).get("position").getAsString());
        await(() -> view.getHeaderViewsCount() == 1);

        View retried = view.findViewById(0);
        retried.findViewById(R.id.update_upload).performClick();
        // A retry while the file is still missing shows the failed status.
        await(() -> "失败".equals(((TextView) retried.findViewById(R.id.upload_status)).getText().toString()));
        missing.getParentFile().mkdir();
        // A fresh image renamed onto the missing path lets the next retry succeed. The queue then
        // empties, and two photos are stored because dropped was never sent.
        image("queued.jpg", 0xff00ff00).renameTo(missing);
        retried.findViewById(R.id.update_upload).performClick();
        await(() -> captions().contains("retried"));
        await(() -> view.getHeaderViewsCount() == 0);
        assertTrue(UploadManager.getInstance().getUploadMediaList(RuntimeEnvironment.getApplication()).isEmpty());
        assertEquals(2, server.backend.documents("photos").size());
    }

    /** Two taps on the view, as a finger would. */
    private static void doubleTap(View view) {
        // Each tap is a down and an up 50 ms later at (10, 10), with the taps 100 ms apart, inside
        // the platform's double-tap timeout.
        long time = SystemClock.uptimeMillis();
        for (int tap = 0; tap < 2; tap++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time + tap * 100, time + tap * 100, MotionEvent.ACTION_DOWN, 10, 10, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(time + tap * 100, time + tap * 100 + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        }
    }

    @Test
    public void photoItemActions() {
        Accounts trinity = signUp("01trinity", "trinity");
        Photos hers = post("hers", "t1", "春天");
        Comments comment = new Comments();
        comment.setContent("hi");
        comment.setAccountID(trinity.getId());
        comment.setAccountName("trinity");
        set(l -> api().addComment(hers, comment, l));
        signUp("01neo", "neo");
        set(l -> api().addFriend(trinity.getId(), "trinity", null, null, l));
        post("older", null, null);
        Photos mine = post("mine", null, null);
        activity = openTabs();
        // Order: hers, pinned by its tag, then mine, then older.
        await(() -> captions().size() == 3);

        // A row reused for another photo before the comments it asked for come shows none of them.
        settle();
        ListView timeline = list().getRefreshableView();
        int first = timeline.getHeaderViewsCount();
        View reused = row(0);
        View comments = reused.findViewById(R.id.tv_photoitem_comment);
        await(() -> comments.getVisibility() == View.VISIBLE);
        // hers and then mine are bound onto the same row before hers's comments arrive. Once
        // settled, the row for mine shows no comment line, and binding hers again brings it back.
        timeline.getAdapter().getView(first, reused, timeline);
        timeline.getAdapter().getView(first + 1, reused, timeline);
        settle();
        assertEquals(View.GONE, comments.getVisibility());
        timeline.getAdapter().getView(first, reused, timeline);
        await(() -> comments.getVisibility() == View.VISIBLE);

        // The tagged photo is pinned on top: hers, then mine.
        row(1).findViewById(R.id.cx_photoitem_likes).performClick();
        await(() -> favours(mine) == 1);
        // One favour on mine reads 1条称赞, and a second click takes the stored count back to 0.
        assertEquals("1条称赞", ((TextView) row(1).findViewById(R.id.tv_photoitem_likes_count)).getText().toString());
        row(1).findViewById(R.id.cx_photoitem_likes).performClick();
        await(() -> favours(mine) == 0);
        // A double tap on the photo also favours it.
        doubleTap(row(0).findViewById(R.id.iv_photoitem_photo));
        await(() -> favours(hers) == 1);

        row(0).findViewById(R.id.tv_photoitem_name).performClick();
        assertTrue(shown(activity) instanceof PersonalFragment);
        back();
        row(0).findViewById(R.id.tv_photoitem_bookmark).performClick();
        assertTrue(shown(activity) instanceof TagFragment);
        back();

        row(0).findViewById(R.id.btn_photoitem_more).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.tv_otherphoto_report1).performClick();
        idle();
        List<Reply> reports = Conversation.get(activity).getReplyList();
        // Report adds a feedback reply naming the photo's account id and photo id.
        assertEquals("举报不良内容: account_id:" + trinity.getId() + " photo_id:" + hers.getId(), reports.get(reports.size() - 1).content);

        row(1).findViewById(R.id.btn_photoitem_more).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.tv_self_share).performClick();
        assertTrue(shown(activity) instanceof ShareFragment);
        // Share from an own photo opens the share screen on that photo's URL.
        assertEquals(mine.getPhotoURL(), shown(activity).getArguments().getString("image_uri"));
        back();
        // Both own photos deleted before either answer comes.
        timeline = list().getRefreshableView();
        // A row for older is made through the adapter with nothing to reuse, so its menu acts on
        // older while row(1) still shows mine. Both deletes are sent before either answer comes.
        View older = timeline.getAdapter().getView(first + 2, null, timeline);
        row(1).findViewById(R.id.btn_photoitem_more).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.tv_self_delete).performClick();
        older.findViewById(R.id.btn_photoitem_more).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.tv_self_delete).performClick();
        await(() -> server.backend.documents("photos").size() == 1);
        // Only hers is left, both on the server and on screen.
        await(() -> List.of("hers").equals(captions()));

        // A favour the server never gets is undone, and stays undone when the row is drawn again.
        CheckBox likes = (CheckBox) row(0).findViewById(R.id.cx_photoitem_likes);
        // Takes back the favour the double tap gave, so the stored count is 0 before the backend
        // stops.
        likes.performClick();
        await(() -> favours(hers) == 0);
        // With the backend stopped, the double tap's favour fails and the box unticks. Redrawing
        // the rows keeps it unticked.
        server.backend.stop();
        doubleTap(row(0).findViewById(R.id.iv_photoitem_photo));
        await(() -> !likes.isChecked());
        timeline.invalidateViews();
        assertFalse(((CheckBox) row(0).findViewById(R.id.cx_photoitem_likes)).isChecked());
    }
}
