package com.cylatra.application.selector.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.cylatra.application.Await;
import com.cylatra.application.LoaderImage;
import com.cylatra.application.LoaderImageBackground;
import com.cylatra.choices.ChoiceManager;
import com.cylatra.choices.ChoiceMap;
import com.cylatra.choices.TAppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewsTest {

    /**
     * The pixel at the middle, rounded down: a 96 x 96 bitmap is sampled at (48, 48).
     */
    private static int centre(Bitmap b) {
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    // Centre of the middle frame of one state row of the actor sheet, the cell the preview shows.
    private static int actorCell(int row) {
        Bitmap sheet = LoaderImage.getBitmapElement();
        int frames = TAppConfig.getApplicationElementFrames();
        int states = TAppConfig.getApplicationElementStates();
        // Multiplying before dividing keeps the centre exact in integers: with 4 frames on a
        // 400-wide sheet, column 2 is sampled at 5 * 400 / 8 = 250, the middle of 200..300.
        return sheet.getPixel((2 * (frames / 2) + 1) * sheet.getWidth() / (2 * frames),
                (2 * row + 1) * sheet.getHeight() / (2 * states));
    }

    // Asks Previews for an option's image as an option row does: it queues behind whatever the
    // worker is drawing, and the worker posts it to the row's view.
    private static Bitmap preview(String key, int position, ChoiceMap map) {
        // Each call gets its own activity and view, so one preview never reads another's drawable.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView view = new ImageView(activity);
        activity.setContentView(view);

        Previews.updateOption(key, view, position, map);
        // The worker draws off the main thread, so the drawable is awaited rather than read once.
        return ((BitmapDrawable) Await.until(view::getDrawable)).getBitmap();
    }

    /**
     * An option row asks Previews for its image: the worker draws it from actor.lwp and posts it
     * to the row's view.
     */
    @Test
    public void elementStylePreviewReachesTheViewFromTheActorSheet() {
        // Position 1 picks state row 1 of the sheet.
        Bitmap preview = preview("element_style_v3", 1, ChoiceManager.getDefaultChoiceMap());
        assertEquals(96, preview.getWidth());
        assertEquals(96, preview.getHeight());
        assertEquals(actorCell(1), centre(preview));
        // The placeholder states differ in colour, so each option shows its own state.
        assertNotEquals(actorCell(0), actorCell(1));
    }

    @Test
    public void backgroundLayerAndClockPreviewsAreBuiltFromAssets() {
        ChoiceMap map = ChoiceManager.getNewMapFromPersistent();

        Bitmap background = preview("background_style_v3", 0, map);
        assertEquals(96, background.getWidth());
        assertEquals(153, background.getHeight());
        assertEquals(centre(LoaderImageBackground.loadBitmapBackground(0)), centre(background));

        Bitmap layer = preview("background_layers_v3", 0, map);
        assertEquals(153, layer.getHeight());

        Bitmap clock = preview("clock_style_v3", 1, map);
        assertEquals(96, clock.getWidth());
        assertNotEquals(Color.TRANSPARENT, centre(clock));
    }

    /**
     * A row whose preview is cached gets it in a post; the key's previews dropped before the post
     * runs leave the row with the image it was given.
     */
    @Test
    public void cachedPreviewReachesItsRowThoughTheKeyIsInvalidatedFirst() {
        ChoiceMap map = ChoiceManager.getDefaultChoiceMap();
        // This first request leaves the preview cached for the key.
        Bitmap cached = preview("element_style_v3", 1, map);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView view = new ImageView(activity);
        activity.setContentView(view);

        Previews.updateOption("element_style_v3", view, 1, map);
        Previews.invalidate("element_style_v3", 0, map.getMaxOptions("element_style_v3"));
        // The post runs only now, after the invalidation.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cached.sameAs(((BitmapDrawable) view.getDrawable()).getBitmap()));
    }

    @Test
    public void wallpaperLoaderFallsBackToTheFirstFrameAndClock() {
        int frames = TAppConfig.getApplicationFramesNumber();
        // Frames count from 1; index 0 has no frame.
        assertNull(LoaderImage.getFrame(0));
        // One past the last frame gives a frame of the first one's width.
        assertEquals(LoaderImage.getFrame(1).getWidth(), LoaderImage.getFrame(frames + 1).getWidth());

        Bitmap[] clock = LoaderImage.getClockElements(TAppConfig.getApplicationClocksNumber());
        assertEquals(TAppConfig.FILENAMES_CLOCK.length, clock.length);
        for (Bitmap part : clock) {
            assertNotNull(part);
        }
    }
}
