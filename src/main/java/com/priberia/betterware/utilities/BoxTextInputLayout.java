/*
 * Text input layout that swaps its EditText background between a normal and an error drawable.
 * Each constructor loads both drawables once per instance. replaceBackground runs after every
 * drawable-state change and every error update, so whatever background the superclass chose is
 * overwritten with one of these two.
 */
package com.priberia.betterware.utilities;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.core.content.res.ResourcesCompat;

import com.priberia.betterware.R;
import com.google.android.material.textfield.TextInputLayout;

public class BoxTextInputLayout extends TextInputLayout {

    /**
     * drawable1 is the normal background and drawable2 is the error background.
     */
    private Drawable drawable1, drawable2;

    public BoxTextInputLayout(Context context) {
        super(context);
        drawable1 = ResourcesCompat.getDrawable(this.getResources(), R.drawable.bg_input, null);
        drawable2 = ResourcesCompat.getDrawable(this.getResources(), R.drawable.shape_input_error, null);
    }

    public BoxTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        drawable1 = ResourcesCompat.getDrawable(this.getResources(), R.drawable.bg_input, null);
        drawable2 = ResourcesCompat.getDrawable(this.getResources(), R.drawable.shape_input_error, null);
    }

    public BoxTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        drawable1 = ResourcesCompat.getDrawable(this.getResources(), R.drawable.bg_input, null);
        drawable2 = ResourcesCompat.getDrawable(this.getResources(), R.drawable.shape_input_error, null);
    }

    @Override
    protected void drawableStateChanged() {
        // The superclass runs first so its state handling completes before the background is
        // replaced.
        super.drawableStateChanged();
        replaceBackground();
    }

    @Override
    public void setErrorEnabled(boolean enabled) {
        super.setErrorEnabled(enabled);
        replaceBackground();
    }

    @Override
    public void setError(CharSequence error) {
        super.setError(error);
        replaceBackground();
    }

    /**
     * Does nothing until an EditText child exists. The error drawable needs both error enabled and
     * a non-null error; setError(null) or disabling errors goes back to the normal one.
     */
    private void replaceBackground() {
        EditText editText = getEditText();
        if (editText != null) {
            Drawable drawable = null;
            //Dependiendo del estado se cambia el drawable
            if (this.isErrorEnabled() && this.getError() != null) {
                drawable = drawable2;
            } else {
                drawable = drawable1;
            }
            editText.setBackground(drawable);
            //Se quita cualquier color, el drawable ya incluye sus colores
            Drawable drawableFinal = editText.getBackground();
            if (drawableFinal != null) {
                drawableFinal.clearColorFilter();
            }
        }
    }
}
