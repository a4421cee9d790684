/*
 * Holds the drawing helpers shared by the preview generators, including one static Paint they all
 * configure in turn. Callers call resetPaint before setting colour, filter, style or typeface.
 * Otherwise settings left by an earlier draw carry over. The helpers cover bitmap allocation that
 * reports OutOfMemoryError and returns null, aspect-fit and margin geometry, filter-tinted
 * drawing, offset shadows, and the 3x3 position math used for grid previews. The two shadow paints
 * are built lazily, once each, from the theme colours.
 */
package com.cylatra.application.selector.graphics.generator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.cylatra.application.ContextCarrier;
import com.cylatra.application.ExternalCrashing;
import com.cylatra.application.TornadoUtilApplication;
import com.cylatra.ui.R;
import com.cylatra.util.TornadoUtilGeneral;

public class Util {
    /**
     * Height of the tall variant; its width stays SIZE.
     */
    static final int SIZE_LARGE = 153;
    final static int SIZE = 96;
    /**
     * Shared by every helper and generator; its state persists between calls until resetPaint.
     */
    static Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private static Paint shadowPaint;
    private static Paint shadowPaintLight;

    public static Bitmap getNewEmptyBitmap() {
        return getNewEmptyBitmap(SIZE, SIZE);
    }

    public static Bitmap getNewEmptyLargeBitmap() {
        return getNewEmptyBitmap(SIZE, SIZE_LARGE);
    }

    /**
     * OutOfMemoryError is caught, logged and turned into a null return, so every caller must check
     * for null.
     */
    public static Bitmap getNewEmptyBitmap(int width, int height) {
        Bitmap b = null;
        try {
            b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        } catch (OutOfMemoryError e) {
            ExternalCrashing.log(e);
            e.printStackTrace();
        }
        return b;
    }

    public static void drawTextOnCanvas(Canvas c, float size, String text) {
        drawTextOnCanvas(c, size, text, false);
    }

    /**
     * Sets colour, then a SRC_ATOP filter that paints the glyphs primary when isDark and accent
     * otherwise. The text is centred horizontally by its measured width. The baseline sits half
     * the text size below centre. For size 48 on 96, the baseline is at 24 + 48 = 72.
     */
    public static void drawTextOnCanvas(Canvas c, float size, String text, boolean isDark) {
        paint.setStyle(Paint.Style.FILL);
        setPaintColor();
        setPaintColorFilter(isDark);

        paint.setTextSize(size);
        paint.setTypeface(TornadoUtilApplication.getTypefaceReadBold());

        float horizontalOffset = SIZE / 2f - paint.measureText(text) / 2;
        float verticalOffset = size / 2 + SIZE / 2f;

        c.drawText(text, horizontalOffset, verticalOffset, paint);
    }

    /**
     * Loops over column i and row j, skipping the cell where item == i + 3j. Centres are at (i +
     * 0.5) * size / 3 with radius size / 24. For size 96 that gives centres 16, 48 and 80 with
     * radius 4. An item outside 0 to 8 draws all nine dots.
     */
    static void drawPositionCircles(Canvas c, Paint p, int item, float size) {
        for (int i = 0; i < 3; i++) {

            for (int j = 0; j < 3; j++) {
                if (item == 0 && i == 0 && j == 0) continue; // top left
                if (item == 1 && i == 1 && j == 0) continue; // top
                if (item == 2 && i == 2 && j == 0) continue; // top right
                if (item == 3 && i == 0 && j == 1) continue; // center left
                if (item == 4 && i == 1 && j == 1) continue; // center
                if (item == 5 && i == 2 && j == 1) continue; // center right
                if (item == 6 && i == 0 && j == 2) continue; // bottom left
                if (item == 7 && i == 1 && j == 2) continue; // bottom
                if (item == 8 && i == 2 && j == 2) continue; // bottom right
                float x = ((float) i + 0.5f) * (size / 3);
                float y = ((float) j + 0.5f) * (size / 3);
                c.drawCircle(x, y, size / 24, p);
            }
        }
    }

    static void setPaintColor() {
        paint.setColor(ContextCarrier.get().getResources().getColor(R.color.colorAccent));
    }

    static void setPaintColorFilter(boolean isDark) {
        if (isDark) {
            paint.setColorFilter(new PorterDuffColorFilter(ContextCarrier.get().getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP));
        } else {
            paint.setColorFilter(new PorterDuffColorFilter(ContextCarrier.get().getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP));
        }
    }

