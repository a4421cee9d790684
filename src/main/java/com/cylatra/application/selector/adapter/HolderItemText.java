/*
 * Shows one text option of a preference group and handles taps on it. The adapter supplies the
 * row's preference and the row's index within its group. An integer read from the choice map is
 * tested with BitDecoder.getBit at that index to decide whether the row looks selected. A tap
 * stores the index in the choice map, redraws this row and the row assumed to hold the earlier
 * value, and passes the index to the preference's listener. Selection is shown by background
 * colour, elevation, a short scale animation and, except for one preference, a bold typeface.
 */
package com.cylatra.application.selector.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatra.application.ContextCarrier;
import com.cylatra.application.TornadoUtilApplication;
import com.cylatra.application.selector.graphics.Previews;
import com.cylatra.tools.analytics.TornadoAnalytics;
import com.cylatra.ui.R;
import com.cylatra.util.BitDecoder;
import com.cylatra.util.TornadoUtilGeneral;

/******************************************************************
 * Class Description: holder with only text
 *
 *******************************************************************
 */
public class HolderItemText extends RecyclerView.ViewHolder {

    public TextView text;

    /**
     * Inflate layout and create holder
     */
    public static HolderItemText inflateHolder(ViewGroup group) {
        return new HolderItemText(LayoutInflater.from(group.getContext())
                .inflate(R.layout.item_actor_textonly, group, false));
    }

    /**
     * Constructor
     */
    public HolderItemText(View view) {

        super(view);

        this.text = view.findViewById(R.id.text);
        // This is only the default typeface; bind replaces it on every bind.
        text.setTypeface(TornadoUtilApplication.getTypefaceReadBold());
    }

    /**
     * selector
     */
    public void setSelected(boolean isJustSelected) {

        if (isJustSelected) {
            text.setBackgroundColor(ContextCarrier.get().getResources().getColor(R.color.colorPrimaryDarker));
            itemView.setElevation(ContextCarrier.get().getResources().getDimension(R.dimen.elevation_selected));
            // Grows the row from 1.0 to 1.02 over 50 ms. The else branch shrinks it back, so both
            // branches leave the row at the scale that matches its state.
            animate(itemView, 50, 1.0f, 1.02f);
        } else {
            text.setBackgroundColor(ContextCarrier.get().getResources().getColor(R.color.colorPrimary));
            itemView.setElevation(ContextCarrier.get().getResources().getDimension(R.dimen.elevation_normal));
            animate(itemView, 50, 1.02f, 1.0f);
        }
    }

    /**
     * click listener
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        text.setOnClickListener(onClickListener);
    }


    /**
     * init this object from pref
     * @param adapter
     */
    protected void bind(final CustomizeRecyclerAdapter adapter){

        //--check if selected
        final int position = getAdapterPosition();
        final CustomizeCardPreference preference = adapter.getPreferenceFromAdapterPosition(position);
        final int groupIndex = adapter.getGroupIndexFromAdapterPosition(position);

        //--get currently selected from preferences
        Object currentSelected = adapter.mChoiceMap.getValue(preference.getPreference());
        // A missing value or one that isn't an Integer reads as 0.
        int bits = currentSelected!=null && currentSelected instanceof Integer? ((int)currentSelected) : 0;

        // The row counts as selected when BitDecoder.getBit reports true for this row's group
        // index in the stored integer.
        final boolean selected = (BitDecoder.getBit(bits, groupIndex));

        //--set selector
        setSelected(selected);

        //--set on click listener
        setOnClickListener(v -> {

            // Analytics are recorded before the choice map is changed.
            TornadoAnalytics.trackRecyclerOption(preference.getPreference());

            //--get currently selected from preferences
            Object previousSelected = adapter.mChoiceMap.getValue(preference.getPreference());
            // This is read before setValue below overwrites it. A missing value or one that isn't
            // an Integer becomes -1.
            int previousBits = previousSelected!=null && previousSelected instanceof Integer ? ((int)previousSelected) : -1;

            //--set new value
            adapter.mChoiceMap.setValue(preference.getPreference(),groupIndex);

            //--refresh previously selected item and this one
            adapter.notifyItemChanged(getAdapterPosition() + (previousBits - groupIndex));
            // The call above finds the earlier row by offset. With this row at position 10 and
            // index 3, an earlier value of 1 gives 10 + (1 - 3) = 8, which is index 1 only if a
            // group's options sit at consecutive positions in index order.
            adapter.notifyItemChanged(getAdapterPosition());

            //--call listener
            if (preference.getListener() != null){
                // The listener gets the group index and runs after the choice map already holds
                // it.
                preference.getListener().onClick(groupIndex);
            }

        });

        //--text
        String text = Previews.getText(preference.getPreference(), groupIndex);
        // The label comes from Previews, keyed by preference name and group index.
        this.text.setText(text);

        //--special exception for v3
        if (preference.getPreference().equals("yourname_typeface_v3"))
            this.text.setTypeface(TornadoUtilGeneral.getTypefaceFromAssets(groupIndex));
            //--bold effect for selected
        else if (selected)
            this.text.setTypeface(TornadoUtilApplication.getTypefaceReadBold());
        else
            this.text.setTypeface(TornadoUtilApplication.getTypefaceReadMedium());

    }

    /**
     * The scale pivots on the view's centre (0.5 relative to itself). Because of setFillAfter, the
     * view keeps its final scale when the animation ends instead of snapping back to 1.0.
     */
    private void animate(View view, int duration, float from, float to) {
        Animation anim = new ScaleAnimation(
                from, to, from, to,
                Animation.RELATIVE_TO_SELF, .5f,
                Animation.RELATIVE_TO_SELF, .5f);

        anim.setFillAfter(true);
        anim.setDuration(duration);
        view.startAnimation(anim);
    }

}
