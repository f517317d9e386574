/*
 * Covers the start branches of the splash and MainActivity. The premium flag stored through
 * PrefsHelper chooses the splash delay and whether remove-ads shows. The camera answer decides
 * whether the pager and view model are built, and the tab bar follows the current page on tap or
 * swipe. Prefs outlive each activity, so tests that set IS_PREMIUM to true reset it to false.
 * answerCamera and idleBounded reproduce platform delivery and timing that a direct call would
 * skip.
 */
package com.rendavo.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.rendavo.qrcode.scanner.reader.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.qrscan.PrefsHelper;
import premium.PremiumDialog;

@RunWith(RobolectricTestRunner.class)
public class StartBranchesTest {
    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    /**
     * Advances the main looper's clock by ms and runs every task that falls due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The splash stores a fetched splash ad id and keeps it when a fetch brings none; it waits
     * 3000 ms for a free user and 300 ms for a premium one; closed early it starts nothing.
     */
    @Test
    public void splashStoresAdIdAndDelayFollowsPremium() {
        PrefsHelper.putPreference(false, "IS_PREMIUM");
        // Gives the remote config a splash ad id so that the first splash's fetch brings it.
        FirebaseRemoteConfig.getInstance().activatedValues.put("id_splash_ads", "remote-id");
        SplashActivity closed = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // idle(0) runs only tasks that are already due, which is enough for the fetched id to be
        // stored.
        idle(0);
        // Cleared so the next splash's fetch brings nothing and the stored id must be kept.
        FirebaseRemoteConfig.getInstance().activatedValues.clear();
        assertEquals("remote-id", PrefsHelper.getPreference("", "id_splash_ads"));
        // Finished before its delay ends; the check further down shows it never starts
        // MainActivity.
        closed.finish();

        SplashActivity free = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("remote-id", PrefsHelper.getPreference("", "id_splash_ads"));
        // At 2900 ms nothing has started; the next 100 ms reaches the 3000 ms delay.
        idle(2900);
        assertNull(shadowOf(free).getNextStartedActivity());
        idle(100);
        assertEquals(MainActivity.class.getName(), shadowOf(free).getNextStartedActivity().getComponent().getClassName());
        assertTrue(free.isFinishing());
        // The closed splash's delay has passed too, and it started nothing.
        assertNull(shadowOf(free).getNextStartedActivity());

        // Set before building, so the new splash sees the premium flag.
        PrefsHelper.putPreference(true, "IS_PREMIUM");
        SplashActivity premium = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(300);
        assertEquals(MainActivity.class.getName(), shadowOf(premium).getNextStartedActivity().getComponent().getClassName());
        // Reset so that later tests start as a free user.
        PrefsHelper.putPreference(false, "IS_PREMIUM");
    }

    /** A denied camera keeps the tabs away and is not asked for again at once. */
    @Test
    public void deniedCameraKeepsTabsAwayWithoutAskingAgain() {
        PrefsHelper.putPreference(false, "IS_PREMIUM");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Kept so that identity can show no second request was made after the denial.
        Object first = shadowOf(main).getLastRequestedPermission();
        assertEquals(1, shadowOf(main).getLastRequestedPermission().requestCode);
        // Answered through the platform's dispatch path, not by calling onRequestPermissionsResult
        // directly.
        answerCamera(main, PackageManager.PERMISSION_DENIED);
        assertSame(first, shadowOf(main).getLastRequestedPermission());
        assertNull(main.viewPager);
        assertNull(main.viewModel);
    }