    /**
     * Copies a blank paint over the shared one, clearing the colour, filter, style, text size and
     * typeface set by earlier draws.
     */
    static void resetPaint() {
        paint.set(TornadoUtilGeneral.getEmptyPaint());
    }

    /**
     * Aspect-fits src inside the destination and centres it, using the smaller of the two scale
     * ratios. For example, 200x100 into 96x96 gives ratio 0.48, size 96x48, offsets 0 and 24, so
     * (0, 24, 96, 72). A non-positive destination returns src's own bounds.
     */
    public static RectF getDrawingRect(Bitmap src, int destWidth, int destHeight) {
        if (destHeight <= 0 || destWidth <= 0) {
            return new RectF(0, 0, src.getWidth(), src.getHeight());
        }
        int srcImageWidth = src.getWidth();
        int srcImageHeight = src.getHeight();

        float ratio = Math.min(
                ((float) destWidth / (float) srcImageWidth),
                ((float) destHeight / (float) srcImageHeight)
        );

        float dstWidth = ratio * srcImageWidth;
        float dstHeight = ratio * srcImageHeight;

        float horizontalOffset = (destWidth - dstWidth) / 2;
        float verticalOffset = (destHeight - dstHeight) / 2;

        return new RectF(
                horizontalOffset,
                verticalOffset,
                dstWidth + horizontalOffset,
                dstHeight + verticalOffset
        );
    }

    /**
     * A bitmap drawable returns its bitmap. Vector drawables are rasterised at their intrinsic
     * size. Any other drawable type, or an allocation failure, gives null.
     */
    public static Bitmap getBitmapFromDrawable(int id) {
        Drawable drawable = ContextCompat.getDrawable(ContextCarrier.get(), id);
        Bitmap bitmap = null;
        try {
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else if (drawable instanceof VectorDrawableCompat || drawable instanceof VectorDrawable) {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            }
        } catch (OutOfMemoryError e) {
            ExternalCrashing.log(e);
            e.printStackTrace();
        }
        return bitmap;
    }

    static void drawNormalBitmap(Canvas canvas, int size, Bitmap src) {
        drawNormalBitmap(canvas, size, false, src);
    }

    /**
     * Aspect-fits src into a size square, then insets by 10% of size. A square source at size 96
     * lands at (9.6, 9.6, 86.4, 86.4).
     */
    static void drawNormalBitmap(Canvas canvas, int size, boolean isDark, Bitmap src) {
        resetPaint();

        // The reset happens before this check, so the shared paint is cleared even when nothing is
        // drawn.
        if (src == null) {
            return;
        }
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        setPaintColorFilter(isDark);

        RectF destRect = getDrawingRect(src, size, size);
        float margin = size * 0.1f;

        Rect srcRect = new Rect(0, 0, src.getWidth(), src.getHeight());
        RectF dstRect = new RectF(
                destRect.left + margin,
                destRect.top + margin,
                destRect.right - margin,
                destRect.bottom - margin
        );
        canvas.drawBitmap(src, srcRect, dstRect, paint);
    }

    public static void drawNormalBitmap(Canvas canvas, int width, int height, float margin, Bitmap src) {
        drawNormalBitmap(canvas, width, height, margin, src, false);
    }

    /**
     * Margin is a fraction of width, applied on all four sides. The box is also centred vertically
     * by (height - width) / 2 in integer division. For 96x153 with margin 0.1, the offset is 28,
     * giving (9.6, 37.6, 86.4, 115.4).
     */
    public static void drawNormalBitmap(Canvas canvas, int width, int height, float margin, Bitmap src, boolean isDark) {
        resetPaint();

        if (src == null) {
            return;
        }
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        setPaintColorFilter(isDark);

        Rect srcRect = new Rect(0, 0, src.getWidth(), src.getHeight());
        RectF dstRect = new RectF(
                margin * width,
                margin * width + (height-width)/2,
                width - margin * width,
                height - margin * width - (height-width)/2
        );
        canvas.drawBitmap(src, srcRect, dstRect, paint);
    }

