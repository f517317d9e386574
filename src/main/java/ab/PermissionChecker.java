/*
 * Reports whether the given activity holds the external-storage write permission, as
 * ContextCompat's granted-or-denied code.
 */
package ab;

import android.Manifest;
import android.app.Activity;

import androidx.core.content.ContextCompat;

public final class PermissionChecker {

    /**
     * Returns PackageManager.PERMISSION_GRANTED (0) when the activity may write external storage.
     */
    public static int checkWritePermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
