/*
 * A fragment that shows two grids: the data types a QR code can be created for, and 13 frame
 * styles, with a preview image of the selected style. Both adapters hold a StyleSelectionListener
 * that wraps this fragment, and their click listeners use it to reach back here. The state shared
 * with them is styleAdapter.selectedPosition and styleColors: the style listener changes the
 * selection and calls updatePreview, and the type listener reads both to start the generator.
 * styleAdapter only exists once onCreateView has run, so ensureColors and updatePreview must not
 * be called before that.
 */
package app.qrcreate.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendavo.qrcode.scanner.reader.R;
import com.rendavo.qrcode.utils.DisableScollGridLayoutManager;

import java.util.ArrayList;

import callback.StyleSelectionListener;
import premium.PremiumDialog;
import styleedit.StyleEditDialog;
import app.qrscan.FrameBuilder;

public class QrStyleFragment extends Fragment {
    public static final int DEFAULT_STYLE = 0;

    public StyleAdapter styleAdapter;
    /**
     * One color array per style slot, indexed by style position, with 13 slots to match
     * StyleAdapter.getItemCount. A slot stays null until ensureColors fills it, and the arrays are
     * handed to dialogs and generators by reference.
     */
    public final int[][] styleColors = new int[13][];
    /**
     * Target of the rendered preview; it is assigned in onCreateView before the first
     * updatePreview call.
     */
    public ImageView selectedImageView;

    // Fills in the default colors of the selected style if none are stored yet
    public final void ensureColors() {
        int selectedStyle = styleAdapter.selectedPosition;
        int[] defaultColor;
        
        // The switch covers all 13 slots and yields one, two or three colors. For example, style
        // 10 gets two black entries plus a second color. The selected position must stay within
        // 0..12 because it also indexes styleColors below.
        switch (selectedStyle) {
            case 0: defaultColor = new int[]{Color.BLACK}; break;
            case 1: defaultColor = new int[]{Color.BLACK}; break;
            case 2: defaultColor = new int[]{Color.BLACK, Color.parseColor("#939ac1")}; break;
            case 3: defaultColor = new int[]{Color.BLACK, Color.parseColor("#939ac1")}; break;
            case 4: defaultColor = new int[]{Color.BLACK}; break;
            case 5: defaultColor = new int[]{Color.BLACK, Color.parseColor("#939ac1")}; break;
            case 6: defaultColor = new int[]{Color.BLACK, Color.parseColor("#939ac1")}; break;
            case 7: defaultColor = new int[]{Color.BLACK, Color.parseColor("#939ac1")}; break;
            case 8: defaultColor = new int[]{Color.BLACK, Color.parseColor("#939ac1")}; break;
            case 9: defaultColor = new int[]{Color.BLACK}; break;
            case 10: defaultColor = new int[]{Color.BLACK, Color.BLACK, Color.parseColor("#939ac1")}; break;
            case 11: defaultColor = new int[]{Color.BLACK}; break;
            case 12: defaultColor = new int[]{Color.BLACK}; break;
            default: defaultColor = new int[]{Color.BLACK};
        }

        int[] colorsSelected = styleColors[selectedStyle];
        
        // Colors already stored for a style, such as ones set earlier, are kept; only a null or
        // empty slot gets the default array.
        if (colorsSelected == null || colorsSelected.length == 0) {
            styleColors[selectedStyle] = defaultColor;
        }
    }

    public QrStyleFragment() {}

    /**
     * isUserAction is true only for a tap on a style, so the first render from onCreateView never
     * opens the premium dialog. For a special frame the preview is still rendered behind the
     * dialog.
     */
    public final void updatePreview(boolean isUserAction) {
        ensureColors();
        int selectedStyle = styleAdapter.selectedPosition;

        if (isUserAction && FrameBuilder.isSpecialFrame(selectedStyle)) {
            FragmentManager fm = getChildFragmentManager();
            PremiumDialog premiumDialog = new PremiumDialog();
            premiumDialog.show(fm, "c");
        }

        // Renders the preview of the selected style off the main thread. The context is taken
        // here, while the fragment is attached; the thread may finish after it is detached.
        final Context context = getContext();
        new Thread() {
            @Override
            public void run() {
                Bitmap qrBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.frame_number_0);
                // The decoded resource is copied into a mutable ARGB_8888 bitmap so FrameBuilder
                // receives an editable bitmap of known format.
                qrBitmap = qrBitmap.copy(Bitmap.Config.ARGB_8888, true);
                Bitmap splashBitmap = Bitmap.createBitmap(qrBitmap.getWidth(), qrBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(splashBitmap);
                canvas.drawBitmap(qrBitmap, 0, 0, null);

                // selectedStyle was captured before the thread started, so a later tap does not
                // change which style this thread renders. styleColors[selectedStyle] is read only
                // when the thread reaches this line.
                FrameBuilder background = new FrameBuilder(
                        context,
                        selectedStyle,
                        qrBitmap,
                        styleColors[selectedStyle]);

                // The view is only touched through post, which runs the assignment on the main
                // thread after rendering finishes.
                selectedImageView.post(() -> selectedImageView.setImageBitmap(background.frameBitmap));
            }
        }.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_qr_code_type, container, false);
        selectedImageView = v.findViewById(R.id.img_style_selected);

        // --- TYPE RECYCLERVIEW ---
        RecyclerView qrTypeRv = v.findViewById(R.id.recycler_view);
        TypeAdapter adapter = new TypeAdapter(getContext(), new StyleSelectionListener(this));
        ArrayList<Integer> items = new ArrayList<>();
        // The values are type codes that TypeAdapter maps to labels, icons and colors; list order
        // is display order.
        items.add(7);
        items.add(1);
        items.add(2);
        items.add(4);
        items.add(6);
        items.add(8);
        items.add(9);
        items.add(10);
        items.add(11);
        adapter.items = items;
        qrTypeRv.setAdapter(adapter);
        // With 4 columns, the 9 types fill three rows of 4, 4 and 1.
        DisableScollGridLayoutManager layoutManager = new DisableScollGridLayoutManager(4);
        qrTypeRv.setLayoutManager(layoutManager);

        // --- STYLE RECYCLERVIEW ---
        RecyclerView qrStyleRv = v.findViewById(R.id.rcv_style);
        // Assigned here, so any code that reads selectedPosition depends on onCreateView having
        // run.
        styleAdapter = new StyleAdapter(getContext(), new StyleSelectionListener(this));
        qrStyleRv.setAdapter(styleAdapter);
        // With 5 columns, the 13 styles lay out as rows of 5, 5 and 3.
        DisableScollGridLayoutManager layoutManager1 = new DisableScollGridLayoutManager(5);
        qrStyleRv.setLayoutManager(layoutManager1);

        // The selection starts at position 0, so this fills that style's colors and draws its
        // preview.
        updatePreview(false);

        v.findViewById(R.id.img_edit).setOnClickListener(editButton -> {
            // Fills in the colors first so the dialog is never given a null array for the selected
            // style.
            ensureColors();
            FragmentManager fm = getChildFragmentManager();
            StyleEditDialog styleEditDialog = new StyleEditDialog(new StyleEditDialog.StyleEditDialogListener() {
            });

            Bundle b = new Bundle();
            int selectedStyle = styleAdapter.selectedPosition;
            
            int[] currentColors = styleColors[selectedStyle];
            // The dialog gets the same array object that is stored in styleColors, under the key
            // "TIME".
            b.putIntArray("TIME", currentColors);
            
            styleEditDialog.setArguments(b);
            styleEditDialog.show(fm, "f");
        });
        return v;
    }
}
