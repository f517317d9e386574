/*
 * Hides the soft keyboard when a barcode field row is tapped, using the activity held by the row's
 * adapter.
 */
package app.selrarex;

import android.view.View;

import app.qrscan.AppUtils;

public final class ItemClickListener implements View.OnClickListener {

    public final BarcodeFieldAdapter.BarcodeFieldViewHolder holder;

    public ItemClickListener(BarcodeFieldAdapter.BarcodeFieldViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        AppUtils.hideKeyboard(holder.getAdapter().activity);
    }
}
