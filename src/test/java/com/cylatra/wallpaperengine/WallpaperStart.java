package com.cylatra.wallpaperengine;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.cylatra.ui.WallpaperSurfaceDefinition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the live wallpaper the way the system does, under Robolectric, and writes one drawn frame
 * to target/start/wallpaper.png (buildDir/start/ when -DbuildDir is given). Not a test: run it with
 * mvn -q test -Dtest=WallpaperStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperStart {
    static final int WIDTH = 720;
    static final int HEIGHT = 1280;

    @Test
    public void start() throws Exception {
        FrameHolder holder = new FrameHolder(WIDTH, HEIGHT);
        startEngine(holder);
        runFrames(60);
        // Without -DbuildDir the file goes under target/.
        File dir = new File(System.getProperty("buildDir", "target"), "start");
        dir.mkdirs();
        File file = new File(dir, "wallpaper.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Needs a posted frame; getFrame is null here if none was drawn in the 60 frames.
            holder.getFrame().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wallpaper frame written to " + file.getAbsolutePath());
    }

    /**
     * The system's part: creates the service, asks it for its engine, hands the engine the holder
     * and shows it.
     */
    static WallpaperService.Engine startEngine(SurfaceHolder holder) {
        // Same order as the system: create, surface created, size, then visible.
        WallpaperService service = Robolectric.setupService(WallpaperImplementation.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        // The size given matches the holder's bitmap, WIDTH x HEIGHT.
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, WIDTH, HEIGHT);
        engine.onVisibilityChanged(true);
        return engine;
    }

    /**
     * Advances the paused main looper by that many frame ticks, giving the worker threads the time
     * of a frame after each.
     */
    static void runFrames(int frames) throws InterruptedException {
        for (int i = 0; i < frames; i++) {
            // The looper is paused: idleFor moves its clock one frame on so due posts run, and the
            // sleep gives the worker threads, which the looper doesn't drive, time to draw.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(WallpaperSurfaceDefinition.MS_BETWEEN_FRAMES));
            Thread.sleep(WallpaperSurfaceDefinition.MS_BETWEEN_FRAMES);
        }
    }

    /**
     * A wallpaper surface of a phone's size: lockCanvas draws on a bitmap, and every posted frame
     * is kept as a copy.
     */
    static class FrameHolder implements SurfaceHolder {
        private final Bitmap mSurface;
        private Bitmap mFrame;

        FrameHolder(int width, int height) {
            mSurface = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        synchronized Bitmap getFrame() {
            return mFrame;
        }

        @Override
        public Canvas lockCanvas() {
            // Every lock hands out a canvas on the same bitmap, so a frame draws over the last
            // one's pixels.
            return new Canvas(mSurface);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            // The dirty rect is ignored; the whole surface is drawn on.
            return lockCanvas();
        }

        @Override
        public synchronized void unlockCanvasAndPost(Canvas canvas) {
            // A copy, so a frame the test holds is not drawn over later; synchronized with
            // getFrame since posting and reading run on different threads.
            mFrame = mSurface.copy(Bitmap.Config.ARGB_8888, false);
        }

        @Override
        public Rect getSurfaceFrame() {
            return new Rect(0, 0, mSurface.getWidth(), mSurface.getHeight());
        }

        /**
         * Callbacks are dropped; startEngine calls the engine's surface methods itself.
         */
        @Override public void addCallback(Callback callback) {}
        @Override public void removeCallback(Callback callback) {}
        @Override public boolean isCreating() { return false; }
        @Override public void setType(int type) {}
        @Override public void setFixedSize(int width, int height) {}
        @Override public void setSizeFromLayout() {}
        @Override public void setFormat(int format) {}
        @Override public void setKeepScreenOn(boolean screenOn) {}
        @Override public Surface getSurface() { return null; }
    }
}
