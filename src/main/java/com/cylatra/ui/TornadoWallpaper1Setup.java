package com.cylatra.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Base surface view that records visibility and surface size. Every constructor runs init so the
 * surface callbacks are always registered.
 */
public abstract class TornadoWallpaper1Setup extends SurfaceView implements SurfaceHolder.Callback {
    protected String mName = "none";
    protected boolean mIsVisible;

    /**
     * Static, so a temporary disable applies to every instance.
     */
    protected static long mDisableTime;
    protected static boolean mIsTempDisabled;

    protected SurfaceHolder mHolder;
    protected int mWidth;
    protected int mHeight;

    protected OnWallpaperLoaded mOnWallpaperLoaded;

    public interface OnWallpaperLoaded {
        void onWallpaperLoaded();
    }

    public TornadoWallpaper1Setup(Context context) {
        super(context);
        init();
    }

    public TornadoWallpaper1Setup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TornadoWallpaper1Setup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TornadoWallpaper1Setup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Replaces the holder but does not attach this callback to it.
     */
    public void registerHolder(SurfaceHolder holder) {
        mHolder = holder;
    }

    protected void init() {
        mHolder = getHolder();
        mHolder.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mIsVisible = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int p1, int width, int height) {
        // Zero sizes keep the last known value, and 1000 is used until a real size arrives.
        if(width > 0) mWidth = width;
        if(mWidth <= 0) mWidth = 1000;
        if(height > 0) mHeight = height;
        if(mHeight <= 0) mHeight = 1000;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mIsVisible = false;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setVisible(boolean visible) {
        mIsVisible = visible;
    }

    public void disableTemp() {
        // The start time is stored with the flag so the disable can be timed from it.
        mIsTempDisabled = true;
        mDisableTime = System.currentTimeMillis();
    }

    public void setOnWallpaperLoaded(OnWallpaperLoaded onWallpaperLoaded) {
        this.mOnWallpaperLoaded = onWallpaperLoaded;
    }

}
