/*
 * Drives the invite-friends page in Robolectric against a BackendRule backend. Each test signs up
 * accounts, seeds follows through the api, opens one of the page's four tabs and checks what the
 * lists, buttons, dialogs, toasts and started intents show. openTab reaches the page from the More
 * tab's search button and returns the chosen tab's child fragment. positionOf, rowOf and button
 * find a row by its displayed name, so no test depends on row order. follows reads the backend's
 * friends documents directly, so each follow or unfollow is checked on the server side as well as
 * on the button label.
 */
package com.evrebex.app.lemon.fragment;

import static com.evrebex.AppDriver.api;
import static com.evrebex.AppDriver.ended;
import static com.evrebex.AppDriver.idle;
import static com.evrebex.AppDriver.openTabs;
import static com.evrebex.AppDriver.pull;
import static com.evrebex.AppDriver.reuseFirstRow;
import static com.evrebex.AppDriver.row;
import static com.evrebex.AppDriver.shown;
import static com.evrebex.AppDriver.signUp;
import static com.evrebex.BackendRule.await;
import static com.evrebex.BackendRule.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.evrebex.BackendRule;
import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.activity.MainTabActivity;
import com.evrebex.app.lemonsdk.domain.Accounts;
import com.evrebex.app.lemonsdk.domain.Tags;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InviteFriendFragmentTest {
    /**
     * JUnit builds a new test object for each test method, so each test gets its own rule and
     * backend; follows reads that backend and searchPeopleAndTopics writes to it.
     */
    @Rule
    public BackendRule server = new BackendRule();

    /**
     * activity and invite are set only by openTab, so a test must call openTab before it reads
     * either one.
     */
    private MainTabActivity activity;
    private InviteFriendFragment invite;

    /** Opens the invite page from More's search button, on the tab of this index. */
    private Fragment openTab(int index) {
        // Each call starts again from openTabs and overwrites activity and invite, so both fields
        // always refer to the page from the latest call.
        activity = openTabs();
        activity.findViewById(R.id.tab_main_more).performClick();
        // shown(activity) is the More page at this point, and its btn_search opens the invite page
        // that the next line casts.
        shown(activity).getView().findViewById(R.id.btn_search).performClick();
        invite = (InviteFriendFragment) shown(activity);
        TabHost tabs = (TabHost) invite.getView().findViewById(R.id.tabhost);
        tabs.getTabWidget().getChildTabViewAt(index).performClick();
        // idle lets the pending tab switch run before the child fragment is looked up by its tag.
        idle();
        // The tags are listed in tab order, so index 0 gives the fragment tagged like and index 3
        // the one tagged search; the array covers only indexes 0 to 3. The lookup returns null if
        // that tab has not added a fragment under its tag.
        return invite.getChildFragmentManager().findFragmentByTag(new String[]{"like", "weibo", "wechat", "search"}[index]);
    }

    /** The position in the list of the row whose name is this one. */
    private int positionOf(ListView list, String name) {
        // Each row is rendered through row(list, i) and its name is compared exactly; the first
        // match wins, so duplicate names resolve to the lowest position.
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(((TextView) row(list, i).findViewById(R.id.tv_follower_name)).getText().toString())) {
                return i;
            }
        }
        // When no row matches, -1 is returned; rowOf and button pass it straight to row, so a
        // missing name fails there and not here.
        return -1;
    }

    private View rowOf(ListView list, String name) {
        return row(list, positionOf(list, name));
    }

    private Button button(ListView list, String name) {
        return (Button) rowOf(list, name).findViewById(R.id.btn_friends_status);
    }

    /**
     * A follow is a friends document whose ownerID is the follower and whose accountID is the
     * followed account; the checks after each click in the tests below rely on this shape.
     */
    private boolean follows(String ownerId, String accountId) {
        for (JsonObject friend : server.backend.documents("friends")) {
            if (friend.get("ownerID").getAsString().equals(ownerId) && friend.get("accountID").getAsString().equals(accountId)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theFourTabs() {
        signUp("01neo", "neo");
        assertTrue(openTab(0) instanceof RecommendInviteFragment);
        assertTrue(openTab(1) instanceof WeiboInviteFragment);
        assertTrue(openTab(2) instanceof WeChatInviteFragment);
        assertTrue(openTab(3) instanceof SearchFragment);
    }

    @Test
    public void recommendedUsersFollowedFromTheirRow() {
        // trinity is the current user when addFriend runs, so trinity follows morpheus. neo signs
        // up last and is the current user for the rest of the test.
        Accounts morpheus = signUp("01morpheus", "morpheus");
        Accounts trinity = signUp("01trinity", "trinity");
        set(l -> api().addFriend(morpheus.getId(), "morpheus", null, null, l));
        Accounts neo = signUp("01neo", "neo");
        ListView list = (ListView) ((PullToRefreshBase<?>) openTab(0).getView().findViewById(R.id.main_list)).getRefreshableView();
        // All three accounts are expected as rows, including neo's own row, whose button is
        // hidden. morpheus, the only account with a follower, is expected at position 0.
        await(() -> list.getCount() == 3);
        assertEquals("morpheus", ((Accounts) list.getItemAtPosition(0)).getName());
        assertEquals(View.GONE, button(list, "neo").getVisibility());

        // trinity's button starts in the not-followed state. One click follows trinity and a
        // second click unfollows, and each step is checked on the label and in the backend.
        await(() -> "关注".equals(button(list, "trinity").getText().toString()));
        button(list, "trinity").performClick();
        await(() -> "已关注".equals(button(list, "trinity").getText().toString()));
        assertTrue(follows(neo.getId(), trinity.getId()));
        button(list, "trinity").performClick();
        await(() -> "关注".equals(button(list, "trinity").getText().toString()));
        assertFalse(follows(neo.getId(), trinity.getId()));
        await(() -> "关注".equals(button(list, "morpheus").getText().toString()));
        // reuseFirstRow is given trinity's position and id; afterwards neo is expected to follow
        // morpheus, the account in the first row.
        reuseFirstRow(list, positionOf(list, "trinity"), trinity.getId());
        assertTrue(follows(neo.getId(), morpheus.getId()));

        // The item click opens a personal page whose accountId argument is trinity's id.
        list.performItemClick(rowOf(list, "trinity"), positionOf(list, "trinity"), 0);
        assertTrue(shown(activity) instanceof PersonalFragment);
        assertEquals(trinity.getId(), shown(activity).getArguments().getString("accountId"));
    }

    @Test
    public void weiboFriendsBoundListedFollowedAndInvited() {
        // neo follows lin before the tab opens, chen has an account but no follow, and 王雨 has no
        // account, so the three rows show the three button states.
        Accounts lin = signUp("031000000002", "林晓");
        Accounts chen = signUp("031000000003", "陈默");
        Accounts neo = signUp("01neo", "neo");
        set(l -> api().addFriend(lin.getId(), "林晓", null, null, l));
        Fragment weibo = openTab(1);
        // After the invitation button is clicked, the friend list is expected to load a first page
        // of 15 rows.
        weibo.getView().findViewById(R.id.btn_weibo_invitation).performClick();
        PullToRefreshBase<?> pulled = (PullToRefreshBase<?>) weibo.getView().findViewById(R.id.weibo_friend_list);
        ListView list = (ListView) pulled.getRefreshableView();
        await(() -> list.getCount() == 15);
        await(() -> "已关注".equals(button(list, "林晓").getText().toString()));
        await(() -> "关注".equals(button(list, "陈默").getText().toString()));
        await(() -> "邀请".equals(button(list, "王雨").getText().toString()));

        // Pulling up loads the next page, which adds 7 rows and brings the list from 15 to 22.
        pull(pulled, false);
        await(() -> list.getCount() == 22);
        // The last page is empty; pulling down starts over and pages load again.
        pull(pulled, false);
        // After the empty third page, the list is expected to reach its ended state and keep its
        // 22 rows.
        await(() -> ended(pulled));
        pull(pulled, true);
        await(() -> list.getCount() == 15);
        pull(pulled, false);
        await(() -> list.getCount() == 22);

        // The follow of chen and the unfollow of lin are checked only in the backend, by waiting
        // on follows.
        button(list, "陈默").performClick();
        await(() -> follows(neo.getId(), chen.getId()));
        button(list, "林晓").performClick();
        await(() -> !follows(neo.getId(), lin.getId()));
        // 王雨 has no account, so the click opens a dialog. Confirming it and running idle posts the
        // invitation, which is then read back from the umeng_socialize_shares preferences under
        // the SINA key.
        button(list, "王雨").performClick();
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.CustomDlgButtonOK).performClick();
        idle();
        String post = RuntimeEnvironment.getApplication().getSharedPreferences("umeng_socialize_shares", Context.MODE_PRIVATE).getString("SINA", null);
        // The post text is passed as the failure message, so a failure shows what was written.
        // startsWith allows more text after the fixed opening, and a null post throws here instead
        // of failing the assertion.
        assertTrue(post, post.startsWith("@王雨 青柠，可以玩的好照片!"));
        reuseFirstRow(list, positionOf(list, "陈默"), chen.getId());

        // The item click must open chen's personal page, carrying chen's id as accountId.
        list.performItemClick(rowOf(list, "陈默"), positionOf(list, "陈默"), 0);
        assertTrue(shown(activity) instanceof PersonalFragment);
        assertEquals(chen.getId(), shown(activity).getArguments().getString("accountId"));
    }

    @Test
    public void weChatInvitationWithTheQrImage() {
        signUp("01neo", "neo");
        View button = openTab(2).getView().findViewById(R.id.btn_wechat_invitation);
        button.performClick();
        assertEquals(activity.getString(R.string.no_wechat), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // A PackageInfo with only its package name set is enough for the shadow package manager to
        // report the package as installed.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        button.performClick();
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals(activity.getString(R.string.invitation_content), sent.getStringExtra("description"));
        // getIntExtra returns the -1 default when the extra is missing, so a missing scene extra
        // fails this check.
        assertEquals(0, sent.getIntExtra("scene", -1));
        // A missing thumbData extra would throw NullPointerException here, and an empty array
        // fails the length check.
        assertTrue(sent.getByteArrayExtra("thumbData").length > 0);
    }

    @Test
    public void searchPeopleAndTopics() {
        // Two tags are inserted straight into the backend's tags collection. summer keeps the last
        // insert, which is the document titled 夏天, with its id.
        JsonObject summer = null;
        for (String title : new String[]{"春天", "夏天"}) {
            JsonObject tag = new JsonObject();
            tag.addProperty("title", title);
            summer = server.backend.insert("tags", tag);
        }
        Accounts trinity = signUp("01trinity", "trinity");
        signUp("01neo", "neo");
        Fragment search = openTab(3);
        final EditText key = (EditText) search.getView().findViewById(R.id.search_key);
        ListView list = (ListView) search.getView().findViewById(android.R.id.list);
        // The shadow activity is told that the key field has focus before Enter events are
        // dispatched to it.
        shadowOf(activity).setCurrentFocus(key);

        // Enter on an empty field is expected to leave the result list empty.
        key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle();
        assertEquals(0, list.getCount());
        // Of the two accounts, only trinity contains trin, so one row is expected.
        key.setText("trin");
        key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        await(() -> list.getCount() == 1);
        assertEquals("trinity", ((Accounts) list.getItemAtPosition(0)).getName());

        // Switching to topics clears the field, and both tags are listed before any search runs.
        search.getView().findViewById(R.id.switch_text_false).performClick();
        assertEquals("", key.getText().toString());
        await(() -> list.getCount() == 2);
        key.setText("夏");
        key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        await(() -> list.getCount() == 1);
        assertEquals("夏天", ((Tags) list.getItemAtPosition(0)).getTitle());
        // Opening the topic row passes summer's id under tag_id.
        list.performItemClick(row(list, 0), 0, 0);
        assertTrue(shown(activity) instanceof TagFragment);
        assertEquals(summer.get("id").getAsString(), shown(activity).getArguments().getString("tag_id"));
        activity.onBackPressed();
        idle();

        // The page is built again on the way back, with the topics that its switch shows.
        ListView topics = (ListView) search.getView().findViewById(android.R.id.list);
        assertEquals("夏天", ((Tags) topics.getItemAtPosition(0)).getTitle());
        assertEquals(activity.getString(R.string.search_tag_hint), ((EditText) search.getView().findViewById(R.id.search_key)).getHint().toString());
        // Switching back to people restores the earlier trin text. The first row then opens
        // trinity's page, with the whole Accounts object passed under account instead of an id.
        search.getView().findViewById(R.id.switch_text_true).performClick();
        assertEquals("trin", ((EditText) search.getView().findViewById(R.id.search_key)).getText().toString());
        ListView people = (ListView) search.getView().findViewById(android.R.id.list);
        people.performItemClick(row(people, 0), 0, 0);
        assertTrue(shown(activity) instanceof PersonalFragment);
        assertEquals(trinity.getId(), ((Accounts) shown(activity).getArguments().getSerializable("account")).getId());
    }
}
