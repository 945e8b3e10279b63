/*
 * Exercises the personal page fragment under Robolectric against the backend held by the
 * BackendRule. Each test seeds accounts, follows and photos through api() calls and direct
 * inserts, then opens the tab activity and navigates. It waits on visible texts and list counts
 * with await, because answers arrive asynchronously, and only then asserts on views, on saved
 * account data and on the backend's stored documents. The expected counts depend on the order of
 * the sign-ups and the seeding calls between them, so reordering those steps changes the numbers
 * asserted.
 */
package com.evrebex.app.lemon.fragment;

import static com.evrebex.AppDriver.api;
import static com.evrebex.AppDriver.idle;
import static com.evrebex.AppDriver.image;
import static com.evrebex.AppDriver.openTabs;
import static com.evrebex.AppDriver.post;
import static com.evrebex.AppDriver.pull;
import static com.evrebex.AppDriver.reuseFirstRow;
import static com.evrebex.AppDriver.row;
import static com.evrebex.AppDriver.shown;
import static com.evrebex.AppDriver.signIn;
import static com.evrebex.AppDriver.signUp;
import static com.evrebex.BackendRule.await;
import static com.evrebex.BackendRule.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrebex.BackendRule;
import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.activity.CropImageActivity;
import com.evrebex.app.lemon.activity.MainTabActivity;
import com.evrebex.app.lemon.data.AccountDataUtil;
import com.evrebex.app.lemon.util.TabsNavigator;
import com.evrebex.app.lemonsdk.domain.Accounts;
import com.evrebex.app.lemonsdk.domain.Followers;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalFragmentTest {
    /**
     * JUnit builds a new test instance for every method, so each test gets its own rule; the
     * rule's backend is where the tests read stored documents back.
     */
    @Rule
    public BackendRule server = new BackendRule();

    /**
     * Each test sets this with openTabs before calling the helpers below, since they all read the
     * fragment currently shown in it.
     */
    private MainTabActivity activity;

    /**
     * Reads the current text of a view in the shown fragment; the cast fails if the id is not a
     * TextView, and the call throws if the fragment has no view with that id.
     */
    private String text(int id) {
        return ((TextView) shown(activity).getView().findViewById(id)).getText().toString();
    }

    private View view(int id) {
        return shown(activity).getView().findViewById(id);
    }

    /**
     * Scans the stored "accounts" documents in order and returns the first whose "id" matches, or
     * null when none does, so callers that chain on the result need the account to exist.
     */
    private JsonObject stored(String accountId) {
        for (JsonObject account : server.backend.documents("accounts")) {
            if (account.get("id").getAsString().equals(accountId)) {
                return account;
            }
        }
        return null;
    }

    @Test
    public void anotherAccountsPageFollowedAndPaged() {
        Accounts morpheus = signUp("01morpheus", "morpheus");
        set(l -> api().modifyUserInfo(null, null, "captain", 0, l));
        // Sixteen posts plus the inserted blank photo make the 17 asserted as the post count.
        for (int i = 0; i < 16; i++) {
            post("p" + i, null, null);
        }
        // The blank photo document carries only an owner and a caption, with no file, so its grid
        // cell must stay empty.
        JsonObject blank = new JsonObject();
        blank.addProperty("accountID", morpheus.getId());
        blank.addProperty("describe", "blank");
        server.backend.insert("photos", blank);
        signUp("01trinity", "trinity");
        set(l -> api().addFriend(morpheus.getId(), "morpheus", null, null, l));
        signUp("01neo", "neo");
        activity = openTabs();
        TabsNavigator.getInstance().navigateToPerson(morpheus.getId());
        ListView list = (ListView) ((PullToRefreshBase<?>) view(R.id.personal_gridview)).getRefreshableView();
        // The follow label together with a follower count of 1 (trinity's follow) shows the page
        // has loaded for neo, who does not follow morpheus yet.
        await(() -> "关注".equals(text(R.id.btn_personal_edit)) && "1".equals(text(R.id.tv_personal_follower)));
        assertEquals("morpheus", text(R.id.tv_personal_name));
        assertEquals("captain", text(R.id.tv_personal_description));
        assertEquals("17", text(R.id.tv_personal_post));
        // morpheus follows nobody, so the following counter is 0.
        assertEquals("0", text(R.id.tv_personal_interest));
        // One header, then rows of three photos: 15 on the first page.
        await(() -> list.getCount() == 1 + 5);
        // A row of photos reused for the first row, whose first photo has no file, as scrolling
        // does: that cell is empty.
        View reused = row(list, 2);
        // Position 0 is the header, so position 1 is the first row of photos; binding it into row
        // 2's view checks that a recycled cell is cleared rather than left with an old image.
        list.getAdapter().getView(1, reused, list);
        assertNull(((ImageView) ((ViewGroup) reused).getChildAt(0).findViewById(R.id.grid_image_iv)).getDrawable());
        // Binds the reused view back to its own row 2 before the list is paged.
        list.getAdapter().getView(2, reused, list);
        // Pulling up loads the rest: 17 photos make 5 full rows of three plus a row of two, so 6
        // rows after the header.
        pull((PullToRefreshBase<?>) view(R.id.personal_gridview), false);
        await(() -> list.getCount() == 1 + 6);
        view(R.id.rn_viewmode_list).performClick();
        // Asserted at once, without await: list mode shows one row per photo from the 17 already
        // loaded, giving 1 + 17.
        assertEquals(1 + 17, list.getCount());

        // The same button toggles the follow: the first tap gives the followed label with a count
        // of 2, and the second returns to the follow label with 1.
        view(R.id.btn_personal_edit).performClick();
        await(() -> "已关注".equals(text(R.id.btn_personal_edit)) && "2".equals(text(R.id.tv_personal_follower)));
        view(R.id.btn_personal_edit).performClick();
        await(() -> "关注".equals(text(R.id.btn_personal_edit)) && "1".equals(text(R.id.tv_personal_follower)));

        // The follower counter opens the followers list; going back restores the personal page so
        // the following counter can be tapped.
        view(R.id.lt_follower).performClick();
        assertTrue(shown(activity) instanceof FollowersFragment);
        activity.onBackPressed();
        view(R.id.lt_friend).performClick();
        assertTrue(shown(activity) instanceof FriendsFragment);
    }

    @Test
    public void myPageAvatarPickedCroppedAndUploaded() {
        Accounts neo = signUp("01neo", "neo");
        activity = openTabs();
        // The More tab's profile button opens the signed-in account's own page, which gets neo's
        // id as its "accountId" argument and shows the edit-profile label.
        activity.findViewById(R.id.tab_main_more).performClick();
        view(R.id.btn_more_profile).performClick();
        assertEquals(neo.getId(), shown(activity).getArguments().getString("accountId"));
        assertEquals("编辑个人资料", text(R.id.btn_personal_edit));

        view(R.id.iv_personal_head).performClick();
        // Choosing the pick option from the avatar dialog starts an ACTION_GET_CONTENT request for
        // a result.
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.tv_headphoto_pick).performClick();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Answers the pick with a file URI of a generated image, which makes the page start the
        // crop activity for a result.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image("picked.jpg", 0xff00aa00))));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        // Builds the cropper from the exact intent the page started; idle lets it finish loading
        // the picked image before Next is clicked.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        idle();
        cropper.findViewById(R.id.cropimage_btn_next).performClick();
        idle();
        assertTrue(cropper.isFinishing());
        // The crop output goes to the file named by the intent's "output" extra and must be 256 by
        // 256.
        Bitmap cropped = BitmapFactory.decodeFile(((Uri) crop.intent.getParcelableExtra("output")).getPath());
        assertEquals(256, cropped.getWidth());
        assertEquals(256, cropped.getHeight());
        // Hands the cropper's result back to the page, which uploads the avatar; the await then
        // waits for both the stored "photoHeadURL" and the saved account.
        shadow.receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        await(() -> stored(neo.getId()).has("photoHeadURL") && AccountDataUtil.getSavedAccount(activity) != null);
        assertNotNull(((ImageView) view(R.id.iv_personal_head)).getDrawable());
        // The locally saved account must carry the same head URL as the API's current account.
        assertEquals(api().getCurAccount().getPhotoHeadURL(), AccountDataUtil.getSavedAccount(activity).getPhotoHeadURL());
    }

    @Test
    public void editProfileSendsChangesAndRefusesTakenNames() {
        // morpheus is signed up first so that his name is already taken when neo tries to use it.
        signUp("01morpheus", "morpheus");
        Accounts neo = signUp("01neo", "neo");
        activity = openTabs();
        activity.findViewById(R.id.tab_main_more).performClick();
        view(R.id.btn_more_profile).performClick();
        // On the account's own page the edit button opens BriefProfileFragment with the current
        // name filled in.
        view(R.id.btn_personal_edit).performClick();
        assertTrue(shown(activity) instanceof BriefProfileFragment);
        EditText name = (EditText) view(R.id.et_profile_username);
        assertEquals("neo", name.getText().toString());
        // Checked stands for privateState 0; the account was made with 1.
        assertFalse(((CheckBox) view(R.id.cx_profile_private)).isChecked());

        // A taken name is refused with a toast, and the stored name stays "neo".
        name.setText("morpheus");
        view(R.id.btn_profile_save).performClick();
        await(() -> "用户名已经存在，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("neo", stored(neo.getId()).get("name").getAsString());

        name.setText("theone");
        ((EditText) view(R.id.et_profile_description)).setText("the one");
        ((CheckBox) view(R.id.cx_profile_private)).setChecked(true);
        view(R.id.btn_profile_save).performClick();
        // The save button's text changes to the saved message only after the update is answered,
        // so the stored checks follow the await.
        await(() -> "更改已保存".equals(((Button) view(R.id.btn_profile_save)).getText().toString()));
        JsonObject stored = stored(neo.getId());
        assertEquals("theone", stored.get("name").getAsString());
        assertEquals("the one", stored.get("describe").getAsString());
        // The checked box is stored as privateState 0.
        assertEquals(0, stored.get("privateState").getAsInt());
        assertEquals("theone", AccountDataUtil.getSavedAccount(activity).getName());
        // Going back shows the personal page again; idle lets it rebind before the new name and
        // description are read.
        activity.onBackPressed();
        idle();
        assertEquals("theone", text(R.id.tv_personal_name));
        assertEquals("the one", text(R.id.tv_personal_description));
    }

    @Test
    public void followersAndFollowingListsFollowAndPage() {
        Accounts morpheus = signUp("01morpheus", "morpheus");
        Accounts oracle = signUp("01oracle", "oracle");
        Accounts trinity = signUp("01trinity", "trinity");
        // Signing back in as morpheus makes him the one who follows oracle and trinity; each fan
        // signed up next then follows morpheus, giving him 16 followers and 2 followed.
        signIn("01morpheus", "secret1");
        set(l -> api().addFriend(oracle.getId(), "oracle", null, null, l));
        set(l -> api().addFriend(trinity.getId(), "trinity", null, null, l));
        for (int i = 0; i < 16; i++) {
            signUp("01fan" + i, "fan" + i);
            set(l -> api().addFriend(morpheus.getId(), "morpheus", null, null, l));
        }
        Accounts neo = signUp("01neo", "neo");
        activity = openTabs();
        TabsNavigator.getInstance().navigateToFollowers(morpheus.getId());
        PullToRefreshBase<?> pulled = (PullToRefreshBase<?>) view(R.id.main_list);
        ListView list = (ListView) pulled.getRefreshableView();
        // The first page holds 15 followers and pulling up loads the 16th.
        await(() -> list.getCount() == 15);
        pull(pulled, false);
        await(() -> list.getCount() == 16);
        Button follow = (Button) row(list, 0).findViewById(R.id.btn_friends_status);
        // neo follows none of the fans, so the first row shows the follow label.
        await(() -> "关注".equals(follow.getText().toString()));
        follow.performClick();
        await(() -> "已关注".equals(follow.getText().toString()));
        // The newest "friends" document is the follow neo's tap just made: its owner is neo and
        // its accountID is the fan, kept to check which page the row opens.
        String fan = server.backend.documents("friends").get(server.backend.documents("friends").size() - 1).get("accountID").getAsString();
        assertEquals(neo.getId(), server.backend.documents("friends").get(server.backend.documents("friends").size() - 1).get("ownerID").getAsString());
        follow.performClick();
        await(() -> "关注".equals(follow.getText().toString()));
        await(() -> "关注".equals(((Button) row(list, 1).findViewById(R.id.btn_friends_status)).getText().toString()));
        // The click on position 0 must open that position's fan, not the position-1 account handed
        // to reuseFirstRow.
        reuseFirstRow(list, 1, ((Followers) list.getItemAtPosition(1)).getAccountID());
        list.performItemClick(row(list, 0), 0, 0);
        assertTrue(shown(activity) instanceof PersonalFragment);
        assertEquals(fan, shown(activity).getArguments().getString("accountId"));

        TabsNavigator.getInstance().navigateToFriends(morpheus.getId());
        ListView following = (ListView) ((PullToRefreshBase<?>) view(R.id.main_list)).getRefreshableView();
        await(() -> following.getCount() == 2);
        // The later follow, trinity, comes first in the following list.
        assertEquals("trinity", ((TextView) row(following, 0).findViewById(R.id.tv_follower_name)).getText().toString());
        await(() -> "关注".equals(((Button) row(following, 1).findViewById(R.id.btn_friends_status)).getText().toString())
                && "关注".equals(((Button) row(following, 0).findViewById(R.id.btn_friends_status)).getText().toString()));
        // As above, the row at position 0 opens trinity and not the oracle id handed to
        // reuseFirstRow.
        reuseFirstRow(following, 1, oracle.getId());
        following.performItemClick(row(following, 0), 0, 0);
        assertEquals(trinity.getId(), shown(activity).getArguments().getString("accountId"));
    }
}
