/*
 * Provides a fragment-based alert with a title, a scrollable message and up to two text buttons,
 * plus static shortcuts for fixed app messages. newInstance puts the texts into the arguments
 * bundle and keeps the click listeners in fields. onViewCreated binds and styles the views
 * inflated from getLayout(), then reads the bundle to fill the title, the message and the buttons.
 * The message and no-button views are null-checked, so subclass layouts without them still work.
 * Every static helper ends in makeNewDlg, which shows the instance through the activity's support
 * fragment manager on the UI thread.
 */
package com.cylatra.lib.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.cylatra.application.ContextCarrier;
import com.cylatra.application.TornadoUtilApplication;
import com.cylatra.ui.R;

public class TornadoDlgAlert extends TornadoDlgBase {

    protected TextView tvTitle, tvMessage, tvYes, tvNo;

    /**
     * These are held only in fields, not in the arguments bundle. An instance that the system
     * recreates from its arguments has null listeners, and its buttons only dismiss.
     */
    protected View.OnClickListener yesListener, noListener;

    public static TornadoDlgAlert newInstance(final String title,
                                              final String message,
                                              final String yes,
                                              final View.OnClickListener yesListener,
                                              final String no,
                                              final View.OnClickListener noListener) {

        // The strings go into the arguments bundle so they survive recreation of the fragment; a
        // null string later hides the matching view.
        final TornadoDlgAlert tornadoDlgAlert = new TornadoDlgAlert();
        tornadoDlgAlert.yesListener = yesListener;
        tornadoDlgAlert.noListener = noListener;

        Bundle arg = new Bundle();
        arg.putString("title", title);
        arg.putString("message", message);
        arg.putString("yes", yes);
        arg.putString("no", no);
        tornadoDlgAlert.setArguments(arg);
        return tornadoDlgAlert;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialogx_alert;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The view passed in is the one TornadoDlgBase.onCreateView inflated from getLayout().
        super.onViewCreated(view, savedInstanceState);

        tvTitle = view.findViewById(R.id.title);
        tvMessage = view.findViewById(R.id.message);
        tvYes = view.findViewById(R.id.button_yes);
        tvNo = view.findViewById(R.id.button_no);

        // The title and yes-button views are used without a null check, so any layout returned by
        // getLayout() here must contain R.id.title and R.id.button_yes.
        tvTitle.setTypeface(TornadoUtilApplication.getTypefaceReadBold());

        if(tvMessage != null) {
            tvMessage.setTypeface(TornadoUtilApplication.getTypefaceRead());
        }

        tvYes.setTypeface(TornadoUtilApplication.getTypefaceReadBold());

        if(tvNo != null) {
            tvNo.setTypeface(TornadoUtilApplication.getTypefaceReadBold());
        }

        int primaryColor = ContextCarrier.get().getResources().getColor(R.color.colorPrimary);
        // The message text uses alpha 210 (0xD2, about 82% opaque). The no button below uses 180
        // (0xB4, about 71%), so it reads fainter than the message.
        int ourColor = Color.argb(210 , Color.red(primaryColor), Color.green(primaryColor), Color.blue(primaryColor));

        if(tvMessage != null) {
            tvMessage.setTextColor(ourColor);
        }

        if(tvMessage != null) {
            tvMessage.setMovementMethod(new ScrollingMovementMethod());
        }

        int ourColor2 = Color.argb(180 , Color.red(primaryColor), Color.green(primaryColor), Color.blue(primaryColor));

        if(tvNo != null) {
            tvNo.setTextColor(ourColor2);
        }

        // Without arguments the views keep their layout text and neither button gets a click
        // handler.
        if(getArguments() == null) {
            return;
        }

        // GET INPUT VALUES
        final String title = getArguments().getString("title", null);
        final String message = getArguments().getString("message", null);
        final String yes = getArguments().getString("yes", null);
        final String no = getArguments().getString("no", null);

        // A null title collapses the title view with GONE so the rest of the layout closes up
        // around it.
        if(title == null) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }

        if(tvMessage != null) {
            tvMessage.setText(message);
        }

        // The yes button follows the same rule as the no button: a null label leaves it invisible
        // and without a handler.
        setButton(tvYes, yes, yesListener);

