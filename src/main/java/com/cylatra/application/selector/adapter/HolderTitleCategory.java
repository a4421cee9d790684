/*
 * Shows a main category heading. The constructor sets the base typeface on the title once, and
 * bind only replaces its text, so a holder reused for another category needs no other reset.
 */
package com.cylatra.application.selector.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatra.application.TornadoUtilApplication;
import com.cylatra.ui.R;

public class HolderTitleCategory extends RecyclerView.ViewHolder {

    public TextView textTitle;

    /**
     * Inflate layout and create holder
     */
    public static HolderTitleCategory inflateHolder(ViewGroup group) {
        return new HolderTitleCategory(LayoutInflater.from(group.getContext())
                .inflate(R.layout.item_actor_category_main, group, false));
    }

    /**
     * Constructor
     */
    public HolderTitleCategory(View view) {

        super(view);

        this.textTitle = view.findViewById(R.id.title);
        // The font is set here rather than in bind, so it is applied once per holder instead of on
        // every bind.
        textTitle.setTypeface(TornadoUtilApplication.getTypefaceBase());
    }

    /**
     * bind
     */
    public void bind(String title){
        textTitle.setText(title);
    }

}
