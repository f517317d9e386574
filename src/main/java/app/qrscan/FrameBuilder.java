/*
 * Renders a QR bitmap into a decorated "SCAN ME" frame bitmap, with all the drawing done in the
 * constructor. A first switch on the mode picks borderWidth and the frame size from the QR size;
 * frameBitmap is then created and painted white, and a second switch draws that mode's layout onto
 * it. Pointer layouts share drawTopPointer and drawBottomPointer, which read the fields the
 * constructor has already set (frameBitmap, qrBitmap, sizes, colors), so they only work once
 * frameBitmap exists. Two static helpers map a position to a frame_number_ drawable and flag frame
 * indexes 10 to 12 as special unless AppUtils reports premium.
 */
package app.qrscan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.rendavo.qrcode.scanner.reader.R;

import drawing.DrawUtils;
import androidx.core.content.res.ResourcesCompat;

public final class FrameBuilder {

    /**
     * Only mode with a named constant; the second switch uses it for the borderless layout, while
     * every other case uses the same bare numbers as the sizing switch.
     */
    public static final int MODE_DEFAULT = 0;

    /**
     * Index 0 tints the QR and colours borders and most text. Index 1 fills the label band and
     * pointer in modes 2, 3, 5 to 8 and 10. Index 2 is mode 10's outline colour. So every mode
     * needs at least one entry, the pointer modes two, and mode 10 three.
     */
    public final int[] colors;      // mảng màu chủ đạo
    public final Context context;
    /**
     * Uppercased once here, so every text-fitting loop measures and draws "SCAN ME".
     */
    public final String label = "Scan Me".toUpperCase();

    /**
     * frameBitmap holds the finished result once the constructor returns, and the pointer helpers
     * draw into it; qrBitmap is the bitmap passed in, not a copy made here.
     */
    public Bitmap qrBitmap, frameBitmap;
    /**
     * These defaults survive only for a mode the sizing switch does not list (anything outside 0
     * to 12), which ends up as a plain white 1100 by 1320 bitmap with nothing else drawn.
     */
    public int frameWidth  = 1100;   // Kích thước frame mặc định
    public int frameHeight = 1320;
    public int borderWidth = 30;      // Độ dày border mật định

