/*
 * Adjusts the location sheet's height as the bottom sheet changes state, and dismisses the dialog
 * when the sheet is hidden. LocationPickerDialog.onCreateDialog builds it with the screen height
 * and status bar height it measured.
 */
package app.selrarex;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class SheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {

    public final LocationPickerDialog fragment;
    public final View sheetView;
    /**
     * Screen height in pixels.
     */
    public final int fullHeight;
    /**
     * Status bar height, subtracted from fullHeight when the sheet is expanded.
     */
    public final int insetHeight;
    public final BottomSheetBehavior behavior;

    public SheetStateCallback(LocationPickerDialog fragment,
                              View sheetView,
                              int fullHeight,
                              int insetHeight,
                              BottomSheetBehavior behavior) {
        this.fragment = fragment;
        this.sheetView = sheetView;
        this.fullHeight = fullHeight;
        this.insetHeight = insetHeight;
        this.behavior = behavior;
    }

    @Override
    public final void onStateChanged(View bottomSheet, int newState) {
        switch (newState) {
            case BottomSheetBehavior.STATE_COLLAPSED:
                // Returns to the peek height, which onCreateDialog set to fullHeight minus
                // insetHeight.
                sheetView.getLayoutParams().height = behavior.getPeekHeight();
                break;
            case BottomSheetBehavior.STATE_EXPANDED:
                // E.g. 2000 - 80 gives a 1920 px sheet, which leaves the status bar uncovered.
                sheetView.getLayoutParams().height = fullHeight - insetHeight;
                break;
            case BottomSheetBehavior.STATE_HIDDEN:
                // Looks up the dialog by TAG in the fragment's child manager and dismisses it only
                // if it is found.
                LocationPickerDialog dialog = (LocationPickerDialog) fragment.getChildFragmentManager().findFragmentByTag(LocationPickerDialog.TAG);
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
        }
    }

    @Override
    public final void onSlide(View bottomSheet, float slideOffset) {

    }
}
