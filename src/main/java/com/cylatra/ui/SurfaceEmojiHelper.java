package com.cylatra.ui;

import com.cylatra.element.logic.Movement;

/**
 * Helper for the SurfaceEmoji.
 */
class SurfaceEmojiHelper {
    /**
     * @param choice a value from the preference.
     * @return Movement for this value to be set in the Element.
     */
    public static Movement getMovement(int choice) {
        // Choices out of range fall back to movement 0.
        if (choice < 0 || choice >= Movement.getNumberOfMovements()) {
            choice = 0;
        }

        return Movement.getMovement(choice);
    }

    /**
     * @return number of copies of each emoji to appear.
     */
    public static int getNumber(float choiceNumbers) {
        // Truncation maps a choice of 0..1 to 1..5 copies. For example, 0.5 gives (int) 3.0, so 3
        // copies.
        return (int) (choiceNumbers * 4 + 1);
    }

    /**
     * @param choiceSize settings size for the emojis.
     * @return size relative to the smaller side of the background.
     */
    public static float getSize(float choiceSize) {
        // A choice of 0..1 maps to about 0.05..0.15 of the smaller side.
        return choiceSize * 0.10000001f + 0.05f;
    }

    /**
     * @param choiceSpeed speed of the emoji animation.
     */
    public static float getSpeed(float choiceSpeed) {
        // A choice of 0..1 maps to a speed scale of 0..2.
        return choiceSpeed * 2f + 0f;
    }
}
