// Small replacement for the ImagePicker library's activity: opens the system gallery or camera and
// returns the picked image's Uri as the result's data, or RESULT_CANCELED; an image larger than the
// maximum result size comes back as a smaller copy.
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class ImagePickerActivity extends Activity {

    static final String EXTRA_CAMERA = "imagepicker.camera";
    static final String EXTRA_SAVE_DIR = "imagepicker.save_dir";
    static final String EXTRA_MIME_TYPES = "imagepicker.mime_types";
    static final String EXTRA_MAX_WIDTH = "imagepicker.max_width";
    static final String EXTRA_MAX_HEIGHT = "imagepicker.max_height";

    private static final String STATE_CAMERA_FILE = "camera_file";
    private static final int REQUEST_PICK = 1;

    /**
     * The file the camera writes to; null for a gallery pick.
     */
    private File mCameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated while the gallery or camera is open: its result still comes here.
        if (savedInstanceState != null) {
            mCameraFile = (File) savedInstanceState.getSerializable(STATE_CAMERA_FILE);
            return;
        }
        try {
            startActivityForResult(getIntent().getBooleanExtra(EXTRA_CAMERA, false) ? cameraIntent() : galleryIntent(), REQUEST_PICK);
        } catch (Exception e) {
            // No gallery or camera app, or no folder to save to.
            e.printStackTrace();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private Intent galleryIntent() {
        return new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_MIME_TYPES, getIntent().getStringArrayExtra(EXTRA_MIME_TYPES));
    }

    /**
     * The camera writes the picture to a new file under the save folder, through this app's
     * FileProvider (authority: package name + ".imagepicker.provider").
     */
    private Intent cameraIntent() {
        File saveDir = (File) getIntent().getSerializableExtra(EXTRA_SAVE_DIR);
        saveDir.mkdirs();
        mCameraFile = new File(saveDir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri output = FileProvider.getUriForFile(this, getPackageName() + ".imagepicker.provider", mCameraFile);
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, output)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(STATE_CAMERA_FILE, mCameraFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri picked = null;
        if (resultCode == RESULT_OK) {
            if (mCameraFile != null) {
                picked = mCameraFile.length() > 0 ? Uri.fromFile(mCameraFile) : null;
            } else if (data != null) {
                picked = data.getData();
            }
        }
        if (picked == null) {
            setResult(RESULT_CANCELED);
        } else {
            // Addressed to this package, so the file Uri of a camera picture never leaves the app;
            // the read grant of a gallery Uri is passed on to the caller.
            setResult(RESULT_OK, new Intent().setData(capped(picked)).setPackage(getPackageName())
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        }
        finish();
    }

    /**
     * The image as it is when it fits within the maximum result size, or cannot be read; else a copy
     * in the cache folder, turned upright by its EXIF orientation (6, 3 or 8, as the caller reads
     * it) and scaled down to fit, keeping its aspect ratio.
     */
    private Uri capped(Uri image) {
        int maxWidth = getIntent().getIntExtra(EXTRA_MAX_WIDTH, 0);
        int maxHeight = getIntent().getIntExtra(EXTRA_MAX_HEIGHT, 0);
        if (maxWidth <= 0 || maxHeight <= 0) {
            return image;
        }
        try {
            int orientation;
            try (InputStream in = getContentResolver().openInputStream(image)) {
                orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            }
            int degrees = orientation == 6 ? 90 : orientation == 3 ? 180 : orientation == 8 ? 270 : 0;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(image)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            // width and height as the image stands upright
            int width = degrees == 0 || degrees == 180 ? options.outWidth : options.outHeight;
            int height = degrees == 0 || degrees == 180 ? options.outHeight : options.outWidth;
            float scale = Math.min((float) maxWidth / width, (float) maxHeight / height);
            if (width <= 0 || height <= 0 || scale >= 1) {
                return image;
            }
            // decoded at the largest power-of-two reduction that still holds the capped size
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            while (scale * options.inSampleSize * 2 <= 1) {
                options.inSampleSize *= 2;
            }
            Bitmap sampled;
            try (InputStream in = getContentResolver().openInputStream(image)) {
                sampled = BitmapFactory.decodeStream(in, null, options);
            }
            Matrix matrix = new Matrix();
            matrix.postScale(scale * options.inSampleSize, scale * options.inSampleSize);
            matrix.postRotate(degrees);
            Bitmap copy = Bitmap.createBitmap(sampled, 0, 0, sampled.getWidth(), sampled.getHeight(), matrix, true);
            File file = new File(getCacheDir(), "imagepicker_" + System.currentTimeMillis() + (copy.hasAlpha() ? ".png" : ".jpg"));
            try (FileOutputStream out = new FileOutputStream(file)) {
                copy.compress(copy.hasAlpha() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out);
            }
            return Uri.fromFile(file);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            return image;
        }
    }
}
