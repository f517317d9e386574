package app.selrarex;

import android.view.View;

/**
 * Bound to LocationPickerDialog; on click it only calls that dialog's dismiss method.
 */
public final class ResetClickListener implements View.OnClickListener {
    public final LocationPickerDialog fragment;

    public ResetClickListener(LocationPickerDialog locationPickerDialog) {
        this.fragment = locationPickerDialog;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.dismiss();
    }
}
