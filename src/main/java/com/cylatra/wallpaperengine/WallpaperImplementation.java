package com.cylatra.wallpaperengine;

import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.cylatra.choices.ChoiceManager;
import com.cylatra.ui.WallpaperSurfaceDefinition;

/**
 * The live wallpaper service. The wallpaper view is never attached to a window, so its engine
 * forwards the surface, visibility and touch callbacks to it.
 */
public class WallpaperImplementation extends WallpaperService {

    /**
     * The system may call this more than once, for example for the home screen and a preview at
     * the same time; each engine builds and drives its own view.
     */
    @Override
    public Engine onCreateEngine() {
        return new WallpaperEngine();
    }

    private class WallpaperEngine extends Engine {
        private WallpaperSurfaceDefinition mSurface;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Without this the engine receives no onTouchEvent calls, so the view would never see
            // touches.
            setTouchEventsEnabled(true);
            // Built here, on the main thread, because the view creates its Handlers while it is
            // constructed. It draws through the engine's holder.
            mSurface = new WallpaperSurfaceDefinition(WallpaperImplementation.this);
            mSurface.registerHolder(surfaceHolder);
            // Named "overlay", it pauses while a customize screen is in front.
            mSurface.setName("overlay");
            // The persisted map, so every saved change reaches the running wallpaper.
            mSurface.setChoiceMap(ChoiceManager.getDefaultChoiceMap());
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // The base engine handles each callback first, then the view gets the same holder.
            mSurface.surfaceCreated(holder);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            mSurface.surfaceChanged(holder, format, width, height);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            mSurface.surfaceDestroyed(holder);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            // Only surfaceCreated restarts the frame loops; hiding lets both end at their next
            // tick.
            if (visible) {
                // Becoming visible again restarts drawing on the engine's current holder.
                mSurface.surfaceCreated(getSurfaceHolder());
            } else {
                mSurface.setVisible(false);
            }
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
            // The view passes itself as the touched view, because there is no window to dispatch
            // the touch to it.
            mSurface.onTouch(mSurface, event);
        }
    }
}
