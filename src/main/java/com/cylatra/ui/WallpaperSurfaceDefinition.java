package com.cylatra.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Adds no behaviour of its own. All constructors forward straight to TornadoWallpaper4Animation,
 * so the frame loop, compositing and snapshot helpers come from there.
 */
public class WallpaperSurfaceDefinition extends TornadoWallpaper4Animation {
    public WallpaperSurfaceDefinition(Context context) {
        super(context);
    }

    public WallpaperSurfaceDefinition(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WallpaperSurfaceDefinition(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WallpaperSurfaceDefinition(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

}
