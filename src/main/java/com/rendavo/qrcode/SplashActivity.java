package com.rendavo.qrcode;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigMetadataClient;
import com.rendavo.qrcode.scanner.reader.R;

import i7.s_2;

import java.util.HashMap;
import java.util.concurrent.Executor;

import ma.RemoteConfigListener;

import n5.Task;

import u8.h_2;
import u8.m_2;
import u8.p;

import app.qrscan.AppUtils;
import app.qrscan.PrefsHelper;

public class SplashActivity extends AppCompatActivity {
    public static final int DEFAULT_STATE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        System.currentTimeMillis();

        a7.e_2 firebaseApp = a7.e_2.b();
        firebaseApp.a();
        h_2 remoteConfig = ((p) firebaseApp.d.a(p.class)).c();
        m_2.a_2 settingsBuilder = new m_2.a_2();
        settingsBuilder.a = 3600L;
        m_2 settings = new m_2(settingsBuilder);
        u8.d_2 applySettings = new u8.d_2(remoteConfig, settings);
        Executor executor = remoteConfig.b;
        n5.m_2.c(applySettings, executor);

        // Fetches the remote config and activates it
        ConfigFetchHandler fetchHandler = remoteConfig.e;
        ConfigMetadataClient metadataClient = fetchHandler.g;
        long defaultInterval = ConfigFetchHandler.i;
        // Falls back to ConfigFetchHandler.i when no minimum interval has been stored.
        long minimumFetchInterval = metadataClient.a.getLong("minimum_fetch_interval_in_seconds", defaultInterval);
        // Copied so the fetch-type header goes into this request only and fetchHandler.h stays
        // unchanged.
        HashMap<String, String> headers = new HashMap<>(fetchHandler.h);
        headers.put("X-Firebase-RC-Fetch-Type", "BASE/1");
        Task cachedConfigs = fetchHandler.e.b();
        v8.h_2 fetchContinuation = new v8.h_2(fetchHandler, minimumFetchInterval, headers);
        // The fetch starts from the cached configs and ends in RemoteConfigListener. Nothing here
        // waits for it, so the splash timer below runs regardless.
        cachedConfigs.i(fetchHandler.c, fetchContinuation).p(s_2.INSTANCE, new d3.p()).p(executor, new u8.e_2(remoteConfig)).f(new RemoteConfigListener(remoteConfig));

        long delayed;


        // Non-premium users wait 3000 ms before MainActivity starts, premium users 300 ms.
        if (!AppUtils.isPremium()) {

            String ad = (String) PrefsHelper.getPreference("ca-app-pub-0000000000000000/0000000000", "id_splash_ads");
            delayed = 3000;

        } else {
            delayed = 300;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // MainActivity is not launched if the splash was closed during the delay. finish
                // keeps the splash out of the back stack.
                if (isFinishing()) {
                    return;
                }
                int defaultTab = MainActivity.DEFAULT_TAB;
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        }, delayed);

    }
}
