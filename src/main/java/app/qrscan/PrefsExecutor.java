/*
 * Provides a single-thread executor and a Callable that opens the app's private SharedPreferences
 * under one fixed file name. Wrapping the callable in a task lets the load run on that thread
 * rather than the caller's.
 */
package app.qrscan;

import android.content.Context;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PrefsExecutor {
    public final ExecutorService executor;

    public PrefsExecutor() {
        this.executor = Executors.newSingleThreadExecutor();
    }

    public static final class PrefsCallable implements Callable {
        public final Context context;
        public final String prefsName;

        public PrefsCallable(Context context) {
            this.context = context;
            this.prefsName = "com.example.qrcode.scanner.reader.ReferralInfo";
        }

        @Override
        public final Object call() {
            return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
    }
}
