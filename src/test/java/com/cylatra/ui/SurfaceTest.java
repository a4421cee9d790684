/*
 * Tests three parts of the wallpaper surface: background parallax driven by a shadow
 * accelerometer, reloading of the layer set, and multiline name drawing. Each test reads what was
 * drawn with inkBounds, which finds the box around the non-transparent pixels of a bitmap.
 */
package com.cylatra.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.cylatra.mechanic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SurfaceTest {

    @Test
    public void parallaxShiftsTheBackgroundWithTheTiltOnlyWhenOn() {
        Context context = RuntimeEnvironment.getApplication();
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager sensors = shadowOf(sensorManager);
        // An accelerometer is added to the shadow manager before the surface is built, so the
        // parallax has a sensor to register on.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        WallpaperSurfaceDefinition surface = new WallpaperSurfaceDefinition(context);
        Bitmap background = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // The canvas starts transparent, so this opaque colour is the only ink inkBounds finds.
        background.eraseColor(Color.RED);
        RectF display = new RectF(100, 100, 300, 500);
        int offset = context.getResources().getInteger(R.integer.parallax_background_offset);
        surface.mBackground.setBackgroundIndex(background, offset, display, display);
        // The offset is in thousandths of the display size. For example, 100 on the 200-wide
        // display gives a 20 px margin on each side.
        float marginX = display.width() * offset / 1000f;
        float marginY = display.height() * offset / 1000f;

        surface.updateParallax(1);
        assertTrue(sensors.hasListener(surface.mParallax.mSensorListener));
        // tiltX over 1 makes sure the tilt gives a real shift before the edges are compared.
        RectF drawn = tiltAndDraw(surface, accelerometer);
        float tiltX = surface.mParallax.getSensorX() * marginX;
        assertTrue(tiltX > 1);
        // The background is enlarged by its margin and moved sideways by tiltX. The top gets only
        // the margin because the tilt has no y part. The 1.5 tolerance covers whole-pixel bounds.
        assertEquals(display.left - marginX + tiltX, drawn.left, 1.5f);
        assertEquals(display.right + marginX + tiltX, drawn.right, 1.5f);
        assertEquals(display.top - marginY, drawn.top, 1.5f);

        surface.updateParallax(0);
        assertFalse(sensors.hasListener(surface.mParallax.mSensorListener));
        // A tilt that still arrives leaves the flat background where it is.
        assertEquals(display, tiltAndDraw(surface, accelerometer));
    }

    /**
     * Tilts the phone to the side, runs one frame of the parallax and the background, and returns
     * the rect the background covers.
     */
    private static RectF tiltAndDraw(WallpaperSurfaceDefinition surface, Sensor accelerometer) {
        // The event goes straight to the listener, not through the sensor manager. Its x of 5 is a
        // sideways tilt.
        surface.mParallax.mSensorListener.onSensorChanged(
                SensorEventBuilder.newBuilder(accelerometer, new float[]{5f, 0f, 0f}).build());
        // The parallax runs first so that the background reads the new tilt.
        surface.mParallax.run();
        surface.mBackground.run();
        // The bitmap is larger than the display, so the enlarged and shifted background fits
        // inside it.
        Bitmap bitmap = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        surface.mBackground.render(new Canvas(bitmap));
        Rect bounds = inkBounds(bitmap, 0, bitmap.getHeight());
        return new RectF(bounds);
    }

    /**
     * Each change of the layer set runs the load it is given; the same set again loads nothing.
     */
    @Test
    public void aChangedLayerSetIsLoadedAgain() {
        SurfaceLayers layers = new SurfaceLayers();
        AtomicInteger loads = new AtomicInteger();
        RectF target = new RectF(0, 0, 100, 200);
        layers.setLayerSet(0, target, loads::incrementAndGet);
        // The same set index again skips the load, and a new index runs it, so the count is 2.
        layers.setLayerSet(0, target, loads::incrementAndGet);
        layers.setLayerSet(1, target, loads::incrementAndGet);
        assertEquals(2, loads.get());
    }

    @Test
    public void drawMultilineStacksLinesStraightDown() {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setTextSize(40);
        // The '+' splits the text into two identical lines at x 50, baseline 100.
        new SurfaceYourname().drawMultiline(new Canvas(bitmap), "Anna+Anna", 50, 100, paint);

        // The first line sits above its baseline (100) and the second below it.
        Rect first = inkBounds(bitmap, 0, 100 + (int) paint.descent());
        // Glyphs of the first line reach at most descent below its baseline, so this row splits
        // the two lines.
        Rect second = inkBounds(bitmap, 100 + (int) paint.descent(), bitmap.getHeight());
        assertEquals(first.left, second.left);
        assertEquals(first.width(), second.width());
        // descent minus ascent is one line height, because ascent is negative.
        assertEquals(first.top + (int) (paint.descent() - paint.ascent()), second.top, 1);
    }

    /**
     * The bounds of the drawn (non-transparent) pixels between rows top and bottom.
     */
    private static Rect inkBounds(Bitmap bitmap, int top, int bottom) {
        // The rect starts inverted so any ink resets it. With no ink it stays MAX, MAX, 0, 0.
        Rect bounds = new Rect(Integer.MAX_VALUE, Integer.MAX_VALUE, 0, 0);
        int[] row = new int[bitmap.getWidth()];
        for (int y = top; y < bottom; y++) {
            bitmap.getPixels(row, 0, row.length, 0, y, row.length, 1);
            for (int x = 0; x < row.length; x++) {
                if (Color.alpha(row[x]) != 0) {
                    bounds.left = Math.min(bounds.left, x);
                    bounds.top = Math.min(bounds.top, y);
                    // right and bottom are exclusive, hence the +1.
                    bounds.right = Math.max(bounds.right, x + 1);
                    bounds.bottom = Math.max(bounds.bottom, y + 1);
                }
            }
        }
        return bounds;
    }
}
