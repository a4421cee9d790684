/*
 * Drives the Customize screen as a user would, with native graphics, and reads private state by
 * reflection to see each tap arrive in the choice map and in the preview surface's components.
 * open() builds and shows the activity and fills the shared fields. startSurface() plays the
 * system's surface callbacks, so the surface loads its choices. drain() idles the main looper,
 * then waits for the surface's update executor, so that map changes have reached the drawn
 * components before they are asserted. holderAt() scrolls and lays out the list, because rows bind
 * only when they are in view, and the dialog helpers find the screen's dialog by the tag
 * "fragment_dialog".
 */
package com.cylatra.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cylatra.application.ads.DisplayInterstitialActivity;
import com.cylatra.application.selector.CustomizeAdsActivity;
import com.cylatra.application.selector.adapter.CustomizeCard;
import com.cylatra.application.selector.adapter.CustomizeRecyclerAdapter;
import com.cylatra.application.selector.adapter.HelperCustomize;
import com.cylatra.application.selector.adapter.HolderItem;
import com.cylatra.application.selector.adapter.HolderItemBackground;
import com.cylatra.application.selector.adapter.HolderItemButton;
import com.cylatra.application.selector.adapter.HolderItemField;
import com.cylatra.application.selector.adapter.HolderItemSlider;
import com.cylatra.application.selector.adapter.HolderPolicyText;
import com.cylatra.application.selector.adapter.HolderRate;
import com.cylatra.application.selector.adapter.HolderTitle;
import com.cylatra.application.selector.adapter.HolderTitleCategory;
import com.cylatra.choices.ChoiceKeys;
import com.cylatra.choices.ChoiceManager;
import com.cylatra.choices.ChoiceMap;
import com.cylatra.ui.R;
import com.cylatra.ui.SurfaceBackground;
import com.cylatra.ui.SurfaceSpriteComponent;
import com.cylatra.ui.WallpaperSurfaceDefinition;
import com.github.dhaval2404.imagepicker.ImagePickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The Customize screen as the user drives it: cards and rows, taps reaching the choice map and the
 * preview surface, the name dialog, gallery backgrounds, Save through the ad screen to the preview,
 * and Apply.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomizeFlowTest {

    /**
     * open() sets all five fields. Tests that need the surface's state also call startSurface.
     */
    private ActivityController<CustomizeActivity> controller;
    private CustomizeActivity activity;
    private RecyclerView recycler;
    private CustomizeRecyclerAdapter adapter;
    private WallpaperSurfaceDefinition surface;

    @Before
    public void setUp() {
        // The default map is static and outlives a test; give it this test's background count, as a
        // fresh process would.
        ChoiceManager.getDefaultChoiceMap().setMaxOptions("background_style_v3", LoaderImageBackground.getNumberOfTotalBackgrounds());
    }

    @Test
    public void openingBuildsEveryCardAndItsRowsFromOptionsArray() {
        open();
        Resources res = activity.getResources();
        // One entry per card, in the same order as HelperCustomize.getCardsCategories, which the
        // loop below checks entry by entry.
        String[] cardNames = res.getStringArray(R.array.options_array);

        // one selector icon per card
        LinearLayout selector = activity.findViewById(R.id.layout_selector_items);
        // Only children that hold an image_option view are counted, so any other child of the
        // selector layout is not taken for an icon.
        int icons = 0;
        for (int i = 0; i < selector.getChildCount(); i++) {
            if (selector.getChildAt(i).findViewById(R.id.image_option) != null) icons++;
        }
        assertEquals(cardNames.length, icons);

        // bind every row once, noting the card titles and the option rows of each preference
        List<String> titles = new ArrayList<>();
        Map<String, List<Class<?>>> rows = new HashMap<>();
        // Each position goes through holderAt, because the list binds only the rows in view, and a
        // null holder fails the assert.
        for (int p = 0; p < adapter.getItemCount(); p++) {
            RecyclerView.ViewHolder holder = holderAt(p);
            assertNotNull("row " + p, holder);
            // Category titles are collected in list order. Plain HolderTitle rows carry no
            // preference and are skipped.
            if (holder instanceof HolderTitleCategory) {
                titles.add(((HolderTitleCategory) holder).textTitle.getText().toString());
            } else if (!(holder instanceof HolderTitle)) {
                // String.valueOf turns a null preference into the key "null", which is how the
                // last card's rate and policy rows are grouped.
                String key = String.valueOf(adapter.getPreferenceFromAdapterPosition(p).getPreference());
                // The lists keep adapter order, so comparing them with Arrays.asList also checks
                // the order of the rows.
                rows.computeIfAbsent(key, k -> new ArrayList<>()).add(holder.getClass());
            }
        }

        List<String> expectedTitles = new ArrayList<>();
        for (int c = 0; c < cardNames.length; c++) {
            // The card is looked up by the same index as its name, so the count of cards must be
            // at least the count of names.
            CustomizeCard card = HelperCustomize.getCardsCategories().get(c);
            assertEquals(cardNames[c], card.getDescriptor());
            assertFalse(card.getTitle().isEmpty());
            expectedTitles.add(card.getTitle());
        }
        assertEquals(expectedTitles, titles);

        // One background holder per backgrounds_number. The clock rows are one more than
        // clocks_number: with a count of 3, four HolderItem rows are expected.
        int backgrounds = res.getInteger(R.integer.backgrounds_number);
        assertEquals(Collections.nCopies(backgrounds, HolderItemBackground.class), rows.get("background_style_v3"));
        assertEquals(Arrays.asList(HolderItemButton.class, HolderItemButton.class), rows.get("background_add_v3"));
        assertEquals(Collections.nCopies(res.getInteger(R.integer.states), HolderItem.class), rows.get("element_style_v3"));
        assertEquals(Collections.nCopies(res.getInteger(R.integer.clocks_number) + 1, HolderItem.class), rows.get("clock_style_v3"));
        assertEquals(Collections.nCopies(res.getStringArray(R.array.yourname_color).length, HolderItem.class), rows.get("yourname_color_v3"));
        assertEquals(Collections.singletonList(HolderItemSlider.class), rows.get("element_size_v4"));
        assertEquals(Collections.singletonList(HolderItemField.class), rows.get("yourname_text_v3"));
        // the last card has no preference key: rate and policy rows
        assertEquals(Arrays.asList(HolderRate.class, HolderPolicyText.class), rows.get("null"));
    }

    @Test
    public void tapsChangeTheMapAndThePreviewSurface() throws Exception {
        open();
        startSurface();
        ChoiceMap map = map();
        // Colors that the element rows use as their background: primary when an option is off, the
        // darker one when it is selected.
        int primary = activity.getResources().getColor(R.color.colorPrimary);
        int selected = activity.getResources().getColor(R.color.colorPrimaryDarker);

        // background option 1: the surface now draws background1
        SurfaceBackground background = (SurfaceBackground) field(surface, WallpaperSurfaceDefinition.class, "mBackground");
        // The two backgrounds must differ at (5, 5), or the switch below could not be seen.
        int pixel0 = LoaderImageBackground.getBackground(0).getPixel(5, 5);
        int pixel1 = LoaderImageBackground.getBackground(1).getPixel(5, 5);
        assertNotEquals(pixel0, pixel1);
        assertEquals(pixel0, background.getBackground().getPixel(5, 5));
        // Tapping goes through the bound row, and drain lets the update thread redraw the
        // background before it is compared.
        option("background_style_v3", 1).image.performClick();
        drain();
        assertEquals(1, map.getValue("background_style_v3"));
        assertEquals(pixel1, background.getBackground().getPixel(5, 5));

        // element state 0, a bit of a multi-select mask: off, then on again
        Object elements = field(surface, WallpaperSurfaceDefinition.class, "mElements");
        option("element_style_v3", 0).image.performClick();
        drain();
        // Clearing state 0 lowers the mask by 1, and the sprite component's list of active states
        // drops 0, which leaves [1]. A second tap sets the bit again and restores [0, 1].
        assertEquals(ChoiceKeys.ELEMENT_STYLE_DEFAULT - 1, map.getValue("element_style_v3"));
        assertEquals(Collections.singletonList(1), field(elements, SurfaceSpriteComponent.class, "mChoiceStyles"));
        assertEquals(primary, ((ColorDrawable) option("element_style_v3", 0).image.getBackground()).getColor());
        option("element_style_v3", 0).image.performClick();
        drain();
        assertEquals(ChoiceKeys.ELEMENT_STYLE_DEFAULT, map.getValue("element_style_v3"));
        assertEquals(Arrays.asList(0, 1), field(elements, SurfaceSpriteComponent.class, "mChoiceStyles"));
        assertEquals(selected, ((ColorDrawable) option("element_style_v3", 0).image.getBackground()).getColor());

        // the other clock style
        int clock = ChoiceKeys.CLOCK_STYLE_DEFAULT == 0 ? 1 : 0;
        option("clock_style_v3", clock).image.performClick();
        drain();
        assertEquals(clock, map.getValue("clock_style_v3"));
        // The inner call reads mClock, and the outer one reads mChoiceStyle from that object's own
        // class.
        assertEquals(clock, field(field(surface, WallpaperSurfaceDefinition.class, "mClock"), "mChoiceStyle"));

        // element size slider, written when the drag ends
        List<Integer> sizeRows = rowsOf("element_size_v4");
        // The last row of the key is taken as the slider row.
        HolderItemSlider slider = (HolderItemSlider) holderAt(sizeRows.get(sizeRows.size() - 1));
        // setProgress alone writes nothing. The value is stored when the listener's
        // onStopTrackingTouch runs, and a progress of 80 arrives as 0.8f in both the map and the
        // sprite component.
        slider.slider.setProgress(80);
        shadowOf(slider.slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider.slider);
        drain();
        assertEquals(0.8f, (float) map.getValue("element_size_v4"), 1e-4f);
        assertEquals(0.8f, (float) field(elements, "mChoiceSize"), 1e-4f);
    }

    @Test
    public void nameIsEnteredThroughTheInputDialog() throws Exception {
        open();
        startSurface();
        ChoiceMap map = map();
        Object yourname = field(surface, WallpaperSurfaceDefinition.class, "mYourname");
        // The first row of the name key, the field row with its add and edit buttons.
        int row = adapter.getAllIndexesForCategory("yourname_text_v3").get(0);

        HolderItemField field = (HolderItemField) holderAt(row);
        assertEquals(View.VISIBLE, field.buttonAdd.getVisibility());
        field.buttonAdd.performClick();
        answerInputDialog("Anna");
        drain();
        assertEquals("Anna", map.getValue("yourname_text_v3"));
        assertEquals("Anna", field(yourname, "mText"));
        // Fetched again, since the row is rebound after the name changes and the earlier holder
        // may not show the new state.
        field = (HolderItemField) holderAt(row);
        assertEquals("Anna", field.text.getText().toString());
        assertEquals(View.VISIBLE, field.buttonEdit.getVisibility());
        assertEquals(View.GONE, field.buttonAdd.getVisibility());

        // The dialog prefills the current name and hands any text to the map on SAVE, an empty one
        // too: the name is cleared and the row offers to add one again.
        field.buttonEdit.performClick();
        // The prefill is checked by the return value, while the empty answer tests that an empty
        // SAVE clears the name.
        assertEquals("Anna", answerInputDialog(""));
        drain();
        assertEquals("", map.getValue("yourname_text_v3"));
        assertEquals("", field(yourname, "mText"));
        field = (HolderItemField) holderAt(row);
        assertEquals(View.VISIBLE, field.buttonAdd.getVisibility());
        assertEquals(View.GONE, field.text.getVisibility());

        // Recreated, as after a rotation, the dialog has no callback left to hand a name to, so it
        // closes.
        field.buttonAdd.performClick();
        // Asserts that the dialog is up, so the null after recreate comes from the recreation and
        // not from a dialog that never opened.
        shownDialog();
        // After recreate, controller.get() returns the new instance, while the activity field
        // still holds the old one.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("fragment_dialog"));
    }

    @Test
    public void saveAfterConfirmingPersistsAndLeadsThroughTheAdScreenToThePreview() throws Exception {
        open();
        // Changes only the screen's map, so the prefs checks below show whether Save wrote it.
        option("background_style_v3", 1).image.performClick();

        // cancelling the confirmation saves and opens nothing
        activity.findViewById(R.id.button_done).performClick();
        clickInDialog(R.id.button_no);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Nothing is persisted until the save is confirmed.
        assertFalse(ChoiceManager.getPrefs().contains("background_style_v3"));

        activity.findViewById(R.id.button_done).performClick();
        clickInDialog(R.id.button_yes);
        // Read back from storage, which proves the value was written and not only held in memory.
        assertEquals(1, ChoiceManager.getNewMapFromPersistent().getValue("background_style_v3"));
        Intent toAd = shadowOf(activity).getNextStartedActivity();
        assertEquals(DisplayInterstitialActivity.class.getName(), toAd.getComponent().getClassName());
        assertEquals("customize", toAd.getStringExtra("source"));

        // no ad is available: after its one second the ad screen goes on to the preview and closes
        DisplayInterstitialActivity ad = Robolectric.buildActivity(DisplayInterstitialActivity.class, toAd).setup().get();
        // 1100 ms covers the ad screen's one-second wait when no ad fills.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Intent toPreview = shadowOf(ad).getNextStartedActivity();
        assertEquals(CustomizePreviewActivity.class.getName(), toPreview.getComponent().getClassName());
        assertTrue(ad.isFinishing());

        // the preview screen draws the saved design
        CustomizePreviewActivity preview = Robolectric.buildActivity(CustomizePreviewActivity.class, toPreview).setup().get();
        ChoiceMap drawn = (ChoiceMap) field(preview.findViewById(R.id.surfaceview), WallpaperSurfaceDefinition.class, "mChoiceMap");
        // The preview draws the same static default map that the live wallpaper engine is given.
        assertSame(ChoiceManager.getDefaultChoiceMap(), drawn);
        assertEquals(1, drawn.getValue("background_style_v3"));
    }

    @Test
    public void galleryImageIsAddedAndSelectedAndOnlyAddedImagesAreDeleted() throws Exception {
        // Granted before the screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        open();
        startSurface();
        ChoiceMap map = map();
        // The picked image goes right after the defaults: with 5 defaults it becomes index 5,
        // which is the value the map is awaited to hold.
        int defaults = LoaderImageBackground.getNumberOfDefaultBackgrounds();

        File picked = new File(activity.getCacheDir(), "picked.png");
        // A solid red 90x160 image, so any sampled pixel of the drawn background should be red.
        Bitmap red = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // the gallery button opens the picker; it answers with the image
        HolderItemButton gallery = (HolderItemButton) holderAt(adapter.getAllIndexesForCategory("background_add_v3").get(1));
        gallery.image.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ImagePickerActivity.class.getName(), pick.getComponent().getClassName());
        // Delivers the picker's answer, RESULT_OK with the file's URI as data, to the request that
        // was just recorded.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // added after the defaults, selected, listed and drawn
        Await.until(() -> Integer.valueOf(defaults).equals(map.getValue("background_style_v3"))
                && adapter.getAllIndexesForCategory("background_style_v3").size() == defaults + 1);
        assertEquals(1, LoaderImageBackground.getNumberOfUserBackgrounds());
        drain();
        int shown = ((SurfaceBackground) field(surface, WallpaperSurfaceDefinition.class, "mBackground")).getBackground().getPixel(50, 50);
        // The bounds leave room for color changes from scaling, while still requiring a strong
        // red.
        assertTrue(Integer.toHexString(shown), Color.red(shown) > 200 && Color.green(shown) < 60 && Color.blue(shown) < 60);

        // a long press deletes the added image and selects the first one
        HolderItem added = (HolderItem) holderAt(adapter.getAllIndexesForCategory("background_style_v3").get(defaults));
        // performLongClick returns true only when a long-click listener handled it.
        assertTrue(added.image.performLongClick());
        Await.until(() -> LoaderImageBackground.getNumberOfUserBackgrounds() == 0
                && Integer.valueOf(0).equals(map.getValue("background_style_v3"))
                && adapter.getAllIndexesForCategory("background_style_v3").size() == defaults);

        // a default image stays
        ((HolderItem) holderAt(adapter.getAllIndexesForCategory("background_style_v3").get(0))).image.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("We cannot delete default images", ShadowToast.getTextOfLatestToast());
        // The total stays at the default count, so the default image was kept.
        assertEquals(defaults, LoaderImageBackground.getNumberOfTotalBackgrounds());
    }

    @Test
    public void applyStartsTheLiveWallpaperPickerForThisService() throws Exception {
        open();
        activity.findViewById(R.id.button_apply_basic).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
        ComponentName service = picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        // The picker is aimed at this package's wallpaper service class.
        assertEquals(new ComponentName(activity.getPackageName(), "com.cylatra.wallpaperengine.WallpaperImplementation"), service);
        // the component is this package's wallpaper service
        assertEquals(Manifest.permission.BIND_WALLPAPER, activity.getPackageManager().getServiceInfo(service, PackageManager.GET_META_DATA).permission);
    }

    // ---- helpers

    /**
     * Starts Customize laid out on screen and waits until the map, loaded on its worker, has led to
     * the filled option list.
     */
    private void open() {
        // setup() runs create, start and resume, and visible() attaches the window so the views
        // get real sizes.
        controller = Robolectric.buildActivity(CustomizeActivity.class).setup().visible();
        activity = controller.get();
        recycler = activity.findViewById(R.id.recycler_customize);
        // The list fills only after the map has loaded on its worker, so the adapter is read after
        // this wait.
        Await.until(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() > 0);
        adapter = (CustomizeRecyclerAdapter) recycler.getAdapter();
        surface = activity.findViewById(R.id.surfaceview);
    }

    /**
     * What the system does once the preview's surface exists: created, then sized; the surface then
     * loads every choice and follows the map.
     */
    private void startSurface() throws Exception {
        // Called directly on the surface with its own holder and a fixed 360x640 size, in the
        // order the system uses, created before changed.
        surface.surfaceCreated(surface.getHolder());
        surface.surfaceChanged(surface.getHolder(), PixelFormat.RGBA_8888, 360, 640);
        drain();
    }

    /**
     * Waits for the surface's update thread to finish what is queued.
     */
    private void drain() throws Exception {
        // The idle runs main-thread posts that may queue update work. Then an empty task is
        // submitted and its future awaited, with a 10-second limit, after which get throws a
        // TimeoutException.
        shadowOf(Looper.getMainLooper()).idle();
        ((ExecutorService) field(surface, WallpaperSurfaceDefinition.class, "serviceUpdate")).submit(() -> { }).get(10, TimeUnit.SECONDS);
    }

    private ChoiceMap map() throws Exception {
        // The map lives in a private field declared by CustomizeAdsActivity. getDeclaredField does
        // not search superclasses, so the declaring class is passed.
        return (ChoiceMap) field(activity, CustomizeAdsActivity.class, "mChoiceMap");
    }

    private HolderItem option(String key, int index) {
        return (HolderItem) holderAt(adapter.getAllIndexesForCategory(key).get(index));
    }

    private List<Integer> rowsOf(String key) {
        List<Integer> rows = new ArrayList<>();
        for (int p = 0; p < adapter.getItemCount(); p++) {
            // key.equals(null) is false, so rows with no preference are skipped.
            if (key.equals(adapter.getPreferenceFromAdapterPosition(p).getPreference())) rows.add(p);
        }
        return rows;
    }

    /**
     * Scrolls the row into view and lays the list out, so its holder is bound.
     */
    private RecyclerView.ViewHolder holderAt(int position) {
        // Idles first, so any pending adapter updates are applied. Then it scrolls and lays the
        // list out again at its current size, so the row at the position gets bound. The lookup
        // returns null if the row is still not laid out.
        shadowOf(Looper.getMainLooper()).idle();
        recycler.scrollToPosition(position);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(recycler.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(recycler.getHeight(), View.MeasureSpec.EXACTLY));
        recycler.layout(recycler.getLeft(), recycler.getTop(), recycler.getRight(), recycler.getBottom());
        return recycler.findViewHolderForAdapterPosition(position);
    }

    private View shownDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        // Every dialog on this screen is shown under this tag.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_dialog");
        assertNotNull(dialog);
        return dialog.getView();
    }

    private void clickInDialog(int button) {
        shownDialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Types the text into the shown input dialog and presses SAVE; returns the text it was
     * prefilled with.
     */
    private String answerInputDialog(String text) {
        View dialog = shownDialog();
        EditText input = dialog.findViewById(R.id.input_edittext);
        String prefilled = input.getText().toString();
        input.setText(text);
        // button_yes is the dialog's SAVE button.
        dialog.findViewById(R.id.button_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return prefilled;
    }

    private static Object field(Object target, String name) throws Exception {
        // Uses the target's runtime class, so it only finds fields declared by that exact class,
        // not inherited ones.
        return field(target, target.getClass(), name);
    }

    private static Object field(Object target, Class<?> owner, String name) throws Exception {
        Field f = owner.getDeclaredField(name);
        // Needed to read private fields.
        f.setAccessible(true);
        return f.get(target);
    }
}
