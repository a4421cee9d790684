/*
 * Shows a five-star rating row and keeps it in step with TornadoAppPreferences.USER_RATE. On bind,
 * the holder paints the stars from the stored rating and registers a shared-preference listener so
 * later changes repaint them. It also gives each star a click handler. Tapping star n saves n,
 * reports it to analytics, repaints the stars and opens the good-or-bad rate dialog for n.
 */
package com.cylatra.application.selector.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatra.application.TornadoAppPreferences;
import com.cylatra.lib.dialogs.TornadoDlgRateBuilder;
import com.cylatra.tools.analytics.TornadoAnalytics;
import com.cylatra.ui.R;

public class HolderRate extends RecyclerView.ViewHolder {

    /**
     * This drawable marks stars above the rating; STAR_SELECT_ID is drawn for stars up to and
     * including it.
     */
    private static final int STAR_ID = R.drawable.icx_star_dialog;
    private static final int STAR_SELECT_ID = R.drawable.ic_star_on;

    public ImageView star1;
    public ImageView star2;
    public ImageView star3;
    public ImageView star4;
    public ImageView star5;

    public ImageView[] stars;

    /**
     * Inflate layout and create holder
     */
    public static HolderRate inflateHolder(ViewGroup group) {
        return new HolderRate(LayoutInflater.from(group.getContext()).inflate(R.layout.item_actor_rate, group, false));
    }

    /**
     * Constructor
     */
    public HolderRate(View view) {

        super(view);

        this.star1 = view.findViewById(R.id.star1);
        this.star2 = view.findViewById(R.id.star2);
        this.star3 = view.findViewById(R.id.star3);
        this.star4 = view.findViewById(R.id.star4);
        this.star5 = view.findViewById(R.id.star5);

        // Array order matters: index i is star i + 1, which both the click handlers and
        // setStarRating rely on.
        this.stars = new ImageView[]{this.star1 , this.star2 , this.star3 ,this.star4,this.star5};

    }

    /**
     * bind
     */
    public void bind(final Context context){

        //--register listener to change star state
        TornadoAppPreferences.getPrefs().unregisterOnSharedPreferenceChangeListener(prefListener);
        // The listener is removed before it is added, so binding the same holder again leaves one
        // registration rather than several.
        TornadoAppPreferences.getPrefs().registerOnSharedPreferenceChangeListener(prefListener);

        //--set starts (for case if we change configuration)
        setStarRating(TornadoAppPreferences.USER_RATE.getValue());

        for (int i = 0; i < stars.length; i++){

            // This copies i so the lambda can capture it; position 2 saves and shows a rating of
            // 3.
            final int position = i;

            stars[i].setOnClickListener(v -> {

                //--save
                TornadoAppPreferences.USER_RATE.setValue(position + 1);
                TornadoAnalytics.trackControlRate(TornadoAppPreferences.USER_RATE.getValue());
                setStarRating(position + 1);

                TornadoDlgRateBuilder.dialogGoodOrBad(context, position + 1);
            });
        }

    }

    /**
     * change star rating (color)
     */
    private void setStarRating(int rating){
        // A rating of 3 lights indices 0 to 2 here, and the second loop resets indices 3 and 4. A
        // rating of 0 resets all five.
        for (int i = 0; i < rating; i++){
            stars[i].setImageResource(STAR_SELECT_ID);
        }
        for (int i = rating; i < stars.length; i++){
            stars[i].setImageResource(STAR_ID);
        }
    }

    /**
     * listener for shared pref
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if (key != null && key.equalsIgnoreCase(TornadoAppPreferences.USER_RATE.name)){
                // A stored 0 is ignored, so the stars stay as drawn when the rating is cleared.
                if (TornadoAppPreferences.USER_RATE.getValue() != 0)
                    setStarRating(TornadoAppPreferences.USER_RATE.getValue());
            }
        }
    };

}
