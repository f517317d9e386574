/*
 * Sets up shared libraries once per process, before any activity starts: Firebase, a background
 * load of the preferences, and the Audience Network ads SDK. The preference load starts only while
 * PrefsHelper.prefsFuture is null, and the FutureTask is stored there so its result can be fetched
 * later. In debug builds the ads SDK is switched to test mode before it is initialised.
 */
package com.rendavo.qrcode;

import android.app.Application;
import android.util.Log;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.BuildConfig;
import com.google.firebase.FirebaseApp;

import java.util.concurrent.FutureTask;

import app.qrscan.AudienceInitListener;
import app.qrscan.PrefsExecutor;
import app.qrscan.PrefsHelper;

public class MyApplication extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
        // Loads the preferences once in the background
        if (PrefsHelper.prefsFuture == null) {
            PrefsExecutor prefsExecutor = PrefsHelper.executor;
            PrefsExecutor.PrefsCallable loadTask = new PrefsExecutor.PrefsCallable(this);
            FutureTask task = new FutureTask<>(loadTask);
            // The task runs on the helper's executor, so onCreate does not block on reading the
            // preferences.
            prefsExecutor.executor.execute(task);
            PrefsHelper.prefsFuture = task;
        }
        // This BuildConfig is the one imported from com.facebook.ads.
        boolean dev = BuildConfig.DEBUG;
        if (dev) {
            AdSettings.setTestMode(true);
            Log.e(AudienceInitListener.class.getSimpleName(), "AdSettings.setTestMode(true);");
        }
        // isInitialized keeps the SDK from being initialised a second time in the same process.
        if (!AudienceNetworkAds.isInitialized(this)) {
            if (dev) {
                AdSettings.turnOnSDKDebugger(this);
                AdSettings.setTestMode(true);
                Log.e(AudienceInitListener.class.getSimpleName(), "AdSettings.setTestMode(true);");
            }
            AudienceNetworkAds
                    .buildInitSettings(this)
                    .withInitListener(new AudienceInitListener())
                    .initialize();
        }

    }
}