        if(tvNo != null) {
            setButton(tvNo, no, noListener);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden button's space, so the other button stays where
     * it would be if both were shown.
     */
    private void setButton(TextView tvButton, String text, View.OnClickListener listener) {
        if(text != null) {
            setupButton(tvButton, text, listener);
        } else {
            tvButton.setVisibility(View.INVISIBLE);
        }
    }

    private void setupButton(final TextView tvButton, String text, final View.OnClickListener listener) {
        tvButton.setVisibility(View.VISIBLE);
        tvButton.setText(text);

        // On click the dialog is dismissed first and the caller's listener runs after. A failing
        // dismiss is printed and the listener still runs.
        tvButton.setOnClickListener(view -> {
            try {
                dismiss();
            } catch (Exception ex1) {
                ex1.printStackTrace();
            }

            if(listener != null) {
                listener.onClick(view);
            }
        });
    }

    /*
    Shows the dialog on the UI thread of the given activity
     */
    public static void makeNewDlg(final Context context,
                                  final String title,
                                  final String message,
                                  final String yes,
                                  final View.OnClickListener yesListener,
                                  final String no,
                                  final View.OnClickListener noListener) {

        // A null context, a context that is not an AppCompatActivity, or a finishing activity
        // shows nothing.
        if(context == null) return;

        if(context instanceof AppCompatActivity) {
            final AppCompatActivity activity = (AppCompatActivity)context;
            if(activity.isFinishing()) return;

            activity.runOnUiThread(
                () -> {
                    try {
                        FragmentManager fragmentManager = activity.getSupportFragmentManager();
                        TornadoDlgAlert tornadoDlgAlert = newInstance(title, message, yes, yesListener, no, noListener);
                        // Every fragment-based makeNewDlg in these dialogs uses the tag
                        // "fragment_dialog", so the tag alone does not tell the dialogs apart in
                        // the fragment manager.
                        tornadoDlgAlert.show(fragmentManager, "fragment_dialog");
                    } catch (Exception ex1) {
                        ex1.printStackTrace();
                    }
                }
            );
        }
    }

    public static void makeNewReviewFeedbackDlg(final Context context) {
        // The null title hides the title view and the null noString leaves the second button
        // invisible. The result is a single-button notice whose OK only dismisses.
        final String title = null;
        final String message = "We have received your message and will get back to you soon if you left us an e-mail!";
        final String yesString = "OK";
        final View.OnClickListener yesListener = null;
        final String noString = null;
        final View.OnClickListener noListener = null;

        makeNewDlg(context, title, message, yesString, yesListener, noString, noListener);
    }

    public static void rewardDialogAdUserDismiss(final Context context, final View.OnClickListener listener) {
        final String title = null;
        final String message = "You closed the reward ad and we were unable to save your changes.";
        final String yesString = "OK";
        final String noString = null;
        final View.OnClickListener noListener = null;

        // The caller's listener runs after OK has dismissed the dialog.
        makeNewDlg(context, title, message, yesString, listener, noString, noListener);
    }

    public static void rewardDialogAdFailed(final Context context, final View.OnClickListener listener) {
        final String title = null;
        final String message = "Ad failed to display.";
        final String yesString = "OK";
        final String noString = null;
        final View.OnClickListener noListener = null;

        makeNewDlg(context, title, message, yesString, listener, noString, noListener);
    }

    public static void rewardDialogAdNotReady(final Context context) {
        final String title = null;
        final String message = "Reward is not yet ready. Please try again later.";
        final String yesString = "OK";
        final View.OnClickListener yesListener = null;
        final String noString = null;
        final View.OnClickListener noListener = null;

        makeNewDlg(context, title, message, yesString, yesListener, noString, noListener);
    }

    public static void rewardDialogSuccess(final Context context, final View.OnClickListener listener) {
        final String title = null;
        final String message = "Your changes have been saved!";
        final String yesString = "OK";
        final String noString = null;
        final View.OnClickListener noListener = null;

        makeNewDlg(context, title, message, yesString, listener, noString, noListener);
    }

    public static void rewardDialogConfirmWatch(final Context context,
                                                final View.OnClickListener listener,
                                                final View.OnClickListener noListener) {
        final String title = null;
        final String message = "Watch an ad to save changes?";
        final String yesString = "OK";
        final String noString = "CANCEL";

        // Both buttons are shown here: OK runs listener and CANCEL runs noListener, each after the
        // dialog is dismissed.
        makeNewDlg(context, title, message, yesString, listener, noString, noListener);
    }

    public static void rewardDialogConfirmWatchImage(final Context context,
                                                     final View.OnClickListener listener,
                                                     final View.OnClickListener noListener) {
        final String title = null;
        final String message = "Watch an ad to apply wallpaper?";
        final String yesString = "OK";
        final String noString = "CANCEL";

        makeNewDlg(context, title, message, yesString, listener, noString, noListener);
    }
}
