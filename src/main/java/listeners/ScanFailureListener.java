/*
 * Adapts a Play services task failure to QrDecoder.ScanCallback by handing onError only the
 * exception's message, which is null for an exception created without one.
 */
package listeners;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

import app.qrscan.QrDecoder;

/**
 * Passes a failed scan's message to the callback.
 */
public final class ScanFailureListener implements OnFailureListener {
    public final QrDecoder.ScanCallback callback;

    public ScanFailureListener(QrDecoder.ScanCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onFailure(@NonNull Exception e) {
        callback.onError(e.getMessage());
    }
}
