/*
 * Reads MainActivity from the QrCodeGenerator it was built with. onResult writes both LiveData
 * values; onError shows the message in a short toast.
 */
package ma;

import android.graphics.Bitmap;
import android.widget.Toast;

import app.qrscan.QrDecoder;
import barcode.model.BarcodeResult;

/**
 * Hands the code found in a picked image to the activity's ScanViewModel, whose observers in
 * ScannerFragment open the result sheet; an error is shown in a toast.
 */
public final class SingleImageCallback implements QrDecoder.ScanCallback {
    public final QrCodeGenerator generator;

    public SingleImageCallback(QrCodeGenerator generator) {
        this.generator = generator;
    }

    @Override
    public final void onResult(BarcodeResult result, Bitmap bitmapForSaving) {
        // Each setValue notifies its observers at once, so the bitmap, set second, is what
        // completes the pair the fragment waits for. setValue also requires the main thread.
        generator.context.viewModel.detectedBarcode.setValue(result);
        generator.context.viewModel.barcodeBitmap.setValue(bitmapForSaving);
    }

    @Override
    public final void onError(String error) {
        Toast.makeText(generator.context, error, Toast.LENGTH_SHORT).show();
    }
}
