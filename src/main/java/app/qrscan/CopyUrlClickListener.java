/*
 * Click handler attached for value type 7. It copies the result's raw value through the
 * ResultRowBuilder, the same way the other copy handlers do.
 */
package app.qrscan;

import android.view.View;

import barcode.model.BarcodeResult;

public final class CopyUrlClickListener implements View.OnClickListener {
    public final ResultRowBuilder builder;
    public final BarcodeResult result;

    public CopyUrlClickListener(ResultRowBuilder resultRowBuilder, BarcodeResult barcodeResult) {
        this.builder = resultRowBuilder;
        this.result = barcodeResult;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The raw value is read at click time and passed as both the label and the text.
        this.builder.copyToClipboard(this.result.getRawValue(), this.result.getRawValue());
    }
}
