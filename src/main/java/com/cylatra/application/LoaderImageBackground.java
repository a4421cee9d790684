/*
 * Manages wallpaper backgrounds from four sources: bundled assets, counted by an integer resource,
 * and image files kept in per-type folders under the app's files directory for daily, camera and
 * gallery images. All sources share one global index, ordered assets, daily, camera, gallery.
 * getType maps a global index to an ImageTypeIndex, and getBackground or loadBitmapBackground turn
 * it into a Bitmap. save writes a scaled JPEG into a type's folder, named with a per-type counter
 * kept in preferences, and remove deletes a file by its position in the folder listing. Counts are
 * read from the folders on each call, so adding or removing a file shifts later global indices.
 */
package com.cylatra.application;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cylatra.base.R;
import com.cylatra.util.TornadoUtilGeneral;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

public class LoaderImageBackground {
    /**
     * Folder names are relative to the app's files directory; DAILY, CAMERA and GALLERY each point
     * at one of them.
     */
    public static final String BACKGROUNDS_FOLDER_GALLERY = "backgrounds_gallery";
    public static final String BACKGROUNDS_FOLDER_DAILY = "daily_backgrounds";
    public static final String BACKGROUNDS_FOLDER_CAMERA = "backgrounds_camera";

    /**
     * Prefixes for saved file names; save appends the current counter, giving names such as
     * image_camera0.
     */
    public static final String BACKGROUND_FILE_GALLERY = "image_gallery";
    public static final String BACKGROUND_FILE_CAMERA = "image_camera";

    /**
     * Per-type counters for file names, starting at 0; the empty body makes a concrete subclass of
     * the abstract preference type, which keeps the value in the "prefs" file.
     */
    public static final TornadoGeneralPreferences<Integer> BACKGROUND_COUNTER_CAMERA = new TornadoGeneralPreferences<Integer>("background_counter_camera", 0) {
    };
    public static final TornadoGeneralPreferences<Integer> BACKGROUND_COUNTER_GALLERY = new TornadoGeneralPreferences<Integer>("background_counter_gallery", 0) {
    };

    /**
     * Returns the indexed file's path relative to the files directory, such as
     * backgrounds_camera/image_camera0, or null when the type has no folder or the folder was
     * never created; the index picks an entry from the folder listing.
     */
    public static String getFileName(ImageTypeIndex imageTypeIndex) {
        if (imageTypeIndex.type.folder == null) return null;
        File folder = new File(ContextCarrier.get().getFilesDir(), imageTypeIndex.type.folder);
        if (!folder.exists()) return null;

        File file = folder.listFiles()[imageTypeIndex.index];
        if (!file.exists()) return null;

        return String.format(Locale.US, "%s/%s", imageTypeIndex.type.folder, file.getName());
    }

    /**
     * Same lookup as getFileName, but returns the File itself.
     */
    public static File getExternalPath(ImageTypeIndex imageTypeIndex) {
        if (imageTypeIndex.type.folder == null) return null;
        File folder = new File(ContextCarrier.get().getFilesDir(), imageTypeIndex.type.folder);
        if (!folder.exists()) return null;

        File file = folder.listFiles()[imageTypeIndex.index];
        if (!file.exists()) return null;

        return file;
    }

    /**
     * Decodes the file found by getExternalPath; read errors and OutOfMemoryError are logged and
     * leave the result null, so loadBitmapBackground can fall back to an asset.
     */
    public static Bitmap getExtraBackground(ImageTypeIndex imageTypeIndex) {
        Bitmap bitmap = null;
        try (FileInputStream in = new FileInputStream(getExternalPath(imageTypeIndex))) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            ExternalCrashing.log(e);
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            ExternalCrashing.log(e);
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Returns -1 for a null bitmap or type and for DAILY, and for ASSET because it has no folder;
     * otherwise returns a count worked out after the write.
     */
    public static int save(Bitmap bm, ImageType type) {
        if (bm == null || type == null || type == ImageType.DAILY) return -1;
        Bitmap scaled = TornadoUtilGeneral.scaleCenterCrop(bm, 800, 1280);
        // The input bitmap is recycled once the 800x1280 center-cropped copy exists, so the caller
        // must not use it after this call.
        bm.recycle();
        if (type.folder == null) return -1;

        File folder = new File(ContextCarrier.get().getFilesDir(), type.folder);
        if (!folder.exists()) folder.mkdirs();

        if (type.fileName == null || type.pref == null) return -1;

        // The counter is read before it is raised, so a first camera save writes image_camera0 and
        // leaves the counter at 1; names keep rising after removals, so an old name is not reused.
        File file = new File(folder, type.fileName + type.pref.getValue());
        type.pref.setValue(type.pref.getValue() + 1);

        OutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);
            if (scaled != null) {
                scaled.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            }
            fOut.flush();
        } catch (IOException e) {
            ExternalCrashing.log(e);
            e.printStackTrace();
        } finally {
            try {
                if (fOut != null) {
                    fOut.close();
                }
            } catch (IOException e) {
                ExternalCrashing.log(e);
                e.printStackTrace();
            }
        }

