/*
 * One click listener class serves three bottom sheets. kind, fixed at construction, decides which
 * action runs, and for the map actions it also decides which sheet type the fragment is cast to.
 */
package barcode;

import android.view.View;

import app.qrscan.AppUtils;
import app.ui.dialog.QrViewDialog;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Action handler shared by three sheets; kinds 0 (BarcodeResultSheet) and 2 (QrViewDialog) open
 * the result's geo point in maps, kind 1 (QrGeneratorFragment's list) hides the keyboard.
 */
public final class BottomSheetActionListener implements View.OnClickListener {
    public final BottomSheetDialogFragment fragment;
    public final int kind;

    public BottomSheetActionListener(BottomSheetDialogFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // The kind must match the fragment's class: kind 0 on anything but a BarcodeResultSheet,
        // or kind 2 on anything but a QrViewDialog, throws ClassCastException. Any other kind does
        // nothing.
        switch (kind) {
            case 0:
                AppUtils.openMap(((BarcodeResultSheet) fragment).result.getGeoPoint(), fragment.getActivity());
                break;
            case 1:
                AppUtils.hideKeyboard(fragment.getActivity());
                break;
            case 2:
                AppUtils.openMap(((QrViewDialog) fragment).qrResult.getGeoPoint(), fragment.getActivity());
                break;
        }
    }
}
