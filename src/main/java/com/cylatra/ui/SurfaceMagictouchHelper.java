package com.cylatra.ui;

import com.cylatra.choices.TAppConfig;

/**
 * Helper for the MagictouchSurface
 */
class SurfaceMagictouchHelper {
    /**
     * @param choiceVolume volume for the sound to be set to.
     */
    public static float getVolume(float choiceVolume) {
        return TAppConfig.getMagicTouchVolume(choiceVolume);
    }

    /**
     * @return a path to the sound effect file.
     */
    public static String getSound(int choiceSound) {
        return TAppConfig.getMagicTouchSound(choiceSound);
    }
}
