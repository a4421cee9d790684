package android.app.wallpaper;

/**
 * Test-classpath placeholder: Robolectric 4.18.1's WallpaperManager shadow on SDK 35 loads this class, which
 * its android-all jar lacks, so without it every WallpaperManager call ends in NoClassDefFoundError.
 */
public final class WallpaperDescription {
}
