/*
 * Hosts the live barcode scanner screen. It inflates the camera preview, overlay, flash button,
 * prompt chip and gallery thumbnail, and attaches three observers to the activity-scoped
 * ScanViewModel for scan state, detected barcode and barcode bitmap. Whether the camera is on is
 * tracked by the view model's isCameraLive flag, which startCamera and stopCamera check so that
 * repeated calls do nothing. Each resume clears the detection, dismisses any open result sheet,
 * installs a new BarcodeProcessor and sets the state to DETECTING, which the state observer turns
 * into a camera start. The camera source is released in onDestroy, or earlier when a start fails;
 * afterwards startCamera, onResume and the flash button skip their camera work.
 */
package app.scanner;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import barcode.BarcodeProcessor;
import barcode.BarcodeResultSheet;

import com.google.android.material.chip.Chip;
import com.rendavo.qrcode.camera.CameraSourcePreview;
import com.rendavo.qrcode.camera.GraphicOverlay;
import com.rendavo.qrcode.scanner.reader.R;

import detection.CameraSource;
import detection.FrameProcessor;
import detection.ScanViewModel;

import qrcode.gallery.FragmentItemListener;

import java.io.File;
import java.io.IOException;

import observer.QrDataObserver;

import barcode.model.BarcodeResult;

public class ScannerFragment extends Fragment implements View.OnClickListener {

    /**
     * Base index for the gallery cursor; INITIAL_INDEX + 1 selects DATA, the second projected
     * column.
     */
    public static final int INITIAL_INDEX = 0;

    /**
     * Created once per view in onCreateView, and set to null in onDestroy or after a failed camera
     * start.
     */
    public CameraSource cameraSource;
    public ScanViewModel scannerViewModel;
    public GraphicOverlay graphicOverlay;

    public View flashButton;
    public AnimatorSet promptAnimator;
    public Chip bottomPromptChip;

    public CameraSourcePreview cameraPreview;
    public ImageView galleryImage;

    /**
     * Last state handled by ScanStateObserver, which compares against it to skip repeats.
     */
    public ScanViewModel.ScanState currentScanState;

    public ScannerFragment() {

    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_qr_code_scanner, container, false);
        cameraPreview = view.findViewById(R.id.camera_preview);
        graphicOverlay = view.findViewById(R.id.camera_preview_graphic_overlay);
        graphicOverlay.setOnClickListener(this);
        cameraSource = new CameraSource(graphicOverlay);
        bottomPromptChip = view.findViewById(R.id.bottom_prompt_chip);
        // The animator targets the chip, and ScanStateObserver starts it when the chip becomes
        // visible.
        promptAnimator =
                (AnimatorSet) AnimatorInflater.loadAnimator(getActivity(), R.animator.bottom_prompt_chip_enter);
        promptAnimator.setTarget(bottomPromptChip);
        flashButton = view.findViewById(R.id.btn_flash_light);
        flashButton.setOnClickListener(this);

        galleryImage = view.findViewById(R.id.img_gallery);
        Uri uri;
        Cursor cursor;
        // Only DATA, a file path, is read; rows are sorted newest first by DATE_TAKEN, so
        // moveToFirst lands on the latest image.
        String column[] = {
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Images.ImageColumns.DATE_TAKEN,
                MediaStore.Images.ImageColumns.MIME_TYPE};
        final String orderBy = MediaStore.Images.Media.DATE_TAKEN;

        uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        cursor = getActivity().getContentResolver().query(uri, column, null,
                null, orderBy + " DESC");

        // Show the most recent gallery image as the thumbnail.
        if (cursor.moveToFirst()) {
            String imageLocation = cursor.getString(INITIAL_INDEX + 1);
            // The path is checked on disk before decoding; if the file is missing, the thumbnail
            // is left unchanged.
            File imageFile = new File(imageLocation);

            if (imageFile.exists()) {
                Bitmap bm = BitmapFactory.decodeFile(imageLocation);
                galleryImage.setImageBitmap(bm);
            }

        }
        cursor.close();
        galleryImage.setOnClickListener(new ScanButtonClickListener(this));

        // Scoped to the activity, so the view model outlives this fragment's view and is shared
        // with anything else using the same activity.
        scannerViewModel = new ViewModelProvider(getActivity()).get(ScanViewModel.class);

        // All three observers are bound to the view lifecycle, so they stop receiving updates once
        // the view is destroyed.
        scannerViewModel.scanState.observe(getViewLifecycleOwner(), new ScanStateObserver(this));

        scannerViewModel.detectedBarcode.observe(getViewLifecycleOwner(), new QrDataObserver(this));

