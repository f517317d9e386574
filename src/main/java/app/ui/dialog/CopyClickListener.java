/*
 * Click handler that copies a fixed string to the system clipboard as plain text. It then shows a
 * long toast with the copied message. Both the clipboard service and the toast take their context
 * from the owning dialog, so the dialog must still be attached when clicked.
 */
package app.ui.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.rendavo.qrcode.scanner.reader.R;

public final class CopyClickListener implements View.OnClickListener {
    public final QrViewDialog fragment;
    public final String text;

    public CopyClickListener(QrViewDialog fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    /**
     * The same text is both the clip label and the clip content.
     */
    @Override
    public final void onClick(View v) {
        ((ClipboardManager) this.fragment.getContext().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(this.text, this.text));
        Toast.makeText(this.fragment.getContext(), R.string.copied, Toast.LENGTH_LONG).show();
    }
}
