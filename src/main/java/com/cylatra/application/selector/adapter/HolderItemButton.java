/*
 * Binds a button row for one option of a preference. The option index from the adapter chooses the
 * button icon, and a click reports the preference to analytics and passes that index to the
 * preference's listener, if one is set.
 */
package com.cylatra.application.selector.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.cylatra.tools.analytics.TornadoAnalytics;
import com.cylatra.ui.R;

public class HolderItemButton extends RecyclerView.ViewHolder {

	public MaterialButton image;

	public static HolderItemButton inflateHolder(ViewGroup parent) {
		return new HolderItemButton(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_actor_button, parent, false));
	}

	public HolderItemButton(View itemView) {
		super(itemView);

		image = itemView.findViewById(R.id.image);
	}

	protected void bind(CustomizeRecyclerAdapter adapter) {
		int position = getAdapterPosition();
		final CustomizeCardPreference preference = adapter.getPreferenceFromAdapterPosition(position);

		final int groupIndex=adapter.getGroupIndexFromAdapterPosition(position);

		int resource;
		// Option 1 shows the gallery icon; option 0 and every other index show the camera icon.
		switch(groupIndex){
			case 1: {
				resource = R.drawable.ic_gallery;
			}
			break;
			case 0: {
				resource = R.drawable.ic_camera;
			}
			break;
			default:
				resource = R.drawable.ic_camera;
		}

		image.setIconResource(resource);
		image.setIconTintResource(R.color.colorPrimary); // maintain color


		// The preference and index are captured at bind time, so a click uses the values from the
		// last bind.
		image.setOnClickListener(view -> {
			TornadoAnalytics.trackRecyclerOption(preference.getPreference());
			if(preference.getListener()!=null) {
				preference.getListener().onClick(groupIndex);
			}
		});
	}
}
