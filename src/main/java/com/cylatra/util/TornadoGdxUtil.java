package com.cylatra.util;

import android.graphics.PointF;

/**
 * Placement on the 3x3 position grid used by the clock and yourname choices.
 */
public class TornadoGdxUtil
{
    /**
     * The centre of an object at a grid position: rows 0 1 2 / 3 4 5 / 6 7 8, edge cells flush
     * with the bounds, y growing downward. Positions outside 0..8 count as 4, the centre.
     */
    public static PointF getCenterCoordinates(int position, float boundWidth, float boundHeight,
            float objectWidth, float objectHeight)
    {
        if (position < 0 || position > 8)
            position = 4;

        int column = position % 3;
        int row = position / 3;

        // Example: position 5 in 1000x600 with a 200x100 object gives the centre (900, 300).
        return new PointF(
                objectWidth / 2f + column * (boundWidth - objectWidth) / 2f,
                objectHeight / 2f + row * (boundHeight - objectHeight) / 2f);
    }
}
