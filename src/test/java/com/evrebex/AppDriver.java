/*
 * Provides static helpers that tests call to set up app state and drive screens under Robolectric.
 * Backend calls go through OpenAPIManager's API with listeners; a status lands in a one-element
 * array that BackendRule.await waits on, or BackendRule.set returns the answer. UI helpers run the
 * main looper's queued tasks with idle so that posted work happens before the asserts. Most
 * helpers assert as they go, so a failed step stops the test where it happened.
 */
package com.evrebex;

import static com.evrebex.BackendRule.await;
import static com.evrebex.BackendRule.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evrebex.android.Authentication.AuthenticationListener;
import com.evrebex.android.Authentication.LoginAuthenticationListener;
import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.activity.MainTabActivity;
import com.evrebex.app.lemon.data.FriendsData;
import com.evrebex.app.lemonsdk.api.OpenAPI;
import com.evrebex.app.lemonsdk.api.OpenAPIManager;
import com.evrebex.app.lemonsdk.domain.Accounts;
import com.evrebex.app.lemonsdk.domain.Photos;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Drives the app as a user would set it up: accounts and photos through the app's API, and the
 * main tabs as the launcher opens them.
 */
public class AppDriver {

    public static OpenAPI api() {
        return OpenAPIManager.getAPI();
    }

    /** Registers and names an account (password "secret1"); it is then the current one. */
    public static Accounts signUp(String uid, String name) {
        // 0 means no answer yet; the array lets the anonymous listener write a value this method
        // can read.
        int[] status = {0};
        api().register(uid, null, "secret1", null, new AuthenticationListener() {
            @Override
            public void succeed(int s) {
                status[0] = s;
            }

            @Override
            public void failure(int s, String message) {
                status[0] = s;
            }
        });
        await(() -> status[0] != 0);
        assertEquals(200, status[0]);
        // set hands the listener to the call and returns its answer; element 0 is the status and,
        // in post, element 1 is the returned photo.
        assertEquals(200, set(l -> api().modifyUserInfo(null, name, null, 1, l))[0]);
        return api().getCurAccount();
    }

    /** Signs in; gives the status (200 when the account is current). */
    public static int signIn(String uid, String password) {
        int[] status = {0};
        api().login(uid, password, new LoginAuthenticationListener() {
            @Override
            public void succeed(String id) {
                // A success for an id other than the current account's counts as -1, so a sign-in
                // that leaves the wrong account current fails a 200 check.
                status[0] = id.equals(api().getCurAccount().getId()) ? 200 : -1;
            }

            @Override
            public void failure(int s, String message) {
                status[0] = s;
            }
        });
        await(() -> status[0] != 0);
        return status[0];
    }

