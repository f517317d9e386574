/*
 * Completes a date-time field after the time picker closes. It applies the chosen hour and minute
 * to the field's Calendar, which DateSetListener already set to the chosen date. It then shows the
 * result in the row's text view using the device's date and time formats.
 */
package app.selrarex;

import android.app.TimePickerDialog;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {

    public final BarcodeFieldAdapter.BarcodeFieldViewHolder holder;
    public final FormField item;

    public TimeSetListener(BarcodeFieldAdapter.BarcodeFieldViewHolder holder, FormField item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        Calendar date = item.date;
        // Year, month and day are read back and set again, so only hour and minute change; seconds
        // stay as they were.
        date.set(
                date.get(Calendar.YEAR),
                item.date.get(Calendar.MONTH),
                item.date.get(Calendar.DATE),
                hourOfDay,
                minute
        );

        Date time = item.date.getTime();
        TextView textValueView = holder.textValueView;
        // The formats follow the device's locale and settings, including its 12- or 24-hour
        // preference for the time.
        DateFormat df = android.text.format.DateFormat.getDateFormat(textValueView.getContext());
        DateFormat tf = android.text.format.DateFormat.getTimeFormat(textValueView.getContext());

        // The date and time parts are joined by a single space, the short date first and the time
        // after it.
        textValueView.setText(String.format("%s %s", df.format(time), tf.format(time)));
    }
}
