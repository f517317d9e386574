/*
 * Hosts the app's three-page pager and sends picked or photographed images on to QR decoding.
 * onCreate sets the layout, then checkPermissionsAndSetup either asks for camera and storage
 * permissions or wires up the pager, tab buttons and view model. onRequestPermissionsResult calls
 * setup again once every permission is granted. It also handles the image picker's codes 110, 112
 * and 113, which lead to the gallery or to a camera intent started with code 111. onActivityResult
 * takes code 111 back, stores the file's size and EXIF orientation on the ActivityHolder, and
 * hands a decoded bitmap to QrDecoder. selectTab keeps the tab highlight and gradient text in step
 * with the chosen index.
 */
package com.rendavo.qrcode;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.rendavo.qrcode.scanner.reader.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import ab.ActivityHolder;
import ab.ImageDecodeCallback;
import ab.PermissionChecker;
import ab.PermissionRequester;

import ma.PageChangeListener;
import ma.QrCodeGenerator;
import ma.RemoveAdsClickListener;
import ma.SelectTabRunnable;
import ma.SingleImageCallback;
import ma.TabOneClickListener;

import detection.ScanViewModel;

import app.qrcreate.ui.QrStyleFragment;
import app.scanner.ScannerFragment;
import qrcode.gallery.GalleryFragment;

import app.qrscan.AppUtils;
import app.qrscan.QrDecoder;

public class MainActivity extends AppCompatActivity {
    public static final int DEFAULT_TAB = 0;
    public TextView tabTwoText;
    public TextView tabOneText;
    public TextView tabThreeText;
    /**
     * Created in onCreate only after checkPermissionsAndSetup returns, so it is still null while
     * that first call runs. onActivityResult and onRequestPermissionsResult read it without a null
     * check.
     */
    public ActivityHolder imagePicker;
    public ScanCallback callback;
    public ViewPager2 viewPager;
    /**
     * Shown by selectTab when the pager has to move to another page, and hidden again 500 ms
     * later.
     */
    public View loadingView;
    /**
     * Comes from ViewModelProvider, so it is scoped to this activity and survives configuration
     * changes. It stays null until setup completes.
     */
    public ScanViewModel viewModel;

