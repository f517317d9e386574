/*
 * Bottom sheet callback that resizes the sheet's content view when the sheet settles. Expanded
 * uses the screen height minus a reserved top height, and collapsed uses the behavior's peek
 * height. Hiding the sheet dismisses the owning dialog fragment. Slide offsets are ignored.
 */
package app.ui.dialog;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public final class SheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final BottomSheetBehavior behavior;
    /**
     * Height kept clear at the top when expanded; QrViewDialog passes the status bar height.
     */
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
        // Dragging, settling and any other state are ignored.
        switch (state) {
            case BottomSheetBehavior.STATE_EXPANDED:
                // With a 2000 px screen and a 60 px reserve, the content becomes 1940 px tall.
                sheetView.getLayoutParams().height = screenHeight - minHeight;
                break;
            case BottomSheetBehavior.STATE_COLLAPSED:
                // The peek height is read at each collapse, so later peek changes on the behavior
                // take effect.
                sheetView.getLayoutParams().height = behavior.getPeekHeight();
                break;
            case BottomSheetBehavior.STATE_HIDDEN:
                owner.dismiss();
                break;
        }
    }
}
