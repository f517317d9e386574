/*
 * Writes the selected spinner choice's value into its FormField; spinner positions index the
 * choices list in the same order the adapter listed the labels.
 */
package app.selrarex;

import android.view.View;
import android.widget.AdapterView;

public final class SpinnerItemListener implements AdapterView.OnItemSelectedListener {

    public final FormField item;

    public SpinnerItemListener(FormField item) {
        this.item = item;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Stores the choice's value, not the label shown in the spinner.
        item.value = item.choices.get(position).value;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
