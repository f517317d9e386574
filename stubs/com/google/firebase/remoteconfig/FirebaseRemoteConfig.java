// Stand-in for Firebase Remote Config (not served to this app): no server is reachable, so a
// fetch brings no values and only the activated values (none) are read.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    public final Map<String, String> activatedValues = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /**
     * The settings are ignored here, whereas the real client applies them to its later fetches.
     */
    public final Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    /**
     * Completes with whether new values were activated: the fetch reaches no server, so none are.
     */
    public final Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    /** The activated value of key, or "" when it has none. */
    public final String getString(String key) {
        String value = this.activatedValues.get(key);
        return value != null ? value : "";
    }
}
