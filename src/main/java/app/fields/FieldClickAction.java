/*
 * Handles a tap on a form date row. It makes sure the row's FormField has a date, opens a date
 * picker seeded from it, and on cancel restores what the field held before.
 */
package app.fields;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

import app.selrarex.BarcodeFieldAdapter;
import app.selrarex.DateSetListener;
import app.selrarex.FormField;

/**
 * Date row tap: opens the date picker on the row's date (now when none is set yet).
 */
public final class FieldClickAction implements View.OnClickListener {
    public final int kind;
    public final BarcodeFieldAdapter.BarcodeFieldViewHolder holder;
    public final FormField item;

    public FieldClickAction(int kind, BarcodeFieldAdapter.BarcodeFieldViewHolder holder, FormField item) {
        this.kind = kind;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // Kept so a cancel can undo the default filled in below; null when the row had no date.
        Calendar picked = item.date;
        if (item.date == null) {
            // The picker needs a date to start from, so today is stored in the field for now.
            item.date = Calendar.getInstance();
        }
        DatePickerDialog dialog = new DatePickerDialog(holder.textValueView.getContext(), new DateSetListener(holder, item),
                item.date.get(Calendar.YEAR), item.date.get(Calendar.MONTH), item.date.get(Calendar.DAY_OF_MONTH));
        // Closed without a pick, the row keeps the date it had (none at first)
        dialog.setOnCancelListener(d -> item.date = picked);
        dialog.show();
    }
}
