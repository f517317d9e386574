/*
 * Typed as Observer<Object> so that it can be registered on LiveData of any type. Every change,
 * including to null, calls ScannerFragment.showResultSheet.
 */
package observer;

import androidx.lifecycle.Observer;

import app.scanner.ScannerFragment;

/**
 * Opens the result sheet once a detected code arrives (the fragment checks that the bitmap is set
 * too).
 */
public final class QrDataObserver implements Observer<Object> {
    public final ScannerFragment fragment;

    public QrDataObserver(ScannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        fragment.showResultSheet();
    }
}
