/*
 * Builds a plain Android dialog with a title, a scrollable message and a tinted close button, and
 * shows it. The first constructor inflates the layout, then binds, styles and wires the views.
 * setTitle and setMessage fill those views afterwards. makeNewDlg runs the three steps on the
 * activity's UI thread and then calls show().
 */
package com.cylatra.lib.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylatra.application.ContextCarrier;
import com.cylatra.application.TornadoUtilApplication;
import com.cylatra.ui.R;

public class HowToDialog extends Dialog {

    protected TextView tvTitle, tvMessage;
    protected ImageView mButtonClose;

    private Context mContext;

    public HowToDialog(Context context) {
        super(context, R.style.AppTheme);
        setContentView(R.layout.dialogx_alert_howto);

        mContext = context;

        tvTitle = findViewById(R.id.title);
        tvMessage = findViewById(R.id.message);
        mButtonClose = findViewById(R.id.button_close);

        tvTitle.setTypeface(TornadoUtilApplication.getTypefaceReadBold());
        tvMessage.setTypeface(TornadoUtilApplication.getTypefaceRead());

        int primaryColor = ContextCarrier.get().getResources().getColor(R.color.colorPrimary);
        // Keeps the primary color's red, green and blue but sets alpha to 210 of 255, about 82%
        // opaque. For example, 0xFF3F51B5 becomes 0xD23F51B5.
        int ourColor = Color.argb(210 , Color.red(primaryColor), Color.green(primaryColor), Color.blue(primaryColor));
        tvMessage.setTextColor(ourColor);
        tvMessage.setMovementMethod(new ScrollingMovementMethod());

        // SRC_ATOP paints the icon's visible pixels with the translucent color and keeps the
        // icon's own shape and transparency.
        mButtonClose.setColorFilter(ourColor, PorterDuff.Mode.SRC_ATOP);
        mButtonClose.setOnClickListener(view -> {
            try {
                // The isShowing check skips dismiss for a dialog that is already closed; any
                // exception from dismiss is printed and swallowed.
                if (isShowing()) {
                    dismiss();
                }
            } catch (Exception ex1) {
                ex1.printStackTrace();
            }
        });
    }

    public HowToDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected HowToDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Overloads Dialog.setTitle(CharSequence) rather than overriding it, so a call reaches it only
     * when the argument's static type is String. A null title hides the view with GONE, so it
     * takes no space.
     */
    public void setTitle(String title) {
        if (title == null) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    /*
    Shows the dialog on the UI thread of the given activity
     */
    public static void makeNewDlg(final Context context,
                                  final String title,
                                  final String message) {

        // A null context, a context that is not an Activity, or a finishing activity shows
        // nothing.
        if(context == null) return;

        if(context instanceof Activity) {
            final Activity activity = (Activity) context;
            if(activity.isFinishing()) return;

            // runOnUiThread runs the block at once when already on the UI thread and posts it
            // otherwise. Errors from construction or show are printed, not thrown.
            activity.runOnUiThread(
                    () -> {
                        try {
                            HowToDialog tornadoDlgAlertHowTo = new HowToDialog(activity);
                            tornadoDlgAlertHowTo.setTitle(title);
                            tornadoDlgAlertHowTo.setMessage(message);
                            tornadoDlgAlertHowTo.show();
                        } catch (Exception ex1) {
                            ex1.printStackTrace();
                        }
                    }
            );
        }
    }
}
