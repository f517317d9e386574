/*
 * Click handler that dismisses the QrDialogFragment given to its constructor; that dialog attaches
 * it to its close image.
 */
package app.selrarex;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {

    public final QrDialogFragment fragment;

    public CloseClickListener(QrDialogFragment qrDialogFragment) {
        this.fragment = qrDialogFragment;
    }

    @Override
    public final void onClick(View view) {
        // Attached to the close icon.
        this.fragment.dismiss();
    }
}
