package app.ui.dialog;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public final class SheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final BottomSheetBehavior behavior;
    public final int minHeight;
    public final BottomSheetDialogFragment owner;
    public final int screenHeight;
    public final View sheetView;

    public SheetStateCallback(BottomSheetDialogFragment owner, View sheetView, int screenHeight, int minHeight, BottomSheetBehavior behavior) {
        this.owner = owner;
        this.sheetView = sheetView;
        this.screenHeight = screenHeight;
        this.minHeight = minHeight;
        this.behavior = behavior;
    }

    @Override
    public final void onSlide(View sheet, float slideOffset) {
    }

    @Override
    public final void onStateChanged(View sheet, int state) {
        // 3, 4 and 5 are BottomSheetBehavior's expanded, collapsed and hidden states; dragging,
        // settling and any other state are ignored.
        switch (state) {
            case 3:
                // The expanded height leaves minHeight free at the top, e.g. 2000 - 60 = 1940 px.
                sheetView.getLayoutParams().height = screenHeight - minHeight;
                break;
            case 4:
                sheetView.getLayoutParams().height = behavior.getPeekHeight();
                break;
            case 5:
                owner.dismiss();
                break;
        }
    }
}
