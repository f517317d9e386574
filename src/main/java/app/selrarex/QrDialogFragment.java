/*
 * Turns a list of form fields into text, encodes it as a QR code and shows it with Save and Share
 * buttons. onCreateView picks the text format from type, runs the ZXing encoder, and passes the
 * raw bitmap with style and colors to FrameBuilder; the framed result is what the dialog shows.
 * Save and Share both write that framed bitmap through ImageSaver and keep its location in
 * savedUri, reusing it while it is set. Saving also decodes the framed image back, stores a
 * history record built from the decode and the encoded content, and notifies the gallery by
 * broadcast.
 */
package app.selrarex;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import app.history.InsertTask;
import app.history.ImageSaver;
import app.history.QrCodeEntity;
import app.qrscan.AppUtils;
import app.qrscan.FrameBuilder;
import app.qrscan.QrDecoder;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.zxing.MultiFormatWriter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.rendavo.qrcode.scanner.reader.R;
import qrcode.gallery.GalleryFragment;
import qrcode.gallery.ResultTextFormatter;
import barcode.model.BarcodeResult;

import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Pattern;

public final class QrDialogFragment extends DialogFragment {
    /**
     * Content format key: 1 vCard, 6 SMSTO, 10 geo and 11 VEVENT each have a branch; 2, 4 and 9
     * add the MATMSG, tel and WIFI prefixes; any other value joins the field values as they are.
     */
    public final int type;
    /**
     * The caller's list itself is kept; the vCard branch inserts two entries into it and removes
     * them again before onCreateView returns.
     */
    public final List<FormField> items;
    public final int style;

    public final int[] colors;
    public Bitmap qrBitmap;
    public Bitmap resultBitmap;

    public ImageSaver storage;

    /**
     * Null until the first save or share writes the bitmap; later clicks reuse it.
     */
    public String savedUri = null;
    /**
     * The encoded text, set in onCreateView and later stored in the history record.
     */
    public String content;

    public QrDialogFragment(int type, List<FormField> items, int style, int[] colors) {
        this.type = type;
        this.items = items;
        this.style = style;
        this.colors = colors;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        final ImageView imgQRCode;
        final View rootView = inflater.inflate(R.layout.layout_dialog_qr_generator, container, false);
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.bg_white_radius_16dp);
        imgQRCode = rootView.findViewById(R.id.img_qr_code);
        final TextView txtSave = rootView.findViewById(R.id.txt_save);
        final TextView txtShare = rootView.findViewById(R.id.txt_share);
        rootView.findViewById(R.id.img_close).setOnClickListener(new CloseClickListener(this));
        txtShare.setOnClickListener(new ShareClickListener(this));
        txtSave.setOnClickListener(new SaveClickListener(this));
        final StringBuilder builder = new StringBuilder();
        // Prefix for the generic formats; left empty, the values are joined with no separator.
        String str = "";