    /** Recreated while the camera prompt is open, the activity waits for the answer and then sets the tabs up. */
    @Test
    public void recreatedWhilePromptOpenWaitsForTheAnswer() {
        PrefsHelper.putPreference(false, "IS_PREMIUM");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // recreate() destroys and rebuilds the activity while request 1 is still pending. The new
        // instance has no tabs until the answer arrives.
        MainActivity main = controller.recreate().get();
        assertNull(main.viewPager);
        shadowOf(main.getApplication()).grantPermissions(CAMERA);
        main.onRequestPermissionsResult(1, CAMERA, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNotNull(main.viewPager);
        assertNotNull(main.viewModel);
    }

    /** A tap shows and highlights its page with the loading view for 500 ms; a swipe highlights the new page. */
    @Test
    public void tabClickAndSwipeHighlightThePage() {
        MainActivity main = grantedMain(false);
        // The highlight and the loading view change at once, but the page switch itself lands
        // after a short post.
        main.findViewById(R.id.two).performClick();
        assertHighlighted(main, 1);
        assertEquals(View.VISIBLE, main.loadingView.getVisibility());
        idle(10);
        assertEquals(1, main.viewPager.getCurrentItem());
        // After a further 500 ms the loading view is gone.
        idle(500);
        assertEquals(View.GONE, main.loadingView.getVisibility());

        // Dragging left by 70% of the pager width moves to the next page, from 1 to 2.
        main.viewPager.beginFakeDrag();
        main.viewPager.fakeDragBy(-main.viewPager.getWidth() * 0.7f);
        main.viewPager.endFakeDrag();
        // 1000 ms lets the settle animation finish and the page-change callback move the
        // highlight.
        idle(1000);
        assertHighlighted(main, 2);
        assertEquals(2, main.viewPager.getCurrentItem());
    }

    /** A tap before the main thread has run once shows its page, rather than bouncing between pages. */
    @Test
    public void tapBeforeFirstLoopShowsItsPage() {
        // Built with no prior grant and no idling, so no main-looper task has run when the tab is
        // tapped.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main.getApplication()).grantPermissions(CAMERA);
        answerCamera(main, PackageManager.PERMISSION_GRANTED);
        main.findViewById(R.id.two).performClick();
        // The bounded idle fails instead of hanging if page changes keep scheduling each other.
        idleBounded(600);
        assertEquals(1, main.viewPager.getCurrentItem());
        assertHighlighted(main, 1);
    }

    /** Remove-ads opens the premium dialog for a free user and is hidden for a premium one. */
    @Test
    public void removeAdsOpensPremiumDialogOnlyForFreeUser() {
        MainActivity free = grantedMain(false);
        free.findViewById(R.id.img_remove_ads).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The premium dialog is found by its fragment tag, c.
        DialogFragment dialog = (DialogFragment) free.getSupportFragmentManager().findFragmentByTag("c");
        assertTrue(dialog instanceof PremiumDialog);
        assertTrue(dialog.getDialog().isShowing());

        // A second activity in the same test, this time with IS_PREMIUM true.
        MainActivity premium = grantedMain(true);
        assertEquals(View.GONE, premium.findViewById(R.id.img_remove_ads).getVisibility());
        PrefsHelper.putPreference(false, "IS_PREMIUM");
    }

    /** Delivers the answer to request 1 the way the platform does. */
    private static void answerCamera(Activity activity, int result) {
        // The names and results travel under the platform's extra keys.
        // dispatchRequestPermissionsResult unpacks them and then calls onRequestPermissionsResult
        // with request code 1.
        Intent data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, CAMERA)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result});
        // Called by reflection because the method is not public API.
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, 1), ClassParameter.from(Intent.class, data));
    }

    /**
     * Stores the premium flag and grants the camera before setup, so startup takes the granted
     * path at once. It then runs the work that startup posted.
     */
    private static MainActivity grantedMain(boolean premium) {
        PrefsHelper.putPreference(premium, "IS_PREMIUM");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // get() before setup returns the activity not yet created; here it is used only to reach
        // the application.
        shadowOf(controller.get().getApplication()).grantPermissions(CAMERA);
        MainActivity main = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Runs the main looper for ms, a millisecond at a time; fails, rather than hangs, if the tasks due never end. */
    private static void idleBounded(long ms) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // t counts elapsed milliseconds. Due tasks are drained before each 1 ms advance, and the
        // last drain happens at t == ms. For example, ms 600 gives 601 drains and 600 advances.
        for (long t = 0; ; t++) {
            for (int tasks = 0; !looper.isIdle(); tasks++) {
                // More than 1000 tasks at one instant counts as a hang.
                assertTrue("the main thread never comes back", tasks < 1000);
                looper.runOneTask();
            }
            if (t == ms) {
                return;
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        }
    }

    /**
     * The rule is inverted: the tab at index must report isSelected false and every other tab
     * true. For example, index 1 expects tab 0 true, tab 1 false and tab 2 true.
     */
    private static void assertHighlighted(MainActivity main, int index) {
        int[] tabs = {R.id.one, R.id.two, R.id.three};
        for (int i = 0; i < tabs.length; i++) {
            assertEquals("tab " + i, i != index, main.findViewById(tabs[i]).isSelected());
        }
    }
}