    /**
     * Draws a copy shifted down and right by 4% of the width, truncated to whole pixels, through
     * the accent shadow paint. A 28.8-wide sprite shifts by 1 pixel.
     */
    public static void drawShadow(Canvas c, Bitmap src, Rect srcRect, RectF dstRectF) {
        createShadowPaintDynamically();

        int shadowOffset = (int) (dstRectF.width() * 0.04f);
        RectF shadowRect = new RectF(
                dstRectF.left + shadowOffset,
                dstRectF.top + shadowOffset,
                dstRectF.right + shadowOffset,
                dstRectF.bottom + shadowOffset
        );
        c.drawBitmap(src, srcRect, shadowRect, shadowPaint);
    }
    /**
     * Unlike drawShadow, this grows the rectangle by the offset on every side, drawing a
     * primary-tinted halo behind rather than a drop shadow.
     */
    public static void drawShadowLight(Canvas c, Bitmap src, Rect srcRect, RectF dstRectF) {
        createShadowPaintLightDynamically();

        int shadowOffset = (int) (dstRectF.width() * 0.04f);
        RectF shadowRect = new RectF(
                dstRectF.left - shadowOffset,
                dstRectF.top - shadowOffset,
                dstRectF.right + shadowOffset,
                dstRectF.bottom + shadowOffset
        );
        c.drawBitmap(src, srcRect, shadowRect, shadowPaintLight);
    }

    /**
     * Stretches the whole src to width x height, shifted down and right by 4% of the width.
     */
    public static void drawShadow(Canvas c, Bitmap src, float width, float height) {
        createShadowPaintDynamically();

        int shadowOffset = (int) (width * 0.04f);
        RectF shadowRect = new RectF(
                shadowOffset,
                shadowOffset,
                width + shadowOffset,
                height + shadowOffset
        );
        c.drawBitmap(src, null, shadowRect, shadowPaint);
    }

    /**
     * Built on first use only. The filter paints every drawn pixel in the accent colour at alpha
     * 150 of 255, keeping the source's shape.
     */
    private static void createShadowPaintDynamically() {
        if (shadowPaint != null) return;

        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);

        int color = ContextCarrier.get().getResources().getColor(R.color.colorAccent);
        shadowPaint.setColorFilter(
                new PorterDuffColorFilter(
                        Color.argb(150, Color.red(color), Color.green(color), Color.blue(color)),
                        PorterDuff.Mode.SRC_ATOP
                )
        );
    }
    private static void createShadowPaintLightDynamically() {
        if (shadowPaintLight != null) return;

        shadowPaintLight = new Paint();
        shadowPaintLight.setAntiAlias(true);

        int color = ContextCarrier.get().getResources().getColor(R.color.colorPrimary);
        shadowPaintLight.setColorFilter(
                new PorterDuffColorFilter(
                        Color.argb(150, Color.red(color), Color.green(color), Color.blue(color)),
                        PorterDuff.Mode.SRC_ATOP
                )
        );
    }

    /**
     * Item 0 gives 96 * 0.15 = 14.4. Every other item gives 0.
     */
    static float getMarginForSize(int item) {
        float margin;
        if (item == 0) {
            margin = SIZE * 0.15f;
        } else {
            margin = 0;
        }
        return margin;
    }

    /**
     * Items 0, 3 and 6 go to the left edge, and 2, 5 and 8 to the right. Any other value,
     * including ones outside 0 to 8, is centred.
     */
    static float getXPosition(int item, float canvasSize, float size) {
        if (item == 0 || item == 3 || item == 6) {
            // 0 и все дальше что слева
            return 0;
        } else if (item == 2 || item == 5 || item == 8) {
            // 2 и все дальше что справа
            return canvasSize - size;
        } else {
            // все что тут - посередине
            return (canvasSize - size) / 2;
        }
    }

    /**
     * With k = indexNegativeCoordinates, the top row gives size / 2 * (1 - k), the bottom row
     * canvasSize - size / 2 * (1 + k), and anything else (canvasSize - size * k) / 2. With k = -1
     * these are size, canvasSize and (canvasSize + size) / 2, which suit text baselines.
     */
    static float getYPosition(int item, float canvasSize, float size, int indexNegativeCoordinates) {
        if (item == 0 || item == 1 || item == 2) {
            // 0 и все что сверху
            return size / 2 - indexNegativeCoordinates * size / 2;
        } else if (item == 6 || item == 7 || item == 8) {
            // 6 и все что снизу
            return canvasSize - size / 2 + (size / 2 * indexNegativeCoordinates * -1);
        } else {
            return (canvasSize - size * indexNegativeCoordinates) / 2;
        }
    }
}
