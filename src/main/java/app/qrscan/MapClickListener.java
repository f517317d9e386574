/*
 * Click handler for geo results (value type 10). It is attached only when a Maps view intent
 * resolves, and it hands the result's geo point and the builder's context to AppUtils.openMap.
 */
package app.qrscan;

import android.view.View;

import barcode.model.BarcodeResult;

public final class MapClickListener implements View.OnClickListener {
    public final ResultRowBuilder builder;
    public final BarcodeResult result;

    public MapClickListener(ResultRowBuilder resultRowBuilder, BarcodeResult barcodeResult) {
        this.builder = resultRowBuilder;
        this.result = barcodeResult;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AppUtils.openMap(this.result.getGeoPoint(), this.builder.context);
    }
}
