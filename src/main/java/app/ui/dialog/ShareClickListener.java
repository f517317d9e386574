/*
 * Click handler that shares the dialog's QR image through a chooser as a JPEG stream. It reuses
 * the stored image path when a file exists there, either as given or under the external storage
 * root. Otherwise it saves the dialog's bitmap and shares the saved location, and it gives up
 * silently if saving is not possible.
 */
package app.ui.dialog;

import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.rendavo.qrcode.scanner.reader.R;

import java.io.File;

import app.history.ImageSaver;

public final class ShareClickListener implements View.OnClickListener {
    public final QrViewDialog fragment;

    public ShareClickListener(QrViewDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        QrViewDialog fragment = this.fragment;
        // The stored path is also tried relative to the external storage root. So "qr/a.jpg" is
        // checked both as given and under that root.
        String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + fragment.scanData.imagePath;
        String str = fragment.scanData.imagePath;
        // Save the bitmap first when no stored image file can be found
        if ((TextUtils.isEmpty(str) || !new File(str).exists()) && (TextUtils.isEmpty(absolutePath) || !new File(absolutePath).exists())) {
            ImageSaver imageSaver = new ImageSaver(fragment.getActivity());
            // Without write access nothing is saved or shared, and the click does nothing.
            if (!imageSaver.canWrite()) {
                return;
            }
            str = imageSaver.saveBitmap(fragment.qrBitmap, fragment.getContext().getContentResolver());
        } else {
            // The stored path is used as given even when only the root-prefixed file exists.
            // getImageUri receives "qr/a.jpg", not the absolute form.
            str = fragment.scanData.imagePath;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, ImageSaver.getImageUri(fragment.getActivity(), str));
        intent.setType("image/jpeg");
        fragment.startActivity(Intent.createChooser(intent, fragment.getResources().getText(R.string.share_qr)));
    }
}