    public FrameBuilder(Context context, int mode, Bitmap qrBitmap, int[] colors) {
        this.context = context;
        this.qrBitmap = qrBitmap;
        this.colors = colors;
        // Tints with colors[0] before sizing, so every layout draws the tinted QR; an empty colors
        // array throws here before any bitmap is made.
        DrawUtils.tintBitmap(qrBitmap, colors[0]);
        this.qrBitmap = qrBitmap;
        // Sizes the frame from the QR. Modes 2, 3 and 5 to 8 add a 30px border on each side plus
        // 350px for the label. Modes 1, 4 and 11 add 220px instead. Mode 12 adds a second QR-width
        // column. Mode 0 keeps the QR size with no border, and modes 9 and 10 use fixed sizes.
        // Example: a 1000 by 1000 QR in mode 1 gives 1060 by 1280.
        switch (mode) {
            case 0:
                borderWidth = 0;
                frameWidth = this.qrBitmap.getWidth();
                frameHeight = this.qrBitmap.getHeight();
                break;
            case 2:
            case 3:
            case 5:
            case 6:
            case 7:
            case 8:
                borderWidth = 30;
                frameWidth = borderWidth * 2 + this.qrBitmap.getWidth();
                frameHeight = borderWidth * 2 + this.qrBitmap.getHeight() + 350;
                break;
            case 1:
            case 4:
            case 11:
                borderWidth = 30;
                frameWidth = borderWidth * 2 + this.qrBitmap.getWidth();
                frameHeight = borderWidth * 2 + this.qrBitmap.getHeight() + 220;
                break;
            case 9:
                borderWidth = 30;
                frameWidth = 1200;
                frameHeight = 1200;
                break;
            case 10:
                borderWidth = 30;
                frameWidth = 1200;
                frameHeight = 1500;
                break;
            case 12:
                borderWidth = 30;
                frameWidth = borderWidth * 2 + this.qrBitmap.getWidth() * 2;
                frameHeight = borderWidth * 2 + this.qrBitmap.getHeight();
                break;
        }
        // Created only after the sizing switch because its dimensions come from it; the white fill
        // below is the background each layout paints over.
        frameBitmap = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frameBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawRect(0, 0, frameWidth, frameHeight, paint);
        // Each branch opens its own Canvas on frameBitmap, and order inside a branch matters
        // because later calls paint over earlier ones: QR first, then outline, then label band,
        // then text.
        switch (mode) {
            case MODE_DEFAULT:
                Canvas canvas5 = new Canvas(frameBitmap);
                DrawUtils.tintBitmap(this.qrBitmap, colors[0]);
                // In mode 0 frameHeight equals the QR height, so i is 0 and the QR lands at (0,
                // 0), filling the frame exactly.
                int i = (frameHeight - this.qrBitmap.getHeight()) / 2;
                canvas5.drawBitmap(this.qrBitmap, frameWidth - this.qrBitmap.getWidth() - i, i, null);
                break;
            case 1:
                Canvas canvas1 = new Canvas(frameBitmap);
                Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint1.setColor(colors[0]);
                // Fills the whole frame with colors[0] at corner radius 60, so the QR and the
                // white label text sit on a coloured card.
                canvas1.drawRoundRect(0, 0, frameWidth, frameHeight, 60, 60, paint1);
                // Because frameWidth is the QR width plus 60, x_ is 30. The same offset is used
                // for y, so the QR sits centred in a square area frameWidth tall at the top.
                int x_ = (frameWidth - this.qrBitmap.getWidth()) / 2;
                canvas1.drawBitmap(this.qrBitmap, x_, x_, null);
                Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                borderPaint.setStyle(Paint.Style.STROKE);
                borderPaint.setStrokeWidth(borderWidth);
                borderPaint.setColor(colors[0]);
                // The bottom edge uses frameWidth rather than frameHeight. The outline therefore
                // wraps only the top square around the QR, and the label band below lies outside
                // it.
                canvas1.drawRoundRect(borderWidth / 2.0f, borderWidth / 2.0f, frameWidth - borderWidth / 2.0f, frameWidth - borderWidth / 2.0f, 60, 60, borderPaint);
                // ve text
                Rect rect = new Rect();
                int textSize = 320;
                Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                Typeface boldTypeface = ResourcesCompat.getFont(context, R.font.lato_bold_old);
                textPaint.setTypeface(boldTypeface);
                textPaint.setColor(Color.WHITE);
                // Shrinks the text in 20px steps, starting at 300 because the decrement runs
                // before the first measurement. It stops once the label bounds times 1.2 fit both
                // frameWidth and the band height frameHeight - frameWidth - borderWidth. Example:
                // a 1000px QR gives a 1060 by 1280 frame and a 190px band, so the text must be
                // under about 158px tall and 883px wide.
                do {
                    textSize -= 20;
                    textPaint.setTextSize(textSize);
                    textPaint.getTextBounds(label, 0, label.length(), rect);
                } while (rect.width() * 1.2 >= frameWidth || rect.height() * 1.2 >= frameHeight - frameWidth - borderWidth);
                float textX = (frameWidth - rect.width()) / 2.0f;
                // Puts the baseline so the text's measured height is centred in the band between
                // the top square and the bottom border. With a 190px band and 150px text, textY =
                // 1280 - 30 - 20 = 1230.
                float textY = frameHeight - borderWidth - ((frameHeight - frameWidth - borderWidth) - rect.height()) / 2f;
                canvas1.drawText(label, textX, textY, textPaint);
                break;
            case 2:
                drawTopPointer(2);
                break;
            case 3:
                drawBottomPointer(2);
                break;
            case 4:
                // Same geometry and fitting as mode 1, but on the white background with no filled
                // card, so the text uses colors[0] instead of white.
                Canvas canvas4 = new Canvas(frameBitmap);
                int x2_ = (frameWidth - this.qrBitmap.getWidth()) / 2;
                canvas4.drawBitmap(this.qrBitmap, x2_, x2_, null);
                Paint borderPaint4 = new Paint(Paint.ANTI_ALIAS_FLAG);
                borderPaint4.setStyle(Paint.Style.STROKE);
                borderPaint4.setStrokeWidth(borderWidth);
                borderPaint4.setColor(colors[0]);
                canvas4.drawRoundRect(borderWidth / 2.0f, borderWidth / 2.0f, frameWidth - borderWidth / 2.0f, frameWidth - borderWidth / 2.0f, 60, 60, borderPaint4);
                // ve text
                Rect rect4 = new Rect();
                int textSize4 = 320;
                Paint textPaint4 = new Paint(Paint.ANTI_ALIAS_FLAG);
                Typeface boldTypeface4 = ResourcesCompat.getFont(context, R.font.lato_bold_old);
                textPaint4.setTypeface(boldTypeface4);
                textPaint4.setColor(colors[0]);
                do {
                    textSize4 -= 20;
                    textPaint4.setTextSize(textSize4);
                    textPaint4.getTextBounds(label, 0, label.length(), rect4);
                } while (rect4.width() * 1.2 >= frameWidth || rect4.height() * 1.2 >= frameHeight - frameWidth - borderWidth);
                float textX4 = (frameWidth - rect4.width()) / 2.0f;
                float textY4 = frameHeight - borderWidth - ((frameHeight - frameWidth - borderWidth) - rect4.height()) / 2f;
                canvas4.drawText(label, textX4, textY4, textPaint4);
                break;
            case 5:
                drawTopPointer(1);
                break;
            case 6:
                drawTopPointer(3);
                break;
            case 7:
                drawBottomPointer(1);
                break;
            case 8:
                drawBottomPointer(3);
                break;
            case 9:
                Canvas canvas9 = new Canvas(frameBitmap);
                Matrix matrix = new Matrix();
                // Scales by 1.2 about the QR centre, and createBitmap applies the matrix, so the
                // new bitmap is 1.2 times larger. Example: 1000px becomes 1200px, and in the 1200
                // by 1200 frame x9 is 0; the same offset is used for y.
                matrix.postScale(1.2f, 1.2f, this.qrBitmap.getWidth() / 2f, this.qrBitmap.getHeight() / 2f);
                Bitmap scaledQR = Bitmap.createBitmap(this.qrBitmap, 0, 0, this.qrBitmap.getWidth(), this.qrBitmap.getHeight(), matrix, true);
                float x9 = (frameWidth - scaledQR.getWidth()) / 2;
                canvas9.drawBitmap(scaledQR, x9, x9, null);
                int resId = R.drawable.frame_1;
                // Decodes frame_1 and copies it into a mutable ARGB_8888 bitmap before tinting it
                // with colors[0]. It is then drawn unscaled at (0, 0) over the QR.
                Bitmap frameBm = BitmapFactory.decodeResource(context.getResources(), resId).copy(Bitmap.Config.ARGB_8888, true);
                DrawUtils.tintBitmap(frameBm, colors[0]);
                canvas9.drawBitmap(frameBm, 0, 0, null);
                break;
            case 10:
                // Repeats mode 9's scaled QR and frame_1 overlay in a 1200 by 1500 frame, then
                // adds an outline over the top 1200 square and a colors[1] label band at the
                // bottom.
                Canvas canvas10 = new Canvas(frameBitmap);
                Matrix matrix10 = new Matrix();
                matrix10.postScale(1.2f, 1.2f, this.qrBitmap.getWidth() / 2f, this.qrBitmap.getHeight() / 2f);
                Bitmap scaledQR10 = Bitmap.createBitmap(this.qrBitmap, 0, 0, this.qrBitmap.getWidth(), this.qrBitmap.getHeight(), matrix10, true);
                float x10 = (frameWidth - scaledQR10.getWidth()) / 2;
                canvas10.drawBitmap(scaledQR10, x10, x10, null);
                Bitmap frameBm10 = BitmapFactory.decodeResource(context.getResources(), R.drawable.frame_1).copy(Bitmap.Config.ARGB_8888, true);
                DrawUtils.tintBitmap(frameBm10, colors[0]);
                canvas10.drawBitmap(frameBm10, 0, 0, null);

                Paint borderPaint10 = new Paint(Paint.ANTI_ALIAS_FLAG);
                borderPaint10.setStyle(Paint.Style.STROKE);
                borderPaint10.setStrokeWidth(borderWidth);
                // Unlike the other outlined modes, this outline takes colors[2] and radius 100,
                // and it is drawn after the overlay so it lies on top of it.
                borderPaint10.setColor(colors[2]);
                canvas10.drawRoundRect(borderWidth / 2.0f, borderWidth / 2.0f, frameWidth - borderWidth / 2.0f, frameWidth - borderWidth / 2.0f, 100, 100, borderPaint10);
                // ve text
                Rect rect10 = new Rect();
                int textSize10 = 320;
                Paint textPaint10 = new Paint(Paint.ANTI_ALIAS_FLAG);
                Typeface boldTypeface10 = ResourcesCompat.getFont(context, R.font.lato_bold_old);
                textPaint10.setTypeface(boldTypeface10);
                textPaint10.setColor(Color.WHITE);
                do {
                    textSize10 -= 20;
                    textPaint10.setTextSize(textSize10);
                    textPaint10.getTextBounds(label, 0, label.length(), rect10);
                } while (rect10.width() * 1.4 >= frameWidth || rect10.height() * 1.4 >= frameHeight - frameWidth - borderWidth);
                float textX10 = (frameWidth - rect10.width()) / 2.0f;
                // The baseline sits 60px above the bottom, and the band below starts the text
                // height plus 120px from the bottom. That leaves roughly 60px of band above the
                // text and 60px below the baseline.
                float textY10 = frameHeight - borderWidth * 2;
                Paint textBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                textBgPaint.setColor(colors[1]);
                RectF textBgRect = new RectF(0, frameHeight - rect10.height() - borderWidth * 4, frameWidth, frameHeight);
                // The band is drawn before the text so the white label stays on top of the
                // colors[1] fill.
                canvas10.drawRoundRect(textBgRect, 100, 100, textBgPaint);
                canvas10.drawText(label, textX10, textY10, textPaint10);
                break;
            case 11:
                Canvas canvas11 = new Canvas(frameBitmap);
                int x11 = (frameWidth - this.qrBitmap.getWidth()) / 2;
                canvas11.drawBitmap(this.qrBitmap, x11, x11, null);
                Paint borderPaint11 = new Paint(Paint.ANTI_ALIAS_FLAG);
                borderPaint11.setStyle(Paint.Style.STROKE);
                // Draws two outlines around the top square. The first is a 20px stroke centred
                // 15px in at radius 90, covering 5 to 25px from the edge. The second is a 30px
                // stroke centred 52.5px in at radius 60, covering 37.5 to 67.5px. A 12.5px white
                // gap separates them.
                borderPaint11.setStrokeWidth(borderWidth * 2 / 3f);
                borderPaint11.setColor(colors[0]);
                canvas11.drawRoundRect(borderWidth / 2f, borderWidth / 2f, frameWidth - borderWidth / 2f, frameWidth - borderWidth / 2f, 90, 90, borderPaint11);
                borderPaint11.setStrokeWidth(borderWidth);
                canvas11.drawRoundRect(borderWidth * 1.75f, borderWidth * 1.75f, frameWidth - borderWidth * 1.75f, frameWidth - borderWidth * 1.75f, 60, 60, borderPaint11);

                // ve text
                Rect rect11 = new Rect();
                int textSize11 = 320;
                Paint textPaint11 = new Paint(Paint.ANTI_ALIAS_FLAG);
                Typeface boldTypeface11 = ResourcesCompat.getFont(context, R.font.lato_bold_old);
                textPaint11.setTypeface(boldTypeface11);
                textPaint11.setColor(colors[0]);

                do {
                    textSize11 -= 20;
                    textPaint11.setTextSize(textSize11);
                    textPaint11.getTextBounds(label, 0, label.length(), rect11);
                } while (rect11.width() * 1.2 >= frameWidth || rect11.height() * 1.2 >= frameHeight - frameWidth - borderWidth);
                float textX11 = (frameWidth - rect11.width()) / 2.0f;
                float textY11 = frameHeight - borderWidth - ((frameHeight - frameWidth - borderWidth) - rect11.height()) / 2f;
                canvas11.drawText(label, textX11, textY11, textPaint11);
                break;
            case 12:
                Canvas canvas12 = new Canvas(frameBitmap);
                Paint paint12 = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint12.setColor(colors[0]);
                canvas12.drawRoundRect(0, 0, frameWidth, frameHeight, 120, 120, paint12);

                DrawUtils.tintBitmap(this.qrBitmap, colors[0]);
                // frameHeight is the QR height plus 60, so x12 is 30 and the QR sits 30px in from
                // the right, top and bottom edges. The left column, frameWidth - qrWidth - 30 wide
                // (the QR width plus 30), is left for the words.
                int x12 = (frameHeight - this.qrBitmap.getHeight()) / 2;
                canvas12.drawBitmap(this.qrBitmap, frameWidth - this.qrBitmap.getWidth() - x12, x12, null);

                Paint borderPaint12 = new Paint(Paint.ANTI_ALIAS_FLAG);
                borderPaint12.setStyle(Paint.Style.STROKE);
                // A 60px stroke centred on a rectangle inset 30px covers the band from the bitmap
                // edge to 60px in, all the way round.
                borderPaint12.setStrokeWidth(borderWidth * 2f);
                borderPaint12.setColor(colors[0]);
                canvas12.drawRoundRect(borderWidth, borderWidth, frameWidth - borderWidth, frameHeight - borderWidth, 90, 90, borderPaint12);

                Paint textPaint12 = new Paint(Paint.ANTI_ALIAS_FLAG);
                Typeface bold = ResourcesCompat.getFont(context, R.font.lato_bold_old);
                textPaint12.setTypeface(bold);
                textPaint12.setColor(Color.WHITE);

                // Splits the left column into a top half for "SCAN" and a bottom half for "ME".
                // Both words share one white bold paint, and sizing and placement inside each
                // rectangle are left to DrawUtils.drawTextFitted.
                DrawUtils.drawTextFitted(canvas12, "SCAN", new RectF(0, 0, frameWidth - this.qrBitmap.getWidth() - x12, frameHeight / 2f), textPaint12);
                DrawUtils.drawTextFitted(canvas12, "ME", new RectF(0, frameHeight / 2f, frameWidth - this.qrBitmap.getWidth() - x12, frameHeight), textPaint12);
                break;
        }
    }

