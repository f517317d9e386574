/*
 * An adapter that lists the data types a QR code can be made for, taking its type codes from the
 * items list set by QrStyleFragment. Each card gets a label chosen by type code, and an icon and
 * background color from AppUtils. Taps are forwarded with the type code, not the position, to
 * TypeClickListener, which reaches the fragment through the StyleSelectionListener held in
 * listener.
 */
package app.qrcreate.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rendavo.qrcode.scanner.reader.R;

import java.util.ArrayList;

import callback.StyleSelectionListener;
import app.qrscan.AppUtils;

public final class TypeAdapter extends RecyclerView.Adapter<TypeAdapter.TypeViewHolder> {

    public final Context context;
    public final OnTypeClickListener listener;

    public interface OnTypeClickListener {
    }

    /**
     * The fragment must set this before the adapter is attached, because getItemCount and
     * onBindViewHolder dereference it with no null check.
     */
    public ArrayList<Integer> items;

    public TypeAdapter(Context context, StyleSelectionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public TypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_qr_generator, parent, false);
        return new TypeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TypeViewHolder holder, int position) {
        TypeAdapter adapter = holder.adapter();
        // The label, icon and color come from this type code, not from the position. For example,
        // position 0 in the fragment's list is code 7, which shows data_text.
        int type = adapter.items.get(position);
        // A code with no case here leaves the label unchanged, so a recycled holder would keep the
        // text from its previous item.
        switch (type) {
            case 7:
                holder.nameView.setText(R.string.data_text);
                break;
            case 11:
                holder.nameView.setText(R.string.data_calendar);
                break;
            case 2:
                holder.nameView.setText(R.string.data_mail);
                break;
            case 1:
                holder.nameView.setText(R.string.data_contact);
                break;
            case 12:
                holder.nameView.setText(R.string.data_driver);
                break;
            case 10:
                holder.nameView.setText(R.string.data_geo);
                break;
            case 4:
                holder.nameView.setText(R.string.data_phone);
                break;
            case 6:
                holder.nameView.setText(R.string.data_sms);
                break;
            case 8:
                holder.nameView.setText(R.string.data_url);
                break;
            case 9:
                holder.nameView.setText(R.string.data_wifi);
                break;
        }

        // Set dynamic icon and color
        Context context = adapter.context;
        int iconRes = AppUtils.getIconForType(type);
        Drawable icon = ContextCompat.getDrawable(context, iconRes);
        holder.iconView.setImageDrawable(icon);

        int bgColor = AppUtils.getPaletteColor(type);
        // A new drawable is built on each bind so that cards do not share one mutable background.
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setColor(bgColor);
        // A 16 dp radius is converted to pixels for this context's screen density.
        bg.setCornerRadius(AppUtils.dpToPx(16.0F, context));
        holder.cardView.setBackground(bg);

        // The listener captures the type code, so TypeClickListener can branch on it without
        // reading items.
        holder.itemView.setOnClickListener(new TypeClickListener(holder, type));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public final class TypeViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iconView;
        public final TextView nameView;
        public final View cardView;

        public TypeViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.img_icon);
            nameView = itemView.findViewById(R.id.txt_name);
            cardView = itemView.findViewById(R.id.cardview);
        }

        public TypeAdapter adapter() {
            return TypeAdapter.this;
        }
    }
}
