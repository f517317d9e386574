/*
 * Keeps the scan's progress and its latest result in LiveData fields that the activity and its
 * fragments observe. scanState, detectedBarcode and barcodeBitmap hold null until first set.
 * setState goes through setValue, so it must be called on the main thread.
 */
package detection;

import android.graphics.Bitmap;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.HashSet;
import java.util.Set;

import barcode.model.BarcodeResult;

/**
 * Holds the live scan state and the latest detection, shared by the activity and its fragments.
 */
public class ScanViewModel extends ViewModel {

    public enum ScanState {
        NOT_STARTED,
        DETECTING,
        DETECTED,
        CONFIRMING,
        CONFIRMED,
        SEARCHING,
        SEARCHED
    }

    public final MutableLiveData<ScanState> scanState = new MutableLiveData<>();
    public final MutableLiveData<BarcodeResult> detectedBarcode = new MutableLiveData<>();
    public final MutableLiveData<Bitmap> barcodeBitmap = new MutableLiveData<>();
    public final Set<Object> detectedObjects = new HashSet<>();
    public boolean isCameraLive;

    public void setState(ScanState state) {
        scanState.setValue(state);
    }
}
