/*
 * Click handler attached for value type 5, the product-code case. It copies the result's raw value
 * through the ResultRowBuilder that owns the context.
 */
package app.qrscan;

import android.view.View;

import barcode.model.BarcodeResult;

public final class CopyProductClickListener implements View.OnClickListener {
    public final ResultRowBuilder builder;
    public final BarcodeResult result;

    public CopyProductClickListener(ResultRowBuilder resultRowBuilder, BarcodeResult barcodeResult) {
        this.builder = resultRowBuilder;
        this.result = barcodeResult;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The raw value is read when the button is tapped, and serves as both label and text of
        // the clip.
        this.builder.copyToClipboard(this.result.getRawValue(), this.result.getRawValue());
    }
}
