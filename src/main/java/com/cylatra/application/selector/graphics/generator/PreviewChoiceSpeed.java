/*
 * Draws the speed-choice preview used by subclasses such as PreviewBackground: position 0 shows
 * the disable icon at 0.2 scale, and every other position shows the same "2x" text, so the image
 * only varies between the first option and the rest.
 */
package com.cylatra.application.selector.graphics.generator;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.cylatra.ui.R;

public class PreviewChoiceSpeed {

    public static Bitmap getSpeed(int position) {
        Bitmap result = Util.getNewEmptyBitmap();
        if (result == null) return null;
        Canvas canvas = new Canvas(result);

        Util.resetPaint();

        if (position == 0) {
            Util.drawNormalBitmap(canvas, Util.SIZE, Util.SIZE, 0.2f, Util.getBitmapFromDrawable(R.drawable.icx_disablechoice), true);
        } else{
            Util.drawTextOnCanvas(canvas, Util.SIZE / 2.1f, "2x", true);
        }

        return result;
    }

}
