// Small replacement for the ImagePicker library's activity: opens the system gallery or camera and
// returns the picked image's Uri as the result's data, or RESULT_CANCELED.
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

public class ImagePickerActivity extends Activity {

    static final String EXTRA_CAMERA = "imagepicker.camera";
    static final String EXTRA_SAVE_DIR = "imagepicker.save_dir";
    static final String EXTRA_MIME_TYPES = "imagepicker.mime_types";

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
            setResult(RESULT_OK, new Intent().setData(picked).setPackage(getPackageName())
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        }
        finish();
    }
}
