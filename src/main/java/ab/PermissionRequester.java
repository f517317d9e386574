/*
 * Asks the user for permissions under one of two request codes, and the code chosen decides what
 * follows once the answer arrives.
 */
package ab;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * MainActivity.onRequestPermissionsResult answers code 110 by opening the gallery and code 113 by
 * starting the camera.
 */
public final class PermissionRequester {

    public static void request(Activity activity, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, 113);
    }

    public static void requestPermissions(Activity activity, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, 110);
    }
}
