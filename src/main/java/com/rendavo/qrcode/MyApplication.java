package com.rendavo.qrcode;

import a7.e_2;

import android.app.Application;
import android.util.Log;

import androidx.appcompat.widget.x2_2;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.BuildConfig;

import f.j_2;
import f.z_2;

import java.util.concurrent.FutureTask;

import app.qrscan.AudienceInitListener;
import app.qrscan.PrefsExecutor;
import app.qrscan.PrefsHelper;

public class MyApplication extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        e_2.e(this);
        z_2.a_2 compatExecutor = j_2.p;
        int compatFlag = x2_2.a;
        // Loads the preferences once in the background
        if (PrefsHelper.prefsTask == null) {
            PrefsExecutor prefsExecutor = PrefsHelper.prefsExecutor;
            PrefsExecutor.LoadTask loadTask = new PrefsExecutor.LoadTask(this);
            FutureTask task = new FutureTask<>(loadTask);
            prefsExecutor.executor.execute(task);
            PrefsHelper.prefsTask = task;
        }
        boolean dev = BuildConfig.DEBUG;
        if (dev) {
            AdSettings.setTestMode(true);
            Log.e(AudienceInitListener.class.getSimpleName(), "AdSettings.setTestMode(true);");
        }
        // Initialization runs only if the ad SDK is not yet initialized. Debug builds also turn on
        // test mode and the SDK debugger.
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
