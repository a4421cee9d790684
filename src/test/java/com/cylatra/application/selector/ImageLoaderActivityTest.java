package com.cylatra.application.selector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatra.application.CustomizeActivity;
import com.cylatra.application.LoaderImageBackground;
import com.cylatra.application.LoaderImageBackground.ImageType;
import com.cylatra.ui.R;
import com.github.dhaval2404.imagepicker.ImagePickerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import me.tankery.permission.PermissionRequestActivity;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Runs the main looper, letting the customize screen's worker thread take turns, until the
     * condition holds or 10 s pass.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * The customize screen as the program opens it, once its option list is built.
     */
    private CustomizeActivity startCustomize() throws InterruptedException {
        CustomizeActivity activity = Robolectric.buildActivity(CustomizeActivity.class).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler_customize);
        waitFor(() -> recycler.getAdapter() != null);
        return activity;
    }

    private static void grantStorage(Activity activity, boolean granted) {
        if (granted) shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        else shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void galleryWithoutPermissionRequestsItThenRetriesOnlyWhenGranted() throws InterruptedException {
        CustomizeActivity activity = startCustomize();
        grantStorage(activity, false);

        activity.requestImageFromGallery();

        IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PermissionRequestActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(1106, request.requestCode);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // refused: no picker, a message instead
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("Allow permission for storage access!", ShadowToast.getTextOfLatestToast());

        // granted: the gallery pick is tried again and now starts the picker
        grantStorage(activity, true);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), pick.intent.getComponent().getClassName());
    }

    @Test
    public void pickedGalleryImageIsSavedAndSelectedAsBackground() throws Exception {
        File png = tmp.newFile("picked.png");
        BufferedImage image = new BufferedImage(40, 60, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) for (int y = 0; y < 60; y++) image.setRGB(x, y, 0xCC2244);
        ImageIO.write(image, "png", png);

        CustomizeActivity activity = startCustomize();
        grantStorage(activity, true);
        int galleryBefore = LoaderImageBackground.getNumberOfExtraBackgrounds(ImageType.GALLERY);

        activity.requestImageFromGallery();
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        waitFor(() -> LoaderImageBackground.getNumberOfExtraBackgrounds(ImageType.GALLERY) == galleryBefore + 1
                && (Integer) activity.mChoiceMap.getValue("background_style_v3") == LoaderImageBackground.getNumberOfTotalBackgrounds() - 1);
        int selected = (Integer) activity.mChoiceMap.getValue("background_style_v3");
        assertEquals(ImageType.GALLERY, LoaderImageBackground.getType(selected).type);
        assertTrue(LoaderImageBackground.getBackground(selected) != null);
    }
}
