/*
 * Checks that the photo detail page opens from a photo id or from a photo object, and that the
 * likes screens lead to the right pages. Tests seed accounts, posts, follows and likes through
 * api(), open the tab activity and navigate. detailCaption casts the shown fragment to
 * PhotoDetailFragment, waits until its list holds the single photo and reads that photo's caption,
 * so it may only be called once the detail page is in front.
 */
package com.evrebex.app.lemon.fragment;

import static com.evrebex.AppDriver.api;
import static com.evrebex.AppDriver.openTabs;
import static com.evrebex.AppDriver.post;
import static com.evrebex.AppDriver.row;
import static com.evrebex.AppDriver.shown;
import static com.evrebex.AppDriver.signUp;
import static com.evrebex.BackendRule.await;
import static com.evrebex.BackendRule.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrebex.BackendRule;
import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.activity.MainTabActivity;
import com.evrebex.app.lemon.util.TabsNavigator;
import com.evrebex.app.lemonsdk.domain.Accounts;
import com.evrebex.app.lemonsdk.domain.Photos;
import com.pinnedheaderlistview.PinnedHeaderListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoDetailAndFavoursTest {
    @Rule
    public BackendRule server = new BackendRule();

    private MainTabActivity activity;

    /** The caption of the photo the detail page shows, once it is there. */
    private String detailCaption() {
        // The cast fails if another fragment is shown, which is why the liked-photos path awaits
        // the detail page before calling this.
        PhotoDetailFragment detail = (PhotoDetailFragment) shown(activity);
        ListView list = ((PinnedHeaderListView) detail.getView().findViewById(R.id.main_list_view)).getRefreshableView();
        await(() -> list.getCount() == 1);
        return ((TextView) row(list, 0).findViewById(R.id.tv_photoitem_content)).getText().toString();
    }

    @Test
    public void photoDetailOpensFromAPhotoOrItsId() {
        signUp("01trinity", "trinity");
        Photos hers = post("hers", null, null);
        activity = openTabs();

        // Opening by id makes the page fetch the photo, while the object passed later is shown
        // from what the caller already holds; going back between the two opens a fresh detail
        // page.
        TabsNavigator.getInstance().navigateToPhotoDetail(hers.getId());
        assertEquals("hers", detailCaption());
        activity.onBackPressed();
        TabsNavigator.getInstance().navigateToPhotoDetail(hers);
        assertEquals("hers", detailCaption());
    }

    @Test
    public void whoLikedAPhotoAndMyLikedPhotos() {
        Accounts trinity = signUp("01trinity", "trinity");
        Photos hers = post("hers", null, null);
        // neo signs up last, follows trinity and likes her photo, so neo is the viewer and the
        // only liker.
        Accounts neo = signUp("01neo", "neo");
        set(l -> api().addFriend(trinity.getId(), "trinity", null, null, l));
        set(l -> api().favourPhoto(hers, l));
        activity = openTabs();
        PinnedHeaderListView home = (PinnedHeaderListView) activity.findViewById(R.id.main_list_view);
        await(() -> home.getRefreshableView().getCount() == 1);

        // Tapping the likes count of the one home row opens FavourFragment, whose list must hold
        // neo alone.
        row(home.getRefreshableView(), 0).findViewById(R.id.tv_photoitem_likes_count).performClick();
        assertTrue(shown(activity) instanceof FavourFragment);
        ListView likers = (ListView) shown(activity).getView().findViewById(android.R.id.list);
        await(() -> likers.getCount() == 1);
        assertEquals("neo", ((TextView) row(likers, 0).findViewById(R.id.tv_favours_name)).getText().toString());
        // A liker's row opens that account's personal page, with neo's id as "accountId".
        likers.performItemClick(row(likers, 0), 0, 0);
        assertTrue(shown(activity) instanceof PersonalFragment);
        assertEquals(neo.getId(), shown(activity).getArguments().getString("accountId"));

        // More, then settings, then the liked-photos button leads to FavorShowFragment, a grid of
        // the photos this account liked.
        activity.findViewById(R.id.tab_main_more).performClick();
        shown(activity).getView().findViewById(R.id.btn_setting).performClick();
        shown(activity).getView().findViewById(R.id.btn_favorshow).performClick();
        assertTrue(shown(activity) instanceof FavorShowFragment);
        GridView grid = (GridView) shown(activity).getView().findViewById(R.id.photo_gridview);
        await(() -> grid.getCount() == 1);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // The grid tap is awaited, unlike the earlier taps, before the caption is read.
        await(() -> shown(activity) instanceof PhotoDetailFragment);
        assertEquals("hers", detailCaption());
    }
}
