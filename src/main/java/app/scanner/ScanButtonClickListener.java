/*
 * Handles taps on the scanner's gallery thumbnail. It clears the last detection held in the
 * activity's view model, then checks the image-read permission that fits the device's API level.
 * The gallery picker opens only when that permission is already held; otherwise a permission
 * request is sent and this tap ends without opening the picker. In both cases the picker's
 * pickRequested flag is set and a new QrCodeGenerator becomes its callback.
 */
package app.scanner;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import com.rendavo.qrcode.MainActivity;

import androidx.core.content.ContextCompat;

import ma.QrCodeGenerator;

import ab.ActivityHolder;
import ab.PermissionRequester;

/** Click listener for the gallery thumbnail, which asks for read permission where needed and opens the image picker. */
public final class ScanButtonClickListener implements View.OnClickListener {

    /**
     * Fragment whose host activity supplies the view model and the image picker; getActivity() is
     * cast without a null check, so the fragment must be attached when a click arrives.
     */
    public final ScannerFragment fragment;

    public ScanButtonClickListener(ScannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        MainActivity activity = (MainActivity) fragment.getActivity();

        // Clears the last detection first, because showResultSheet needs both values set and
        // would otherwise show a result left over from an earlier scan.
        activity.viewModel.detectedBarcode.setValue(null);
        activity.viewModel.barcodeBitmap.setValue(null);
        ActivityHolder imagePicker = activity.imagePicker;
        int sdkInt = Build.VERSION.SDK_INT;
        boolean granted;
        // Below API 23 (M) permissions are granted at install time, so the final else branch
        // treats access as granted.
        if (sdkInt >= Build.VERSION_CODES.M) {
            Activity host = imagePicker.activity;
            // API 33 (TIRAMISU) and above check READ_MEDIA_IMAGES, while API 23 to 32 check
            // READ_EXTERNAL_STORAGE.
            if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(host, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
                    granted = true;
                } else {
                    PermissionRequester.requestPermissions(host, new String[]{Manifest.permission.READ_MEDIA_IMAGES});
                    granted = false;
                }
            } else if (ContextCompat.checkSelfPermission(host, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                granted = true;
            } else {
                PermissionRequester.requestPermissions(host, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
                granted = false;
            }
        } else {
            granted = true;
        }
        // After a permission request, granted is false, so the picker is not opened on this tap.
        if (granted) {
            imagePicker.pickFromGallery();
        }
        // Set whether or not the picker opened, so the flag and callback are in place either way.
        activity.imagePicker.pickRequested = true;
        activity.imagePicker.callback = new QrCodeGenerator(activity);
    }
}
