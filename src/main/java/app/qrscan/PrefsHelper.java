/*
 * Reads and writes single preference values on the SharedPreferences produced by prefsFuture,
 * blocking in get() until that future completes. The runtime type of the passed value picks the
 * typed getter or putter (String, Integer, Float, Boolean or Long).
 */
package app.qrscan;

import android.content.SharedPreferences;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public final class PrefsHelper {

    public static final PrefsExecutor executor = new PrefsExecutor();

    /**
     * Must be assigned and its task run before either method is called. Left null, it throws
     * NullPointerException, which neither catch clause covers.
     */
    public static FutureTask prefsFuture;

    /**
     * obj is the default returned when the key is absent. The result is null when obj is null or
     * of another type, or when the wait is interrupted or the task failed.
     */
    public static Object getPreference(Object obj, String key) {
        try {
            SharedPreferences prefs = (SharedPreferences) prefsFuture.get();
            if (obj instanceof String) {
                return prefs.getString(key, (String) obj);
            } else if (obj instanceof Integer) {
                return prefs.getInt(key, (Integer) obj);
            } else if (obj instanceof Float) {
                return prefs.getFloat(key, (Float) obj);
            } else if (obj instanceof Boolean) {
                return prefs.getBoolean(key, (Boolean) obj);
            } else if (obj instanceof Long) {
                return prefs.getLong(key, (Long) obj);
            }
        } catch (InterruptedException | ExecutionException ignored) {
        }
        return null;
    }

    public static void putPreference(Object obj, String key) {
        try {
            SharedPreferences.Editor edit = ((SharedPreferences) prefsFuture.get()).edit();
            // Checked only after the editor is fetched. A null value stores nothing, while an
            // unsupported type still reaches apply() with no change.
            if (obj == null) {
                return;
            }
            if (obj instanceof String) {
                edit.putString(key, (String) obj);
            } else if (obj instanceof Integer) {
                edit.putInt(key, (Integer) obj);
            } else if (obj instanceof Float) {
                edit.putFloat(key, (Float) obj);
            } else if (obj instanceof Boolean) {
                edit.putBoolean(key, (Boolean) obj);
            } else if (obj instanceof Long) {
                edit.putLong(key, (Long) obj);
            }
            // apply() updates the in-memory values at once and writes them to disk asynchronously.
            edit.apply();
        } catch (InterruptedException | ExecutionException ignored) {
        }
    }

}