    /** A JPEG of one colour in the app's cache folder. */
    public static File image(String name, int color) {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // The image is 64 by 64 pixels and written as JPEG at quality 90; reusing a name
        // overwrites the file.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    /** Posts a photo of the current account from a new image file. */
    public static Photos post(String caption, String tagId, String tagName) {
        Photos photo = new Photos();
        // The caption names the file, so two posts with the same caption share one file.
        photo.setPhotoURL(image(caption + ".jpg", 0xff3366cc).getPath());
        photo.setDescribe(caption);
        photo.setTagID(tagId);
        photo.setTagName(tagName);
        Object[] answer = set(l -> api().postNewPhoto(photo, l));
        assertEquals(200, answer[0]);
        return (Photos) answer[1];
    }

    public static MainTabActivity openTabs() {
        // setup takes the activity through create, start and resume; idle then runs what those
        // steps posted.
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row view of an adapter position of the list, scrolled into view. */
    public static View row(ListView view, int position) {
        view.setSelection(position);
        idle();
        // Children are counted from the first visible row: position 5 with row 3 shown first is
        // child 2.
        return view.getChildAt(position - view.getFirstVisiblePosition());
    }

    /** Lets half a second pass for the answers that may come. */
    public static void settle() {
        // Runs 50 rounds of idle plus a 10 ms sleep, about half a second, so answers from
        // background threads get posted and then run.
        for (int i = 0; i < 50; i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Reuses the first row of a list of accounts for another account (at {@code second}) before
     * answers come, as scrolling does, and then shows the first again: once after a tap on the
     * first's follow button, once while the other's status is asked for. Each answer stays with its
     * account: the other shows its own state, and the first its new state, with its button acting
     * on it.
     */
    public static void reuseFirstRow(ListView list, int second, String secondId) {
        View row = row(list, 0);
        Button button = (Button) row.findViewById(R.id.btn_friends_status);
        // This is the text the button should show once the click's answer arrives.
        String toggled = "关注".equals(button.getText().toString()) ? "已关注" : "关注";
        button.performClick();
        // Rebinds the row to the other account before the click's answer comes, as a recycled row
        // would be.
        list.getAdapter().getView(second, row, list);
        String shown = button.getText().toString();
        settle();
        // The late answer for the first account must leave the other account's text alone.
        assertEquals(shown, button.getText().toString());
        // Dropping the cached entry makes binding the other account ask for its status again.
        FriendsData.friendsMap.remove(secondId);
        list.getAdapter().getView(second, row, list);
        // Rebinds the row to the first account before that status answer arrives, so the answer
        // must not change this row.
        list.getAdapter().getView(0, row, list);
        settle();
        assertEquals(toggled, button.getText().toString());
        // The button's tag must be the first item, so that a later click acts on it.
        assertSame(list.getItemAtPosition(0), button.getTag());
    }

    /** Pulls the view down from its top, or up from its bottom, as a finger would. */
    public static void pull(PullToRefreshBase<?> view, boolean down) {
        View inner = view.getRefreshableView();
        if (inner instanceof AbsListView) {
            AbsListView list = (AbsListView) inner;
            list.setSelection(down ? 0 : list.getCount() - 1);
            idle();
            if (!down) {
                View last = list.getChildAt(list.getChildCount() - 1);
                // Places the last row flush with the bottom: a list 800 high with a last row 100
                // high puts that row's top at 700.
                list.setSelectionFromTop(list.getCount() - 1, list.getHeight() - last.getHeight());
            }
        } else {
            inner.scrollTo(0, down ? 0 : Integer.MAX_VALUE);
        }
        idle();
        long time = SystemClock.uptimeMillis();
        float from = down ? 50 : 300;
        float to = down ? 300 : 50;
        // Simulates a drag at x 100 from y 50 to 300 for down, or the reverse for up, in ten moves
        // 10 ms apart and a release at 200 ms; step 5 of a down pull is at y 175.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, from, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, 100, from + (to - from) * step / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, 100, to, 0));
    }

    /** Whether the view's footer says that there is no more to load. */
    public static boolean ended(View view) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (ended(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        // Checks only this TextView's own visibility, not its parents'; the text must equal 已经到底了
        // exactly, and the search stops at the first match.
        return view instanceof TextView && view.getVisibility() == View.VISIBLE && "已经到底了".contentEquals(((TextView) view).getText());
    }

    /** Connects the device to a network, or leaves it without one. */
    public static void network(boolean on) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // On gives a NetworkInfo built through reflection and marked connected below; off leaves
        // no active network.
        shadowOf(connectivity).setActiveNetworkInfo(on ? ReflectionHelpers.callConstructor(NetworkInfo.class) : null);
        if (on) {
            shadowOf(connectivity.getActiveNetworkInfo()).setConnectionStatus(NetworkInfo.State.CONNECTED);
        }
    }

    /** The screen shown in the tabs now. */
    public static Fragment shown(MainTabActivity activity) {
        // Idles first so that pending fragment transactions are committed; R.id.realtabcontent
        // holds the current tab's fragment.
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
    }
}
