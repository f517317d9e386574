/*
 * Validates the generator form when its button is clicked and, if every required field is filled,
 * opens the QR preview dialog. The first missing required field shows a toast naming its label and
 * ends the check. On success a ConfirmClickListener is stored as MainActivity's callback, and only
 * premium users then get a QrDialogFragment built from the fragment's type, items, style and
 * colors.
 */
package app.selrarex;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.qrscan.AppUtils;
import com.rendavo.qrcode.MainActivity;
import com.rendavo.qrcode.scanner.reader.R;

import java.util.List;

public final class GenerateClickListener implements View.OnClickListener {

    public final QrGeneratorFragment fragment;

    public GenerateClickListener(QrGeneratorFragment qrGeneratorFragment) {
        this.fragment = qrGeneratorFragment;
    }

    @Override
    public final void onClick(View view) {
        QrGeneratorFragment qrGeneratorFragment = this.fragment;
        List<FormField> items = qrGeneratorFragment.adapter.items;
        int i = 0;
        boolean valid = true;
        while (true) {
            if (i >= items.size()) {
                break;
            }
            FormField item = items.get(i);
            if (item.required) {
                String label = item.label;
                // Date fields (300) count as filled once a Calendar is set; text (20) and choice
                // (100) fields need a non-empty value, and any other input type passes.
                if (item.inputType == 300) {
                    if (item.date == null) {
                        Toast.makeText(qrGeneratorFragment.getActivity(),
                                String.format(qrGeneratorFragment.getString(R.string.item_is_requied), label), Toast.LENGTH_LONG).show();
                        valid = false;
                        break;
                    }
                } else if ((item.inputType == 20 || item.inputType == 100)
                        && TextUtils.isEmpty(item.value)) {
                    Toast.makeText(qrGeneratorFragment.getActivity(),
                            String.format(qrGeneratorFragment.getString(R.string.item_is_requied), label), Toast.LENGTH_LONG).show();
                    valid = false;
                    break;
                }
            }
            i++;
        }

        if (valid && this.fragment.getActivity() != null) {
            MainActivity mainActivity = (MainActivity) this.fragment.getActivity();
            ConfirmClickListener listener = new ConfirmClickListener(this.fragment);
            mainActivity.callback = listener;
            // Non-premium users stop here, with the callback already set.
            if (!AppUtils.isPremium()) {
                return;
            }
            // listener.fragment is this same fragment, so the cast back holds.
            QrGeneratorFragment qrFrag = (QrGeneratorFragment) listener.fragment;
            QrDialogFragment dialog = new QrDialogFragment(qrFrag.type, qrFrag.adapter.items, qrFrag.style, qrFrag.colors);
            dialog.show(qrFrag.getChildFragmentManager(), QrDialogFragment.class.getSimpleName());
        }
    }
}
