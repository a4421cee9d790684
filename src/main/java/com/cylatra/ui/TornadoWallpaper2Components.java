package com.cylatra.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Component layer of the wallpaper view: holds one instance of every drawing component and passes
 * the parallax state and the tilt offset on to them.
 */
public abstract class TornadoWallpaper2Components extends TornadoWallpaper1Setup {
    /**
     * Hides View's private mBackground, so the subclasses see this component instead.
     */
    protected SurfaceBackground mBackground = new SurfaceBackground();
    protected SurfaceElements mElements = new SurfaceElements();
    protected SurfaceDecoration mDecoration = new SurfaceDecoration();
    protected SurfaceEmoji mEmoji = new SurfaceEmoji();
    protected SurfaceYourname mYourname = new SurfaceYourname();
    protected SurfaceMagicTouch mMagicTouch = new SurfaceMagicTouch();
    protected SurfaceLayers mLayers = new SurfaceLayers();
    protected SurfaceClock mClock = new SurfaceClock();
    protected SurfaceFrame mFrame = new SurfaceFrame();
    protected SurfaceParallax mParallax = new SurfaceParallax();

    // An instance initialiser, not init(): init() runs from the parent constructor, before the
    // fields above exist. The tilt is handed on unchanged; each component scales it itself.
    {
        mParallax.registerObserver((x, y) -> {
            mBackground.updateSensorData(x, y);
            mLayers.updateSensorData(x, y);
            mElements.updateSensorData(x, y);
            mEmoji.updateSensorData(x, y);
            mMagicTouch.updateSensorData(x, y);
        });
    }

    public TornadoWallpaper2Components(Context context) {
        super(context);
    }

    public TornadoWallpaper2Components(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TornadoWallpaper2Components(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TornadoWallpaper2Components(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * State 0 is flat, 1 shifts with the tilt and 2 also scales the elements. The sensor listens
     * only while the state is non-zero; registerSensors reads the state, so mParallax is set first.
     */
    protected void updateParallax(int parallax) {
        mParallax.setParallaxState(parallax);
        mBackground.setParallaxState(parallax);
        mLayers.setParallaxState(parallax);
        mElements.setParallax(parallax);
        mEmoji.setParallax(parallax);
        mClock.setParallaxState(parallax);
        if (parallax != 0) {
            mParallax.registerSensors(getContext());
        } else {
            mParallax.unregisterSensors(getContext());
        }
    }
}
