/*
 * Carries the MainActivity that SingleImageCallback reaches through context, both to set the view
 * model's result and to show error toasts.
 */
package ma;

import com.rendavo.qrcode.MainActivity;

import ab.ImageDecodeCallback;

/**
 * Marks a pick whose image is scanned for a code; context is the activity the result goes to.
 */
public final class QrCodeGenerator implements ImageDecodeCallback {
    public final MainActivity context;

    public QrCodeGenerator(MainActivity context) {
        this.context = context;
    }
}
