/*
 * Click handler for SMS results (value type 6). It opens a messaging screen prefilled from the
 * result's SMS payload and starts it with the builder's context.
 */
package app.qrscan;

import android.content.Intent;
import android.view.View;

import barcode.model.BarcodeResult;

public final class SmsClickListener implements View.OnClickListener {
    public final ResultRowBuilder builder;
    public final BarcodeResult result;

    public SmsClickListener(ResultRowBuilder resultRowBuilder, BarcodeResult barcodeResult) {
        this.builder = resultRowBuilder;
        this.result = barcodeResult;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BarcodeResult.SmsData smsData = this.result.payload.getSms();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The SMS content type, together with the address and sms_body extras, lets a messaging
        // app prefill the recipient and the text.
        intent.setType("vnd.android-dir/mms-sms");
        intent.putExtra("address", smsData.phoneNumber);
        intent.putExtra("sms_body", smsData.message);
        // setFlags replaces any earlier flags with NEW_TASK, so the start also works from a
        // non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.builder.context.startActivity(intent);
    }
}