        scannerViewModel.barcodeBitmap.observe(getViewLifecycleOwner(), new FragmentItemListener(this));

        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Teardown order: release the processing runnable, then stop the source and close the
        // detector under processorLock. onResume and the failed-start path in startCamera use the
        // same order.
        if (cameraSource != null) {
            cameraSource.processingRunnable.release();
            synchronized (cameraSource.processorLock) {
                cameraSource.stop();
                FrameProcessor frameProcessor = cameraSource.frameProcessor;
                if (frameProcessor != null) {
                    BarcodeProcessor processor = (BarcodeProcessor) frameProcessor;
                    try {
                        processor.detector.close();
                    } catch (IOException e) {
                        Log.e("BarcodeProcessor", "Failed to close barcode detector!", e);
                    }
                }
            }
            cameraSource = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // With both values cleared, showResultSheet opens nothing until a new barcode and a new
        // bitmap are set.
        scannerViewModel.detectedBarcode.setValue(null);
        scannerViewModel.barcodeBitmap.setValue(null);

        BarcodeResultSheet bottomSheetDialogFragment =
                (BarcodeResultSheet) getChildFragmentManager().findFragmentByTag("QRCodeGeneratorFragment");
        if (bottomSheetDialogFragment != null) {
            bottomSheetDialogFragment.dismiss();
        }
        // Reset even when no sheet was found, so a sheet can be shown for the next scan.
        BarcodeResultSheet.sheetShown = false;

        // Marks the camera as off so that the startCamera call triggered by DETECTING actually
        // starts it.
        scannerViewModel.isCameraLive = false;
        // NOT_STARTED is set locally and in the view model, so the DETECTING set below differs
        // from the stored state and the observer acts on it.
        currentScanState = ScanViewModel.ScanState.NOT_STARTED;
        scannerViewModel.scanState.setValue(currentScanState);

        // Swap in a fresh barcode processor, closing the previous detector.
        // A new processor is made on every resume. The old detector is closed and swapped out
        // under processorLock, the same lock that onDestroy and the failed-start path use.
        // After a failed start there is no camera source to swap it into.
        if (cameraSource != null) {
            // Built before the lock is taken, so only the close and swap of the old processor run
            // inside it.
            BarcodeProcessor processor = new BarcodeProcessor(graphicOverlay, scannerViewModel);
            cameraSource.processingRunnable.release();
            synchronized (cameraSource.processorLock) {
                FrameProcessor previous = cameraSource.frameProcessor;
                if (previous != null) {
                    BarcodeProcessor previousProcessor = (BarcodeProcessor) previous;
                    try {
                        previousProcessor.detector.close();
                    } catch (IOException e) {
                        Log.e("BarcodeProcessor", "Failed to close barcode detector!", e);
                    }
                }
                cameraSource.frameProcessor = processor;
            }
        }
        scannerViewModel.setState(ScanViewModel.ScanState.DETECTING);
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Reset so the state observer treats the first state after the next resume as new.
        currentScanState = ScanViewModel.ScanState.NOT_STARTED;

        stopCamera();

    }

    /**
     * Opens the result sheet only when both a barcode and its bitmap are set and the static
     * sheetShown flag is false. If the barcode is set while the bitmap is still null, nothing
     * happens. Once shown, the flag blocks a second sheet until onResume clears it.
     */
    public final void showResultSheet() {
        if (scannerViewModel.detectedBarcode.getValue() != null && scannerViewModel.barcodeBitmap.getValue() != null
                && !BarcodeResultSheet.sheetShown) {
            FragmentManager fragmentManager = getChildFragmentManager();
            BarcodeResult data = scannerViewModel.detectedBarcode.getValue();
            Bitmap image = scannerViewModel.barcodeBitmap.getValue();

            BarcodeResultSheet bottomSheetDialogFragment = new BarcodeResultSheet();
            bottomSheetDialogFragment.result = data;
            bottomSheetDialogFragment.bitmap = image;
            // This tag must match the one onResume uses to find and dismiss the sheet.
            bottomSheetDialogFragment.show(fragmentManager,
                    "QRCodeGeneratorFragment");

            BarcodeResultSheet.sheetShown = true;
        }
    }

    /**
     * Stops the camera.
     */
    public final void stopCamera() {
        // Guarded by isCameraLive, so a second stop does nothing.
        if (scannerViewModel.isCameraLive) {
            scannerViewModel.isCameraLive = false;


            // Deselects the flash button so its state matches a stopped camera.
            flashButton.setSelected(false);

            CameraSource cameraSource = cameraPreview.cameraSource;
            if (cameraSource != null) {
                cameraSource.stop();
                // The preview's source and start request are cleared here; startCamera sets both
                // again before the next start.
                cameraPreview.cameraSource = null;
                cameraPreview.startRequested = false;
            }
        }
    }

    /**
     * Starts the camera source, if it exists.
     */
    public final void startCamera() {
        if (!scannerViewModel.isCameraLive && cameraSource != null) {
            try {
                scannerViewModel.isCameraLive = true;
                // Clears objects collected during an earlier camera session.
                scannerViewModel.detectedObjects.clear();

                cameraPreview.cameraSource = cameraSource;
                cameraPreview.startRequested = true;
                cameraPreview.startIfReady();


            } catch (Exception e) {
                // On failure the source is torn down in the same order as in onDestroy and then
                // dropped, so later startCamera, onResume and flash clicks skip camera work.
                Log.e("LiveBarcodeActivity", "Failed to start camera preview!", e);
                cameraSource.processingRunnable.release();
                synchronized (cameraSource.processorLock) {
                    cameraSource.stop();
                    FrameProcessor frameProcessor = cameraSource.frameProcessor;
                    if (frameProcessor != null) {
                        BarcodeProcessor processor = (BarcodeProcessor) frameProcessor;
                        try {
                            processor.detector.close();
                        } catch (IOException e2) {
                            Log.e("BarcodeProcessor", "Failed to close barcode detector!", e2);
                        }
                    }
                }
                cameraSource = null;
            }
        }
    }

    @Override
    public final void onClick(View view) {
        int viewId = view.getId();

        // Only the flash button is handled. Clicks on the graphic overlay do nothing here.
        // After a failed camera start there is no camera source, so the button does nothing.
        if (viewId == R.id.btn_flash_light && cameraSource != null) {

            // The button's selected state records whether the torch is on: a selected button
            // switches to FLASH_MODE_OFF, an unselected one to FLASH_MODE_TORCH.
            if (flashButton.isSelected()) {
                flashButton.setSelected(false);
                cameraSource.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            } else {
                flashButton.setSelected(true);
                cameraSource.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            }
        }
    }
}
