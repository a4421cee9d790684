/*
 * Shows a fixed, underlined "Privacy Policy" link row. The text, font and colour are set once in
 * the constructor, so bind only attaches the caller's click handler.
 */
package com.cylatra.application.selector.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylatra.application.ContextCarrier;
import com.cylatra.application.TornadoUtilApplication;
import com.cylatra.ui.R;

public class HolderPolicyText extends RecyclerView.ViewHolder {

    public TextView text;

    /**
     * Inflate layout and create holder
     */
    public static HolderPolicyText inflateHolder(ViewGroup group) {
        return new HolderPolicyText(LayoutInflater.from(group.getContext())
                .inflate(R.layout.item_actor_policy, group, false));
    }

    /**
     * Constructor
     */
    public HolderPolicyText(View view) {

        super(view);

        this.text = view.findViewById(R.id.text_policy);
        text.setTypeface(TornadoUtilApplication.getTypefaceReadBold());
        // The u tag supplies the underline, which is why the label goes through setHTMLText
        // instead of setText.
        TornadoUtilApplication.setHTMLText(text, "<html><u>Privacy Policy</u><html>");
        text.setTextColor(ContextCarrier.get().getResources().getColor(R.color.colorPrimary));

    }

    public void bind(final View.OnClickListener listener){
        text.setOnClickListener(listener);
    }

}
