/*
 * On a row click, encodes the entry's content as a QR code, turns it into a bitmap and passes it
 * to QrDecoder with a QrShareCallback carrying the fragment, row position and entry.
 */
package qrcode.gallery;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import app.history.QrCodeEntity;
import app.qrscan.QrDecoder;

import java.util.Hashtable;

public final class QrShareClickListener implements View.OnClickListener {
  public final GalleryAdapter.ItemViewHolder holder;
  public final int position;
  public final QrCodeEntity item;

  @Override
  public final void onClick(View view) {
    // Needs the adapter's listener to be a FragmentItemListener wrapping a GalleryFragment, or a
    // cast throws.
    GalleryFragment fragment = (GalleryFragment)((FragmentItemListener)this.holder.outer.listener).fragment;
    Hashtable hints = new Hashtable();
    hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
    MultiFormatWriter writer = new MultiFormatWriter();
    try {
      int[] pixels;
      // Asks for 500 by 500 pixels with UTF-8 text, then reads the size back from the matrix. A
      // WriterException skips the dialog and is only logged.
      BitMatrix matrix = writer.encode(item.content, BarcodeFormat.QR_CODE, 500, 500, hints);
      int width   = matrix.getWidth();
      int height  = matrix.getHeight();
      pixels = new int[width * height];
      for(int y = 0; y < height; ++y) {
        int offset = y * width;
        for(int x = 0; x < width; ++x) {
          // Row-major layout: with width 500, pixel (3,2) goes to index 1003.
          pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
        }
      }
      Bitmap tempBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      tempBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
      QrDecoder.decodeQrCode(fragment.getActivity(), tempBitmap, new QrShareCallback(fragment, position, item));
    } catch (WriterException e) {
      e.printStackTrace();
    }
  }

  public QrShareClickListener(GalleryAdapter.ItemViewHolder holder, int position, QrCodeEntity item) {
    this.holder = holder;
    this.position = position;
    this.item = item;
  }
}
