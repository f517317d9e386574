/*
 * Click handler for the save button that only calls QrDialogFragment.saveQrCode.
 */
package app.selrarex;

import android.view.View;

public final class SaveClickListener implements View.OnClickListener {

    public final QrDialogFragment fragment;

    public SaveClickListener(QrDialogFragment qrDialogFragment) {
        this.fragment = qrDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.saveQrCode();
    }
}
