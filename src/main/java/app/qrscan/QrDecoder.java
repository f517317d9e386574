/*
 * Scans a bitmap for barcodes and reports through ScanCallback. The bitmap is wrapped as a
 * ScanImage, and a scanner client is built from the registered ScannerComponent with
 * ScannerOptions(0). The Task returned by process gets a success listener that forwards each
 * barcode and a failure listener that reports errors. decodeQrCode returns at once; callbacks
 * arrive later.
 */
package app.qrscan;

import android.graphics.Bitmap;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import java.util.concurrent.Executor;

import barcode.model.BarcodeResult;
import barcode.ScannerClients;
import barcode.ScannerOptions;
import component.ComponentContext;
import image.ScanImage;
import listeners.ScanFailureListener;
import scanner.ScannerComponent;

public final class QrDecoder {
    public interface ScanCallback {
        void onResult(BarcodeResult result, Bitmap bitmapForSaving);
        void onError(String error);
    }

    public static void decodeQrCode(FragmentActivity context, Bitmap resultBitmap, final ScanCallback callback) {
        ScanImage qrCodeImage = new ScanImage(resultBitmap);
        ScannerOptions options = new ScannerOptions(0);
        ScannerOptions defaultOptions = ScannerComponent.DEFAULT_OPTIONS;
        ComponentContext componentContext = ComponentContext.getInstance();
        // Runs before registry.get so the component lookup reads an initialized context.
        componentContext.ensureInitialized();
        ScannerComponent scannerComponent = (ScannerComponent) componentContext.registry.get(ScannerComponent.class);
        Task result = ScannerClients.create(scannerComponent.clientFactory, options).process(qrCodeImage);
        QrResultListener listener = new QrResultListener(context, resultBitmap, callback);
        Executor executor = TaskExecutors.MAIN_THREAD;
        // Both listeners run on TaskExecutors.MAIN_THREAD, so callback is invoked there.
        result.addOnSuccessListener(executor, listener);
        result.addOnFailureListener(executor, new ScanFailureListener(callback));
    }

}
