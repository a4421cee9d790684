/*
 * Runs the rate prompt for the customize screen: a row of five stars with a tinted overlay and a
 * title, plus a rate dialog. initViews finds the views, tints the background and wires the stars.
 * A star tap stores a 1-based rating in USER_RATE, reports it and opens the good-or-bad dialog.
 * When onApply is set, the next onResume offers the default dialog, but only while no rating is
 * stored. prefListener hides the stars once USER_RATE turns nonzero; CustomizeUIActivity.onCreate
 * registers it and onDestroy unregisters it.
 */
package com.cylatra.application.selector;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylatra.application.ContextCarrier;
import com.cylatra.application.TornadoAppPreferences;
import com.cylatra.application.TornadoUtilApplication;
import com.cylatra.lib.dialogs.TornadoDlgRateBuilder;
import com.cylatra.tools.analytics.TornadoAnalytics;
import com.cylatra.ui.R;

/**
 * Builds on {@link CustomizeAdsActivity} and adds the user rate prompt:
 * the star row shown in preview mode and the rate dialog shown after applying.
 */

public abstract class CustomizeRateActivity extends CustomizeAdsActivity
{
    /**
     * Filled by initRate in order star1 to star5, so array index i stands for rating i + 1.
     */
    public ImageView star1, star2, star3, star4, star5;
    public ImageView[] stars;
    /**
     * One-shot flag read and cleared by onResume; while true, returning to the activity offers the
     * rate dialog.
     */
    protected boolean onApply = false;
    private View mLayoutRate, mLayoutRateBackground;
    private TextView mLayoutRateTitle;
    private ImageView mViewRateLeft, mViewRateRight;

    protected SharedPreferences.OnSharedPreferenceChangeListener prefListener = (sharedPreferences, key) ->
    {
        // Fires for any preference change, but only a USER_RATE change to a nonzero value hides
        // the row, for example after a star tap stores 3.
        if (key != null) if (key.equalsIgnoreCase(TornadoAppPreferences.USER_RATE.name)) if (TornadoAppPreferences.USER_RATE.getValue() != 0)
        {
            rateVisibility(false);
        }
    };

    @Override
    protected void onResume()
    {
        super.onResume();
        if (onApply)
        {
            // Cleared before prompting so that a later resume does not prompt again.
            onApply = false;
            promptRate();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Undoes the registration made in CustomizeUIActivity.onCreate, so the listener no longer
        // refers to this finished activity.
        TornadoAppPreferences.getPrefs().unregisterOnSharedPreferenceChangeListener(prefListener);
    }

    protected void initViews()
    {
        mLayoutRate = findViewById(R.id.layout_rate);
        mLayoutRateBackground = findViewById(R.id.layout_rate_background);
        mLayoutRateTitle = findViewById(R.id.layout_rate_title);
        mViewRateLeft = findViewById(R.id.rate_left);
        mViewRateRight = findViewById(R.id.rate_right);
        mLayoutRateTitle.setTypeface(TornadoUtilApplication.getTypefaceReadBold());
        int color = ContextCarrier.get().getResources().getColor(R.color.colorAccent);
        // Alpha 138 of 255 (about 54%) over the accent color's red, green and blue, so the content
        // under the overlay shows through.
        int overlay = Color.argb(138, Color.red(color), Color.green(color), Color.blue(color));
        mLayoutRateBackground.setBackgroundColor(overlay);
        // Must follow the lookups above, because initRate searches for the stars inside
        // mLayoutRate.
        initRate();
    }

    protected void rateVisibility(boolean v)
    {
        if (v)
        {
            mLayoutRate.setVisibility(View.VISIBLE);
            mLayoutRateBackground.setVisibility(View.VISIBLE);
            mLayoutRateTitle.setVisibility(View.VISIBLE);
            mViewRateLeft.setVisibility(View.VISIBLE);
            mViewRateRight.setVisibility(View.VISIBLE);
        }
        else
        {
            mLayoutRate.setVisibility(View.GONE);
            mLayoutRateBackground.setVisibility(View.GONE);
            mLayoutRateTitle.setVisibility(View.GONE);
            mViewRateLeft.setVisibility(View.GONE);
            mViewRateRight.setVisibility(View.GONE);
        }
    }

    private void initRate()
    {
        star1 = mLayoutRate.findViewById(R.id.star1);
        star2 = mLayoutRate.findViewById(R.id.star2);
        star3 = mLayoutRate.findViewById(R.id.star3);
        star4 = mLayoutRate.findViewById(R.id.star4);
        star5 = mLayoutRate.findViewById(R.id.star5);
        stars = new ImageView[] { star1, star2, star3, star4, star5 };

        for (int i = 0; i < stars.length; i++)
        {
            // The loop variable is copied into an effectively final local so each lambda keeps its
            // own position; the star at i = 2 stores rating 3.
            int index = i;
            stars[i].setOnClickListener(v ->
            {
                rateVisibility(false);
                TornadoAppPreferences.USER_RATE.setValue(index + 1);
                TornadoAnalytics.trackControlRate(TornadoAppPreferences.USER_RATE.getValue());
                TornadoDlgRateBuilder.dialogGoodOrBad(this, index + 1);
            });
        }
    }

    private void promptRate()
    {
        // A stored nonzero rating means the user already rated, so no dialog is shown.
        if (TornadoAppPreferences.USER_RATE.getValue() != 0) return;
        openRateDialog();
    }

    private void openRateDialog()
    {
        TornadoAnalytics.trackDialogAsoRateShow();
        TornadoDlgRateBuilder.defaultDialog(this);
    }
}
