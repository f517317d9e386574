// Stand-in for the Places SDK (its places come from a server): keeps the key it is started with.
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {
    public static String apiKey;

    /** Only the key is kept: the widgets look places up with their own context. */
    public static void initialize(Context context, String apiKey) {
        Places.apiKey = apiKey;
    }

    public static boolean isInitialized() {
        return apiKey != null;
    }
}
