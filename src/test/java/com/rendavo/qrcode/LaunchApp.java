/*
 * Runs the app's start once and saves what each screen draws, for looking at rather than
 * asserting: first the splash, then each of MainActivity's three tabs. Control passes from the
 * splash to the intent it started, then through the answered permission request to the tab clicks.
 * screenshot renders the window's decor view into a bitmap and writes it out.
 */
package com.rendavo.qrcode;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.rendavo.qrcode.scanner.reader.R;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: plays the Android host's part under Robolectric. Starts the manifest's launcher
 * (SplashActivity) in the manifest's application, lets the splash delay pass, starts the activity
 * the splash asked for, grants its camera request, and writes a PNG of each screen to target/.
 * Run with: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        screenshot(splash.get(), "target/screen-splash.png");
        // Advances the clock past the splash delay so the splash's delayed start runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        System.out.println("Splash started: " + next.getComponent().getClassName());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity activity = main.get();
        // Grants whatever the last request asked for, rather than naming the camera, and answers
        // with request code 1.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        shadowOf(activity.getApplication()).grantPermissions(asked);
        int[] granted = new int[asked.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(1, asked, granted);
        // Each tab is clicked, given 600 ms to switch pages (longer than the 500 ms loading view
        // StartBranchesTest checks), and then captured.
        int[] tabs = {R.id.one, R.id.two, R.id.three};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            screenshot(activity, "target/screen-main-tab" + (i + 1) + ".png");
        }
    }

    private static void screenshot(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out; a width or height of zero makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or opening the stream fails.
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + path);
    }
}
