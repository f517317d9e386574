/*
 * Bottom sheet callback that resizes the generator's container view as the sheet expands or
 * collapses, and dismisses a child fragment when the sheet is hidden.
 */
package app.selrarex;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public final class SheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final QrGeneratorFragment fragment;
    public final View view;
    /**
     * Receives the full screen height from QrGeneratorFragment, not the behavior's peek height.
     */
    public final int peekHeight;
    public final int statusBarHeight;
    public final BottomSheetBehavior behavior;

    public SheetCallback(QrGeneratorFragment qrGeneratorFragment, final View view, final int peekHeight, final int statusBarHeight, BottomSheetBehavior bottomSheetBehavior) {
        this.fragment = qrGeneratorFragment;
        this.view = view;
        this.peekHeight = peekHeight;
        this.statusBarHeight = statusBarHeight;
        this.behavior = bottomSheetBehavior;
    }

    @Override
    public final void onSlide(View bottomSheet, float slideOffset) {
    }

    @Override
    public final void onStateChanged(View bottomSheet, int newState) {
        switch (newState) {
            case BottomSheetBehavior.STATE_EXPANDED:
                // Expanded: screen height minus status bar, e.g. 2400 - 80 = 2320 px.
                this.view.getLayoutParams().height = this.peekHeight - this.statusBarHeight;
                return;
            case BottomSheetBehavior.STATE_COLLAPSED:
                // Collapsed: the behavior's current peek height, which QrGeneratorFragment set to
                // the same figure.
                this.view.getLayoutParams().height = this.behavior.getPeekHeight();
                return;
            case BottomSheetBehavior.STATE_HIDDEN:
                // Hidden: looks up a child fragment by the tag QRCodeGeneratorFragment and
                // dismisses it if present; the cast requires that child to be a
                // QrGeneratorFragment.
                BottomSheetDialogFragment q = (QrGeneratorFragment) this.fragment.getChildFragmentManager().findFragmentByTag("QRCodeGeneratorFragment");
                if (q != null) {
                    q.dismiss();
                    return;
                }
                return;
            default:
        }
    }
}
