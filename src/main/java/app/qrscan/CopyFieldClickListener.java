/*
 * Click handler that bindActions attaches for value type 3. It copies the scanned result's raw
 * value through the shared ResultRowBuilder, which also shows the confirmation toast.
 */
package app.qrscan;

import android.view.View;

import barcode.model.BarcodeResult;

public final class CopyFieldClickListener implements View.OnClickListener {
    public final ResultRowBuilder builder;
    public final BarcodeResult result;

    public CopyFieldClickListener(ResultRowBuilder resultRowBuilder, BarcodeResult barcodeResult) {
        this.builder = resultRowBuilder;
        this.result = barcodeResult;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The raw value is read at click time and passed as both the clip label and the clip text.
        this.builder.copyToClipboard(this.result.getRawValue(), this.result.getRawValue());
    }
}
