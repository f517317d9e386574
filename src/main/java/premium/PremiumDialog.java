/*
 * Builds a plain AlertDialog from string resources each time the fragment creates its dialog,
 * including after recreation.
 */
package premium;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.rendavo.qrcode.scanner.reader.R;

/**
 * The premium offer: a title, its text and a close button. It sells nothing by itself.
 */
public final class PremiumDialog extends DialogFragment {

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireActivity throws if the fragment is not attached. The close button has no
        // listener, so tapping it only dismisses the dialog.
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.premium_title)
                .setMessage(R.string.premium_text)
                .setNegativeButton(R.string.premium_close, null)
                .create();
    }
}
