/*
 * Registers and logs in accounts through AuthenticationHelper against the local backend. It checks
 * that the login token reaches DataManager, that a refresh gives a new access token, and that a
 * password reset needs the code the backend sent. Answer records whichever listener call came, and
 * await polls until its status is set.
 */
package com.evrebex.android.Authentication;

import static com.evrebex.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evrebex.BackendRule;
import com.evrebex.android.Data.DataManager;
import com.evrebex.app.lemonsdk.api.result.SetDataListener;
import com.evrebex.app.lemonsdk.domain.BadPhotos;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AuthenticationTest {
    @Rule
    public BackendRule server = new BackendRule();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Obtained once for each test instance, with the application as context.
     */
    private final AuthenticationHelper helper = AuthenticationHelper.getInstance(context);

    /** What a listener was told: a status, and the id of a login. */
    static class Answer implements AuthenticationListener, LoginAuthenticationListener {
        Integer status;
        String id;

        @Override
        public void succeed(int status) {
            this.status = status;
        }

        @Override
        public void succeed(String id) {
            this.id = id;
            // Status is set here too, so await, which waits on status, also stops after a login.
            status = 200;
        }

        @Override
        public void failure(int status, String message) {
            this.status = status;
        }
    }

    /**
     * Returns the status, waiting until either success or failure sets it.
     */
    private int register(String account, String password) {
        Answer answer = new Answer();
        helper.register(account, password, "lemon_app_key", null, answer);
        await(() -> answer.status != null);
        return answer.status;
    }

    private Answer login(String account, String password) {
        Answer answer = new Answer();
        helper.login(account, password, "lemon_app_key", null, answer);
        await(() -> answer.status != null);
        return answer;
    }

    private int postBadPhoto(DataManager dataManager) {
        // Zero means no answer yet, so a real status of 0 would wait until the timeout.
        int[] status = {0};
        dataManager.post(new BadPhotos()).execute(new SetDataListener() {
            @Override
            public void onSetData(int action, Object data) {
                status[0] = action;
            }
        });
        await(() -> status[0] != 0);
        return status[0];
    }

    @Test
    public void registerThenLoginHandsTheTokenToDataManager() {
        DataManager dataManager = new DataManager(context);
        assertEquals(200, register("0113800000001", "secret"));
        // Before login the post gets 21301, not 200; after login the same manager gets 200.
        assertEquals(21301, postBadPhoto(dataManager));

        Answer answer = login("0113800000001", "secret");
        // The id the login reports must be the one the backend stored for the only account.
        assertEquals(server.backend.documents("accounts").get(0).get("id").getAsString(), answer.id);
        assertTrue(helper.checkTokenIsAvailable());
        assertEquals(200, postBadPhoto(dataManager));
    }

    @Test
    public void refreshTokenAndResetPassword() {
        register("0113800000002", "secret");
        login("0113800000002", "secret");
        String accessToken = helper.getAccessToken();
        Answer refreshed = new Answer();
        helper.refreshToken(refreshed);
        await(() -> refreshed.status != null);
        assertEquals(200, (int) refreshed.status);
        // The refresh must replace the access token rather than return the same one.
        assertNotEquals(accessToken, helper.getAccessToken());

        Answer sent = new Answer();
        helper.getRestPasswordAuthCode("0113800000002", "lemon_app_key", null, sent);
        await(() -> sent.status != null);
        // The code the backend sent to this account.
        String code = server.backend.outbox("0113800000002");
        Answer wrongCode = new Answer();
        // Appending a digit makes the code wrong.
        helper.resetPassword("0113800000002", "new-secret", "lemon_app_key", null, code + "0", wrongCode);
        await(() -> wrongCode.status != null);
        assertEquals(20010, (int) wrongCode.status);
        Answer reset = new Answer();
        helper.resetPassword("0113800000002", "new-secret", "lemon_app_key", null, code, reset);
        await(() -> reset.status != null);
        assertEquals(200, (int) reset.status);

        // After the reset, the old password gets 20011 and only the new one logs in.
        assertEquals(20011, (int) login("0113800000002", "secret").status);
        assertEquals(200, (int) login("0113800000002", "new-secret").status);
    }
}
