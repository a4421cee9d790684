/*
 * Shows a section heading with optional fine print under it and a separator line. The constructor
 * sets fonts and derives three translucent versions of the primary colour once per holder. Bind
 * then only sets the text and shows or hides the fine print.
 */
package com.cylatra.application.selector.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatra.application.ContextCarrier;
import com.cylatra.application.TornadoUtilApplication;
import com.cylatra.ui.R;

public class HolderTitle extends RecyclerView.ViewHolder {

    public TextView textTitle;
    public TextView textFineprint;
    public View viewSeparator;

    /**
     * Inflate layout and create holder
     */
    public static HolderTitle inflateHolder(ViewGroup group) {
        return new HolderTitle(LayoutInflater.from(group.getContext())
                .inflate(R.layout.item_actor_category, group, false));
    }

    /**
     * Constructor
     */
    public HolderTitle(View view) {

        super(view);

        this.textTitle = view.findViewById(R.id.text_title);
        this.textFineprint = view.findViewById(R.id.text_fineprint);
        this.viewSeparator = view.findViewById(R.id.view_separator);

        //--set font
        textTitle.setTypeface(TornadoUtilApplication.getTypefaceBase());
        textFineprint.setTypeface(TornadoUtilApplication.getTypefaceRead());

        //--change colors
        int colorPrimary = ContextCarrier.get().getResources().getColor(R.color.colorPrimary);

        // Alpha is out of 255, so 100 is about 39 percent opacity, 180 about 71 percent and 140
        // about 55 percent, matching the variable suffixes. Red, green and blue come from
        // colorPrimary unchanged.
        int colorPrimaryA39 = Color.argb(100, Color.red(colorPrimary),Color.green(colorPrimary), Color.blue(colorPrimary));
        int colorPrimaryA71 = Color.argb(180, Color.red(colorPrimary),Color.green(colorPrimary), Color.blue(colorPrimary));
        int colorPrimaryA55 = Color.argb(140, Color.red(colorPrimary),Color.green(colorPrimary), Color.blue(colorPrimary));

        viewSeparator.setBackgroundColor(colorPrimaryA39);
        textTitle.setTextColor(colorPrimaryA71);
        textFineprint.setTextColor(colorPrimaryA55);
    }

    /**
     * bind
     */
    public void bind(String title,String fineprint){

        textTitle.setText(title);

        // A null fine print is set to GONE so it takes no space. The else branch has to set
        // VISIBLE again, because a recycled holder may have been hidden by an earlier bind.
        if (fineprint == null)
            textFineprint.setVisibility(View.GONE);
        else{
            textFineprint.setVisibility(View.VISIBLE);
            textFineprint.setText(fineprint);
        }

    }

}
