/*
 * Shows a fragment dialog with a title, a text field and two buttons, and passes the typed text to
 * a Callback when the yes button is pressed. newInstance keeps the listeners and the callback in
 * fields, and keeps the texts, the hint and the starting input in the arguments bundle.
 * onViewCreated first dismisses the dialog if no callback is present. Otherwise it binds and
 * styles the views, adds a watcher that restyles the field as it empties or fills, and asks for
 * the keyboard. It then fills everything from the bundle. makeNewDlg performs creation and show on
 * the activity's UI thread.
 */
package com.cylatra.lib.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.cylatra.application.ContextCarrier;
import com.cylatra.application.TornadoUtilApplication;
import com.cylatra.ui.R;

public class TornadoDlgInputBuilder extends TornadoDlgBase {

    /**
     * Receives the field's text when the yes button is clicked, before the dialog is dismissed and
     * before the yes listener runs.
     */
    public interface Callback {
        public void callback(String input);
    }

    protected TextView tvTitle, tvNo, tvYes;
    protected TextInputLayout textLayout;
    protected TextInputEditText textInput;

    protected View.OnClickListener yesListener, noListener;

    /**
     * Not stored in the arguments; when it is null, onViewCreated dismisses the dialog at once.
     */
    protected Callback mCallback;

    public static TornadoDlgInputBuilder newInstance(final String title,
                                              final String hint,
                                              final String yes,
                                              final View.OnClickListener yesListener,
                                              final String no,
                                              final View.OnClickListener noListener,
                                              final Callback callback,
                                              final String currentInput) {

        final TornadoDlgInputBuilder tornadoDlgInputBuilder = new TornadoDlgInputBuilder();
        tornadoDlgInputBuilder.yesListener = yesListener;
        tornadoDlgInputBuilder.noListener = noListener;
        tornadoDlgInputBuilder.mCallback = callback;

        Bundle arg = new Bundle();
        arg.putString("title", title);
        arg.putString("hint", hint);
        // "current" is the text the field starts with. Like the other strings it survives
        // recreation, unlike the listeners and the callback.
        arg.putString("current", currentInput);
        arg.putString("yes", yes);
        arg.putString("no", no);
        tornadoDlgInputBuilder.setArguments(arg);
        return tornadoDlgInputBuilder;
    }

    @Override
    public int getLayout() {
        return R.layout.dialogx_actor_field;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Recreated from its arguments, as after a rotation, the dialog has no callback to hand
        // the text to, so it closes instead of taking input that Yes would discard.
        if(mCallback == null) {
            dismiss();
            return;
        }

        tvTitle = view.findViewById(R.id.title);
        textLayout = view.findViewById(R.id.input_layout);
        textInput = view.findViewById(R.id.input_edittext);
        tvYes = view.findViewById(R.id.button_yes);
        tvNo = view.findViewById(R.id.button_no);

        // All five bound views are used without a null check, so the layout must contain the
        // title, input_layout, input_edittext, button_yes and button_no ids.
        tvTitle.setTypeface(TornadoUtilApplication.getTypefaceReadBold());
        textLayout.setTypeface(TornadoUtilApplication.getTypefaceReadBold());
        textInput.setTypeface(TornadoUtilApplication.getTypefaceReadBold());
        tvYes.setTypeface(TornadoUtilApplication.getTypefaceReadBold());
        tvNo.setTypeface(TornadoUtilApplication.getTypefaceReadBold());

        int primaryColor = ContextCarrier.get().getResources().getColor(R.color.colorPrimary);
        textInput.setTextColor(primaryColor);
        textInput.setHintTextColor(primaryColor);
        textInput.setHighlightColor(primaryColor);

        // Alpha 180 of 255 (0xB4, about 71% opaque) makes the no button fainter than the field
        // text, which uses the full primary color.
        int ourColor = Color.argb(180, Color.red(primaryColor), Color.green(primaryColor), Color.blue(primaryColor));
        tvNo.setTextColor(ourColor);

        // NORMAL KEYBOARD
        textInput.setEnabled(true);
        textInput.setFocusableInTouchMode(true);
        // TYPE_CLASS_TEXT requests the plain text keyboard.
        textInput.setInputType(InputType.TYPE_CLASS_TEXT);

        // Alpha 140 of 255 (0x8C, about 55% opaque) is the shade the field switches to while it is
        // empty.
        int lighterShade = Color.argb(140, Color.red(primaryColor), Color.green(primaryColor), Color.blue(primaryColor));
        textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text switches the field to the regular typeface and the lighter shade; any
                // text switches it back to bold and the full primary color. The watcher is
                // attached before setText(currentInput) below, so the starting text goes through
                // this branch as well.
                if(s.length() == 0) {
                    textInput.setTypeface(TornadoUtilApplication.getTypefaceRead());
                    textInput.setTextColor(lighterShade);
                } else {
                    textInput.setTypeface(TornadoUtilApplication.getTypefaceReadBold());
                    textInput.setTextColor(primaryColor);
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        // Focus plus SOFT_INPUT_STATE_VISIBLE asks for the keyboard to open with the dialog.
        // getDialog() and its window are both null-checked before use.
        textInput.requestFocus();
        if(getDialog() != null) {
            if(getDialog().getWindow() != null) {
                getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }
        }

        // Without arguments the buttons get no click handlers, so the callback is never invoked.
        if(getArguments() == null) {
            return;
        }

        // GET INPUT VALUES
        final String title = getArguments().getString("title", null);
        final String hint = getArguments().getString("hint", null);
        final String currentInput = getArguments().getString("current", null);
        final String yes = getArguments().getString("yes", null);
        final String no = getArguments().getString("no", null);

        if(title == null) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }

        // The hint is drawn in the primary color set above, and only while the field is empty.
        textInput.setHint(hint);
        textInput.setText(currentInput);

        setButton(tvYes, yes, yesListener);
        // Unlike the alert, the no button here is not null-checked before it is set up.
        setButton(tvNo, no, noListener);
    }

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

        tvButton.setOnClickListener(view -> {
            // The identity check against tvYes means only the yes button delivers text. The order
            // is callback, then dismiss, then listener. For example, typing "abc" and pressing yes
            // calls callback("abc"), closes the dialog, then runs yesListener.
            if(mCallback != null && tvButton == tvYes) {
                mCallback.callback(textInput.getText().toString());
            }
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
                                  final String hint,
                                  final String yes,
                                  final View.OnClickListener yesListener,
                                  final String no,
                                  final View.OnClickListener noListener,
                                  final Callback callback,
                                  final String currentInput) {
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
                        TornadoDlgInputBuilder tornadoDlgInputBuilder = newInstance(title, hint, yes, yesListener, no, noListener, callback, currentInput);
                        tornadoDlgInputBuilder.show(fragmentManager, "fragment_dialog");
                    } catch (Exception ex1) {
                        // Failures while creating or showing the fragment are printed, not
                        // rethrown.
                        ex1.printStackTrace();
                    }
                }
            );
        }
    }
}
