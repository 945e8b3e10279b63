/*
 * Covers the photo wall and the topic (tag) page, both grids of photos inside pull-to-refresh
 * views. Tests post photos, add likes from fresh accounts with favour, open the screens and read
 * the grid's order through captions. They check the wall follows the backend's ordering, that late
 * answers after a tab switch leave the chosen tab shown, that paging stops on an empty page, and
 * where item clicks and buttons lead.
 */
package com.evrebex.app.lemon.fragment;

import static com.evrebex.AppDriver.api;
import static com.evrebex.AppDriver.ended;
import static com.evrebex.AppDriver.openTabs;
import static com.evrebex.AppDriver.post;
import static com.evrebex.AppDriver.pull;
import static com.evrebex.AppDriver.shown;
import static com.evrebex.AppDriver.signUp;
import static com.evrebex.BackendRule.await;
import static com.evrebex.BackendRule.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.evrebex.BackendRule;
import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.activity.MainTabActivity;
import com.evrebex.app.lemon.util.ConstantUtil;
import com.evrebex.app.lemon.util.TabsNavigator;
import com.evrebex.app.lemonsdk.domain.Photos;
import com.google.gson.JsonObject;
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
public class PhotoWallAndTopicTest {
    @Rule
    public BackendRule server = new BackendRule();

    private MainTabActivity activity;

