// Small replacement for the ImagePicker library (com.github.dhaval2404:imagepicker): a builder that
// starts ImagePickerActivity for a result on the calling activity.
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

public class ImagePicker {

    /**
     * Request code of the pick; the result comes back to the calling activity's onActivityResult
     * with the image's Uri as its data.
     */
    private static final int REQUEST_CODE = 2404;

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {

        private final Activity mActivity;
        private File mSaveDir;
        /**
         * Calling neither cameraOnly nor galleryOnly opens the gallery here; the library instead
         * lets the user choose camera or gallery.
         */
        private boolean mCameraOnly;
        private String[] mMimeTypes;
        private int mMaxWidth;
        private int mMaxHeight;

        private Builder(Activity activity) {
            mActivity = activity;
        }

        /**
         * Caps the result: a larger image comes back as a copy scaled down to fit within width x
         * height.
         */
        public Builder maxResultSize(int width, int height) {
            mMaxWidth = width;
            mMaxHeight = height;
            return this;
        }

        /**
         * Folder a camera picture is saved in.
         */
        public Builder saveDir(File saveDir) {
            mSaveDir = saveDir;
            return this;
        }

        public Builder cameraOnly() {
            mCameraOnly = true;
            return this;
        }

        public Builder galleryOnly() {
            mCameraOnly = false;
            return this;
        }

        public Builder galleryMimeTypes(String[] mimeTypes) {
            mMimeTypes = mimeTypes;
            return this;
        }

        public void start() {
            Intent intent = new Intent(mActivity, ImagePickerActivity.class)
                    .putExtra(ImagePickerActivity.EXTRA_CAMERA, mCameraOnly)
                    .putExtra(ImagePickerActivity.EXTRA_SAVE_DIR, mSaveDir)
                    .putExtra(ImagePickerActivity.EXTRA_MIME_TYPES, mMimeTypes)
                    .putExtra(ImagePickerActivity.EXTRA_MAX_WIDTH, mMaxWidth)
                    .putExtra(ImagePickerActivity.EXTRA_MAX_HEIGHT, mMaxHeight);
            mActivity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
