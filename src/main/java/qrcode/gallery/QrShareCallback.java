/*
 * Handles the result of decoding a gallery entry's regenerated QR image: a failure message is
 * shown as a long toast, and a success opens a QrViewDialog holding the decoded result, bitmap,
 * entry and row position.
 */
package qrcode.gallery;

import android.graphics.Bitmap;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import app.history.QrCodeEntity;
import app.qrscan.QrDecoder;
import app.ui.dialog.QrViewDialog;
import barcode.model.BarcodeResult;

public final class QrShareCallback implements QrDecoder.ScanCallback {
  public final GalleryFragment fragment;
  public final int position;
  public final QrCodeEntity item;

  @Override
  public final void onError(String message) {
    Toast.makeText(this.fragment.getActivity(), message, Toast.LENGTH_LONG).show();
  }

  @Override
  public final void onResult(BarcodeResult result, Bitmap bitmap) {
    // The child fragment manager ties the dialog to the gallery fragment rather than to its
    // activity.
    FragmentManager fragmentManager = this.fragment.getChildFragmentManager();
    QrViewDialog qrViewDialog = new QrViewDialog();
    qrViewDialog.qrResult = result;
    qrViewDialog.scanData = this.item;
    qrViewDialog.selectedIndex = this.position;
    qrViewDialog.qrBitmap = bitmap;
    qrViewDialog.show(fragmentManager, "d");
  }

  public QrShareCallback(GalleryFragment fragment, int position, QrCodeEntity item) {
    this.fragment = fragment;
    this.position = position;
    this.item = item;
  }
}
