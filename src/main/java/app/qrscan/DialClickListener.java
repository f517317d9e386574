/*
 * Click handler for phone results (value type 4). On each click it reads the number from the
 * result's phone payload and passes it, with the builder's context, to AppUtils.dialPhone.
 */
package app.qrscan;

import android.view.View;

import barcode.model.BarcodeResult;

public final class DialClickListener implements View.OnClickListener {
    public final ResultRowBuilder builder;
    public final BarcodeResult result;

    public DialClickListener(ResultRowBuilder resultRowBuilder, BarcodeResult barcodeResult) {
        this.builder = resultRowBuilder;
        this.result = barcodeResult;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        String number = this.result.payload.getPhone().number;
        AppUtils.dialPhone(this.builder.context, number);
    }
}