    /**
     * The constructor calls this for modes 5, 2 and 6 with 1, 2 and 3. It draws the QR and its
     * outline in the top square, a label band along the bottom, and a triangle from the band up
     * toward the QR. The argument puts the apex at a quarter, half or three quarters of
     * frameWidth; any other value leaves the path empty and no triangle is drawn.
     */
    public final void drawTopPointer(int mode) {
        Canvas canvas2 = new Canvas(frameBitmap);
        int x0 = (frameWidth - qrBitmap.getWidth()) / 2;
        canvas2.drawBitmap(qrBitmap, x0, x0, null);
        Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(colors[0]);
        canvas2.drawRoundRect(borderWidth / 2.0f, borderWidth / 2.0f, frameWidth - borderWidth / 2.0f, frameWidth - borderWidth / 2.0f, 60, 60, borderPaint);
        // ve text
        Rect rect2 = new Rect();
        int textSize2 = 320;
        Paint textPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        Typeface boldTypeface2 = ResourcesCompat.getFont(context, R.font.lato_bold_old);
        textPaint2.setTypeface(boldTypeface2);
        textPaint2.setColor(Color.WHITE);
        do {
            textSize2 -= 20;
            textPaint2.setTextSize(textSize2);
            textPaint2.getTextBounds(label, 0, label.length(), rect2);
        } while (rect2.width() * 1.4 >= frameWidth || rect2.height() * 1.4 >= frameHeight - frameWidth - borderWidth);
        float textX2 = (frameWidth - rect2.width()) / 2.0f;
        float textY2 = frameHeight - borderWidth * 2;
        Paint textBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textBgPaint.setColor(colors[1]);
        // The band is the text height plus 120px tall and flush with the bottom edge. With 150px
        // text it starts at y = 1410 - 270 = 1140.
        RectF textBgRect = new RectF(0, frameHeight - rect2.height() - borderWidth * 4, frameWidth, frameHeight);
        canvas2.drawRoundRect(textBgRect, 60, 60, textBgPaint);
        canvas2.drawText(label, textX2, textY2, textPaint2);
        Paint painter = new Paint(Paint.ANTI_ALIAS_FLAG);
        painter.setColor(colors[0]);
        painter.setStyle(Paint.Style.FILL);
        Path path = new Path();
        switch (mode) {
            case 1:
                // The apex sits at y = frameWidth + borderWidth, just below the top square (1090
                // for a 1000px QR), and the base, 150px wide, lies on the band's top edge. With
                // the band at 1140, the triangle rises 50px above it.
                path.moveTo(frameWidth / 4f, frameWidth + borderWidth);
                path.lineTo(frameWidth / 4f - borderWidth * 2.5f, textBgRect.top);
                path.lineTo(frameWidth / 4f + borderWidth * 2.5f, textBgRect.top);
                path.close();
                break;
            case 2:
                path.moveTo(frameWidth / 2f, frameWidth + borderWidth);
                path.lineTo(frameWidth / 2f - borderWidth * 2.5f, textBgRect.top);
                path.lineTo(frameWidth / 2f + borderWidth * 2.5f, textBgRect.top);
                path.close();
                break;
            case 3:
                path.moveTo(3 * frameWidth / 4f, frameWidth + borderWidth);
                path.lineTo(3 * frameWidth / 4f - borderWidth * 2.5f, textBgRect.top);
                path.lineTo(3 * frameWidth / 4f + borderWidth * 2.5f, textBgRect.top);
                path.close();
                break;
        }
        // the pointer takes the label background colour
        canvas2.drawPath(path, textBgPaint);
    }

