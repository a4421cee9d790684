/*
 * Checks that both background views paint their own area from its top-left corner, even when they
 * are laid out away from their parent's corner.
 */
package com.cylatra.lib;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundViewTest {

    /**
     * Both backgrounds, laid out away from their parent's corner, paint their own area from its
     * top-left corner on.
     */
    @Test
    public void backgroundsLaidOutAwayFromTheCornerPaintTheirWholeArea() {
        Context context = RuntimeEnvironment.getApplication();
        for (View view : new View[] {new BackgroundView(context), new BackgroundViewElements(context)}) {
            // This gives a 200 x 400 view at (100, 50). View.draw paints in the view's own
            // coordinates, so a bitmap of the same size covers the whole view.
            view.layout(100, 50, 300, 450);
            Bitmap drawn = Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(drawn));
            // If the view painted at its offset in the parent, pixel (10, 10) would stay
            // transparent.
            assertEquals(255, Color.alpha(drawn.getPixel(10, 10)));
        }
    }
}
