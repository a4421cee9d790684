package com.cylatra.choices;

/**
 * The preference keys whose cached previews must be redrawn when the owning choice changes.
 */
public class Invalidator {

    private final String[] mPrefs;

    Invalidator(String... prefs) {
        // A caller's array is kept, not copied, so later changes to it show here.
        mPrefs = prefs;
    }

    public String[] getPrefs() {
        return mPrefs;
    }
}
