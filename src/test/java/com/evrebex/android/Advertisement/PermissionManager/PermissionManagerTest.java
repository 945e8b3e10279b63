/*
 * Checks that PermissionManager passes all three of its checks with the test manifest's
 * permissions. It then removes one requested permission from the package info and expects the
 * splash check to throw a PermissionDeniedException that names it.
 */
package com.evrebex.android.Advertisement.PermissionManager;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.evrebex.android.Exception.PermissionDeniedException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {

    @Test
    public void passesWithTheManifestsPermissionsAndNamesAMissingOne() {
        Application app = RuntimeEnvironment.getApplication();
        // Clears the singleton so getInstance builds a new one with this test's application.
        ReflectionHelpers.setStaticField(PermissionManager.class, "sPermissionManager", null);
        PermissionManager permissions = PermissionManager.getInstance(app);
        // None of these three checks may throw while the manifest requests every permission.
        permissions.checkUpgradePermission();
        permissions.checkSceneAdPermission();
        permissions.checkSplashPermission();

        // The shadow's live package info, so edits made here change what the manager reads.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        List<String> requested = new ArrayList<>(Arrays.asList(info.requestedPermissions));
        requested.remove("android.permission.WRITE_EXTERNAL_STORAGE");
        info.requestedPermissions = requested.toArray(new String[0]);
        // Cleared so that stale flags no longer pair with the shorter permission list.
        info.requestedPermissionsFlags = null;
        try {
            permissions.checkSplashPermission();
            fail();
        } catch (PermissionDeniedException e) {
            // The message is also shown on failure, and it must name the missing permission.
            assertTrue(e.getMessage(), e.getMessage().contains("android.permission.WRITE_EXTERNAL_STORAGE"));
        }
    }
}
