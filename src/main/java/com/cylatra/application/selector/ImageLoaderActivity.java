/*
 * Turns an image the user picks with the camera or from the gallery into a bitmap sized to the
 * display, and hands it to a subclass to store as a background. The request methods record the
 * source in the shared type field and then start the image picker. The picker's result comes back
 * through onActivityResult, which passes the returned Uri and that recorded type to saveUri.
 * saveUri decodes the image, rotates it by its EXIF orientation, scales it to cover the screen and
 * calls saveBackground. The static helpers check for and request the storage permission that the
 * gallery path needs first.
 */
package com.cylatra.application.selector;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

import com.github.dhaval2404.imagepicker.ImagePicker;
import com.cylatra.application.LoaderImageBackground.ImageType;
import com.cylatra.lib.CallbackTrackingActivity;
import com.cylatra.util.TornadoUtilGeneral;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.tankery.permission.PermissionRequestActivity;

public abstract class ImageLoaderActivity extends CallbackTrackingActivity {

    public static final String [] PERMISSIONS = new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Source of the pending pick. It is set just before the picker starts and read when a result
     * arrives, so each result is tagged with the most recent request; it is CAMERA until a request
     * is made.
     */
    private ImageType type = ImageType.CAMERA;
    public static final int PERMISSION_CODE_CAMERA = 1105;
    public static final int PERMISSION_CODE_GALLERY = 1106;
    public static final int REQUEST_CODE_CAMERA_CAPTURE = 1107;
    public static final int REQUEST_CODE_GALLERY_CAPTURE = 1108;

    /**
     * Subclasses store the final bitmap here; they receive the application context and the type
     * recorded when the picker was started.
     */
    protected abstract void saveBackground(Context cxt, Bitmap bt, ImageType type);

    /**
     * Ends without calling saveBackground when the Uri cannot be turned into a bitmap.
     */
    private void saveUri(Uri uri, ImageType type) {
        
        Bitmap b = TornadoUtilGeneral.getBitmap(uri);
        if (b == null) {
            return;
        }
        
        ExifInterface exif = null;
        
        try {
            // EXIF is read from the resolved file path when there is one, otherwise from the Uri's
            // own path.
            String filePath = TornadoUtilGeneral.getPathFromURI(uri);
            if (filePath == null) {
                filePath = uri.getPath();
            }
            exif = new ExifInterface(filePath);
        } 
        catch (IOException e) {
            // A failed EXIF read leaves exif null, which counts as normal orientation below.
            e.printStackTrace();
        }
                
        // Images without EXIF data or with no orientation tag read as normal and get an identity
        // matrix, so the copy below is not rotated; it is still scaled to the display.
        int orientation = exif == null ? ExifInterface.ORIENTATION_NORMAL : exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        
        Matrix matrix = new Matrix();
        // The orientation value selects a clockwise rotation: 6 turns the image 90 degrees, 3
        // turns it 180 and 8 turns it 270. Any other value leaves the identity matrix.
        if (orientation == 6) {
            matrix.postRotate(90);
        }
        else if (orientation == 3) {
            matrix.postRotate(180);
        }
        else if (orientation == 8) {
            matrix.postRotate(270);
        }
        
        if (b == null) {
            return;
        }
        // b is replaced by the rotated, filtered copy; a 90 or 270 degree turn swaps its width and
        // height before the scaling step reads them.
        b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true); // rotating bitmap

        if (b == null) {
            return;
        }
                    
        float bitmapWidth = b.getWidth();
        float bitmapHeight = b.getHeight();
        
        // scale so the image covers the whole display
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);        
        float scaleWidth = metrics.widthPixels / bitmapWidth;
        float scaleHeight = metrics.heightPixels / bitmapHeight;
        // The larger of the two ratios is used so that both sides reach the screen size and one
        // may overflow. For example, on a 1080x1920 display a 1080x1080 bitmap gives ratios 1.0
        // and about 1.78, so it becomes 1920x1920.
        float scale = Math.max(scaleWidth, scaleHeight);
        b = Bitmap.createScaledBitmap(b, (int) (bitmapWidth * scale), (int) (bitmapHeight * scale), true);
        
        saveBackground(getApplicationContext(), b, type);
    }
    
    /**
     * Returns true only when every entry in PERMISSIONS is granted; each entry that is not granted
     * is collected, so an empty list means all are granted.
     */
    public static boolean permissionsOK(Activity act) {
               
        List<String> permissionsNeeded = new ArrayList<String>();
        
        for (String p:PERMISSIONS) {
            int result = ContextCompat.checkSelfPermission(act, p);
           
            if (result != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(p);
            }
        }
        
        return permissionsNeeded.isEmpty();
    }
    
    public static void requestPermissions(Activity act, int requestCode) {
        // Hands the request code and PERMISSIONS to the permission activity, together with two
        // messages shown to the user.
        PermissionRequestActivity.start(act, requestCode, PERMISSIONS, "We need permissions to load images from storage and camera.", "Please go to settings and enable WRITE PERMISSION to add images!");
    }    
    
    /**
     * Starts the camera-only picker without a permission check, capping the result at 1080x1920
     * and saving under a Wallpapers folder in the app's pictures directory. type is set first
     * because onActivityResult reads it.
     */
    protected void requestImageFromCamera() {
        type = ImageType.CAMERA;
        try {
            ImagePicker.with(this).maxResultSize(1080, 1920).saveDir(new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Wallpapers")).cameraOnly().galleryMimeTypes(new String[] { "image/png", "image/jpg", "image/jpeg"}).start();   
        }
        catch (Exception e) {
        }                
    } 
 
    protected void requestImageFromGallery() {        
        if (!permissionsOK(this)) {
            // Without permission the request goes out with PERMISSION_CODE_GALLERY and the method
            // returns, so neither the picker nor type changes on this call.
            requestPermissions(this, PERMISSION_CODE_GALLERY);
            return;
        }
            
        type = ImageType.GALLERY;   
        try {
            ImagePicker.with(this).maxResultSize(1080, 1920).saveDir(new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Wallpapers")).galleryOnly().galleryMimeTypes(new String[] { "image/png", "image/jpg", "image/jpeg"}).start();
        }
        catch (Exception e) {
        }                
    } 

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is not checked, so any successful result that carries an Intent is
        // processed. Exceptions thrown while saving end the handling here.
        if (resultCode == Activity.RESULT_OK && data != null) {
            try {
                saveUri(data.getData(), type);
            }
            catch (Exception e) {
            }
        }
    }    
}
