/*
 * Shows one slider row of the customization list. The row's value is read from the adapter's
 * choice map as a float from 0 to 1 and shown as whole-percent progress. It is written back only
 * when the user releases the bar. The images at both ends are refreshed from the same choice map,
 * with option index 0 for the minimum end and 1 for the maximum end.
 */
package com.cylatra.application.selector.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatra.application.selector.graphics.Previews;
import com.cylatra.ui.R;

/******************************************************************
 * Class Description: common slider holder
 *
 *******************************************************************
 */
public class HolderItemSlider extends RecyclerView.ViewHolder {

    public ImageView imageMin;
    public ImageView imageMax;
    public SeekBar slider;

    /**
     * Inflate layout and create holder
     */
    public static HolderItemSlider inflateHolder(ViewGroup group) {
        // With attachToRoot set to false, the RecyclerView attaches the row itself, but the
        // parent's layout params still apply.
        return new HolderItemSlider(LayoutInflater.from(group.getContext())
                .inflate(R.layout.item_actor_slider, group, false));
    }

    /**
     * Constructor
     */
    public HolderItemSlider(View view) {

        super(view);

        this.imageMin = view.findViewById(R.id.image_min);
        this.imageMax = view.findViewById(R.id.image_max);
        this.slider = view.findViewById(R.id.slider);

    }

    /**
     * Bind model to View Object
     */
    protected void bind(final CustomizeRecyclerAdapter adapter) {

        //--get preference for this position
        final CustomizeCardPreference preference = adapter.getPreferenceFromAdapterPosition(getAdapterPosition());

        //--selected value
        Object value = adapter.mChoiceMap.getValue(preference.getPreference());
        // A missing value or one that isn't a Float falls back to 0, so the bar starts empty. A
        // stored 0.37f becomes progress 37, and anything finer than a percent is truncated by the
        // int cast.
        float selected = (value != null && value instanceof Float) ? ((float) value) : 0f;

        //--set progress
        this.slider.setProgress((int) (100 * selected));

        //--listener
        this.slider.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    // Saving here, not in onProgressChanged, stores one value per drag. Progress
                    // 37 is saved as 0.37f, the inverse of the scaling used when binding.
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                        //--save value(scale 0->1)
                        adapter.mChoiceMap.setValue(preference.getPreference(), 0.01f * (float)seekBar.getProgress());
                    }
                });

        //--set preview option
        Previews.updateOption(preference.getPreference(), this.imageMin, 0, adapter.mChoiceMap);
        Previews.updateOption(preference.getPreference(), this.imageMax, 1, adapter.mChoiceMap);


    }

}
