package com.cylatra.ui;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

import com.cylatra.application.ContextCarrier;
import com.cylatra.application.LoaderImage;
import com.cylatra.choices.TAppConfig;
import com.cylatra.element.Decoration;
import com.cylatra.mechanic.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Animated decorations fixed at the positions the background style lists in the locations
 * resource; they only run through their animation frames.
 */
public class SurfaceDecoration {
    /**
     * Copy-on-write lists let iteration run on a snapshot while another thread clears or adds,
     * without ConcurrentModificationException.
     */
    private final List<Decoration> mDecorations = new CopyOnWriteArrayList<>();
    /**
     * One position per decoration, in percent of the display rect.
     */
    private final List<PointF> mLocations = new CopyOnWriteArrayList<>();
    private final Object mLock = new Object();

    private int mChoiceStyle;
    private float mSpeedScale = 1f;
    private RectF mRectDisplay = new RectF();
    private RectF mRectDraw = new RectF();

    public void setStyle(int choiceStyle) {
        mChoiceStyle = choiceStyle;
        for (Decoration d : mDecorations) d.setCurrentState(choiceStyle);
    }

    public void setSpeed(float choiceSpeed) {
        mSpeedScale = SurfaceDecorationHelper.getDecorationSpeed(choiceSpeed);
        for (Decoration d : mDecorations) d.setSpeedScale(mSpeedScale);
    }

    /**
     * Builds one decoration per position of the style. User images (styles at or above the number
     * of default backgrounds) have no positions, so they get none.
     */
    public void setBackgroundStyle(int choiceBackground) {
        // Both lists are cleared before the early return, so a style without positions leaves no
        // decorations from the old one.
        mDecorations.clear();
        mLocations.clear();
        Bitmap sheet = LoaderImage.getBitmapDecoration();
        if (sheet == null || choiceBackground >= TAppConfig.getApplicationBackgroundDefault()) {
            return;
        }
        int frames = TAppConfig.getApplicationDecorationFrames();
        int states = TAppConfig.getApplicationDecorationStates();
        int count = getLocationCount(choiceBackground);
        for (int i = 0; i < count; i++) {
            // The sheet has frames across and states down. Example: a 1200x400 sheet with 6 frames
            // and 2 states gives 200x200 cells; integer division drops any remainder.
            Decoration d = new Decoration(new Decoration.Dimensions(sheet.getWidth() / frames, sheet.getHeight() / states, frames, states));
            // New decorations take the current style and speed, so setStyle and setSpeed may run
            // before or after this.
            d.setCurrentState(mChoiceStyle);
            d.setSpeedScale(mSpeedScale);
            // Both lists grow together, so index i of one matches index i of the other;
            // updateTargetBackground relies on that.
            mLocations.add(SurfaceDecorationHelper.getDecorationLocation(choiceBackground, i));
            mDecorations.add(d);
        }
    }

    /**
     * The render width is decoration_scale percent of the display width.
     */
    public void updateTargetBackground(RectF display, RectF drawing) {
        mRectDisplay.set(display);
        mRectDraw.set(drawing);
        // Example: a 1080-wide display and decoration_scale 10 give a 108 px render width.
        int renderWidth = (int) (mRectDisplay.width() * TAppConfig.getApplicationDecorationScale() * 0.01f);
        // updateSize turns the percent position into pixels in place, so the percent values are
        // set again first. The lock keeps render from drawing a half-converted position.
        synchronized (mLock) {
            for (int i = 0; i < mDecorations.size(); i++) {
                Decoration d = mDecorations.get(i);
                d.setFixedLocation(mLocations.get(i).x, mLocations.get(i).y);
                d.updateSize(renderWidth, mRectDisplay, mRectDraw);
            }
        }
    }

    public void run() {
        for (Decoration d : mDecorations) d.move(mRectDraw);
    }

    public void render(Canvas canvas) {
        synchronized (mLock) {
            for (Decoration d : mDecorations) d.render(canvas);
        }
    }

    /**
     * @return the length of the style's entry in the locations resource, 0 when it has none.
     */
    private static int getLocationCount(int choiceBackground) {
        Resources resources = ContextCarrier.get().getResources();
        TypedArray arr = resources.obtainTypedArray(R.array.locations);
        int count = 0;
        // An index past the end of the array, or an entry that is not a resource, gives 0
        // positions.
        int ref = (choiceBackground < arr.length()) ? arr.getResourceId(choiceBackground, 0) : 0;
        if (ref > 0) {
            TypedArray ar = resources.obtainTypedArray(ref);
            count = ar.length();
            ar.recycle();
        }
        // Both typed arrays are recycled once read.
        arr.recycle();
        return count;
    }
}
