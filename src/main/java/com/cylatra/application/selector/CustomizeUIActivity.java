/*
 * Builds the customize screen: a row of category icons, a three-column grid of option cards, a
 * Preview/Edit toggle, and buttons that save or open the system live wallpaper picker. onCreate
 * loads the choice map on a single background thread and registers the rate listener, then posts
 * the init chain to the main-thread handler. Option wiring runs on the executor while view work is
 * reposted to mHandlerUI, so mChoiceMap, mViewsCategories and mAdapter are shared between the two
 * threads. Scrolling the grid highlights the category of the first fully visible card, and tapping
 * a category scrolls to its first card. Adding or deleting a custom background updates option
 * counts, previews and the selected value, then scrolls to that option.
 */
package com.cylatra.application.selector;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.cylatra.application.ContextCarrier;
import com.cylatra.application.ExternalCrashing;
import com.cylatra.application.LoaderImageBackground;
import com.cylatra.application.TornadoAppPreferences;
import com.cylatra.application.TornadoUtilApplication;
import com.cylatra.application.selector.adapter.CustomizeCard;
import com.cylatra.application.selector.adapter.CustomizeCardPreference;
import com.cylatra.application.selector.adapter.CustomizeRecyclerAdapter;
import com.cylatra.application.selector.adapter.HelperCustomize;
import com.cylatra.application.selector.graphics.Previews;
import com.cylatra.choices.ChoiceManager;
import com.cylatra.choices.TAppConfig;
import com.cylatra.tools.analytics.TornadoAnalytics;
import com.cylatra.ui.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Builds on {@link CustomizeRateActivity} and provides the customization UI:
 * category selector, option recycler, preview toggle and wallpaper apply controls.
 */

public abstract class CustomizeUIActivity extends CustomizeRateActivity
{
    /**
     * A single thread runs tasks in submission order, so image saving and updatePreference work
     * queue behind one another.
     */
    private ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
    /**
     * Built with the constructing thread's looper, the main thread for an Activity, so runnables
     * posted here may touch views.
     */
    protected Handler mHandlerUI = new Handler();
    private CustomizeRecyclerAdapter mAdapter;
    // Activity Layout
    protected ConstraintLayout parentLayout;
    protected Button mButtonSaveApply, mButtonApplyBasic, mButtonPreview;
    protected View mViewBackground;
    private View mOverlayAd;
    private ImageView mViewCrosspromo;
    protected LinearLayout mLayoutSelectorItems;
    private RecyclerView mRecyclerCustomize;
    protected final List<View> mViewsCategories = new ArrayList<>();
    /**
     * -1 means no category is highlighted; mSelectedView holds the highlighted category index kept
     * by setColorFilter.
     */
    private int mSelectedDaily = -1, mSelectedView = -1;

