/*
 * Wraps an activity to check for and ask for write access, and to write bitmaps as JPEG files
 * under its external Pictures folder. saveBitmap hands back paths that getImageUri turns into
 * content Uris for sharing. Callers check or request the permission first, then call saveBitmap
 * and keep the returned path. A Uri is built from that path when the image is shared.
 */
package app.history;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stores code images as JPEG files in the app's external Pictures folder and shares them through
 * the app's FileProvider.
 */
public final class ImageSaver {
    public final Activity activity;

    public ImageSaver(Activity activity) {
        this.activity = activity;
    }

    /**
     * Below API 29 writing needs WRITE_EXTERNAL_STORAGE; from API 29 on no permission is needed.
     */
    public final boolean canWrite() {
        // Example: on API 28 without the grant this is false; on API 29 or later it is true
        // whatever the grant.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(this.activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the write permission when it is missing. The request code 114 is one MainActivity
     * leaves alone; the caller saves on its next try.
     */
    public final boolean checkOrRequestStoragePermission() {
        if (canWrite()) {
            return true;
        }
        // The answer arrives asynchronously, so this call returns false at once rather than
        // waiting for it.
        ActivityCompat.requestPermissions(this.activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 114);
        return false;
    }

    /**
     * Writes the bitmap as a new JPEG file and returns its absolute path, or null when it cannot
     * be written. A file in the app's own folder needs no content resolver.
     */
    public final String saveBitmap(Bitmap bitmap, ContentResolver contentResolver) {
        // getExternalFilesDir can return null when that storage is unavailable; createTempFile
        // then uses the system's default temporary folder.
        File dir = this.activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        try {
            // Each save gets a new, unique QR_ name, so earlier images are never overwritten.
            File file = File.createTempFile("QR_", ".jpg", dir);
            OutputStream out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting. An IOException from opening, writing or
            // closing the stream leads to the null return.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    public static Uri getImageUri(Activity activity, String path) {
        // The authority must match the provider declared for the app, and the path must lie in a
        // folder that provider shares; otherwise getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(activity, "com.example.qrcode.scanner.reader.fileprovider", new File(path));
    }
}
