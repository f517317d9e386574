/*
 * Completion callback of a Firebase Remote Config task. On success it reads the id_splash_ads
 * string and passes it, together with the name id_splash_ads, to PrefsHelper.putPreference. A
 * failed task stores nothing.
 */
package ma;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.qrscan.PrefsHelper;

/**
 * Stores the splash ad id of a successful fetch, which SplashActivity reads from the preferences.
 */
public final class RemoteConfigListener implements OnCompleteListener<Boolean> {
    public final FirebaseRemoteConfig remoteConfig;

    public RemoteConfigListener(FirebaseRemoteConfig remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    @Override
    public final void onComplete(@NonNull Task<Boolean> task) {
        if (task.isSuccessful()) {
            // getString reads the activated values, so a value that was fetched but not yet
            // activated is not seen here.
            String id = remoteConfig.getString("id_splash_ads");
            // An empty value means the fetch brought none, so the stored id is kept.
            if (!TextUtils.isEmpty(id)) {
                PrefsHelper.putPreference(id, "id_splash_ads");
            }
        }
    }
}
