/*
 * Checks where LaunchActivity routes on start, depending on the saved account. No account leads to
 * the intro, an account with an id but no name leads to LoginActivity not marked fresh, and a
 * named account leads to MainTabActivity on its home tab. Between cases, restart() rewrites the
 * saved account, clears the API's current one and reruns the application's onCreate, so the saved
 * account is loaded anew.
 */
package com.evrebex.app.lemon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.evrebex.BackendRule;
import com.evrebex.app.lemon.R;
import com.evrebex.app.lemon.application.LemonApplication;
import com.evrebex.app.lemon.data.AccountDataUtil;
import com.evrebex.app.lemon.fragment.HomeFragment;
import com.evrebex.app.lemonsdk.api.OpenAPIManager;
import com.evrebex.app.lemonsdk.domain.Accounts;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    @Rule
    public BackendRule server = new BackendRule();

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent launch() {
        Robolectric.buildActivity(LaunchActivity.class).setup();
        // Returns the first intent the launch screen started, as recorded on the application's
        // shadow.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Starts the application again, with the account saved (none when null). */
    private void restart(Accounts saved) {
        if (saved == null) {
            AccountDataUtil.clearAccount(app);
        } else {
            AccountDataUtil.saveCurAccount(app, saved);
        }
        // Clearing the in-memory account makes onCreate read what was just saved instead of
        // keeping the previous case's account.
        OpenAPIManager.getAPI().setCurAccount(null);
        ((LemonApplication) app).onCreate();
    }

    @Test
    public void startRouting() {
        restart(null);
        assertEquals(IntroActivity.class.getName(), launch().getComponent().getClassName());

        Accounts account = new Accounts();
        account.setId("5f0000000000000000000001");
        restart(account);
        Intent personalInfo = launch();
        assertEquals(LoginActivity.class.getName(), personalInfo.getComponent().getClassName());
        // The default of true makes this fail when the extra is missing, so fresh must be present
        // and false.
        assertFalse(personalInfo.getBooleanExtra("fresh", true));

        account.setName("neo");
        restart(account);
        Intent tabs = launch();
        assertEquals(MainTabActivity.class.getName(), tabs.getComponent().getClassName());
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, tabs).setup().get();
        assertEquals("home", main.getCurrentTab());
        // The home tab is expected to hold a HomeFragment in the tab content container, not only
        // to report its tab name.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent) instanceof HomeFragment);
    }
}
