/*
 * Builds the preview bitmaps and label for the "magictouch" options. Each bitmap is a new
 * SIZE-square canvas drawn with Util's shared paint. A style preview scatters random frames from
 * one row of a sprite sheet. A volume preview draws a tinted icon whose margin depends on the
 * item. The sound name is read from the device's notification ringtone list. The sprite sheet, the
 * rendered icon and the ringtone cursor are static caches, filled on first use and then reused by
 * later calls.
 */
package com.cylatra.application.selector.graphics.generator;

import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.RingtoneManager;

import com.cylatra.application.ContextCarrier;
import com.cylatra.choices.TAppConfig;
import com.cylatra.ui.R;
import com.cylatra.util.BitmapLoaderUtils;
import com.cylatra.util.TornadoUtilGeneral;

public class PreviewMagictouch {

    private static Bitmap sBitmapMagictouchSprite;
    private static Bitmap sBitmapMagictouchSoundIcon;
    private static Cursor sNotificationCursor;

    /**
     * Renders the ic_sound drawable into a SIZE square once (10% inset, accent filter via
     * Util.drawNormalBitmap). If allocation fails the field stays null, so the next call tries
     * again.
     */
    private static void loadMagictouchSoundIcon() {
        if (sBitmapMagictouchSoundIcon != null) return;

        Bitmap res = Util.getNewEmptyBitmap();
        if (res == null) {
            return;
        }

        Canvas c = new Canvas(res);
        Util.drawNormalBitmap(c, Util.SIZE, Util.getBitmapFromDrawable(R.drawable.ic_sound));
        sBitmapMagictouchSoundIcon = res;
    }

    /**
     * The sheet is a grid with one column per frame and one row per state. Item picks the row, and
     * each sprite takes a random column. An out-of-range item is swapped for a random row. If the
     * sheet cannot be loaded, a blank bitmap is returned.
     */
    public static Bitmap getMagictouchStyle(int item) {
        Bitmap res = Util.getNewEmptyBitmap();
        if (res == null) {
            return null;
        }

        Canvas c = new Canvas(res);
        Util.resetPaint();

        int totalFrames = TAppConfig.getApplicationMagictouchFrames();
        int totalStates = TAppConfig.getApplicationMagictouchStates();

        if (sBitmapMagictouchSprite == null) {
            sBitmapMagictouchSprite = BitmapLoaderUtils.getScaledBitmapFromAsset("magic_touch.lwp", Util.SIZE * totalFrames, Util.SIZE * totalStates);
        }
        if (sBitmapMagictouchSprite == null) {
            return res;
        }

        // If the loader returns the requested size, each cell is exactly SIZE by SIZE (96 x 96).
        float widthFrame = (float) sBitmapMagictouchSprite.getWidth() / totalFrames;
        float heightFrame = (float) sBitmapMagictouchSprite.getHeight() / totalStates;

        float aspectRatio = widthFrame / heightFrame;

        // scaling by 0.3
        int resFrameHeight = Util.SIZE;

        int MAX_MT_ITEMS = 60;

        // For example, 96 * 0.3 = 28.8 wide, and the height keeps the cell's aspect ratio.
        float itemWidth = Util.SIZE * 0.3f;
        float itemHeight = itemWidth / aspectRatio;

        // save space for shadow
        float maxX = Util.SIZE - itemWidth;
        float maxY = resFrameHeight - itemWidth;

        if (item < 0 || item >= totalStates) {
            item = TornadoUtilGeneral.getIntRandom(TAppConfig.getApplicationMagictouchStates());
        }

        // The bound 60 / 1.5 is 40.0, so exactly 40 sprites are drawn.
        for (int i = 0; i < MAX_MT_ITEMS / 1.5; i++) {

            // The 0.15 * SIZE offset (14.4) equals half of itemWidth. After centering below, the
            // left edge is therefore just the random value.
            float x = TornadoUtilGeneral.getIntRandom(maxX) + Util.SIZE * 0.15f;
            float y = TornadoUtilGeneral.getIntRandom(maxY) + Util.SIZE * 0.15f;

            // center items
            float left = x - itemWidth / 2;
            float top = y - itemHeight/2;

            int randomness = TornadoUtilGeneral.getIntRandom(totalFrames);
            // For example, with 96-pixel cells, randomness 2 and item 1 select source (192, 96,
            // 288, 192).
            Rect rectSource = new Rect((int) (randomness * widthFrame), (int) (item * heightFrame), (int) ((randomness + 1) * widthFrame), (int) ((item + 1) * heightFrame));
            RectF rectDest = new RectF(left, top, itemWidth + left, itemHeight + top);

            // The shadow goes first so the sprite drawn next covers it, leaving only the offset
            // edge visible.
            Util.drawShadow(c, sBitmapMagictouchSprite, rectSource, rectDest);
            c.drawBitmap(sBitmapMagictouchSprite, rectSource, rectDest, TornadoUtilGeneral.getEmptyPaint());
        }
        return res;
    }

    /**
     * Item 0 gets a 14.4-pixel margin, so the icon is smaller. Any other item fills the whole
     * square. The icon is drawn through the primary-colour filter.
     */
    public static Bitmap getMagictouchVolume(int item) {
        loadMagictouchSoundIcon();

        Bitmap res = Util.getNewEmptyBitmap();
        if (res == null) {
            return null;
        }

        Canvas c = new Canvas(res);
        Util.resetPaint();
        Util.setPaintColorFilter(true);

        float margin = Util.getMarginForSize(item);

        RectF rectDest = new RectF(
                margin,
                margin,
                res.getWidth() - margin,
                res.getHeight() - margin
        );
        c.drawBitmap(sBitmapMagictouchSoundIcon, null, rectDest, Util.paint);

        return res;
    }

    /**
     * Item 0 means "OFF". Item n reads the title at cursor row n - 1. The cursor is opened once
     * and kept. Any failure to open it returns "OFF" and leaves it null, so a later call retries.
     */
    public static String getMagictouchSoundName(int item) {
        if (item == 0) return "OFF";
        try {
            if (sNotificationCursor == null) {
                RingtoneManager manager = new RingtoneManager(ContextCarrier.get());
                manager.setType(RingtoneManager.TYPE_NOTIFICATION);

                sNotificationCursor = manager.getCursor();
            }
        } catch (Exception e) {
            return "OFF";
        }

        if (sNotificationCursor == null) {
            return "OFF";
        }

        try {
            // If the position is past the end, moveToPosition returns false and reading the title
            // throws, which gives "OFF".
            sNotificationCursor.moveToPosition(item - 1);
            return sNotificationCursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
        } catch (NullPointerException | CursorIndexOutOfBoundsException e) {
            // Logged only; control falls through to the "OFF" result.
            e.printStackTrace();
        }
        return "OFF";
    }
}
