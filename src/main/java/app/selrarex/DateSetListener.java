/*
 * Handles the date chosen for a date-time field. It stores the date in the field's Calendar and
 * then opens a 24-hour time picker seeded with that Calendar's current hour and minute.
 * TimeSetListener applies the chosen time to the same FormField.date object, so the date set here
 * is kept when the time is added.
 */
package app.selrarex;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener {

    public final BarcodeFieldAdapter.BarcodeFieldViewHolder holder;
    public final FormField item;

    public DateSetListener(BarcodeFieldAdapter.BarcodeFieldViewHolder holder, FormField item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker months are zero-based like Calendar's, so month passes straight through; hour
        // and minute stay as they were.
        item.date.set(year, month, dayOfMonth);
        TimePickerDialog dialog = new TimePickerDialog(holder.textValueView.getContext(),
                new TimeSetListener(holder, item),
                item.date.get(Calendar.HOUR_OF_DAY),
                item.date.get(Calendar.MINUTE),
                true
        );
        dialog.show();
    }
}
