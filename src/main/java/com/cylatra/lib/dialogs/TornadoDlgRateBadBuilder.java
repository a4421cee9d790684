/*
 * Shows the follow-up dialog for a low rating: a title, a subtitle stating the stored star count,
 * and one OK button. It reuses TornadoDlgAlert's onViewCreated with its own layout and binds one
 * extra subtitle view. newInstance puts no message or no-button text into the arguments, so the
 * parent leaves those views empty or invisible if the layout has them. makeNewRateBadDlg builds
 * the texts and makeNewDlg shows the fragment on the UI thread.
 */
package com.cylatra.lib.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputEditText;
import com.cylatra.application.TornadoAppPreferences;
import com.cylatra.application.TornadoUtilApplication;
import com.cylatra.ui.R;

import java.util.Locale;

public class TornadoDlgRateBadBuilder extends TornadoDlgAlert {

    public interface OnClickCallback {
        void onClick(TextInputEditText titleInput, TextInputEditText bodyInput, TornadoDlgRateBadBuilder dialogx);
    }

    private TextView textSubtitle;

    public static TornadoDlgRateBadBuilder newInstance(final String title,
                                                       final String subtitle,
                                                       final String yes) {

        // No listeners are assigned, so the inherited yesListener stays null and OK only
        // dismisses.
        final TornadoDlgRateBadBuilder tornadoDlgRateBadBuilder = new TornadoDlgRateBadBuilder();

        Bundle arg = new Bundle();
        arg.putString("title", title);
        arg.putString("subtitle", subtitle);
        arg.putString("yes", yes);
        tornadoDlgRateBadBuilder.setArguments(arg);
        return tornadoDlgRateBadBuilder;
    }

    @Override
    public int getLayout() {
        return R.layout.dialogx_rate_bad;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        textSubtitle = view.findViewById(R.id.subtitle);
        // The subtitle view is used without a null check, so this layout must contain
        // R.id.subtitle.
        textSubtitle.setTypeface(TornadoUtilApplication.getTypefaceReadMedium());

        if(getArguments() == null) {
            return;
        }

        // GET INPUT VALUES
        final String subtitle = getArguments().getString("subtitle", null);
        // A missing "subtitle" entry yields null, which leaves the subtitle empty.
        textSubtitle.setText(subtitle);
    }

    /*
    Shows the dialog on the UI thread of the given activity
     */
    public static void makeNewDlg(final Context context,
                                  final String title,
                                  final String subtitle,
                                  final String yes) {

        // A null context, a context that is not an AppCompatActivity, or a finishing activity
        // shows nothing.
        if(context == null) return;

        if(context instanceof AppCompatActivity) {
            final AppCompatActivity activity = (AppCompatActivity) context;
            if (activity.isFinishing()) return;

            activity.runOnUiThread(
                () -> {
                    try {
                        FragmentManager fragmentManager = activity.getSupportFragmentManager();
                        TornadoDlgRateBadBuilder tornadoDlgRateBadBuilder = newInstance(title, subtitle, yes);
                        tornadoDlgRateBadBuilder.show(fragmentManager, "fragment_dialog");
                    } catch (Exception ex1) {
                        ex1.printStackTrace();
                    }
                }
            );
        }
    }

    public static void makeNewRateBadDlg(final Context context) {
        final String title = "Sorry to hear that :(";
        // Locale.US formats the number the same way on every device, and %d requires USER_RATE to
        // hold an integral value. The rate dialog's star 1 to 3 handlers store the count just
        // before this dialog opens, so a stored 2 gives "You rated 2 stars".
        final String subtitle = String.format(Locale.US, "You rated %d stars", TornadoAppPreferences.USER_RATE.getValue());
        final String yesString = "OK";

        makeNewDlg(context, title, subtitle, yesString);
    }

    /**
     * Shows the same dialog as makeNewRateBadDlg.
     */
    public static void defaultDialog(final Context context) {
        makeNewRateBadDlg(context);
    }
}
