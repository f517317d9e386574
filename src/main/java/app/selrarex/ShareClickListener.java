/*
 * Shares the dialog's framed QR image through the system chooser as a JPEG stream, writing it to
 * storage first when no saved copy exists.
 */
package app.selrarex;

import android.content.Intent;
import android.view.View;

import app.history.ImageSaver;
import com.rendavo.qrcode.scanner.reader.R;

public final class ShareClickListener implements View.OnClickListener {
    public final QrDialogFragment fragment;

    public ShareClickListener(QrDialogFragment qrDialogFragment) {
        this.fragment = qrDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        QrDialogFragment dialogFragment = this.fragment;
        dialogFragment.storage = new ImageSaver(dialogFragment.getActivity());
        // Without storage permission this click shares nothing.
        if (dialogFragment.storage.checkOrRequestStoragePermission()) {
            // savedUri is shared with saveQrCode, so an image already saved is reused.
            if (dialogFragment.savedUri == null) {
                dialogFragment.savedUri = dialogFragment.storage.saveBitmap(dialogFragment.resultBitmap, dialogFragment.getContext().getContentResolver());
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // ImageSaver.getImageUri turns the stored string into the stream extra.
            intent.putExtra(Intent.EXTRA_STREAM, ImageSaver.getImageUri(dialogFragment.getActivity(), dialogFragment.savedUri));
            intent.setType("image/jpeg");
            dialogFragment.startActivity(Intent.createChooser(intent, dialogFragment.getResources().getText(R.string.share_qr)));
        }
    }
}
