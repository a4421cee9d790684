/*
 * Checks how LoaderImageBackground numbers backgrounds in one global index space: bundled assets
 * first, then daily files, then camera saves, then gallery saves. Each test adds one daily file
 * and saves blank pictures through the real save path. It then reads them back by global index
 * with getType, loadBitmapBackground and the count methods, so every expected index is written as
 * an offset from the asset count.
 */
package com.cylatra.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.cylatra.application.LoaderImageBackground.ImageType;
import com.cylatra.application.LoaderImageBackground.ImageTypeIndex;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoaderImageBackgroundTest {

    /**
     * Count of bundled backgrounds, read before each test; every expected global index below is an
     * offset from it.
     */
    private int assets;

    @Before
    public void setUp() {
        assets = LoaderImageBackground.getNumberOfDefaultBackgrounds();
    }

    private static int save(ImageType type) {
        // A blank 300x200 picture, so the 800x1280 size checked later comes from the loader and
        // not from this input.
        return LoaderImageBackground.save(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888), type);
    }

    // Daily backdrops are never saved by the app; they only appear as files in their folder.
    private static void addDaily() throws IOException {
        File folder = new File(ContextCarrier.get().getFilesDir(), LoaderImageBackground.BACKGROUNDS_FOLDER_DAILY);
        folder.mkdirs();
        new File(folder, "daily0").createNewFile();
    }

    private static void assertType(ImageType type, int index, ImageTypeIndex actual) {
        assertEquals(type, actual.type);
        assertEquals(index, actual.index);
    }

    @Test
    public void savedImagesGetGlobalIndexesAfterAssetsAndDaily() throws IOException {
        addDaily();
        // Each save returns the global index just past the saved file.
        assertEquals(assets + 2, save(ImageType.CAMERA));
        // With the daily file at assets, the first camera save lands at assets + 1 and returns
        // assets + 2, and this gallery save lands at assets + 2 and returns assets + 3. The second
        // camera save then takes assets + 2 and pushes the gallery image to assets + 3, so it also
        // returns assets + 3. A DAILY save is refused with -1.
        assertEquals(assets + 3, save(ImageType.GALLERY));
        assertEquals(assets + 3, save(ImageType.CAMERA));
        assertEquals(-1, save(ImageType.DAILY));

        assertType(ImageType.ASSET, assets - 1, LoaderImageBackground.getType(assets - 1));
        assertType(ImageType.DAILY, 0, LoaderImageBackground.getType(assets));
        assertType(ImageType.CAMERA, 1, LoaderImageBackground.getType(assets + 2));
        assertType(ImageType.GALLERY, 0, LoaderImageBackground.getType(assets + 3));
        // assets + 4 is one past the last background, so getType yields null.
        assertNull(LoaderImageBackground.getType(assets + 4));

        // A saved picture comes back as the wallpaper's 800x1280 centre crop.
        Bitmap saved = LoaderImageBackground.loadBitmapBackground(assets + 1);
        // Index assets + 1 is the first camera save.
        assertEquals(800, saved.getWidth());
        assertEquals(1280, saved.getHeight());
    }

    @Test
    public void removeDeletesOnlyUserImages() throws IOException {
        addDaily();
        save(ImageType.CAMERA);
        save(ImageType.GALLERY);

        LoaderImageBackground.remove(new ImageTypeIndex(ImageType.ASSET, 0));
        LoaderImageBackground.remove(new ImageTypeIndex(ImageType.DAILY, 0));
        LoaderImageBackground.remove(new ImageTypeIndex(ImageType.CAMERA, 1));
        // Removing the asset, the daily file, and CAMERA 1 (which does not exist after a single
        // camera save) leaves the daily, camera and gallery entries, so the total stays at assets
        // + 3.
        assertEquals(assets + 3, LoaderImageBackground.getNumberOfTotalBackgrounds());
        assertNotNull(LoaderImageBackground.loadBitmapBackground(0));

        LoaderImageBackground.remove(new ImageTypeIndex(ImageType.CAMERA, 0));
        assertEquals(0, LoaderImageBackground.getNumberOfExtraBackgrounds(ImageType.CAMERA));
        // The gallery image moves down into the freed global index.
        assertType(ImageType.GALLERY, 0, LoaderImageBackground.getType(assets + 1));
        // Only the gallery save counts as a user background; the daily file does not.
        assertEquals(1, LoaderImageBackground.getNumberOfUserBackgrounds());
    }
}