    /**
     * Builds the tab UI only once every needed permission is held: CAMERA on API 30 and up, plus
     * WRITE_EXTERNAL_STORAGE below that. If any is missing it requests them with code 1 and
     * returns. onRequestPermissionsResult calls back here once they are granted, so the views,
     * adapter and viewModel stay null until all are granted.
     */
    public final void checkPermissionsAndSetup() {
        boolean needsCamera;
        boolean needsStorage;
        // From API 30 on, only CAMERA is checked. Below that, both permissions are requested
        // together in one prompt, even if only one is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            needsCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
            if (needsCamera) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
                return;
            }
        } else {
            needsCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
            needsStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
            if (needsCamera || needsStorage) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return;
            }
        }

        viewPager = findViewById(R.id.viewPager);
        tabOneText = findViewById(R.id.txt_one);
        tabTwoText = findViewById(R.id.txt_two);
        tabThreeText = findViewById(R.id.txt_three);
        loadingView = findViewById(R.id.ct_loading);

        // Tab one starts with the gradient, matching the selectTab(0) call below.
        AppUtils.applyGradientText(this, tabOneText, true);

        // Selected false marks the active tab and true the inactive ones. selectTab uses the same
        // inverted convention.
        findViewById(R.id.one).setSelected(false);
        findViewById(R.id.two).setSelected(true);
        findViewById(R.id.three).setSelected(true);

        // Pages are 0 scanner, 1 QR style and 2 gallery. The tab buttons below pass these same
        // indices.
        TabsAdapter adapter = new TabsAdapter(this);
        viewPager.setAdapter(adapter);
        // Registers the page change listener with the pager
        viewPager.registerOnPageChangeCallback(new PageChangeListener(this));

        findViewById(R.id.one).setOnClickListener(new TabOneClickListener(0, this));

        findViewById(R.id.two).setOnClickListener(new TabOneClickListener(1, this));

        findViewById(R.id.three).setOnClickListener(new TabOneClickListener(2, this));

        findViewById(R.id.img_remove_ads).setOnClickListener(new RemoveAdsClickListener(this));

        // selectTab reads viewPager, loadingView and the tab texts, so it must run after they are
        // looked up above.
        selectTab(0);

        viewModel = new ViewModelProvider(this).get(ScanViewModel.class);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Holds the state set before the picker or camera was launched: fromCamera,
        // cameraPhotoPath, imagePath and the decode callback.
        ActivityHolder holder = imagePicker;
        // 111 is the code the camera intent is started with further down. Other codes and non-OK
        // results fall through with nothing done.
        if (resultCode == Activity.RESULT_OK && requestCode == 111) {
            int orientation = ExifInterface.ORIENTATION_NORMAL;
            // The camera wrote its photo to the file created before launch, so the holder's stored
            // path is passed instead of a URI.
            if (holder.fromCamera) {
                holder.handleImage(null, holder.cameraPhotoPath);
            } else {
                ClipData clipData = intent.getClipData();
                Context context = holder.activity;
                // A non-null ClipData takes the multi-item branch, which returns on its own and
                // skips the size and orientation step below.
                if (clipData != null) {
                    ClipData selected = intent.getClipData();
                    ArrayList<Uri> uris = new ArrayList<>();
                    ArrayList<String> paths = new ArrayList<>();
                    ArrayList<Long> modifiedTimes = new ArrayList<>();
                    for (int index = 0; index < selected.getItemCount(); index++) {
                        Cursor cursor = null;
                        try {
                            Uri uri = selected.getItemAt(index).getUri();
                            uris.add(uri);
                            String[] projection = {"_data", "last_modified"};
                            // Any failure for an item, such as a null cursor or a missing column,
                            // is caught inside the loop, so one unreadable item does not stop the
                            // rest.
                            cursor = context.getContentResolver().query(uri, projection, null, null, null);
                            cursor.moveToFirst();
                            int dataIndex = cursor.getColumnIndex(projection[0]);
                            int modifiedIndex = cursor.getColumnIndex(projection[1]);
                            paths.add(cursor.getString(dataIndex));
                            String modified = cursor.getString(modifiedIndex);
                            // An empty or missing time becomes 0. For example, "12345" is stored
                            // as 12345L.
                            modifiedTimes.add(TextUtils.isEmpty(modified) ? 0L : Long.parseLong(modified));
                        } catch (Exception e) {
                            modifiedTimes.add(0L);
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    }
                    QrCodeGenerator handler = (QrCodeGenerator) holder.callback;
                    Log.e("MainActivity", "onMultipleSuccess: ");
                    // Only the first collected path is decoded, with the same ARGB_8888 options as
                    // the single-image case.
                    if (paths.size() >= 1) {
                        String path = paths.get(0);
                        SingleImageCallback multiCallback = new SingleImageCallback(handler);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                        QrDecoder.decodeQrCode(handler.context, bitmap, multiCallback);
                    }
                    return;
                }
                // A single pick arrives as the intent's data URI instead of ClipData.
                if (intent.getData() != null) {
                    Uri data = intent.getData();
                    Cursor cursor = null;
                    try {
                        String[] projection = {"last_modified"};
                        cursor = context.getContentResolver().query(data, projection, null, null, null);
                        cursor.moveToFirst();
                        String modified = cursor.getString(cursor.getColumnIndex(projection[0]));
                        if (!TextUtils.isEmpty(modified)) {
                            Long.parseLong(modified);
                        }
                    } catch (Exception e) {
                        // The modification time is optional
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    if (data != null) {
                        holder.handleImage(data, null);
                    }
                }
            }
            // inJustDecodeBounds reads only the image header, so outWidth and outHeight are filled
            // without allocating any pixels.
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(holder.imagePath, bounds);
            holder.imageHeight = bounds.outHeight;
            holder.imageWidth = bounds.outWidth;
            try {
                String orientationValue = new ExifInterface(holder.imagePath).getAttribute(ExifInterface.TAG_ORIENTATION);
                // A missing tag leaves orientation at ORIENTATION_NORMAL, and the sizes are kept
                // as decoded.
                if (orientationValue != null) {
                    orientation = Integer.parseInt(orientationValue);
                }
                // Rotated by 90 or 270 degrees: width and height swap
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    // For example, a 4000x3000 file tagged ROTATE_90 ends up stored as width 3000
                    // and height 4000.
                    int width = holder.imageWidth;
                    holder.imageWidth = holder.imageHeight;
                    holder.imageHeight = width;
                }
                if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    int width = holder.imageWidth;
                    holder.imageWidth = holder.imageHeight;
                    holder.imageHeight = width;
                }
            } catch (Exception e) {
                holder.imageWidth = 0;
                holder.imageHeight = 0;
            }
            // Decoding runs only when a callback was set. It is cast to QrCodeGenerator, so any
            // other ImageDecodeCallback type would throw ClassCastException here.
            ImageDecodeCallback decodeCallback = holder.callback;
            if (decodeCallback != null) {
                String path = holder.imagePath;
                QrCodeGenerator handler = (QrCodeGenerator) decodeCallback;
                SingleImageCallback singleCallback = new SingleImageCallback(handler);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                // The bitmap goes to QrDecoder together with the handler's context, and the result
                // comes back through the SingleImageCallback that wraps the handler.
                QrDecoder.decodeQrCode(handler.context, bitmap, singleCallback);
            }
        }
    }

    public interface ScanCallback {
    }


    /**
     * Supplies the pager's pages. FragmentStateAdapter creates each fragment on demand and may
     * create it again after its state was saved.
     */
    public final class TabsAdapter extends FragmentStateAdapter {

        public TabsAdapter(FragmentActivity fa) {
            super(fa);
        }

        @Override
        public final int getItemCount() {
            // Must match the three tab buttons and the indices that selectTab handles.
            return 3;
        }

        @Override
        public final Fragment createFragment(int position) {
            switch (position) {
                case 0:
                    return new ScannerFragment();
                case 1:
                    return new QrStyleFragment();
                // With a count of 3, position 2 is the only other value the pager asks for, so it
                // gets the gallery.
                default:
                    return new GalleryFragment();
            }
        }

    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before checkPermissionsAndSetup, which looks up views in it.
        setContentView(R.layout.activity_main);
        checkPermissionsAndSetup();
        // Created after the setup call, so nothing reached from setup may use imagePicker.
        imagePicker = new ActivityHolder(this);

        if (!AppUtils.isPremium()) {
            // IOException and GooglePlayServicesNotAvailableException are rethrown unchecked and not caught here; any other
            // exception is only logged.
            try {
                String id = AdvertisingIdClient.getAdvertisingIdInfo(this).getId();

                Log.e("MainActivity", id);
            } catch (IOException e) {
                throw new RuntimeException(e);
            } catch (GooglePlayServicesNotAvailableException e) {
                throw new RuntimeException(e);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("MainActivity", "requestAds: not");
            }
        } else {
            // The layout is already set, so this button exists even while permissions are still
            // pending.
            findViewById(R.id.img_remove_ads).setVisibility(View.GONE);
        }


    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // A denial ends here: asking again at once would repeat the prompt, or loop without
            // one once the denial is permanent. So does an empty result, a request cancelled while
            // the prompt is still open: its answer comes later, with its results.
            if (grantResults.length == 0) {
                return;
            }
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            // Every result was granted, so setup runs again, passes its checks this time and
            // builds the UI.
            checkPermissionsAndSetup();
        } else {
            // Other codes come from the image picker: 110 opens the gallery, while 112 and 113
            // lead to the camera.
            ActivityHolder holder = imagePicker;
            boolean storageReady = false;
            if (requestCode != 110) {
                Activity activity = holder.activity;
                if (requestCode != 112) {
                    // 113 with a grant goes straight to the camera. Any unknown code, or a denial,
                    // returns here.
                    if (requestCode != 113 || grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                } else {
                    if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    // On API 23 to 32, a missing storage write permission is requested and the
                    // camera is not started. Below 23, or from 33 on, storage counts as ready.
                    int sdk = Build.VERSION.SDK_INT;
                    if (sdk >= Build.VERSION_CODES.M && sdk < Build.VERSION_CODES.TIRAMISU && PermissionChecker.checkWritePermission(activity) != PackageManager.PERMISSION_GRANTED) {
                        PermissionRequester.request(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                    } else {
                        storageReady = true;
                    }
                    if (!storageReady) {
                        return;
                    }
                }
                // Tells onActivityResult to read the photo from cameraPhotoPath instead of from
                // intent data.
                holder.fromCamera = true;
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // resolveActivity returns null when no app can handle image capture, and then
                // nothing is started.
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    File file = null;
                    try {
                        file = holder.createImageFile();
                    } catch (IOException e) {
                        // No file to store the photo in; the camera is not started
                    }
                    if (file != null) {
                        // The authority must match a declared FileProvider or building the URI
                        // fails.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                FileProvider.getUriForFile(activity, "com.example.qrcode.scanner.reader.fileprovider", file));
                        // Started from the holder's activity with code 111, the one code
                        // onActivityResult acts on.
                        activity.startActivityForResult(intent, 111);
                    }
                }
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Code 110 with a grant opens the gallery picker.
                holder.pickFromGallery();
            }
        }
    }

    /**
     * Every tab starts as selected, meaning inactive, and only the chosen one is cleared below.
     * Gradient text goes only to the chosen tab's label, and the page switch itself is posted as a
     * SelectTabRunnable on tabTwoText, so it runs after this method returns.
     */
    public final void selectTab(int tabIndex) {
        findViewById(R.id.one).setSelected(true);
        findViewById(R.id.two).setSelected(true);
        findViewById(R.id.three).setSelected(true);

        AppUtils.applyGradientText(this, tabOneText, tabIndex == 0);
        AppUtils.applyGradientText(this, tabTwoText, tabIndex == 1);
        AppUtils.applyGradientText(this, tabThreeText, tabIndex == 2);

        // Indices outside 0 to 2 leave all three tabs selected and no label with the gradient.
        switch (tabIndex) {
            case 0:
                findViewById(R.id.one).setSelected(false);
                break;
            case 1:
                findViewById(R.id.two).setSelected(false);
                break;
            case 2:
                findViewById(R.id.three).setSelected(false);
                break;
        }

        // This compares against the page before the posted switch runs, so the loading view
        // appears only for a real page change.
        if (viewPager.getCurrentItem() != tabIndex) {
            loadingView.setVisibility(View.VISIBLE);
            // new Handler() binds to the current thread's looper, which is the main one here, so
            // the view can be changed in run.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loadingView.getVisibility() == View.VISIBLE) {
                        loadingView.setVisibility(View.GONE);
                    }
                }
            }, 500);
        }
        tabTwoText.post(new SelectTabRunnable(this, tabIndex));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

}
