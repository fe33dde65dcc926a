/*
 * Click handler that only finishes the OptCorreoError activity it was built with, revealing the
 * screen beneath it.
 */
package com.priberia.betterware.gui.activities.contrasena;

import android.view.View;

class OptCorreoErrorClickListener implements View.OnClickListener
{
    final OptCorreoError activity;

    OptCorreoErrorClickListener(OptCorreoError activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
