/*
 * Checks the apply-image screen: opening it makes a worker compose the background with the
 * decoration drawn on top and show the result as the preview bitmap. Apply, once confirmed in the
 * dialog, must set that very bitmap as the system wallpaper, while cancelling sets nothing, and
 * Save must insert one PNG into the media store instead. Both paths finish the screen and start
 * the ad screen with source "image" and a resultFor code, 1 for apply and 2 for save, whose toast
 * is read once its one-second wait has run. Every helper works on the activity field, so each test
 * calls openAndRender first.
 */
package com.cylatra.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.cylatra.app.R;
import com.cylatra.application.ads.DisplayInterstitialActivity;
import com.cylatra.ui.WallpaperSurfaceDefinition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ApplyImageWallpaperTest {

    /**
     * Set by openAndRender and read by every other helper.
     */
    private ApplyImageWallpaperActivity activity;

    /** Opens the screen and waits (bounded) until the worker has posted the preview. */
    private Bitmap openAndRender() {
        activity = Robolectric.buildActivity(ApplyImageWallpaperActivity.class).setup().get();
        ImageView preview = activity.findViewById(R.id.image_preview);
        // Await.until idles the main looper and polls up to 200 times at 50 ms. getDrawable stays
        // null until the worker posts the preview, so the cast only ever sees the first drawable
        // set.
        return ((BitmapDrawable) Await.until(preview::getDrawable)).getBitmap();
    }

    /** Waits (bounded) until the screen has finished and returns the ad screen intent it started. */
    private Intent awaitNextScreen() throws InterruptedException {
        // At most 50 rounds of a 100 ms sleep plus an idle, about 5 s in all, because the finish
        // comes from work that a background thread posts. The assert that follows reports the
        // timeout.
        for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("screen finished", activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DisplayInterstitialActivity.class.getName(), next.getComponent().getClassName());
        // The source extra tells the ad screen which flow sent it.
        assertEquals("image", next.getStringExtra("source"));
        return next;
    }

    /** Runs the ad screen (no ad fills) and returns the toast it shows. */
    private String toastOfAdScreen(Intent intent) {
        // With no ad to fill, the ad screen waits about a second, so 1100 ms of looper time lets
        // that delay run out before the toast is read.
        Robolectric.buildActivity(DisplayInterstitialActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private void clickApplyThenDialog(int buttonId) {
        // Each click is followed by an idle, because the dialog fragment is committed through the
        // main looper and the button's work is posted there.
        activity.findViewById(R.id.button_apply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_dialog");
        assertNotNull("confirm dialog shown", dialog);
        dialog.getView().findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Bitmap systemWallpaper() {
        return shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    @Test
    public void composedImageIsSavedBackgroundWithDecorationOnTop() throws Exception {
        Bitmap composed = openAndRender();
        WallpaperSurfaceDefinition surface = activity.findViewById(R.id.surfaceview);
        // The background alone, the reference that the composed preview is compared with pixel by
        // pixel.
        Bitmap background = surface.getSurfaceImageBackground(null, false);

        assertEquals(background.getWidth(), composed.getWidth());
        assertEquals(background.getHeight(), composed.getHeight());
        int w = background.getWidth(), h = background.getHeight();
        int[] bg = new int[w * h], out = new int[w * h];
        background.getPixels(bg, 0, w, 0, 0, w, h);
        composed.getPixels(out, 0, w, 0, 0, w, h);
        int opaque = 0, same = 0, differ = 0;
        // Worked case: for a 100x100 image of 10000 pixels, more than 5000 must be fully opaque,
        // more than 5000 must be unchanged, and at least one must differ.
        for (int i = 0; i < bg.length; i++) {
            if ((bg[i] >>> 24) == 0xFF) opaque++;
            if (bg[i] == out[i]) same++; else differ++;
        }
        // The background is really drawn, it shows through outside the decoration, and the
        // decoration changes the pixels where it lies.
        assertTrue("background drawn", opaque > bg.length / 2);
        assertTrue("background kept outside the decoration", same > bg.length / 2);
        assertTrue("decoration drawn on top", differ > 0);
    }

    @Test
    public void applySetsThatBitmapAndShowsAppliedMessage() throws Exception {
        Bitmap composed = openAndRender();
        clickApplyThenDialog(R.id.button_yes);

        Intent next = awaitNextScreen();
        // Identity, not equality: the bitmap handed to the wallpaper manager must be the preview's
        // own object.
        assertSame(composed, systemWallpaper());
        // Zero is the default when the extra is absent, so a missing code fails here.
        assertEquals(1, next.getIntExtra("resultFor", 0));
        assertEquals("Wallpaper applied!", toastOfAdScreen(next));
    }

    @Test
    public void cancellingTheConfirmSetsNothing() throws Exception {
        openAndRender();
        clickApplyThenDialog(R.id.button_no);

        // The sleep gives any background apply the time to run, so the null that follows shows
        // that nothing was set.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(systemWallpaper());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void saveInsertsOneImageAndShowsSavedMessage() throws Exception {
        Bitmap composed = openAndRender();
        // Robolectric has no media provider: the first insert returns <uri>/1, whose stream we catch.
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // The stream is registered before the click, so the screen's PNG lands in written.
        resolver.registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), written);

        activity.findViewById(R.id.button_save).performClick();
        Intent next = awaitNextScreen();

        assertEquals(1, resolver.getInsertStatements().size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, resolver.getInsertStatements().get(0).getUri());
        byte[] png = written.toByteArray();
        Bitmap saved = BitmapFactory.decodeByteArray(png, 0, png.length);
        // sameAs compares the pixels, and because PNG is lossless the decoded copy must match the
        // preview exactly.
        assertTrue("saved image is the composed one", composed.sameAs(saved));
        assertNull(systemWallpaper());
        // 2 marks the save path, where 1 marks apply.
        assertEquals(2, next.getIntExtra("resultFor", 0));
        assertEquals("Image saved to gallery", toastOfAdScreen(next));
    }
}
