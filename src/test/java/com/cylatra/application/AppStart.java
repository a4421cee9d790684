package com.cylatra.application;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cylatra.application.launcher.LauncherActivity;
import com.cylatra.application.selector.adapter.CustomizeRecyclerAdapter;
import com.cylatra.application.selector.adapter.HolderItem;
import com.cylatra.ui.R;
import com.cylatra.ui.WallpaperSurfaceDefinition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The README start command's host (not a test: its name does not end in Test). It starts the app
 * as the system does, under Robolectric with the stand-ins: TornadoApplication from the manifest,
 * then LauncherActivity, following every activity a screen starts, and writes a PNG of each screen
 * it reaches under target/start/ (or the buildDir property's start/).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /**
     * The system property "buildDir" overrides the default "target" directory.
     */
    private final File mDir = new File(System.getProperty("buildDir", "target"), "start");

    @Test
    public void start() throws Exception {
        // The result is ignored; an existing directory is fine and a failure shows up when
        // writing.
        mDir.mkdirs();

        // Launcher: the consent stand-in knows no location, so the short consent screen opens.
        ActivityController<? extends Activity> launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
        ActivityController<? extends Activity> consent = follow(launcher);
        png("consent", consent.get());
        consent.get().findViewById(R.id.button_yes).performClick();
        // The consent screen is closed before the launcher restarts, so the next started activity
        // comes from the launcher.
        consent.pause().stop().destroy();

        // Back in the launcher, which opens the main screen; its splash ends after 2.8 s.
        launcher.restart().resume();
        ActivityController<? extends Activity> settings = follow(launcher);
        // Three seconds is more than the 2.8 s splash, so the main screen is drawn without it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        png("main", settings.get());

        // Customize: the choices load on a worker, then the option cards are built.
        settings.get().findViewById(R.id.button_live_wallpaper).performClick();
        ActivityController<? extends Activity> customize = follow(settings);
        RecyclerView recycler = customize.get().findViewById(R.id.recycler_customize);
        Await.until(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() > 0);
        showSurface(customize.get());
        png("customize", customize.get());
        // The indexes count the option rows of each preference; here that means the second
        // background, the first element state and the first clock.
        tap(customize.get(), recycler, "background_style_v3", 1);
        tap(customize.get(), recycler, "element_style_v3", 0);
        tap(customize.get(), recycler, "clock_style_v3", 0);
        png("customize-options", customize.get());

        // Save, confirmed; the ad screen has no ad and goes on to the saved design's preview.
        customize.get().findViewById(R.id.button_done).performClick();
        confirm(customize.get());
        ActivityController<? extends Activity> interstitial = follow(customize);
        // 1.1 s is just past the ad screen's one-second wait, after which it starts the preview.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        ActivityController<? extends Activity> preview = follow(interstitial);
        showSurface(preview.get());
        png("customize-preview", preview.get());

        // Back twice to the main screen, then Apply image.
        preview.destroy();
        customize.destroy();
        settings.restart().resume();
        settings.get().findViewById(R.id.button_apply_image).performClick();
        ActivityController<? extends Activity> applyImage = follow(settings);
        ImageView imagePreview = applyImage.get().findViewById(R.id.image_preview);
        Await.until(() -> imagePreview.getDrawable() != null);
        png("apply-image", applyImage.get());
        applyImage.get().findViewById(R.id.button_apply).performClick();
        confirm(applyImage.get());
        ActivityController<? extends Activity> done = follow(applyImage);
        write("wallpaper-set", shadowOf(WallpaperManager.getInstance(applyImage.get()))
                .getBitmap(WallpaperManager.FLAG_SYSTEM));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // The done screen finishing here means it returned to the main screen.
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast() + (done.get().isFinishing() ? ", back to the main screen" : ""));
    }

    /**
     * Waits for the activity the given one starts and brings it up as the system would: the caller
     * pauses, the new one is created and resumed, then the caller stops (and goes, if finishing).
     */
    private ActivityController<? extends Activity> follow(ActivityController<? extends Activity> from) throws Exception {
        // getNextStartedActivity removes the intent it returns, so each started activity is
        // followed only once.
        Intent intent = Await.until(() -> shadowOf(from.get()).getNextStartedActivity());
        from.pause();
        // setup() creates, starts and resumes the activity with the same intent the app sent.
        ActivityController<? extends Activity> next = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        from.stop();
        // A caller that finished itself is destroyed; one that did not is stopped and can be
        // restarted later.
        if (from.get().isFinishing()) from.destroy();
        idle();
        return next;
    }

    /**
     * Presses OK in the alert dialog the screen shows.
     */
    private void confirm(Activity activity) throws Exception {
        DialogFragment dialog = Await.until(() -> (DialogFragment) ((AppCompatActivity) activity)
                .getSupportFragmentManager().findFragmentByTag("fragment_dialog"));
        dialog.getDialog().findViewById(R.id.button_yes).performClick();
        idle();
    }

    /**
     * Taps an option row of the given preference, as the user does after scrolling to it.
     */
    private void tap(Activity activity, RecyclerView recycler, String key, int option) throws Exception {
        // get(option) throws if the preference has fewer rows than asked.
        int position = ((CustomizeRecyclerAdapter) recycler.getAdapter()).getAllIndexesForCategory(key).get(option);
        recycler.scrollToPosition(position);
        layout(activity);
        ((HolderItem) recycler.findViewHolderForAdapterPosition(position)).image.performClick();
        settle();
    }

    /**
     * The system gives a shown SurfaceView its surface once laid out: surfaceCreated, then
     * surfaceChanged with its size. Then the surface loads the choices on its workers.
     */
    private void showSurface(Activity activity) throws Exception {
        layout(activity);
        View surface = activity.findViewById(R.id.surfaceview);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((WallpaperSurfaceDefinition) surface).getFakeSurfaceHolder();
        // Every registered callback is called, the view's own included, as the system would.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        // The surface is sized to the view's laid-out width and height.
        holder.emitSurfaceChanged(PixelFormat.RGBA_8888, surface.getWidth(), surface.getHeight());
        settle();
    }

    /**
     * Draws the activity's window at the phone size. A SurfaceView's pixels come from its own
     * surface, which the system composes under the window; Robolectric has no compositor, so the
     * surface's current frame stands in its place (as its background) while the window is drawn.
     */
    private void png(String name, Activity activity) throws Exception {
        View decor = layout(activity);
        View surface = activity.findViewById(R.id.surfaceview);
        // Only a shown wallpaper view gets its frame put in; other screens are drawn as they are.
        boolean composed = surface instanceof WallpaperSurfaceDefinition && surface.isShown();
        if (composed) surface.setBackground(new BitmapDrawable(activity.getResources(),
                ((WallpaperSurfaceDefinition) surface).getSurfaceImageBackground(null, true)));
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        if (composed) surface.setBackground(null);
        write(name, bitmap);
    }

    private void write(String name, Bitmap bitmap) throws Exception {
        File file = new File(mDir, name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    private static View layout(Activity activity) {
        // Posted work runs first, so the measure sees the current views.
        idle();
        View decor = activity.getWindow().getDecorView();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // EXACTLY at the display's pixel size: with w360dp-h640dp-xhdpi that is 720x1280.
        decor.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        return decor;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the workers and the main looper run for 2 s, so posted work and surface frames land.
     */
    private static void settle() throws InterruptedException {
        // idleFor moves the fake main clock; sleep lets the real worker threads run. 20 × 100 ms
        // gives 2 s of each.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }
}