        final List<FormField> list = items;
        switch (type) {
            case 1:
                builder.append("BEGIN:VCARD\nVERSION:3.0\n");
                // Empty leading address parts so the ADR chain starts at index 0
                list.add(0, new FormField("", 0, "ADR"));
                list.add(1, new FormField("", 1, "ADR"));
                // Structured parts with index 0 open a line: their value plus the later indexes
                // from buildChain, joined by ';'. Other structured indexes appear only inside such
                // a chain, except index 1 of N, which also yields the FN line. Plain fields give
                // KEY:value when the value is non-empty.
                for (final FormField field : list) {
                    if (field.structured) {
                        final int index = field.index;
                        if (index != 0) {
                            // FN puts the first name (index 1) before the last name (index 0), so
                            // Ann and Lee give "FN:Ann Lee". With no index 0 partner the line
                            // stays empty and nothing is added.
                            if (index == 1 && field.key.equals("N")) {
                                StringBuilder fullName = new StringBuilder("FN:").append(field.value).append(" ");
                                String line = "";
                                for (FormField field2 : list) {
                                    if (field2.structured && field2.key.equals(field.key) && field2.index == 0) {
                                        line = fullName.append(field2.value).append("\n").toString();
                                        break;
                                    }
                                }
                                builder.append(line);
                            }
                        } else {
                            StringBuilder value = new StringBuilder();
                            value.append(field.value);
                            value.append(";");
                            value.append(buildChain(field));
                            final String str3 = value.toString();
                            // A chain of only separators means every part was empty, so the line
                            // is dropped. Otherwise the trailing ';' is cut: street "Main St" and
                            // city "Oslo" alone give ";;Main St;Oslo;;;;" and so "ADR:;;Main
                            // St;Oslo;;;", and last name Lee with first name Ann gives
                            // "N:Lee;Ann".
                            if (!Pattern.matches("(^(;)+$)", str3) && !TextUtils.isEmpty(str3)) {
                                StringBuilder sb = new StringBuilder();
                                sb.append(field.key);
                                sb.append(":");
                                sb.append(str3.substring(0, str3.length() -1));
                                builder.append(sb.toString());
                                builder.append("\n");
                            }
                        }
                    }
                    else if (!TextUtils.isEmpty(field.value)) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(field.key);
                        sb.append(":");
                        sb.append(field.value);
                        builder.append(sb.toString());
                        builder.append("\n");
                    }
                }
                builder.append("END:VCARD");
                // Two removals at index 0, since the second inserted part moves down once the
                // first is removed.
                list.remove(0);
                list.remove(0);
                break;
            case 2:
                str = "MATMSG";
                break;
            case 3:
                break;
            case 4:
                str = "tel";
                break;
            case 5:
                break;
            case 6:
                builder.append("SMSTO");
                // Each value is added after a ':', in list order, so a number and a message give
                // "SMSTO:<number>:<message>".
                for (final FormField field3 : list) {
                    StringBuilder g = new StringBuilder(":");
                    g.append(field3.value);
                    builder.append(g.toString());
                }
                break;
            case 7:
                break;
            case 8:
                break;
            case 9:
                str = "WIFI";
                break;
            case 10:
                for (final FormField field4 : list) {
                    // Each lat field opens "geo:" followed by its value, a comma and every lng
                    // value, so lat 48.5 and lng 2.25 give "geo:48.5,2.25".
                    if (field4.key.equals("lat")) {
                        builder.append("geo:");
                        final StringBuilder sb = new StringBuilder();
                        sb.append(field4.value);
                        sb.append(",");
                        for (FormField field5 : list) {
                            if (field5.key.equals("lng")) {
                                sb.append(field5.value);
                            }
                        }
                        builder.append(sb.toString());
                    }
                }
                break;
            case 11:
                builder.append("BEGIN:VEVENT\n");
                for (final FormField field3 : list) {
                    String dtstart = "";
                    // Non-date fields with a value become KEY:value lines; DTSTART and DTEND are
                    // written only when a date is set, as an 8-digit date, 'T' and a 6-digit time,
                    // and skipped otherwise.
                    if (!field3.key.equals("DTSTART") && !field3.key.equals("DTEND") && !TextUtils.isEmpty(field3.value)) {
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append(field3.key);
                        sb2.append(":");
                        dtstart = field3.value;
                        sb2.append(dtstart);
                        builder.append(sb2.toString());
                        builder.append("\n");
                    }
                    else if (field3.key.equals("DTSTART") && field3.date != null) {
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append("DTSTART:");
                        sb2.append(AppUtils.formatDate(field3.date, "yyyyMMdd"));
                        sb2.append("T");
                        sb2.append(AppUtils.formatDate(field3.date, "HHmmss"));
                        sb2.append("\n");
                        builder.append(sb2.toString());
                    }
                    else if (field3.key.equals("DTEND") && field3.date != null) {
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append("DTEND:");
                        sb2.append(AppUtils.formatDate(field3.date, "yyyyMMdd"));
                        sb2.append("T");
                        sb2.append(AppUtils.formatDate(field3.date, "HHmmss"));
                        sb2.append("\n");
                        builder.append(sb2.toString());
                    }
                }
                builder.append("END:VEVENT");
                break;
            default:
                break;
        }

        // Types without a format of their own join the field values, under a prefix where one is set
        if (type != 1 && type != 6 && type != 10 && type != 11) {
            if (TextUtils.isEmpty(str)) {
                for (final FormField field : list) {
                    builder.append(field.value);
                }
            } else {
                // Keyed fields become key:value; and keyless ones are added raw, even when empty:
                // email gives "MATMSG:TO:<to>;SUB:<subject>;BODY:<body>;", a phone gives
                // "tel:<number>", Wi-Fi gives "WIFI:S:<ssid>;P:<password>;T:<value>;". An empty
                // keyed value still yields an entry such as "SUB:;".
                builder.append(str);
                builder.append(":");
                for (final FormField field7: list) {
                    if (TextUtils.isEmpty(field7.key)) {
                        builder.append(field7.value);
                    } else {
                        StringBuilder sb = new StringBuilder();
                        sb.append(field7.key);
                        sb.append(":");
                        sb.append(field7.value);
                        sb.append(";");
                        builder.append(sb.toString());
                    }
                }
            }
        }
        content = builder.toString();

        final Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
        // UTF-8 so text outside ASCII is encoded as UTF-8 bytes.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        final MultiFormatWriter qrCodeMultiFormatWriter = new MultiFormatWriter();

        try {
            // The requested size is 1000 by 1000; the loop below reads the actual size back from
            // the matrix.
            final BitMatrix bitMatrix = qrCodeMultiFormatWriter.encode(this.content, BarcodeFormat.QR_CODE, 1000, 1000, hints);
            final int width = bitMatrix.getWidth();
            final int height = bitMatrix.getHeight();
            final int[] pixels = new int[width * height];
            for (int y = 0; y < height; ++y) {
                for (int x = 0; x < width; ++x) {
                    // Row-major fill: with width 1000, module (3, 2) lands at 3 + 2 * 1000 = 2003;
                    // set modules are black, the rest white.
                    pixels[x + y * width] = (bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            final Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            createBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            qrBitmap = createBitmap;
            // FrameBuilder's frameBitmap, not qrBitmap, is what gets shown, saved, shared and
            // decoded.
            resultBitmap = new FrameBuilder(getContext(), style, qrBitmap, colors).frameBitmap;
            imgQRCode.setImageBitmap(this.resultBitmap);
        } catch (WriterException writerException) {
            writerException.printStackTrace();
            // No code was made (the content does not fit one), so there is nothing to save or share
            Toast.makeText(getActivity(), writerException.getMessage(), Toast.LENGTH_LONG).show();
            dismiss();
        }


        return rootView;
    }


    /**
     * Returns the values of the structured parts with the same key at index+1, index+2 and so on,
     * each followed by ';', stopping at the first missing index. For ADR index 0 with parts 1 to 6
     * present it returns six values; if index 3 were missing, only parts 1 and 2 would follow. An
     * empty result means there is no next part.
     */
    public final String buildChain(FormField field) {
        StringBuilder result = new StringBuilder();

        int target = field.index + 1;
        for (FormField nextNode: items) {
            if (nextNode.structured && nextNode.key.equals(field.key) &&
                    nextNode.index == target) {
                // Only the first match for the next index is used; recursion depth equals the
                // number of consecutive parts.
                return result.append(nextNode.value).append(";").append(buildChain(nextNode)).toString();
            }
        }

        return result.toString();
    }

    /**
     * Any permission result, granted or not, leads back to saveQrCode, which checks permission
     * again before saving.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        saveQrCode();
    }

    public final void saveQrCode() {
        storage = new ImageSaver(getActivity());
        // Without permission the method ends here and nothing is saved or recorded.
        if (storage.checkOrRequestStoragePermission()) {
            if (savedUri == null) {
                // Shared with ShareClickListener through savedUri, so an image written by either
                // is not written again.
                savedUri = storage.saveBitmap(resultBitmap, getContext().getContentResolver());
            }
            // The success alert is shown before the decode below reports back.
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE);
            sweetAlertDialog.setTitleText(getString(R.string.save_qr));
            sweetAlertDialog.setContentText(getString(R.string.your_qr_saved));
            sweetAlertDialog.show();
            // Every call that passes the permission check decodes the image and, on success,
            // inserts another history record, even though the file is reused.
            QrDecoder.decodeQrCode(getActivity(), resultBitmap, new QrDecoder.ScanCallback() {
                @Override
                public final void onError(final String exc) {
                    Toast.makeText(QrDialogFragment.this.getActivity(), exc, Toast.LENGTH_LONG).show();
                }

                @Override
                public final void onResult(final BarcodeResult barcodeResult, final Bitmap bitmap) {
                    String[] displayTexts = new ResultTextFormatter(QrDialogFragment.this.getActivity(), barcodeResult).getDisplayTexts();
                    // The first two display texts from the decoded result go into the record with
                    // the type, the encoded content, savedUri and the current time in
                    // milliseconds.
                    new InsertTask(QrDialogFragment.this.getActivity(), new QrCodeEntity(QrDialogFragment.this.type, QrDialogFragment.this.content, displayTexts[0], displayTexts[1], QrDialogFragment.this.savedUri, false, new Date().getTime())).execute(new Void[0]);
                    // The broadcast's action is GalleryFragment's simple class name, and it
                    // carries no extras.
                    QrDialogFragment.this.getActivity().sendBroadcast(new Intent(GalleryFragment.class.getSimpleName()));
                }
            });
        }
    }
}
