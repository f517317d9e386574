/*
 * Dialog button handler that closes whichever dialog reported the click; the button index is
 * ignored.
 */
package app.selrarex;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
