/*
 * Turns a successful scan result, a List of BarcodeResult, into ScanCallback calls, passing along
 * the bitmap that was scanned.
 */
package app.qrscan;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.rendavo.qrcode.scanner.reader.R;

import java.util.List;

import barcode.model.BarcodeResult;

public final class QrResultListener implements OnSuccessListener {
    public final Context context;
    public final Bitmap bitmap;
    public final QrDecoder.ScanCallback callback;

    public QrResultListener(FragmentActivity context, Bitmap bitmap, QrDecoder.ScanCallback callback) {
        this.callback = callback;
        this.context = context;
        this.bitmap = bitmap;
    }

    @Override
    public final void onSuccess(Object result) {
        List barcode = (List) result;
        // An empty list becomes a single onError with the localized not-found string. Otherwise
        // onResult runs once per barcode with the same bitmap, so a picture holding three codes
        // yields three calls.
        if (barcode.size() == 0) {
            callback.onError(context.getString(R.string.qrcode_not_found));
        } else {
            for (BarcodeResult item : (List<BarcodeResult>) barcode) {
                callback.onResult(item, bitmap);
            }
        }
    }

}
