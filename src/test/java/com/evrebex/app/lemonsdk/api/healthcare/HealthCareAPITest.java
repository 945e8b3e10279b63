/*
 * Calls the API directly, with no screen, through listener-based calls turned into results by
 * BackendRule's get and set. The tests cover phone lookups, logout, the unread-message count,
 * topic join counts, reports, and two uploads started together that must each answer their own
 * caller. count reads the number from the first Count returned.
 */
package com.evrebex.app.lemonsdk.api.healthcare;

import static com.evrebex.AppDriver.api;
import static com.evrebex.AppDriver.image;
import static com.evrebex.AppDriver.post;
import static com.evrebex.AppDriver.signIn;
import static com.evrebex.AppDriver.signUp;
import static com.evrebex.BackendRule.await;
import static com.evrebex.BackendRule.get;
import static com.evrebex.BackendRule.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evrebex.BackendRule;
import com.evrebex.android.Authentication.AuthenticationHelper;
import com.evrebex.app.lemonsdk.api.result.GetDataListener;
import com.evrebex.app.lemonsdk.api.result.SetDataListener;
import com.evrebex.app.lemonsdk.domain.Accounts;
import com.evrebex.app.lemonsdk.domain.Count;
import com.evrebex.app.lemonsdk.domain.Exits;
import com.evrebex.app.lemonsdk.domain.Photos;
import com.evrebex.app.lemonsdk.domain.Tags;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Consumer;

/** The API calls that no screen of the app makes, and uploads that overlap. */
@RunWith(RobolectricTestRunner.class)
public class HealthCareAPITest {
    @Rule
    public BackendRule server = new BackendRule();

    /**
     * The Robolectric application context, used to reach the stored access token after logout.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private int count(Consumer<GetDataListener<Count>> call) {
        // Reads the first Count of the answer, so an empty answer fails with an index error.
        return BackendRule.<Count>get(call).get(0).getCount();
    }

    @Test
    public void phoneInUseLogoutAndUnreadMessages() {
        Accounts morpheus = signUp("0113800000071", "morpheus");
        // 13800000071 is reported in use after the sign-up, and 13800000099, never signed up, is
        // not.
        assertTrue(get((GetDataListener<Exits> l) -> api().isPhoneNumUsed("13800000071", l)).get(0).isExit());
        assertFalse(get((GetDataListener<Exits> l) -> api().isPhoneNumUsed("13800000099", l)).get(0).isExit());
        signUp("0113800000072", "neo");
        set(l -> api().addFriend(morpheus.getId(), "morpheus", null, null, l));

        // Logout clears both the current account and the stored access token.
        api().logout();
        assertNull(api().getCurAccount());
        assertNull(AuthenticationHelper.getInstance(context).getAccessToken());
        signIn("0113800000071", "secret1");
        assertEquals(1, count(l -> api().getUnreadMessageCount(l)));
        // set returns the statuses its listener got; the first must be 200 before the count reads
        // back 0.
        assertEquals(200, set(l -> api().clearUnreadMessageCount(l))[0]);
        assertEquals(0, count(l -> api().getUnreadMessageCount(l)));
    }

    @Test
    public void topicJoinCountAndReports() {
        Accounts morpheus = signUp("0113800000081", "morpheus");
        // addTagTest takes no listener, so the test waits for the tag document to appear before
        // listing tags.
        api().addTagTest("春天", "/tags/spring.jpg");
        await(() -> server.backend.documents("tags").size() == 1);
        Tags spring = get((GetDataListener<Tags> l) -> api().getTagList(10, 0, 0, 0, l)).get(0);
        assertEquals("/tags/spring.jpg", spring.getImageURL());
        Photos his = post("a", spring.getId(), null);
        signUp("0113800000082", "neo");
        post("b", spring.getId(), null);
        post("c", spring.getId(), null);
        post("d", null, null);
        // Three tagged photos from two accounts give a join count of 2, while d, posted with no
        // tag, is not counted.
        assertEquals(2, count(l -> api().getTagJoinCount(spring.getId(), l)));

        // Reporting stores the photo's id in a "badphotos" document.
        assertEquals(200, set(l -> api().reportBadUser(morpheus.getId(), his.getId(), l))[0]);
        assertEquals(his.getId(), server.backend.documents("badphotos").get(0).get("photoID").getAsString());
    }

    @Test
    public void twoUploadsAtOnceAnswerEachCaller() {
        signUp("0113800000091", "neo");
        Photos photo = new Photos();
        photo.setPhotoURL(image("photo.jpg", 0xff3366cc).getPath());
        // Each listener writes only its own slot, and 0 means not answered yet, so the await ends
        // only when both uploads have answered and 200 in each slot shows neither answer reached
        // the other caller.
        int[] answers = new int[2];
        api().postNewPhoto(photo, new SetDataListener() {
            public void onSetData(int status, Object data) {
                answers[0] = status;
            }
        });
        api().changeUserAvatar(image("avatar.jpg", 0xffcc3333).getPath(), new SetDataListener() {
            public void onSetData(int status, Object data) {
                answers[1] = status;
            }
        });
        await(() -> answers[0] != 0 && answers[1] != 0);
        assertEquals(200, answers[0]);
        assertEquals(200, answers[1]);
    }
}
