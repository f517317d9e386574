/*
 * An adapter for the fixed set of 13 frame-style thumbnails, where a position is also the style
 * number passed to FrameBuilder. It draws each thumbnail, shows a badge on special frames and
 * marks the item whose position equals selectedPosition as selected. Taps go to
 * StyleClickListener, which updates selectedPosition and rebinds every item.
 */
package app.qrcreate.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendavo.qrcode.scanner.reader.R;

import callback.StyleSelectionListener;
import app.qrscan.AppUtils;
import app.qrscan.FrameBuilder;

public final class StyleAdapter extends RecyclerView.Adapter<StyleAdapter.StyleViewHolder> {
    public final Context context;
    public final OnStyleClickListener listener;

    /**
     * The selected style, from 0 to 12. QrStyleFragment reads it to index styleColors, and it is
     * not range-checked here.
     */
    public int selectedPosition = 0;

    public interface OnStyleClickListener {
    }

    public StyleAdapter(Context context, StyleSelectionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public StyleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_qr_style, parent, false);
        return new StyleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(StyleViewHolder holder, int position) {
        Drawable drawable = FrameBuilder.getFrameDrawable(holder.adapter().context, position);
        holder.iconView.setImageDrawable(drawable);
        // A new listener is attached on each bind, capturing this position, so a recycled holder
        // always reports the position it was last bound to.
        holder.itemView.setOnClickListener(new StyleClickListener(holder, position));
        boolean special = FrameBuilder.isSpecialFrame(position);
        // The badge depends only on isSpecialFrame, whereas getItemViewType also checks premium
        // status.
        if (special) {
            holder.premiumView.setVisibility(View.VISIBLE);
        } else {
            holder.premiumView.setVisibility(View.GONE);
        }

        // Types 1 and 6 are the selected variants of the free and locked items
        int viewType = getItemViewType(position);
        boolean isSelected = viewType == 1 || viewType == 6;
        holder.itemView.setSelected(isSelected);
    }

    @Override
    public int getItemCount() {
        return 13;
    }

    @Override
    public int getItemViewType(int position) {
        // Free items are type 0 and special frames for non-premium users are type 5, each plus 1
        // when selected. For example, a selected special frame without premium gives 6, and a
        // selected free one gives 1. onCreateViewHolder uses one layout for every type.
        int t = 0;
        if (!AppUtils.isPremium() && FrameBuilder.isSpecialFrame(position)) {
            t = 5;
        }
        if (position == selectedPosition) {
            return t + 1;
        }
        return t;
    }


    public final class StyleViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iconView;
        public final ImageView premiumView;

        public StyleViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.img_icon);
            premiumView = itemView.findViewById(R.id.ic_premium);
        }

        public StyleAdapter adapter() {
            return StyleAdapter.this;
        }
    }
}
