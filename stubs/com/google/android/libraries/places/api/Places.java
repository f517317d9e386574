// Stand-in for the Places SDK (its places come from a server): keeps the key it is started with.
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {
    public static Context context;
    public static String apiKey;

    public static void initialize(Context context, String apiKey) {
        Places.context = context.getApplicationContext();
        Places.apiKey = apiKey;
    }

    public static boolean isInitialized() {
        return apiKey != null;
    }
}
