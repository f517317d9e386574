/*
 * Click handler for email results (value type 2). When the button is tapped, it passes the
 * result's email payload and the builder's context to AppUtils.sendEmail.
 */
package app.qrscan;

import android.view.View;

import barcode.model.BarcodeResult;

public final class EmailClickListener implements View.OnClickListener {
    public final ResultRowBuilder builder;
    public final BarcodeResult result;

    public EmailClickListener(ResultRowBuilder resultRowBuilder, BarcodeResult barcodeResult) {
        this.builder = resultRowBuilder;
        this.result = barcodeResult;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AppUtils.sendEmail(this.result.payload.getEmail(), this.builder.context);
    }
}
