/*
 * Drives UpgradeApi as a host app would, against a BackendRule server that holds APK bytes and app
 * records. offer() publishes a version, upgrade() is called on a FragmentActivity, and the tests
 * watch the dialog tagged upgrade_dialog, the intents started and the listener events collected in
 * heard. They cover declining and accepting the notice, dialogs coming back after the activity is
 * recreated, the background upgrade that installs without dialogs, and an offer that is no newer
 * than the app.
 */
package com.evrebex.android.Upgrade;

import static com.evrebex.AppDriver.idle;
import static com.evrebex.BackendRule.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.evrebex.BackendRule;
import com.evrebex.android.Advertisement.PermissionManager.PermissionManager;
import com.evrebex.android.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The SDK's upgrade check as another app uses it. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeApiTest {
    @Rule
    public BackendRule server = new BackendRule();

    /**
     * Bytes the server returns for every offered APK; the install check compares the downloaded
     * file against them.
     */
    private final byte[] apk = "the new app".getBytes();
    /**
     * Listener callbacks as short words in arrival order, so a test can compare the whole sequence
     * at once.
     */
    private final List<String> heard = new ArrayList<>();
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity activity;
    private UpgradeApi upgradeApi;

    @Before
    public void app() {
        // Reports external storage as mounted for the whole test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Resets the static PermissionManager, so state bound to an earlier activity does not
        // carry into this one.
        ReflectionHelpers.setStaticField(PermissionManager.class, "sPermissionManager", null);
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        activity = controller.get();
        upgradeApi = new UpgradeApi(activity);
        upgradeApi.setUpgradeListener(new UpgradeListener() {
            public void onUpgradeCancel() {
                heard.add("cancel");
            }

            public void onSilentUpgrade() {
                heard.add("silent");
            }

            public void onUpgradeFailure() {
                heard.add("failure");
            }

            public void noNeedToUpgrade() {
                heard.add("none");
            }
        });
    }

    /** The server offers the app of this version code (this app's is 20). */
    private void offer(int versionCode) {
        // Each version's APK is held under its own name, which the record's file field points to,
        // so the downloaded file shows which version was chosen.
        server.backend.hold("lemon-" + versionCode + ".apk", apk);
        JsonObject app = new JsonObject();
        app.addProperty("appKey", "lemon_app_key");
        app.addProperty("versionCode", versionCode);
        app.addProperty("versionName", "1." + versionCode);
        app.addProperty("versionInfo", "更快更稳");
        app.addProperty("file", "lemon-" + versionCode + ".apk");
        server.backend.insert("apps", app);
    }

    private BaseDialogFragment dialog() {
        // Runs pending main-looper work first, so fragment transactions committed by the upgrade
        // are visible to the lookup; the result is null when no dialog is attached.
        idle();
        return (BaseDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("upgrade_dialog");
    }

    @Test
    public void noticeThenLaterOrDownloadAndInstall() throws Exception {
        // With 19 and 21 offered and this app at 20, the notice must name 1.21, the newest, and
        // not the first record inserted.
        offer(19);
        offer(21);
        upgradeApi.upgrade();
        await(() -> dialog() != null && dialog().isShowing());
        assertEquals("新版本 1.21 可以升级了", ((TextView) dialog().getView().findViewById(R.id.textView_upgradeMessage)).getText().toString());
        assertEquals("更快更稳", ((TextView) dialog().getView().findViewById(R.id.textView_upgradeInstruction)).getText().toString());
        dialog().getView().findViewById(R.id.button_upgradeLeft).performClick();
        // The left button declines: exactly one cancel event is heard and the dialog is gone.
        assertEquals(List.of("cancel"), heard);
        assertFalse(dialog() != null && dialog().isShowing());

        upgradeApi.upgrade();
        await(() -> dialog() != null && dialog().isShowing());
        // The right button accepts and starts the download, so the test waits for the install
        // intent rather than for any dialog.
        dialog().getView().findViewById(R.id.button_upgradeRight).performClick();
        Intent[] install = new Intent[1];
        await(() -> (install[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The intent's data points at the downloaded file itself, so reading that path must yield
        // the bytes the server held.
        assertArrayEquals(apk, Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
        assertEquals("lemon-21.apk", install[0].getData().getLastPathSegment());
        // The progress dialog may already be closed by now, so the history of shown dialogs is
        // searched for its progress view.
        boolean progressShown = false;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            progressShown |= shown.findViewById(R.id.progress_upgrade) != null;
        }
        assertTrue(progressShown);
    }

    @Test
    public void dialogsShownAgainWhenTheActivityIsRecreated() {
        offer(21);
        upgradeApi.upgrade();
        await(() -> dialog() != null && dialog().isShowing());
        // recreate destroys and rebuilds the activity, so the field is refreshed and dialog() then
        // reads the new fragment manager.
        controller.recreate();
        activity = controller.get();
        assertTrue(dialog() instanceof UpgradeNoticeDialogFragment);
        // The restored notice no longer belongs to an upgrade: a button closes it.
        dialog().getView().findViewById(R.id.button_upgradeLeft).performClick();
        assertEquals(null, dialog());

        // A new UpgradeApi is bound to the recreated activity, because the old one still refers to
        // the destroyed instance.
        upgradeApi = new UpgradeApi(activity);
        upgradeApi.upgrade();
        await(() -> dialog() != null && dialog().isShowing());
        // Recreated while the download runs.
        dialog().getView().findViewById(R.id.button_upgradeRight).performClick();
        controller.recreate();
        activity = controller.get();
        // Recreated mid-download, the restored fragment is the progress dialog, and its cancel
        // button removes it.
        assertTrue(dialog() instanceof UpgradeProgressDialog);
        dialog().getView().findViewById(R.id.button_progressUpgradeCancel).performClick();
        assertEquals(null, dialog());
    }

    @Test
    public void backgroundUpgradeInstallsWithoutDialogs() {
        offer(21);
        // Passing true with an activity class takes the background path; two intents are expected
        // in order, the package installer and then that class.
        upgradeApi.upgrade(true, FragmentActivity.class);
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // The installer shows over the activity that the app restarts with.
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, started[0].getAction());
        assertEquals(FragmentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Only the silent event is heard, and no upgrade dialog is ever attached.
        assertEquals(List.of("silent"), heard);
        assertEquals(null, dialog());
    }

    @Test
    public void noNewerAppNeedsNoUpgrade() {
        // An offer equal to the app's own version code 20 counts as no newer, so only none is
        // heard.
        offer(20);
        upgradeApi.upgrade();
        await(() -> heard.equals(List.of("none")));
        assertEquals(null, dialog());
    }
}
