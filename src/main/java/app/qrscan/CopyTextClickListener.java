/*
 * Click handler attached for value type 0, the plain-text case. It copies the result's raw value
 * through the shared ResultRowBuilder, which then shows a toast.
 */
package app.qrscan;

import android.view.View;

import barcode.model.BarcodeResult;

public final class CopyTextClickListener implements View.OnClickListener {
    public final ResultRowBuilder builder;
    public final BarcodeResult result;

    public CopyTextClickListener(ResultRowBuilder resultRowBuilder, BarcodeResult barcodeResult) {
        this.builder = resultRowBuilder;
        this.result = barcodeResult;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The same raw value goes in as both the clip label and the copied text.
        this.builder.copyToClipboard(this.result.getRawValue(), this.result.getRawValue());
    }
}
