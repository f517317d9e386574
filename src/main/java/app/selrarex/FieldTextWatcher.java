/*
 * Keeps a FormField's value equal to the trimmed text of its row's edit field, updating on every
 * keystroke.
 */
package app.selrarex;

import android.text.Editable;
import android.text.TextWatcher;

public final class FieldTextWatcher implements TextWatcher {

    public final BarcodeFieldAdapter.BarcodeFieldViewHolder holder;
    public final FormField item;

    public FieldTextWatcher(BarcodeFieldAdapter.BarcodeFieldViewHolder holder, FormField item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the whole field rather than only the changed span, so the stored value is always
        // the full text; "  abc " is stored as "abc".
        item.value = holder.valueField.getText().toString().trim();
    }

    @Override
    public final void afterTextChanged(Editable s) {

    }
}
