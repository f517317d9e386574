/*
 * Handles a tap on a style thumbnail. It records the position as the selection and rebinds every
 * item so the old item loses its selected state. It then asks the fragment to render the preview
 * as a user action, which may show the premium dialog.
 */
package app.qrcreate.ui;

import android.view.View;

import callback.StyleSelectionListener;

public final class StyleClickListener implements View.OnClickListener {
    public final StyleAdapter.StyleViewHolder holder;
    public final int position;

    public StyleClickListener(StyleAdapter.StyleViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        StyleAdapter adapter = holder.adapter();
        adapter.selectedPosition = position;
        adapter.notifyDataSetChanged();

        QrStyleFragment fragment = ((StyleSelectionListener) adapter.listener).fragment;
        fragment.updatePreview(true);

    }
}
