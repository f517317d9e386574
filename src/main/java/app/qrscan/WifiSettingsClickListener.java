/*
 * Click handler for Wi-Fi results (value type 9) that opens the system Wi-Fi settings screen. The
 * result it holds is not read on click.
 */
package app.qrscan;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import barcode.model.BarcodeResult;

public final class WifiSettingsClickListener implements View.OnClickListener {
    public final ResultRowBuilder builder;
    public final BarcodeResult result;

    public WifiSettingsClickListener(ResultRowBuilder resultRowBuilder, BarcodeResult barcodeResult) {
        this.builder = resultRowBuilder;
        this.result = barcodeResult;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        Context context = this.builder.context;
        // Resolution is checked again at click time, so if no activity handles the action, the
        // click does nothing instead of throwing.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            // A fresh intent with NEW_TASK is started, so the start works even when the context is
            // not an activity.
            Intent addFlags = new Intent(Settings.ACTION_WIFI_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(addFlags);
        }
    }
}
