/*
 * Holds an activity and the shared state of one image pick. pickFromGallery clears fromCamera and
 * starts the gallery chooser under request code 111. createImageFile makes the empty file a camera
 * photo is written to and records its path. handleImage turns a returned Uri, or a path given
 * outright, into imagePath. The public fields are shared state that is filled and read between
 * these calls, so a pick has to be started before handleImage is used for it.
 */
package ab;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

/**
 * Picks an image from the gallery or the camera for its activity. MainActivity.onActivityResult
 * reads the result (request code 111) into imagePath and the size fields.
 */
public final class ActivityHolder {
    public final Activity activity;
    // Set when the picked image is to be scanned
    public ImageDecodeCallback callback;
    // True while the photo comes from the camera rather than the gallery
    public boolean fromCamera;
    /**
     * Absolute path of the newest file from createImageFile; each call replaces it.
     */
    public String cameraPhotoPath;
    public String imagePath;
    public int imageWidth;
    public int imageHeight;
    public boolean pickRequested;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }

    public final void pickFromGallery() {
        fromCamera = false;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, 111);
    }

    /**
     * Keeps path when given; otherwise the file of uri: a file Uri names it, a content Uri gives
     * it in its _data column.
     */
    public final void handleImage(Uri uri, String path) {
        // A path supplied by the caller wins; the Uri is resolved only when none is given.
        if (path == null) {
            if ("file".equals(uri.getScheme())) {
                path = uri.getPath();
            } else {
                // Only the first row's _data value is used, even if the query returns more rows.
                Cursor cursor = activity.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
                cursor.moveToFirst();
                path = cursor.getString(0);
                cursor.close();
            }
        }
        imagePath = path;
    }

    /**
     * A new empty JPEG file in the app's pictures folder for the camera to write to.
     */
    public final File createImageFile() throws IOException {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The millisecond time keeps names apart, and createTempFile adds its own random part, so
        // two photos in the same millisecond still get separate files; the file already exists,
        // empty, on return.
        File file = File.createTempFile("JPEG_" + System.currentTimeMillis() + "_", ".jpg", dir);
        cameraPhotoPath = file.getAbsolutePath();
        return file;
    }
}
