/*
 * Shows a list of FormField rows in a RecyclerView and keeps each FormField's value in step with
 * what the user enters. onCreateViewHolder picks which input widget is visible from the view type,
 * and getItemViewType derives that type from the field's inputType. onBindViewHolder then fills
 * the label and value and attaches listeners that write back into the same FormField objects held
 * in items. The list is kept by reference and its objects are changed in place, so whoever built
 * it sees the edits made through the rows.
 */
package app.selrarex;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.rendavo.qrcode.scanner.reader.R;

import app.fields.FieldClickAction;

import java.util.ArrayList;
import java.util.List;

public final class BarcodeFieldAdapter extends RecyclerView.Adapter {

    /**
     * Activity that row helpers such as ItemClickListener use to hide the soft keyboard.
     */
    public final Activity activity;
    /**
     * Rows in display order; the listeners change these FormField objects directly.
     */
    public final List<FormField> items;

    public BarcodeFieldAdapter(FragmentActivity activity, ArrayList<FormField> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        new BarcodeFieldViewHolder(parent);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bar_code_generator, parent, false);
        // View types 100 to 299 swap the text input for a spinner; types below 100 keep the
        // layout's default visibility.
        if (viewType >= 100 && viewType < 300) {
            view.findViewById(R.id.spinner).setVisibility(View.VISIBLE);
            view.findViewById(R.id.barcode_field_value).setVisibility(View.GONE);
        }
        // From 300 up, the edit field is hidden and the plain text view is shown instead. Only 300
        // to 499 also gets a click action in onBindViewHolder; 500 and above show the same widgets
        // without it.
        if (viewType >= 300 && viewType < 500) {
            view.findViewById(R.id.barcode_field_value).setVisibility(View.GONE);
            view.findViewById(R.id.barcode_text_field_value).setVisibility(View.VISIBLE);
        }

        if (viewType >= 500) {
            view.findViewById(R.id.barcode_field_value).setVisibility(View.GONE);
            view.findViewById(R.id.barcode_text_field_value).setVisibility(View.VISIBLE);
        }
        return new BarcodeFieldViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BarcodeFieldViewHolder holder = (BarcodeFieldViewHolder) viewHolder;
        // The item comes from the holder's own adapter, which is this one, since every holder is
        // created here.
        final FormField item = holder.getAdapter().items.get(position);
        holder.labelView.setText(item.label);
        holder.valueField.setText(item.value);
        // Spinner entries are the choice labels in list order, so spinner position i maps back to
        // choices.get(i) in SpinnerItemListener.
        if (item.choices != null) {
            ArrayList<String> values = new ArrayList<>();
            for (int i = 0; i < item.choices.size(); i++) {
                values.add(item.choices.get(i).label);
            }
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(holder.spinner.getContext(), R.layout.item_simple_spinner_item, values);
            spinnerArrayAdapter.setDropDownViewResource(R.layout.item_simple_spinner_dropdown_item);
            holder.spinner.setAdapter(spinnerArrayAdapter);
            holder.spinner.setOnItemSelectedListener(new SpinnerItemListener(item));
        }
        if (holder.getItemViewType() >= 300 && holder.getItemViewType() < 500) {
            holder.textValueView.setOnClickListener(new FieldClickAction(1, holder, item));
        }
        // The watcher copies each edit back into item.value, trimmed.
        holder.valueField.addTextChangedListener(new FieldTextWatcher(holder, item));
    }

    @Override
    public final int getItemViewType(int position) {
        // Example: inputType 300 at position 2 gives view type 302, which falls in the 300 to 499
        // range in onCreateViewHolder.
        return items.get(position).inputType + position;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    /**
     * Holds the four widgets of one row, looked up once from the inflated layout; views hidden in
     * onCreateViewHolder are still looked up and held.
     */
    public final class BarcodeFieldViewHolder extends RecyclerView.ViewHolder {

        public final TextView labelView;

        public final EditText valueField;

        public final TextView textValueView;
        public final Spinner spinner;

        public BarcodeFieldViewHolder(View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.barcode_field_label);
            valueField = itemView.findViewById(R.id.barcode_field_value);
            textValueView = itemView.findViewById(R.id.barcode_text_field_value);
            spinner = itemView.findViewById(R.id.spinner);

            // Tapping anywhere on the row hides the soft keyboard.
            this.itemView.setOnClickListener(new ItemClickListener(this));
        }

        // The adapter that created this holder.
        BarcodeFieldAdapter getAdapter() {
            return BarcodeFieldAdapter.this;
        }
    }
}
