package com.cylatra.application.selector.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatra.application.ContextCarrier;
import com.cylatra.application.selector.graphics.Previews;
import com.cylatra.tools.analytics.TornadoAnalytics;
import com.cylatra.ui.R;
import com.cylatra.util.BitDecoder;

/******************************************************************
 * Class Description: holder with a preview image
 *
 *******************************************************************
 */
public class HolderItem extends RecyclerView.ViewHolder {

    public ImageView image;

    /**
     * Inflate layout and create holder
     */
    public static HolderItem inflateHolder(ViewGroup group) {
        // attachToRoot is false because the RecyclerView adds the item view itself.
        return new HolderItem(LayoutInflater.from(group.getContext())
                .inflate(R.layout.item_actor, group, false));
    }

    /**
     * Constructor; the id is shared by item_actor and item_actor_height.
     */
    public HolderItem(View view) {

        super(view);

        this.image = view.findViewById(R.id.image);
    }

    /**
     * selector
     */
    public void setSelected(boolean isJustSelected) {

        // Selecting tints the image darker, raises the item and scales it to 102%; deselecting
        // reverses each step, both over 50 ms.
        if (isJustSelected) {
            image.setBackgroundColor(ContextCarrier.get().getResources().getColor(R.color.colorPrimaryDarker));
            itemView.setElevation(ContextCarrier.get().getResources().getDimension(R.dimen.elevation_selected));
            animate(itemView, 50, 1.0f, 1.02f);
        } else {
            image.setBackgroundColor(ContextCarrier.get().getResources().getColor(R.color.colorPrimary));
            itemView.setElevation(ContextCarrier.get().getResources().getDimension(R.dimen.elevation_normal));
            animate(itemView, 50, 1.02f, 1.0f);
        }
    }

    /**
     * init this object from pref
     * @param adapter
     */
    protected void bind(final CustomizeRecyclerAdapter adapter){

        // The position and group index are read once here and captured by the listeners below,
        // which act on the option as it was bound.
        final int position = getAdapterPosition();
        final CustomizeCardPreference preference = adapter.getPreferenceFromAdapterPosition(position);
        final int groupIndex = adapter.getGroupIndexFromAdapterPosition(position);

        //--image
        Previews.updateOption(preference.getPreference(), image, groupIndex, adapter.mChoiceMap);

        //--get currently selected from preferences
        Object currentSelected = adapter.mChoiceMap.getValue(preference.getPreference());
        // Read as in HolderItemText: a missing value means no row is selected.
        int bits = currentSelected!=null && currentSelected instanceof Integer? ((int)currentSelected) : 0;

        //--set selector
        setSelected(BitDecoder.getBit(bits, groupIndex));

        //--set on click listener
        image.setOnClickListener(v -> {

            TornadoAnalytics.trackRecyclerOption(preference.getPreference());

            //--set new value
            adapter.mChoiceMap.setValue(preference.getPreference(), groupIndex);

            //--previews of other preferences may depend on this value
            Previews.invalidateAllRelated(preference.getPreference(), adapter.mChoiceMap);

            //--refresh every option of this preference, so the previously selected one too,
            // and every option of the preferences it invalidates
            notifyOptions(adapter, preference.getPreference());
            // The result is null for a choice with no invalidator, and then the loop is skipped.
            if (adapter.mChoiceMap.getInvalidators(preference.getPreference()) != null) {
                for (String related : adapter.mChoiceMap.getInvalidators(preference.getPreference()).getPrefs()) {
                    notifyOptions(adapter, related);
                }
            }

            //--call listener
            if (preference.getListener() != null){
                // The listener runs last, after the map, the previews and the rows are updated.
                preference.getListener().onClick(groupIndex);
            }

        });

        //--set on long click listener
        image.setOnLongClickListener(v -> {

            // The long listener gets the option index, as the background delete reads it.
            if (preference.getLongListener() != null){
                preference.getLongListener().onClick(groupIndex);
            }

            // Returning true consumes the long press even without a listener, so no click follows
            // it.
            return true;
        });

    }

    private void notifyOptions(CustomizeRecyclerAdapter adapter, String key) {
        for (int index : adapter.getAllIndexesForCategory(key)) {
            adapter.notifyItemChanged(index);
        }
    }

    private void animate(View view, int duration, float from, float to) {
        // Scales around the centre of the view.
        Animation anim = new ScaleAnimation(
                from, to, from, to,
                Animation.RELATIVE_TO_SELF, .5f,
                Animation.RELATIVE_TO_SELF, .5f);

        // setFillAfter keeps the end scale after the animation; without it the item snaps back to
        // its normal size.
        anim.setFillAfter(true);
        anim.setDuration(duration);
        view.startAnimation(anim);
    }

}
