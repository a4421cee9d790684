/*
 * Exercises the gallery path of CustomizeActivity. A storage permission check detours through a
 * permission request screen. The image picker library's activity receives the chosen photo and
 * hands back a resized, upright copy, and the customize screen then saves and selects it as a
 * background. Results are passed by hand between the Robolectric activities with receiveResult,
 * and Await.until polls for the work the screen finishes asynchronously.
 */
package com.cylatra.application.selector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatra.application.Await;
import com.cylatra.application.CustomizeActivity;
import com.cylatra.application.LoaderImageBackground;
import com.cylatra.application.LoaderImageBackground.ImageType;
import com.cylatra.ui.R;
import com.github.dhaval2404.imagepicker.ImagePickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import me.tankery.permission.PermissionRequestActivity;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderActivityTest {

    /**
     * The customize screen as the program opens it, once its option list is built.
     */
    private CustomizeActivity startCustomize() {
        CustomizeActivity activity = Robolectric.buildActivity(CustomizeActivity.class).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler_customize);
        // The option list is attached after setup returns, so the test waits for its adapter
        // before using the screen.
        Await.until(() -> recycler.getAdapter() != null);
        return activity;
    }

    private static void grantStorage(Activity activity, boolean granted) {
        // Granting or denying on the application shadow changes what permission checks report for
        // the whole app.
        if (granted) shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        else shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void galleryWithoutPermissionRequestsItThenRetriesOnlyWhenGranted() {
        CustomizeActivity activity = startCustomize();
        grantStorage(activity, false);

        activity.requestImageFromGallery();

        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PermissionRequestActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(1106, request.requestCode);
        // Only the permission request was started; the picker has to wait for its answer.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // refused: no picker, a message instead
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("Allow permission for storage access!", ShadowToast.getTextOfLatestToast());

        // granted: the gallery pick is tried again and now starts the picker
        grantStorage(activity, true);
        // With the permission now granted, the OK result makes the screen run the gallery pick
        // again.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), pick.intent.getComponent().getClassName());
    }

    /**
     * A 4000x3000 photo whose EXIF says it stands upright turned 90 degrees: the picker hands back a
     * copy that fits 1080x1920, already upright, and the saved background stands upright too.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void largeGalleryImageComesBackCappedAndUpright() throws Exception {
        // stored sideways: left half red, right half blue; upright, red is on top
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        // Stored as a 4000x3000 landscape picture whose left half is red.
        Bitmap stored = Bitmap.createBitmap(4000, 3000, Bitmap.Config.ARGB_8888);
        stored.eraseColor(Color.BLUE);
        new Canvas(stored).drawRect(0, 0, 2000, 3000, paint(Color.RED));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            stored.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(photo.getPath());
        // ROTATE_90 means a viewer turns the stored picture 90 degrees clockwise to show it, which
        // brings the left, red half to the top.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        CustomizeActivity activity = startCustomize();
        grantStorage(activity, true);
        int galleryBefore = LoaderImageBackground.getNumberOfExtraBackgrounds(ImageType.GALLERY);
        activity.requestImageFromGallery();
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();

        // the picker opens the gallery, which answers with the photo
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick.intent).setup().get();
        // The picker starts the gallery for a result itself, and the test answers that request
        // with the file's Uri.
        Intent gallery = shadowOf(picker).getNextStartedActivityForResult().intent;
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        Bitmap copy = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(result.getData()));
        assertEquals(1080, copy.getWidth());
        // Turned upright the photo is 3000x4000. Fitting 1080x1920 takes the smaller ratio,
        // 1080/3000 = 0.36 against 1920/4000 = 0.48, which gives 1080x1440.
        assertEquals(1440, copy.getHeight());
        assertUpright(copy);

        // The picker's result is delivered to the customize screen as the answer to its original
        // pick request.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, result);
        // selected once it is written
        Await.until(() -> LoaderImageBackground.getNumberOfExtraBackgrounds(ImageType.GALLERY) == galleryBefore + 1
                && (Integer) activity.mChoiceMap.getValue("background_style_v3") == LoaderImageBackground.getNumberOfTotalBackgrounds() - 1);
        // The new gallery image sits at the last global index, total minus one, because gallery
        // saves come after assets, daily files and camera saves. The stored background must still
        // be upright after saving.
        assertUpright(LoaderImageBackground.getBackground((Integer) activity.mChoiceMap.getValue("background_style_v3")));
    }

    private static Paint paint(int colour) {
        Paint paint = new Paint();
        paint.setColor(colour);
        return paint;
    }

    private static void assertUpright(Bitmap bitmap) {
        // Samples the centre column a quarter and three quarters of the way down; upright means
        // red above and blue below.
        int top = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 4);
        int bottom = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() * 3 / 4);
        // The loose limits of 200 and 60 leave room for JPEG and scaling error, and the pixel's
        // hex value is the failure message.
        assertTrue(Integer.toHexString(top), Color.red(top) > 200 && Color.blue(top) < 60);
        assertTrue(Integer.toHexString(bottom), Color.blue(bottom) > 200 && Color.red(bottom) < 60);
    }
}
