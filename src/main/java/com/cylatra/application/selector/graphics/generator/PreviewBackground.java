/*
 * Renders the background-related option previews: background thumbnails with their bundled layers,
 * single layers, frames, the add-from-source icons and decoration sprites. It also supplies text
 * labels for the parallax and shuffle options. Drawing goes through the shared Util paint, which
 * each method resets before use, and loaded assets are recycled once drawn. Two static fields
 * carry state between calls: which layer folder worked last, and the decoration sprite sheet,
 * which is loaded once and kept.
 */
package com.cylatra.application.selector.graphics.generator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.cylatra.application.ContextCarrier;
import com.cylatra.choices.TAppConfig;
import com.cylatra.ui.R;
import com.cylatra.util.BitmapLoaderUtils;
import com.cylatra.util.TornadoUtilGeneral;

import java.util.Locale;

public class PreviewBackground extends PreviewChoiceSpeed {

    /**
     * True while the shared layers folder is expected to hold the layer files. When a lookup there
     * fails, the per-set folder is tried instead. If both fail, the flag is reset to true so the
     * next call starts from the shared folder again.
     */
    private static boolean sDefaultLayersFolder = true;
    /**
     * Loaded on first use and kept, since every decoration preview cuts its slot from the same
     * sheet.
     */
    private static Bitmap sBitmapDecorationSprite = null;
    
    public static Bitmap getBackgroundPreview(int position) {
        Bitmap result = Util.getNewEmptyLargeBitmap();
        if (result == null) return null;
        Canvas canvas = new Canvas(result);

        Util.resetPaint();
        Util.paint.setAntiAlias(true);
        Util.paint.setColor(ContextCarrier.get().getResources().getColor(R.color.colorPrimary));
        
        Bitmap base = BitmapLoaderUtils.getScaledBackground(position, Util.SIZE, Util.SIZE_LARGE);
        if (base != null) {
            canvas.drawBitmap(base,
                    null,
                    new RectF(0, 0, Util.SIZE, Util.SIZE_LARGE),
                    Util.paint);
            base.recycle();
        }

        int layers = TAppConfig.getApplicationBackgroundLayers();

        // Only positions below the configured default count carry bundled layers; higher positions
        // show the bare background.
        if (position < TAppConfig.getApplicationBackgroundDefault()
                && layers > 0) {

            Util.resetPaint();

            for (int i = 0; i < layers; i++) {
                Bitmap layer = null;
                if (sDefaultLayersFolder) {
                    // For position 2 and layer 0, this tries layers/layer0.lwp first and, if that
                    // is missing, layers2/layer0.lwp.
                    layer = BitmapLoaderUtils.getScaledBitmapFromAsset(String.format(Locale.US, "layers/layer%d.lwp", i), Util.SIZE, Util.SIZE_LARGE);
                }
                if (layer == null) {
                    sDefaultLayersFolder = false;
                    layer = BitmapLoaderUtils.getScaledBitmapFromAsset(String.format(Locale.US, "layers%d/layer%d.lwp", position, i), Util.SIZE, Util.SIZE_LARGE);
                } else {
                    sDefaultLayersFolder = true;
                }

                // The first layer missing from both folders ends the stack, and the method returns
                // the layers drawn so far.
                if (layer == null) {
                    sDefaultLayersFolder = true;
                    return result;
                }

                canvas.drawBitmap(layer,
                            null,
                            new RectF(0, 0, Util.SIZE, Util.SIZE_LARGE),
                            Util.paint);

                layer.recycle();
            }
        }

        return result;
    }

    /**
     * Here position is the layer index and layerSet picks the per-set folder, so layer 3 of set 1
     * falls back to layers1/layer3.lwp. A layer found in neither folder yields the empty bitmap.
     */
    public static Bitmap getBackgroundLayerPreview(int position, int layerSet, Integer enabledLayers) {
        Bitmap result = Util.getNewEmptyLargeBitmap();
        if (result == null) return null;
        Canvas canvas = new Canvas(result);

        Util.resetPaint();
        Util.paint.setAntiAlias(true);
        Util.paint.setColor(ContextCarrier.get().getResources().getColor(R.color.colorPrimary));

        Bitmap image = null;
        if (sDefaultLayersFolder) {
            image = BitmapLoaderUtils.getScaledBitmapFromAsset(String.format(Locale.US, "layers/layer%d.lwp", position), Util.SIZE, Util.SIZE_LARGE);
        }
        if (image == null) {
            sDefaultLayersFolder = false;
            image = BitmapLoaderUtils.getScaledBitmapFromAsset(String.format(Locale.US, "layers%d/layer%d.lwp", layerSet, position), Util.SIZE, Util.SIZE_LARGE);
        } else {
            sDefaultLayersFolder = true;
        }

        if (image == null) {
            sDefaultLayersFolder = true;
        } else {
            // The shadow is drawn first so the layer sits on top of it.
            Util.drawShadow(canvas, image,
                    Util.SIZE, Util.SIZE_LARGE);

            Util.paint.setColor(ContextCarrier.get().getResources().getColor(R.color.colorPrimary));

            canvas.drawBitmap(image,
                    null,
                    new RectF(0, 0, Util.SIZE, Util.SIZE_LARGE),
                    Util.paint);

            image.recycle();
        }

        return result;
    }