    public CustomizeUIActivity() {}

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customize);
        mExecutorService.execute(() ->
        {
            // Loaded before any view setup, because initOptions passes mChoiceMap to the adapter.
            mChoiceMap = ChoiceManager.getNewMapFromPersistent();
            TornadoAppPreferences.getPrefs().registerOnSharedPreferenceChangeListener(prefListener);
            mHandlerUI.post(() ->
            {
                // Order matters: initViews and initControls both post their work, and the handler
                // runs posts first in, first out, so the views are assigned before listeners are
                // attached to them.
                initAd();
                initViews();
                initControls();
                initOptions();
                getIntent();
            });
        });
    }

    @Override protected void onPause()
    {
        super.onPause();
        // Covers the screen while paused; onResume hides the overlay again.
        updateOverlayState(View.VISIBLE);
    }

    public void updateOverlayState(int state)
    {
        // Looked up lazily because onPause can run before the views are initialized.
        if (mOverlayAd == null) mOverlayAd = findViewById(R.id.view_background_overlay);
        if (mOverlayAd != null) mOverlayAd.setVisibility(state);
    }

    @Override protected void initViews()
    {
        super.initViews();
        // Posted, so these lookups run after the current runnable and before the runnable that
        // initControls posts next.
        mHandlerUI.post(() ->
        {
            parentLayout = findViewById(R.id.parent);
            mLayoutSelectorItems = findViewById(R.id.layout_selector_items);
            mRecyclerCustomize = findViewById(R.id.recycler_customize);
            mButtonSaveApply = findViewById(R.id.button_done);
            mButtonApplyBasic = findViewById(R.id.button_apply_basic);
            mButtonPreview = findViewById(R.id.button_preview);
            mViewBackground = findViewById(R.id.view_overlay);
            mViewCrosspromo = findViewById(R.id.view_promo);
            mButtonSaveApply.setTypeface(TornadoUtilApplication.getTypefaceReadBold());
            mButtonPreview.setTypeface(TornadoUtilApplication.getTypefaceReadBold());
            mButtonApplyBasic.setTypeface(TornadoUtilApplication.getTypefaceReadBold());
        });
    }

    private void initControls()
    {
        // ui controls
        mHandlerUI.post(() ->
        {
            mButtonPreview.setOnClickListener(view ->
            {
                // The toggle state is read from the button text: "Preview" enters preview mode and
                // hides the selectors, grid and overlay, while any other text returns to editing.
                if (mButtonPreview.getText().equals("Preview"))
                {
                    mLayoutSelectorItems.setVisibility(View.GONE);
                    mRecyclerCustomize.setVisibility(View.GONE);
                    mViewBackground.setVisibility(View.GONE);
                    mButtonPreview.setText("Edit");
                    // The star row appears only when no rating is stored, meaning a value of 0 or
                    // less.
                    if (TornadoAppPreferences.USER_RATE.getValue() <= 0) rateVisibility(true);
                    else rateVisibility(false);
                }
                else
                {
                    mLayoutSelectorItems.setVisibility(View.VISIBLE);
                    mRecyclerCustomize.setVisibility(View.VISIBLE);
                    mViewBackground.setVisibility(View.VISIBLE);
                    mButtonPreview.setText("Preview");
                    rateVisibility(false);
                }
            });
            mButtonSaveApply.setOnClickListener(view -> tryToSave());
            mButtonApplyBasic.setOnClickListener(v -> justApply());

            // promo
            mViewCrosspromo.setOnClickListener(v ->
            {
                TornadoUtilApplication.openMarketApp(ContextCarrier.get(), "com.magician.candy.halloween");
                TornadoAnalytics.trackCrossPromoCozy();
            });
        });
    }

    private void justApply()
    {
        try
        {
            // Asks the system to show the live wallpaper preview for this app's wallpaper service;
            // if no activity can handle that, the outer catch opens a chooser for SET_WALLPAPER
            // instead.
            ComponentName cn = new ComponentName(getPackageName(), "com.cylatra.wallpaperengine.WallpaperImplementation");
            Intent intent = new Intent();
            try
            {
                intent.setAction("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
                intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", cn);
            }
            catch (ActivityNotFoundException e)
            {
                ExternalCrashing.log(e);
                intent.setAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
            }

            startActivityForResult(intent, 0);
        }
        catch (ActivityNotFoundException ex)
        {
            ExternalCrashing.log(ex);
            Intent intent = new Intent("android.intent.action.SET_WALLPAPER");
            startActivity(Intent.createChooser(intent, "Select Live Wallpaper"));
        }
    }

    private void initOptions()
    {
        // Listeners are attached on the executor; each view change is posted to the main thread.
        mExecutorService.execute(() ->
        {
            // create preference options for each category and each option
            for (int i = 0; i < HelperCustomize.getCardsCategories().size(); i++)
            {
                CustomizeCard item = HelperCustomize.getCardsCategories().get(i);
                for (CustomizeCardPreference preference : item.getPreferences())
                {
                    // Entries without a descriptor cannot be matched to a category, so they are
                    // skipped.
                    if (preference == null || preference.getDescriptor() == null) continue;
                    // different listeners based on category
                    if (preference.getDescriptor().equals(ContextCarrier.get().getResources().getString(R.string.option_background)))
                    {
                        // A long press maps adapterIndex to an image type: daily and built-in
                        // images are kept and a toast explains why, while gallery and camera
                        // images are removed.
                        preference.setLongListener(adapterIndex ->
                                mHandlerUI.post(() ->
                                {
                                    LoaderImageBackground.ImageTypeIndex typeIndex = LoaderImageBackground.getType(adapterIndex);
                                    if (typeIndex != null)
                                        switch (typeIndex.type)
                                        {
                                            case DAILY:
                                            {
                                                TornadoUtilApplication.makeStyledTst(this, "We cannot delete purchased wallpapers at this time");
                                                break;
                                            }
                                            case GALLERY:
                                            case CAMERA:
                                            {
                                                LoaderImageBackground.remove(typeIndex);
                                                // The negative index marks a deletion;
                                                // updatePreference uses it to decide whether the
                                                // selection must be reset.
                                                updatePreference(-adapterIndex);
                                                break;
                                            }
                                            default:
                                            {
                                                TornadoUtilApplication.makeStyledTst(this, "We cannot delete default images");
                                                break;
                                            }
                                        }
                                }));
                    }
                    else if (preference.getDescriptor().equals(getResources().getString(R.string.option_background_add)))
                    {
                        preference.setListener(adapterIndex ->
                                mHandlerUI.post(() ->
                                {
                                    // Index 0 opens the camera and 1 opens the gallery; any other
                                    // index does nothing.
                                    switch (adapterIndex)
                                    {
                                        case 0:
                                            if (preference.getPreference() != null)
                                            {
                                                TornadoAnalytics.trackRecyclerOption(preference.getPreference());
                                                TornadoAnalytics.trackRecyclerOptionCamera();
                                            }
                                            requestImageFromCamera();
                                            break;

                                        case 1:
                                            if (preference.getPreference() != null)
                                            {
                                                TornadoAnalytics.trackRecyclerOption(preference.getPreference());
                                                TornadoAnalytics.trackRecyclerOptionGallery();
                                            }
                                            requestImageFromGallery();
                                    }
                                }));
                    }
                    else if (preference.getDescriptor().equals(getResources().getString(R.string.option_magic_touch_sound))
                            || preference.getDescriptor().equals(getResources().getString(R.string.option_magic_touch_volume)))
                    {
                        // Plays the current sound at the current volume whenever either option's
                        // listener fires, as an audible sample.
                        preference.setListener(adapterIndex -> playMagicTouch());
                    }
                }

                // Captured so that each posted task and click handler refers to its own category.
                final int categoryIndex = i;
                mHandlerUI.post(() ->
                {
                    // inflate category icons
                    View inflatedCategory = LayoutInflater.from(getApplicationContext())
                            .inflate(R.layout.item_option_category,
                                    mLayoutSelectorItems,
                                    false);
                    // setDeselected posts its work, so the styling runs after this runnable
                    // finishes.
                    setDeselected(inflatedCategory);
                    HelperCustomize.getCardsCategories().get(categoryIndex)
                            .updateImageView(inflatedCategory.findViewById(R.id.image_option));
                    // The list order matches the category order, because this loop posts tasks in
                    // sequence and the handler runs them in the same order.
                    mViewsCategories.add(inflatedCategory);

                    // category click
                    inflatedCategory.setOnClickListener(v ->
                    {
                        TornadoAnalytics.trackOptionCategory();
                        mRecyclerCustomize.setVisibility(View.VISIBLE);
                        mButtonPreview.setText("Preview");
                        // mAdapter stays null until the final posted task below runs; until then a
                        // tap only shows the grid.
                        if (mAdapter != null) smoothScrollTo(mAdapter.getFirstPositionOfCategory(categoryIndex));
                    });
                });
            }

            // Posted after every category task, so mViewsCategories is complete when this runs.
            mHandlerUI.post(() ->
            {
                mLayoutSelectorItems.removeAllViews();

                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(parentLayout);
                // With three or fewer categories, the bottom of the icon row is pinned to the half
                // guideline; with more, it reaches down to the top of the preview button.
                if (mViewsCategories.size() <= 3) constraintSet.connect(R.id.layout_selector_items, ConstraintSet.BOTTOM, R.id.guideline_half, ConstraintSet.BOTTOM, 0);
                else constraintSet.connect(R.id.layout_selector_items, ConstraintSet.BOTTOM, R.id.button_preview, ConstraintSet.TOP, 0);
                constraintSet.applyTo(parentLayout);

                int i = 0;
                for (View category : mViewsCategories)
                {
                    mLayoutSelectorItems.addView(category);
                    // A weighted Space goes between neighbours but not after the last icon, so
                    // four icons get three spacers and are spread evenly.
                    if (i != mViewsCategories.size() - 1)
                    {
                        Space space = new Space(this);
                        // Width 1 and height 0 with weight 1, so all spacers share the leftover
                        // width equally.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, 0, 1);
                        space.setLayoutParams(params);
                        mLayoutSelectorItems.addView(space);
                    }
                    i++;
                }
                // Highlights the first category, because the grid starts at its top.
                setColorFilter(0);

                GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
                mAdapter = new CustomizeRecyclerAdapter(this, mChoiceMap);
                mRecyclerCustomize.setHasFixedSize(true);
                mRecyclerCustomize.setAdapter(mAdapter);

                mRecyclerCustomize.addOnScrollListener(new RecyclerView.OnScrollListener()
                {
                    @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState)
                    {
                        super.onScrollStateChanged(recyclerView, newState);
                    }

                    @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy)
                    {
                        super.onScrolled(recyclerView, dx, dy);
                        // The position of the first fully visible card is mapped to its category,
                        // so the highlight follows scrolling.
                        int firstIndex = layoutManager.findFirstCompletelyVisibleItemPosition();
                        if (mAdapter != null)
                        {
                            int cardIndex = mAdapter.getCardIndexFromAdapterPosition(firstIndex);
                            setColorFilter(cardIndex);
                        }
                    }
                });
                mRecyclerCustomize.setLayoutManager(layoutManager);
                mAdapter.setDisplayCards(HelperCustomize.getCardsCategories());
                mAdapter.setRecycler(mRecyclerCustomize);
                // Each item's width, out of the 3 columns, comes from the adapter's getObjectSpan.
                layoutManager.setSpanSizeLookup(new GridLayoutSpanLookup(mAdapter));
            });
        });
    }

    /**
     * A positive index is treated as a 1-based position of a new image (saveBackground passes the
     * result of save); a negative index comes from a deletion of that adapter index.
     */
    protected void updatePreference(int index)
    {
        mExecutorService.execute(() ->
        {
            // Raises or lowers the option count in both the default map and the current map to the
            // new number of backgrounds.
            ChoiceManager.getDefaultChoiceMap().setMaxOptions("background_style_v3", LoaderImageBackground.getNumberOfTotalBackgrounds());
            mChoiceMap.setMaxOptions("background_style_v3", LoaderImageBackground.getNumberOfTotalBackgrounds());
            // Background previews from the configured default index minus one to the end are
            // invalidated, then reloaded by dryLoad.
            Previews.invalidate("background_style_v3",
                    TAppConfig.getApplicationBackgroundDefault() - 1,
                    Integer.MAX_VALUE);
            Previews.dryLoad();
            // adjust option index to make sure it is within bounds by removing offset for position
            int optionIndex = index >= 0 ? index - 1 : index;
            if (-index == (int) mChoiceMap.getValue("background_style_v3")) optionIndex = 0;
            if (optionIndex >= 0) mChoiceMap.setValue("background_style_v3", optionIndex);
            final int scrollOffset = optionIndex;
            mHandlerUI.post(() ->
            {
                if (mAdapter != null) mAdapter.resetDisplayCard();
                int iCat = 0;
                // Finds the background category by its descriptor; if no category matches, iCat
                // stays 0.
                for (int i = 0; i < HelperCustomize.getCardsCategories().size(); i++)
                    if (HelperCustomize.getCardsCategories().get(i).getDescriptor().equalsIgnoreCase(getString(R.string.options_background)))
                    {
                        iCat = i;
                        break;
                    }
                if (mAdapter != null)
                {
                    int packedIndex = mAdapter.getFirstPositionOfCategory(iCat) + scrollOffset;
                    smoothScrollTo(packedIndex);
                }
            });
        });
    }

    /**
     * Moves the highlight from the previously selected category to index. The old icon shrinks
     * from 1.25 to 1 and fades from primary to accent, while the new one grows to 1.25 and fades
     * to primary.
     */
    private void setColorFilter(int index)
    {
        mHandlerUI.post(() ->
        {
            int previousIndex = mSelectedView;
            mSelectedView = index;
            // mSelectedView is already updated, so repeated scroll callbacks for the same category
            // return here without restarting the animations.
            if (previousIndex == index) return;
            int aColor = getResources().getColor(R.color.colorAccent),
                    pColor = getResources().getColor(R.color.colorPrimary);
            while (!(mViewsCategories.size() >= previousIndex && mViewsCategories.size() >= index))
            {
                // wait for match
            }
            // -1 stands for no earlier selection, so there is nothing to un-highlight.
            if (previousIndex != -1)
            {
                View b = mViewsCategories.get(previousIndex);
                b.setBackgroundResource(R.drawable.bkg_customize_selector);
                animateCategory(b, 200, 1.25f, 1, pColor, aColor);
            }
            if (index != -1)
            {
                View s = mViewsCategories.get(index);
                s.setBackgroundResource(R.drawable.bkg_customize_selector_on);
                animateCategory(s, 200, 1, 1.25f, aColor, pColor);
            }
        });
    }

    private void setDeselected(View v)
    {
        mHandlerUI.post(() ->
        {
            ImageView image = v.findViewById(R.id.image_option);
            v.setBackgroundResource(R.drawable.bkg_customize_selector);
            // SRC_ATOP tints only the icon's opaque pixels with the accent color.
            image.setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
        });
    }


    private void animateCategory(View view, int duration, float before, float after, int colorBefore, int colorAfter)
    {
        mHandlerUI.post(() ->
        {
            // The scale pivots on the view's center, and fillAfter keeps the final size after the
            // 200 ms animation ends.
            Animation anim = new ScaleAnimation(before, after, before, after, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setFillAfter(true);
            anim.setDuration(duration);
            view.startAnimation(anim);
            ImageView image = view.findViewById(R.id.image_option);
            ValueAnimator valueAnimator = new ValueAnimator();
            valueAnimator.setIntValues(colorBefore, colorAfter);
            // ArgbEvaluator blends each color channel separately; a plain int interpolation would
            // pass through unrelated colors.
            valueAnimator.setEvaluator(new ArgbEvaluator());
            valueAnimator.addUpdateListener(animator -> image.setColorFilter((int) animator.getAnimatedValue(), PorterDuff.Mode.SRC_ATOP));
            valueAnimator.setDuration(duration);
            valueAnimator.start();
        });
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // After the camera or gallery permission request, on success the same image request is
        // retried.
        if (requestCode == PERMISSION_CODE_CAMERA)
        {
            if (resultCode == RESULT_OK) requestImageFromCamera();
            else Toast.makeText(this, "Allow permission for storage access!", Toast.LENGTH_SHORT).show();
        }
        else if (requestCode == PERMISSION_CODE_GALLERY)
        {
            if (resultCode == RESULT_OK) requestImageFromGallery();
            else Toast.makeText(this, "Allow permission for storage access!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override public void onBackPressed()
    {
        // In preview mode the grid is hidden, so back returns to editing through the preview
        // button's listener instead of leaving the screen.
        if (mRecyclerCustomize != null && mRecyclerCustomize.getVisibility() != View.VISIBLE) mButtonPreview.callOnClick();
        else
        {
            TornadoAnalytics.trackControlOptionsBack();
            super.onBackPressed();
        }
    }

    @Override protected void onResume()
    {
        super.onResume();
        // Hides the overlay that onPause showed.
        updateOverlayState(View.GONE);
    }

    @Override protected void saveBackground(Context context, Bitmap bitmap, LoaderImageBackground.ImageType type)
    {
        mExecutorService.execute(() ->
        {
            // The save runs on the executor, and updatePreference queues its own task behind this
            // one on the same thread.
            int index = LoaderImageBackground.save(bitmap, type);
            updatePreference(index);
        });
    }

    private void smoothScrollTo(int index)
    {
        mHandlerUI.post(() ->
        {
            final LinearSmoothScroller smoothScroller = new LinearSmoothScroller(this)
            {
                //This controls the direction in which smoothScroll looks
                //for your view
                @Override
                protected int getVerticalSnapPreference()
                {
                    return LinearSmoothScroller.SNAP_TO_START;
                }
            };
            smoothScroller.setTargetPosition(index);
            // An invalid target position raises IllegalArgumentException; it is printed and the
            // scroll is skipped.
            try
            {
                mRecyclerCustomize.getLayoutManager().startSmoothScroll(smoothScroller);
            } catch (IllegalArgumentException iAE) { iAE.printStackTrace(); }
        });
    }

    private void playMagicTouch()
    {
        String t = TAppConfig.getMagicTouchSound((Integer) mChoiceMap.getValue("magictouch_sound_v3"));
        // An empty path means no sound is configured.
        if ("".equals(t)) return;
        MediaPlayer mediaPlayer = MediaPlayer.create(ContextCarrier.get(), Uri.parse(t));
        // MediaPlayer.create returns null when the sound cannot be prepared.
        if (mediaPlayer == null) return;
        float v = TAppConfig.getMagicTouchVolume((Float) mChoiceMap.getValue("magictouch_volume_v4"));
        mediaPlayer.setVolume(v, v);
        // The player releases itself when playback ends, so no reference to it is kept.
        mediaPlayer.setOnCompletionListener(MediaPlayer::release);
        mediaPlayer.start();
    }

    private static class GridLayoutSpanLookup extends GridLayoutManager.SpanSizeLookup
    {
        /**
         * Held weakly so that the lookup does not keep the adapter reachable by itself.
         */
        private WeakReference<CustomizeRecyclerAdapter> mAdapter;

        GridLayoutSpanLookup(CustomizeRecyclerAdapter adapter) { mAdapter = new WeakReference<>(adapter); }

        @Override public int getSpanSize(int position)
        {
            return mAdapter.get().getObjectSpan(position);
        }
    }
}
