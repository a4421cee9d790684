/*
 * Row holder for the three background option types; it inflates the item_actor_height layout and
 * leaves all binding to HolderItem.
 */
package com.cylatra.application.selector.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylatra.ui.R;

public class HolderItemBackground extends HolderItem {

	public static HolderItemBackground inflateHolder(ViewGroup parent) {
		return new HolderItemBackground(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_actor_height, parent, false));
	}

	public HolderItemBackground(View itemView) {
		super(itemView);
	}
}