    /**
     * Position 0 is the no-frame option, drawn as the disable icon at 0.3 scale. Any other
     * position shows the frame numbered one below it, so position 3 loads frames/frame2.lwp.
     */
    public static Bitmap getBackgroundFrame(int position) {
        Util.resetPaint();

        if (position == 0) {
            Bitmap frame = BitmapLoaderUtils.getScaledBitmapFromAsset(String.format(Locale.US, "frames/frame%d.lwp", position), Util.SIZE, Util.SIZE_LARGE);
            if (frame == null) return null;
            Bitmap result = Util.getNewEmptyBitmap(frame.getWidth(), frame.getHeight());
            frame.recycle();
            if (result == null) return null;
            Canvas canvas = new Canvas(result);

            Util.drawNormalBitmap(canvas, frame.getWidth(), frame.getHeight(), 0.3f, Util.getBitmapFromDrawable(R.drawable.icx_disablechoice));
            return result;
        } else {
            return BitmapLoaderUtils.getScaledBitmapFromAsset(String.format(Locale.US, "frames/frame%d.lwp", position - 1), Util.SIZE, Util.SIZE_LARGE);
        }
    }

    public static Bitmap getBackgroundAddIcon(int position) {
        Bitmap result = Util.getNewEmptyBitmap();
        if (result == null) return null;
        Canvas canvas = new Canvas(result);
        Util.resetPaint();

        // Position 1 shows the gallery icon; every other position shows the camera icon.
        if (position == 1) {
            Util.drawNormalBitmap(canvas, Util.SIZE, true, Util.getBitmapFromDrawable(R.drawable.ic_gallery));
        } else {
            Util.drawNormalBitmap(canvas, Util.SIZE, true, Util.getBitmapFromDrawable(R.drawable.ic_camera));
        }

        return result;
    }

    public static Bitmap getBackgroundDecoration(int position, boolean withShadow) {
        Bitmap result = Util.getNewEmptyBitmap();
        if (result == null) return null;
        Canvas canvas = new Canvas(result);

        int frameCount = TAppConfig.getApplicationDecorationFrames();
        int positionCount = TAppConfig.getApplicationDecorationStates();

        // Columns of the sheet are animation frames and rows are states; the position selects the
        // row.
        if (sBitmapDecorationSprite == null) {
            sBitmapDecorationSprite = BitmapLoaderUtils.getScaledBitmapFromAsset("decoration.lwp",
                    frameCount * Util.SIZE,
                    positionCount * Util.SIZE);
        }

        Bitmap decoration = sBitmapDecorationSprite;

        if (decoration != null) {

            float slotSizeX = (float) decoration.getWidth() / frameCount;
            float slotSizeY = (float) decoration.getHeight() / positionCount;

            // Half the gap between slot width and height, used to centre a non-square slot inside
            // the square output.
            float delta = Math.abs(slotSizeX - slotSizeY) / 2f;

            float margin = Util.SIZE;

            // Scales a slot's width to the output size. With a 200 by 100 slot and an output size
            // of 100, this gives delta 50, scale 0.5 and offsetY 25, so the slot lands in the 100
            // by 50 band from y 25 to 75.
            float scale = margin / slotSizeX;

            float offsetX = 0;
            float offsetY = 0;

            if (slotSizeX > slotSizeY) {
                offsetY = delta * scale;
            } else if (slotSizeY > slotSizeX) {
                offsetX = delta * scale;
            }

            // The middle column is shown; with four frames that is index 2, the third column.
            int drawFrame = frameCount / 2;
            if (drawFrame < 0) drawFrame = 0;

            // The pre-increments place the right and bottom edges one slot beyond the left and
            // top, so exactly one cell is copied.
            Rect srcRect = new Rect(
                    (int) (drawFrame * slotSizeX),
                    (int) (position * slotSizeY),
                    (int) ((++drawFrame) * slotSizeX),
                    (int) ((++position) * slotSizeY)
            );
            RectF dstRect = new RectF(
                    offsetX,
                    offsetY,
                    margin - offsetX,
                    margin - offsetY
            );

            if (withShadow) {
                Util.drawShadow(
                        canvas,
                        decoration,
                        srcRect,
                        dstRect
                );
            }

            canvas.drawBitmap(
                    decoration,
                    srcRect,
                    dstRect,
                    TornadoUtilGeneral.getEmptyPaint()
            );
        }

        return result;
    }

    /**
     * Any position not listed gets an empty label, as in getShuffleName below.
     */
    public static String getParallaxName(int position) {
        switch (position) {
            case 0: return "2D";
            case 1: return "3D";
            case 2: return "4D";
            default: return "";
        }
    }
    
    public static String getShuffleName(int position) {
        switch (position) {
            case 0: return "never";
            case 1: return "30 min";
            case 2: return "1 hour";
            case 3: return "1 day";
            case 4: return "1 week";
            default: return "";
        }
    }
}
