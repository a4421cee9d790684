/*
 * Drives SettingsActivity under Robolectric on the main looper. The splash dialog covers an
 * invisible root layout until loader_dialog_time plus 800 ms have passed. Each button's click is
 * checked through the intent it starts or the dialog it shows. A nested subclass swaps in a
 * Resources wrapper so the same screen can be built with has_static_wallpaper off.
 */
package com.cylatra.application.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cylatra.application.ApplyImageWallpaperActivity;
import com.cylatra.application.CustomizeActivity;
import com.cylatra.application.SettingsActivity;
import com.cylatra.application.gdpr.GDPRDetailActivity;
import com.cylatra.lib.dialogs.HowToDialog;
import com.cylatra.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The main screen (SettingsActivity on SettingsUIActivity and AdActivity): splash and buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    /**
     * getNextStartedActivity pops the oldest started intent, so calling this after each click
     * checks the clicks in order. If no activity was started it returns null, and the chained call
     * then throws NullPointerException.
     */
    private static String startedClass(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashEndsAndShowsContent() {
        // The splash's 6 s scale animation would otherwise move the clock on with every frame.
        ShadowChoreographer.setPaused(true);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash instanceof SplashDialog);
        assertTrue(splash.isShowing());
        View root = activity.findViewById(R.id.layout_root);
        assertEquals(View.INVISIBLE, root.getVisibility());

        // After loader_dialog_time the splash finishes; 800 ms later it calls back and dismisses.
        int loaderTime = activity.getResources().getInteger(R.integer.loader_dialog_time);
        // idleFor moves the main-looper clock ahead by loaderTime and runs every task due by then,
        // which ends the splash's loading.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(loaderTime));
        assertTrue(((SplashDialog) splash).isFinishedLoading());
        // The remaining 800 ms reach the delayed callback that dismisses the splash and reveals
        // the root.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertFalse(splash.isShowing());
        assertEquals(View.VISIBLE, root.getVisibility());
    }

    @Test
    public void buttonsOpenTheirScreensAndHowTo() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // idle runs only the tasks already due and does not move the clock, so the splash is still
        // up; the clicks below go straight to the views.
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.button_live_wallpaper).performClick();
        assertEquals(CustomizeActivity.class.getName(), startedClass(activity));

        activity.findViewById(R.id.text_privacy).performClick();
        assertEquals(GDPRDetailActivity.class.getName(), startedClass(activity));

        // has_static_wallpaper is true in resources.
        View applyImage = activity.findViewById(R.id.button_apply_image);
        assertEquals(View.VISIBLE, applyImage.getVisibility());
        applyImage.performClick();
        assertEquals(ApplyImageWallpaperActivity.class.getName(), startedClass(activity));

        activity.findViewById(R.id.text_howto).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog howTo = ShadowDialog.getLatestDialog();
        assertTrue(howTo instanceof HowToDialog);
        assertTrue(howTo.isShowing());
        assertEquals("How to apply", ((TextView) howTo.findViewById(R.id.title)).getText().toString());
    }

    /** The main screen with has_static_wallpaper read as false, since no qualifier can change a bool. */
    public static class NoStaticWallpaperSettings extends SettingsActivity {
        /**
         * Built on the first call and kept, so every later call returns the same wrapper.
         */
        private Resources mResources;

        @Override
        public Resources getResources() {
            Resources base = super.getResources();
            if (mResources == null) {
                // The wrapper shares the base asset manager, display metrics and configuration, so
                // every other resource resolves as before.
                mResources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public boolean getBoolean(int id) {
                        // has_static_wallpaper always reads false; every other id goes through the
                        // normal lookup.
                        return id != R.bool.has_static_wallpaper && super.getBoolean(id);
                    }
                };
            }
            return mResources;
        }
    }

    @Test
    public void applyImageHiddenWithoutStaticWallpaper() {
        Activity activity = Robolectric.buildActivity(NoStaticWallpaperSettings.class).setup().get();
        // GONE, not INVISIBLE: the button is taken out of the layout rather than just hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.button_apply_image).getVisibility());
    }
}
