/*
 * Shows the splash layout and starts a Remote Config fetch. After a delay it opens MainActivity
 * and finishes itself. The delay is 3000 ms for non-premium users, who also have an ad-id
 * preference read, and 300 ms for premium users. The two timings are chosen in onCreate and fixed
 * before the timer is posted.
 */
package com.rendavo.qrcode;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.rendavo.qrcode.scanner.reader.R;

import ma.RemoteConfigListener;

import app.qrscan.AppUtils;
import app.qrscan.PrefsHelper;

public class SplashActivity extends AppCompatActivity {
    public static final int DEFAULT_STATE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // With a minimum fetch interval of 3600 seconds, any fetch within an hour of the last
        // successful one is served from the cached values.
        remoteConfig.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600).build());

        // Fetches the remote config and activates it
        // The fetch ends in RemoteConfigListener. Nothing here
        // waits for it, so the splash timer below runs regardless.
        remoteConfig.fetchAndActivate().addOnCompleteListener(new RemoteConfigListener(remoteConfig));

        long delayed;


        if (!AppUtils.isPremium()) {

            String ad = (String) PrefsHelper.getPreference("ca-app-pub-0000000000000000/0000000000", "id_splash_ads");
            delayed = 3000;

        } else {
            delayed = 300;
        }

        // Posted on the main looper. If the activity is already finishing when it fires, for
        // example after the user pressed back, MainActivity is not started.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                // Finishing removes the splash from the back stack, so pressing back in
                // MainActivity does not return to it.
                finish();
            }
        }, delayed);

    }
}
