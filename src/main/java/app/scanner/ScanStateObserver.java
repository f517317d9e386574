/*
 * Reacts to scan-state changes from the shared view model by updating the fragment's bottom prompt
 * chip and starting or stopping its camera. It stores each new state in the fragment's
 * currentScanState and returns early when the incoming state equals the stored one. DETECTING and
 * CONFIRMING show a prompt and start the camera, SEARCHING shows a prompt and stops it, and
 * DETECTED and SEARCHED hide the chip and stop it. The chip's enter animation runs only when the
 * chip goes from gone to visible.
 */
package app.scanner;

import android.view.View;

import androidx.lifecycle.Observer;

import com.rendavo.qrcode.scanner.reader.R;

import detection.ScanViewModel;

public final class ScanStateObserver implements Observer<ScanViewModel.ScanState> {

    /**
     * Fragment whose chip, animator and camera methods are driven here; its views are used without
     * null checks, so they must already be inflated.
     */
    public final ScannerFragment fragment;

    public ScanStateObserver(ScannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(ScanViewModel.ScanState scanState) {
        // Called when scan state changes.
        if (scanState == null) {
            return;
        }
        // No-op if state hasn't really changed.
        if (fragment.currentScanState == scanState
                || fragment.currentScanState != null && fragment.currentScanState.equals(scanState)) {
            return;
        }

        // Stored before acting so a repeat of this state is skipped next time; ScannerFragment
        // resets the field to NOT_STARTED on pause and resume, so a later state is not mistaken
        // for a repeat unless it is NOT_STARTED.
        fragment.currentScanState = scanState;

        // Read before the switch changes visibility. For example, DETECTED (chip gone) followed by
        // DETECTING (chip visible) starts the animation, while CONFIRMING followed by DETECTING
        // does not.
        boolean shouldStartPrompt = fragment.bottomPromptChip.getVisibility() == View.GONE;

        switch (scanState) {
            case DETECTING:
                fragment.bottomPromptChip.setVisibility(View.VISIBLE);
                fragment.bottomPromptChip.setText(R.string.prompt_point_at_a_barcode);
                fragment.startCamera();
                break;
            case DETECTED:
                fragment.bottomPromptChip.setVisibility(View.GONE);
                fragment.stopCamera();
                break;
            case CONFIRMING:
                fragment.bottomPromptChip.setVisibility(View.VISIBLE);
                fragment.bottomPromptChip.setText(R.string.prompt_move_camera_closer);
                fragment.startCamera();
                break;
            case SEARCHING:
                fragment.bottomPromptChip.setVisibility(View.VISIBLE);
                fragment.bottomPromptChip.setText(R.string.prompt_searching);
                fragment.stopCamera();
                break;
            case SEARCHED:
                fragment.bottomPromptChip.setVisibility(View.GONE);
                fragment.stopCamera();
                break;
            // Any state without a case hides the chip and leaves the camera alone.
            default:
                fragment.bottomPromptChip.setVisibility(View.GONE);
        }

        // The isRunning check keeps an animation that is already playing from being restarted.
        if (shouldStartPrompt
                && fragment.bottomPromptChip.getVisibility() == View.VISIBLE
                && !fragment.promptAnimator.isRunning()) {
            fragment.promptAnimator.start();
        }
    }
}