        // Example with 5 defaults, 2 daily, 3 camera and 1 gallery files after saving a camera
        // image: the switch adds 3 and 2, and the defaults bring the result to 10.
        int size = 0;

        // falls through: counts the saved type and every type ordered before it
        switch (type) {
            case GALLERY:
                size += getNumberOfExtraBackgrounds(ImageType.GALLERY);
            case CAMERA:
                size += getNumberOfExtraBackgrounds(ImageType.CAMERA);
            case DAILY:
                size += getNumberOfExtraBackgrounds(ImageType.DAILY);
                break;
        }


        size += getNumberOfDefaultBackgrounds();

        return size;
    }

    /**
     * Only CAMERA and GALLERY files can be deleted; the index is local to the type, as getType
     * returns it, and an out-of-range index does nothing.
     */
    public static void remove(ImageTypeIndex imageTypeIndex) {
        if (imageTypeIndex == null || imageTypeIndex.type == null) return;
        if (imageTypeIndex.type == ImageType.ASSET) return;
        if (imageTypeIndex.type == ImageType.DAILY) return;

        int currentBackground = imageTypeIndex.index;
        ImageType imageType = imageTypeIndex.type;

        int numberOfBackgrounds = getNumberOfExtraBackgrounds(imageType);
        if (!(currentBackground >= 0 && currentBackground < numberOfBackgrounds)) return;

        if (imageType.folder == null) return;
        File folder = new File(ContextCarrier.get().getFilesDir(), imageType.folder);
        if (!folder.exists()) return;

        File file = folder.listFiles()[currentBackground];
        if (!file.exists()) return;

        file.delete();
    }

    /**
     * Takes a global index; anything outside 0 to the total count minus one becomes 0. When
     * getBackground yields null, the asset named by the global index is tried, such as
     * background0.lwp.
     */
    public static Bitmap loadBitmapBackground(int currentBackground) {
        int numberOfBackgrounds = getNumberOfTotalBackgrounds();
        if (currentBackground < 0 || currentBackground >= numberOfBackgrounds) {
            currentBackground = 0;
        }

        Bitmap backgroundBm = getBackground(currentBackground);
        if (backgroundBm == null) {
            backgroundBm = TornadoUtilGeneral.getBitmapFromAssets("background" + currentBackground + ".lwp");
        }
        return backgroundBm;
    }

    /**
     * Maps the global index through getType; the result is null when the index matches no source
     * or decoding fails.
     */
    public static Bitmap getBackground(int currentBackground) {
        Bitmap backgroundBm = null;
        ImageTypeIndex imageTypeIndex = getType(currentBackground);


        if (imageTypeIndex != null) {
            switch (imageTypeIndex.type) {
                case ASSET:
                    backgroundBm = TornadoUtilGeneral.getBitmapFromAssets("background" + imageTypeIndex.index + ".lwp");
                    break;
                case DAILY:
                case CAMERA:
                case GALLERY:
                    backgroundBm = LoaderImageBackground.getExtraBackground(imageTypeIndex);
                    break;
            }
        }

        return backgroundBm;
    }


    /**
     * A source plus a position within that source, not the global index.
     */
    public static class ImageTypeIndex {
        public ImageType type;
        public int index;

        public ImageTypeIndex(ImageType type, int index) {
            this.type = type;
            this.index = index;
        }
    }

    /**
     * A null field means the source has none: ASSET has no folder, so the folder-based methods
     * give 0 or null for it, and DAILY has no counter or file name.
     */
    public enum ImageType {
        ASSET(null, null, null),
        DAILY(null, BACKGROUNDS_FOLDER_DAILY, null),
        CAMERA(BACKGROUND_COUNTER_CAMERA, BACKGROUNDS_FOLDER_CAMERA, BACKGROUND_FILE_CAMERA),
        GALLERY(BACKGROUND_COUNTER_GALLERY, BACKGROUNDS_FOLDER_GALLERY, BACKGROUND_FILE_GALLERY);


        public TornadoGeneralPreferences<Integer> pref;
        public String folder;
        public String fileName;

        ImageType(TornadoGeneralPreferences<Integer> pref, String folder, String fileName) {
            this.pref = pref;
            this.folder = folder;
            this.fileName = fileName;
        }
    }

    /**
     * Counts every entry in the type's folder, or 0 when the type has no folder or it does not
     * exist.
     */
    public static int getNumberOfExtraBackgrounds(ImageType imageType) {
        if (imageType.folder == null) return 0;
        File folder = new File(ContextCarrier.get().getFilesDir(), imageType.folder);
        if (!folder.exists()) return 0;

        return folder.list().length;
    }

    /**
     * Sums the DAILY, CAMERA and GALLERY folders; ASSET is skipped through its null folder.
     */
    public static int getNumberOfExtraBackgrounds() {
        int number = 0;

        ImageType[] imageTypes = ImageType.values();

        for (ImageType imageType : imageTypes) {
            if (imageType.folder == null) continue;
            File folder = new File(ContextCarrier.get().getFilesDir(), imageType.folder);
            if (!folder.exists()) continue;

            number += folder.list().length;
        }

        return number;
    }

    /**
     * Counts only images the user added from the gallery or camera, leaving out daily ones.
     */
    public static int getNumberOfUserBackgrounds() {
        int number = 0;

        File folder = new File(ContextCarrier.get().getFilesDir(), ImageType.GALLERY.folder);
        if (folder.exists()) {
            number += folder.list().length;
        }

        folder = new File(ContextCarrier.get().getFilesDir(), ImageType.CAMERA.folder);
        if (folder.exists()) {
            number += folder.list().length;
        }

        return number;
    }

    /**
     * Bundled asset backgrounds take global indices 0 up to this count minus one.
     */
    public static int getNumberOfDefaultBackgrounds() {
        return ContextCarrier.get().getResources().getInteger(R.integer.backgrounds_number);
    }

    /**
     * Upper bound for global indices, used by the range check in loadBitmapBackground.
     */
    public static int getNumberOfTotalBackgrounds() {
        return getNumberOfDefaultBackgrounds() + getNumberOfExtraBackgrounds();
    }

    /**
     * Subtracts each source's count in turn. With 5 defaults, 2 daily, 3 camera and 1 gallery,
     * index 8 becomes 3, then 1, giving CAMERA 1; index 11 becomes 6, 4, then 1, which is not
     * below 1, so the result is null.
     */
    public static ImageTypeIndex getType(int index) {
        int numberOfBackgrounds = getNumberOfDefaultBackgrounds();
        int numberOfDailyBackdrops = getNumberOfExtraBackgrounds(ImageType.DAILY);
        int numberOfCameraBackgrounds = getNumberOfExtraBackgrounds(ImageType.CAMERA);
        int numberOfGalleryBackgrounds = getNumberOfExtraBackgrounds(ImageType.GALLERY);

        if (index < numberOfBackgrounds) {
            return new ImageTypeIndex(ImageType.ASSET, index);
        }

        index -= numberOfBackgrounds;

        if (index < numberOfDailyBackdrops) {
            return new ImageTypeIndex(ImageType.DAILY, index);
        }

        index -= numberOfDailyBackdrops;

        if (index < numberOfCameraBackgrounds) {
            return new ImageTypeIndex(ImageType.CAMERA, index);
        }

        index -= numberOfCameraBackgrounds;

        if (index < numberOfGalleryBackgrounds) {
            return new ImageTypeIndex(ImageType.GALLERY, index);
        }

        return null;
    }
}
