/*
 * Walks the normal start. After its delay the splash starts MainActivity. MainActivity asks for
 * the camera with request code 1 and builds its three-tab pager only once that request is answered
 * with a grant.
 */
package com.rendavo.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashOpensMainWhichShowsThreeTabsOnceCameraIsGranted() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 3000 ms covers the splash delay for a user who is not premium; StartBranchesTest pins
        // this value.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // MainActivity is built from the intent the splash started, as the platform would do.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(1, shadowOf(main).getLastRequestedPermission().requestCode);
        // There is no pager yet, because the tabs wait for the camera answer.
        assertNull(main.viewPager);

        // The grant is recorded before the callback, so any permission check made inside the
        // callback sees the camera allowed.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, main.viewPager.getAdapter().getItemCount());
        assertEquals(0, main.viewPager.getCurrentItem());
    }
}