    /**
     * Mirror of drawTopPointer for constructor modes 7, 3 and 8 (arguments 1, 2 and 3). The label
     * band runs across the top and the outlined QR sits at the bottom, so the triangle hangs down
     * from the band toward the QR.
     */
    public final void drawBottomPointer(int mode) {
        Canvas canvas3 = new Canvas(frameBitmap);
        int x3_ = (frameWidth - qrBitmap.getWidth()) / 2;
        // y = frameHeight - qrHeight - x3_ leaves the same 30px gap below the QR that
        // drawTopPointer leaves above it; for a 1000px QR, y is 380.
        canvas3.drawBitmap(qrBitmap, x3_, frameHeight - qrBitmap.getHeight() - x3_, null);
        Paint borderPaint3 = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint3.setStyle(Paint.Style.STROKE);
        borderPaint3.setStrokeWidth(borderWidth);
        borderPaint3.setColor(colors[0]);
        // The outline's centre line runs from 15px above the QR's top edge (365 for a 1000px QR)
        // to 15px below its bottom edge (1395), matching the top-square outline of the other
        // layouts.
        canvas3.drawRoundRect(borderWidth / 2.0f, frameHeight - qrBitmap.getHeight() - borderWidth * 1.5f, frameWidth - borderWidth / 2.0f, frameHeight - borderWidth / 2.0f, 60, 60, borderPaint3);
        // ve text
        Rect rect3 = new Rect();
        int textSize3 = 320;
        Paint textPaint3 = new Paint(Paint.ANTI_ALIAS_FLAG);
        Typeface boldTypeface3 = ResourcesCompat.getFont(context, R.font.lato_bold_old);
        textPaint3.setTypeface(boldTypeface3);
        textPaint3.setColor(Color.WHITE);
        do {
            textSize3 -= 20;
            textPaint3.setTextSize(textSize3);
            textPaint3.getTextBounds(label, 0, label.length(), rect3);
        } while (rect3.width() * 1.4 >= frameWidth || rect3.height() * 1.4 >= frameHeight - frameWidth - borderWidth);
        float textX3 = (frameWidth - rect3.width()) / 2.0f;
        // The baseline sits at the text height plus 60, inside a band running from 0 to the text
        // height plus 120, mirroring the bottom band in drawTopPointer.
        float textY3 = rect3.height() + borderWidth * 2;
        Paint textBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textBgPaint.setColor(colors[1]);
        RectF textBgRect = new RectF(0, 0, frameWidth, rect3.height() + borderWidth * 4);
        canvas3.drawRoundRect(textBgRect, 60, 60, textBgPaint);
        canvas3.drawText(label, textX3, textY3, textPaint3);
        Paint painter = new Paint(Paint.ANTI_ALIAS_FLAG);
        painter.setColor(colors[0]);
        painter.setStyle(Paint.Style.FILL);
        Path path = new Path();
        switch (mode) {
            case 1:
                // The apex sits at y = frameHeight - frameWidth - borderWidth (320 for a 1000px
                // QR), with the base on the band's bottom (270 for 150px text), so the triangle
                // points 50px down toward the QR.
                path.moveTo(frameWidth / 4f, frameHeight - frameWidth - borderWidth);
                path.lineTo(frameWidth / 4f - borderWidth * 2.5f, textBgRect.bottom);
                path.lineTo(frameWidth / 4f + borderWidth * 2.5f, textBgRect.bottom);
                path.close();
                break;
            case 2:
                path.moveTo(frameWidth / 2f, frameHeight - frameWidth - borderWidth);
                path.lineTo(frameWidth / 2f - borderWidth * 2.5f, textBgRect.bottom);
                path.lineTo(frameWidth / 2f + borderWidth * 2.5f, textBgRect.bottom);
                path.close();
                break;
            case 3:
                path.moveTo(3 * frameWidth / 4f, frameHeight - frameWidth - borderWidth);
                path.lineTo(3 * frameWidth / 4f - borderWidth * 2.5f, textBgRect.bottom);
                path.lineTo(3 * frameWidth / 4f + borderWidth * 2.5f, textBgRect.bottom);
                path.close();
                break;
        }
        // the pointer takes the label background colour
        canvas3.drawPath(path, textBgPaint);
    }

    /**
     * Positions above 13 become frame_number_0; negative positions are not remapped. If no
     * drawable has the name, getIdentifier returns 0 and getDrawable throws, so the catch retries
     * with position 0.
     */
    public static Drawable getFrameDrawable(Context context, int position) {
        try {
            String name = "frame_number_" + (position > 13 ? 0 : position);
            int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
            return context.getResources().getDrawable(resId);
        } catch (Exception e) {
            return getFrameDrawable(context, 0);
        }
    }


    /**
     * Returns false whenever AppUtils.isPremium() is true; otherwise it returns true only for 10,
     * 11 and 12.
     */
    public static boolean isSpecialFrame(int i) {
        if (AppUtils.isPremium()) {
            return false;
        }

        int[] mArr = {10, 11, 12};
        for (int j = 0; j < 3; j++) {
            if (mArr[j] == i) {
                return true;
            }
        }

        return false;
    }

}
