/*
 * A Dialog subclass built from the dialog_progress layout and style that shows an animated spinner
 * image and an optional message. The static show creates, configures and displays it in one call.
 * The spinner starts only when the window focus changes, through the AnimationDrawable background
 * of img_spinner. setMessage can set or reveal the message later.
 */
package com.priberia.betterware.gui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.priberia.betterware.R;

public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context) {
        super(context);
    }

    public ProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on each focus change, gained or lost. It needs the content view holding img_spinner
        // to be set already, and that view's background must be an AnimationDrawable for the cast.
        ImageView imgSpinner = (ImageView) findViewById(R.id.img_spinner);
        AnimationDrawable spinner = (AnimationDrawable) imgSpinner.getBackground();
        spinner.start();
    }

    /**
     * Set the message to display.
     *
     * @param message The message to be displayed.
     */
    public void setMessage(CharSequence message) {
        // A null or empty message is ignored, leaving text and visibility as they were. A
        // non-empty one makes txt_message visible again even if show had hidden it.
        if (message != null && message.length() > 0) {
            findViewById(R.id.txt_message).setVisibility(View.VISIBLE);
            TextView txtMessage = (TextView) findViewById(R.id.txt_message);
            txtMessage.setText(message);
            txtMessage.invalidate();
        }
    }

    /**
     * Helper method to create and show a ProgressDialog.
     *
     * @param context Parent Activity
     * @param message The message to be displayed.
     * @param outSide Whether the dialog can be cancelled
     * @return the dialog being shown
     */
    public static ProgressDialog show(Context context, CharSequence message, boolean indeterminate, boolean outSide,
                                      OnCancelListener cancelListener) {

        ProgressDialog dialog = new ProgressDialog(context, R.style.dialog_progress);
        dialog.setTitle("");

        // The content view must be set before txt_message is looked up, because findViewById
        // searches this layout.
        dialog.setContentView(R.layout.dialog_progress);

        if (message == null || message.length() == 0) {
            dialog.findViewById(R.id.txt_message).setVisibility(View.GONE);
        } else {
            TextView txtMessage = (TextView) dialog.findViewById(R.id.txt_message);
            txtMessage.setText(message);
        }

        // outSide is passed to setCancelable; cancelListener runs when the dialog is cancelled.
        dialog.setCancelable(outSide);
        dialog.setOnCancelListener(cancelListener);

        Window window = dialog.getWindow();

        // Gravity and dimAmount are set on the same attributes object, and setAttributes applies
        // both. A dim of 0.2 on the 0 to 1 scale darkens the background lightly.
        window.getAttributes().gravity = Gravity.CENTER;

        WindowManager.LayoutParams wlmp = window.getAttributes();
        wlmp.dimAmount = 0.2f;

        window.setAttributes(wlmp);

        dialog.show();

        return dialog;
    }
}
