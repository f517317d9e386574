/*
 * Builds its views in code: one square swatch per entry of the argument array, then one square per
 * colour of the style_edit_palette resource. A swatch tap moves the selection. A palette tap
 * writes its colour into colors at selected and repaints that swatch, so the array holds every
 * edit at once, with no confirm step.
 */
package styleedit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.rendavo.qrcode.scanner.reader.R;

import app.qrscan.AppUtils;

/**
 * Edits, in place, the colour array given under "TIME": one swatch per colour, and a palette whose
 * tap recolours the selected swatch.
 */
public final class StyleEditDialog extends DialogFragment {
    public final StyleEditDialogListener listener;
    // The style's own colour array, so the picks reach the next code drawn
    public int[] colors;
    // Index of the swatch a palette tap changes
    public int selected = 0;

    public interface StyleEditDialogListener {
    }

    public StyleEditDialog(StyleEditDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_style_edit, container, false);
        colors = getArguments().getIntArray("TIME");
        LinearLayout swatches = v.findViewById(R.id.layout_swatches);
        LinearLayout palette = v.findViewById(R.id.layout_palette);
        // Swatches and palette squares are 32 dp, converted to pixels for their layout params.
        int size = (int) AppUtils.dpToPx(32.0F, getContext());
        for (int i = 0; i < colors.length; i++) {
            final int index = i;
            View swatch = new View(getContext());
            swatch.setBackgroundColor(colors[i]);
            // The unselected swatches are dimmed
            swatch.setAlpha(i == selected ? 1.0F : 0.4F);
            swatch.setOnClickListener(s -> {
                // The old selection is dimmed before selected changes; in the reverse order, the
                // old swatch would stay bright.
                swatches.getChildAt(selected).setAlpha(0.4F);
                selected = index;
                s.setAlpha(1.0F);
            });
            swatches.addView(swatch, new LinearLayout.LayoutParams(size, size));
        }
        for (int color : getResources().getIntArray(R.array.style_edit_palette)) {
            View item = new View(getContext());
            item.setBackgroundColor(color);
            item.setOnClickListener(p -> {
                // Each listener captures its own loop colour. The array write and the repaint
                // together keep the model and the swatch in step.
                colors[selected] = color;
                swatches.getChildAt(selected).setBackgroundColor(color);
            });
            palette.addView(item, new LinearLayout.LayoutParams(size, size));
        }
        return v;
    }
}
