// Stand-in for Firebase Remote Config (not served to this app): how often a fetch may reach the
// server.
package com.google.firebase.remoteconfig;

public final class FirebaseRemoteConfigSettings {
    public final long minimumFetchIntervalInSeconds;

    public FirebaseRemoteConfigSettings(long minimumFetchIntervalInSeconds) {
        this.minimumFetchIntervalInSeconds = minimumFetchIntervalInSeconds;
    }

    public static final class Builder {
        public long minimumFetchIntervalInSeconds;

        public final Builder setMinimumFetchIntervalInSeconds(long seconds) {
            this.minimumFetchIntervalInSeconds = seconds;
            return this;
        }

        public final FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(this.minimumFetchIntervalInSeconds);
        }
    }
}
