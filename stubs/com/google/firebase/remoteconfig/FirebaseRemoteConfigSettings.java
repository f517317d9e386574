// Stand-in for Firebase Remote Config (not served to this app): how often a fetch may reach the
// server; no server is reachable, so the interval is not kept.
package com.google.firebase.remoteconfig;

public final class FirebaseRemoteConfigSettings {

    public static final class Builder {

        /**
         * Negative seconds are accepted here, whereas the real builder throws
         * IllegalArgumentException.
         */
        public final Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public final FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
