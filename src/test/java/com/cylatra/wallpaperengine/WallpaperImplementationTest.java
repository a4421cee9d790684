package com.cylatra.wallpaperengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.cylatra.choices.ChoiceManager;
import com.cylatra.choices.ChoiceMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperImplementationTest {
    // The colours of the placeholder art in assets/.
    private static final int BACKGROUND_0 = 0xFFFCE4EC;
    private static final int BACKGROUND_1 = 0xFFE3F2FD;
    private static final int CLOCK_FRAME = 0xFF880E4F;
    // The name in its default colour and pattern (black added to the dimmed white pattern); nothing
    // else is drawn this grey.
    private static final int NAME = 0xFF999999;
    private static final int MAGIC_TOUCH = 0xFFFFEB3B;

    @Test
    public void drawsTheSavedChoicesAndFollowsASavedChange() throws Exception {
        save("background_style_v3", 0, "clock_style_v3", 1, "yourname_text_v3", "Anna");
        WallpaperStart.FrameHolder holder = new WallpaperStart.FrameHolder(WallpaperStart.WIDTH, WallpaperStart.HEIGHT);
        WallpaperStart.startEngine(holder);

        // Over half the sampled pixels must be background; the clock and name need only one pixel
        // each.
        Bitmap frame = waitFor(holder, f -> count(f, BACKGROUND_0) > 0.5 && count(f, CLOCK_FRAME) > 0 && count(f, NAME) > 0);
        assertTrue(count(frame, BACKGROUND_0) > 0.5);
        assertTrue(count(frame, CLOCK_FRAME) > 0);
        assertTrue(count(frame, NAME) > 0);

        save("background_style_v3", 1);
        frame = waitFor(holder, f -> count(f, BACKGROUND_1) > 0.5);
        assertTrue(count(frame, BACKGROUND_1) > 0.5);
        // Not a single pixel of the old background may remain.
        assertEquals(0, count(frame, BACKGROUND_0), 0);
    }

    @Test
    public void aTapAddsMagicTouchSprites() throws Exception {
        save("magictouch_style_v3", 103);
        WallpaperStart.FrameHolder holder = new WallpaperStart.FrameHolder(WallpaperStart.WIDTH, WallpaperStart.HEIGHT);
        WallpaperService.Engine engine = WallpaperStart.startEngine(holder);
        Bitmap frame = waitFor(holder, f -> count(f, BACKGROUND_0) > 0.5);
        // No sprite shows before a tap.
        assertEquals(0, count(frame, MAGIC_TOUCH), 0);

        // The centre of the 720 x 1280 frame.
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 360, 640, 0));
        frame = waitFor(holder, f -> count(f, MAGIC_TOUCH) > 0);
        assertTrue(count(frame, MAGIC_TOUCH) > 0);
    }

    /**
     * Saves the choices as the app does: a copy of the saved map, changed and saved back.
     */
    private static void save(Object... keysAndValues) {
        // Starting from the saved map keeps the choices of earlier saves.
        ChoiceMap choices = ChoiceManager.getNewMapFromPersistent();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            choices.setValue((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        ChoiceManager.saveChoicesToPersistent(choices);
    }

    /**
     * Runs frames until a posted frame meets the condition, at most 300 of them (ten seconds or
     * more), and returns the last frame.
     */
    private static Bitmap waitFor(WallpaperStart.FrameHolder holder, Predicate<Bitmap> condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            WallpaperStart.runFrames(1);
            Bitmap frame = holder.getFrame();
            // No frame exists until the first post.
            if (frame != null && condition.test(frame)) {
                return frame;
            }
        }
        // The last frame even when the condition never held, so the caller's asserts report the
        // failure.
        return holder.getFrame();
    }

    /**
     * The share of the frame's pixels (every second one each way) that have exactly this colour.
     */
    private static float count(Bitmap frame, int colour) {
        int[] row = new int[frame.getWidth()];
        int found = 0;
        int total = 0;
        // Every second row and column: 360 x 640 = 230,400 samples on a 720 x 1280 frame.
        for (int y = 0; y < frame.getHeight(); y += 2) {
            frame.getPixels(row, 0, row.length, 0, y, row.length, 1);
            for (int x = 0; x < row.length; x += 2) {
                total++;
                if (row[x] == colour) found++;
            }
        }
        // Float division, giving a share from 0 to 1.
        return found / (float) total;
    }
}