    /**
     * Collects each adapter item's caption in grid order; it throws if an item is not a Photos.
     */
    private List<String> captions(GridView grid) {
        List<String> captions = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            captions.add(((Photos) grid.getItemAtPosition(i)).getDescribe());
        }
        return captions;
    }

    /** Favours the photo from new accounts, so many times. */
    private void favour(Photos photo, int times) {
        // With times 0 nothing is done; each pass signs up a new account, so the account after the
        // last pass stays signed in.
        for (int i = 0; i < times; i++) {
            // The caption and index keep account ids apart between photos: liking b twice signs up
            // "01fanb0" and "01fanb1".
            signUp("01fan" + photo.getDescribe() + i, "fan" + i);
            set(l -> api().favourPhoto(photo, l));
        }
    }

    @Test
    public void photoWallOrderedAsTheServerOrdersIt() {
        signUp("01trinity", "trinity");
        post("a", null, null);
        Photos b = post("b", null, null);
        Photos c = post("c", null, null);
        favour(b, 2);
        favour(c, 1);
        activity = openTabs();
        activity.findViewById(R.id.tab_main_wall).performClick();
        PullToRefreshBase<?> wall = (PullToRefreshBase<?>) shown(activity).getView().findViewById(R.id.photo_gridview);
        GridView grid = (GridView) wall.getRefreshableView();
        await(() -> grid.getCount() == 3);
        // a has no likes, b two and c one, so the wall shows b, c, a.
        assertEquals(List.of("b", "c", "a"), captions(grid));

        // With three likes d goes first once the refresh button reloads the wall.
        favour(post("d", null, null), 3);
        shown(activity).getView().findViewById(R.id.refresh_btn).performClick();
        await(() -> grid.getCount() == 4);
        assertEquals("d", captions(grid).get(0));
        // A pull down reloads the wall and picks up e, giving 5.
        post("e", null, null);
        pull(wall, true);
        await(() -> grid.getCount() == 5);
        // The cell of a photo with no file is reused for another photo, as scrolling does.
        JsonObject blank = new JsonObject();
        blank.addProperty("describe", "blank");
        blank.addProperty("favoursCount", 0);
        // The blank document has no owner and no file, with 0 likes.
        server.backend.insert("photos", blank);
        pull(wall, true);
        await(() -> grid.getCount() == 6);
        // The blank photo is found by caption rather than a fixed position, since several photos
        // tie at 0 likes.
        int blankAt = captions(grid).indexOf("blank");
        View cell = grid.getAdapter().getView(blankAt, null, grid);
        // Rebinding the blank's cell to another photo, at position 1 when the blank is at 0 and at
        // 0 otherwise, must give it that photo's image.
        grid.getAdapter().getView(blankAt == 0 ? 1 : 0, cell, grid);
        assertNotNull(((ImageView) cell.findViewById(R.id.grid_image_iv)).getDrawable());

        // By likes the order is d 3, b 2, c 1, then the 0-like photos, so position 1 is b, passed
        // to the detail page as the "photo" argument.
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        assertTrue(shown(activity) instanceof PhotoDetailFragment);
        assertEquals("b", ((Photos) shown(activity).getArguments().getSerializable("photo")).getDescribe());
        activity.onBackPressed();
        // The wall's search button opens InviteFriendFragment.
        shown(activity).getView().findViewById(R.id.search_btn).performClick();
        assertTrue(shown(activity) instanceof InviteFriendFragment);
    }

    @Test
    public void topicHottestAndNewestPhotosPagedAndJoined() {
        JsonObject tag = new JsonObject();
        tag.addProperty("id", "t1");
        tag.addProperty("title", "春天");
        signUp("01trinity", "trinity");
        // The cover's URL is taken from a posted photo so the topic header has an image to load.
        tag.addProperty("imageURL", post("cover", null, null).getPhotoURL());
        server.backend.insert("tags", tag);
        // p0 is the oldest of the 16 tagged photos and the only one with a like.
        Photos oldest = post("p0", "t1", "春天");
        for (int i = 1; i <= 15; i++) {
            post("p" + i, "t1", "春天");
        }
        favour(oldest, 1);
        activity = openTabs();
        TabsNavigator.getInstance().navigateToTag("t1", "春天");
        TagFragment topic = (TagFragment) shown(activity);
        GridView grid = (GridView) topic.getView().findViewById(R.id.photo_gridview);
        PullToRefreshBase<?> scroll = (PullToRefreshBase<?>) topic.getView().findViewById(R.id.main_scroll_view);
        // The first page holds 15, with p0 first as the most liked.
        await(() -> grid.getCount() == 15);
        assertEquals("p0", captions(grid).get(0));
        await(() -> ((ImageView) topic.getView().findViewById(R.id.tag_image)).getDrawable() != null);
        // 热门 pages by likes alone, to its end.
        pull(scroll, false);
        await(() -> grid.getCount() == 16);
        pull(scroll, false);
        await(() -> ended(scroll));

        // 最新 still loads more, and a 热门 reload answered after the switch leaves it shown.
        pull(scroll, true);
        topic.getView().findViewById(R.id.switch_text_false).performClick();
        await(() -> scroll.getScrollY() == 0);
        assertEquals("p15", captions(grid).get(0));
        // The second page of 最新 adds the 16th photo, p0, at the end.
        pull(scroll, false);
        await(() -> grid.getCount() == 16);
        assertEquals("p0", captions(grid).get(15));
        // An empty page ends loading until the tab is pulled down again.
        pull(scroll, false);
        await(() -> ended(scroll));
        post("p16", "t1", "春天");
        // Pulling down after the end reloads 最新 with p16 first and lets the next pull load more
        // again, giving 17.
        pull(scroll, true);
        await(() -> "p16".equals(captions(grid).get(0)));
        pull(scroll, false);
        await(() -> grid.getCount() == 17);
        // More of 最新 answered after a switch to 热门 leaves 热门 shown.
        pull(scroll, false);
        topic.getView().findViewById(R.id.switch_text_true).performClick();
        await(() -> scroll.getScrollY() == 0);
        // After the switch 热门 shows its first page of 15 with p0 first, and not the 最新 page
        // answered late.
        assertEquals(15, grid.getCount());
        assertEquals("p0", captions(grid).get(0));

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertTrue(shown(activity) instanceof PhotoDetailFragment);
        activity.onBackPressed();
        // Joining switches to the share tab and sets the upload tag in
        // ConstantUtil.UploadPhotoTag, whose static fields keep that value for the whole process.
        shown(activity).getView().findViewById(R.id.bt_join_tag).performClick();
        assertEquals("share", activity.getCurrentTab());
        assertEquals("t1", ConstantUtil.UploadPhotoTag.tagID);
        assertEquals("春天", ConstantUtil.UploadPhotoTag.tagName);
    }
}
