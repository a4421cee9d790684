/*
 * Holds the setup that every fragment dialog shares. Each subclass names its layout through
 * getLayout(), and onCreateView inflates that layout. onResume makes the dialog window full width
 * and as tall as its content, over a transparent background.
 */
package com.cylatra.lib.dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

public abstract class TornadoDlgBase extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayout(), container);
    }

    @Override
    public void onResume() {
        super.onResume();

        Window window = getDialog().getWindow();
        try {
            window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The transparent background lets the inflated layout's own drawing show at the
            // window's edges. Exceptions from these window calls are printed, not thrown.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception ex1) {
            ex1.printStackTrace();
        }
    }

    protected abstract int getLayout();
}
