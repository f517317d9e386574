/*
 * Handles a tap on a data type by checking the style currently selected in QrStyleFragment. A
 * special frame opens the premium dialog instead of any creator. Otherwise type 10 opens a
 * LocationPickerDialog and every other type opens a QrGeneratorFragment. Both receive the type,
 * the style and that style's color array.
 */
package app.qrcreate.ui;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.selrarex.LocationPickerDialog;
import callback.StyleSelectionListener;
import app.selrarex.QrGeneratorFragment;
import premium.PremiumDialog;
import app.qrscan.FrameBuilder;

public final class TypeClickListener implements View.OnClickListener {
    public final TypeAdapter.TypeViewHolder holder;
    public final int type;

    public TypeClickListener(TypeAdapter.TypeViewHolder holder, int type) {
        this.holder = holder;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        TypeAdapter adapter = holder.adapter();
        QrStyleFragment fragment = ((StyleSelectionListener) adapter.listener).fragment;
        // The style comes from the style grid's current selection, not from anything stored on
        // this listener.
        int selectedStyle = fragment.styleAdapter.selectedPosition;
        boolean special = FrameBuilder.isSpecialFrame(selectedStyle);
        if (special) {
            FragmentManager fm = fragment.getChildFragmentManager();
            PremiumDialog premiumDialog = new PremiumDialog();
            premiumDialog.show(fm, "c");
        } else {
            FragmentManager fm = fragment.getChildFragmentManager();
            int[][] styleColors = fragment.styleColors;
            // Code 10 is the type that TypeAdapter labels data_geo, and it goes through the
            // location picker first.
            if (type == 10) {
                // This slot is already filled, because the initial render and every style tap run
                // updatePreview, which calls ensureColors. The same array object is handed on, not
                // a copy.
                int[] colorsId = styleColors[selectedStyle];
                LocationPickerDialog locationPickerDialog = new LocationPickerDialog();
                locationPickerDialog.type = type;
                locationPickerDialog.style = selectedStyle;
                locationPickerDialog.colors = colorsId;
                locationPickerDialog.show(fm, "o");
            } else {
                int[] colorsId = styleColors[selectedStyle];
                QrGeneratorFragment qrCodeGeneratorFragment = new QrGeneratorFragment();
                qrCodeGeneratorFragment.type = type;
                qrCodeGeneratorFragment.style = selectedStyle;
                qrCodeGeneratorFragment.colors = colorsId;
                qrCodeGeneratorFragment.show(fm, "QRCodeGeneratorFragment");
            }
        }
    }
}
