/*
 * RecyclerView adapter over a list of HistoryItem rows that the caller owns. onCreateViewHolder
 * inflates the row layout. onBindViewHolder fills in the label and value and wires a tap that
 * copies them through the callback's presenter. The adapter holds the caller's list itself, so a
 * caller that changes it must notify the adapter.
 */
package barcode;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.qrscan.ActionsHolder;

import com.rendavo.qrcode.scanner.reader.R;

import java.util.ArrayList;

/**
 * Shows one row per HistoryItem, its label above its value. Tapping a row copies its value.
 */
public final class FieldAdapter extends RecyclerView.Adapter<FieldAdapter.FieldViewHolder> {
    public final ArrayList<HistoryItem> items;
    public final ItemCallback callback;

    public FieldAdapter(ArrayList<HistoryItem> items, ItemCallback callback) {
        this.items = items;
        this.callback = callback;
    }

    @Override
    public final FieldViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_barcode_field, parent, false);
        return new FieldViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(FieldViewHolder holder, int position) {
        // Final so the click lambda captures this row's item. The listener is replaced on every
        // rebind, so a recycled view always copies its current row.
        final HistoryItem item = items.get(position);
        holder.labelView.setText(item.label);
        holder.valueView.setText(item.value);
        // The label becomes the clip label and the value the clip text.
        holder.itemView.setOnClickListener(v -> ((ActionsHolder) callback).presenter.copyToClipboard(item.label, item.value));
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    /**
     * Holds the label and value views of one row.
     */
    public static final class FieldViewHolder extends RecyclerView.ViewHolder {
        public final TextView labelView;
        public final TextView valueView;

        public FieldViewHolder(View itemView) {
            super(itemView);
            // Both ids must exist in item_barcode_field; otherwise the views are null and binding
            // fails.
            labelView = itemView.findViewById(R.id.barcode_field_label);
            valueView = itemView.findViewById(R.id.barcode_field_value);
        }
    }
}
