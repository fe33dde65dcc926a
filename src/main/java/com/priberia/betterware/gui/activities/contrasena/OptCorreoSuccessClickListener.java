package com.priberia.betterware.gui.activities.contrasena;

import android.view.View;

/**
 * Closes the whole recovery flow: both earlier screens first, then this one.
 */
class OptCorreoSuccessClickListener implements View.OnClickListener
{
    final OptCorreoSuccess activity;

    OptCorreoSuccessClickListener(OptCorreoSuccess activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // Both screens are reached through their static instances, which are null once destroyed.
        if (OptCorreoContrasena.getInstance() != null)
            OptCorreoContrasena.getInstance().finish();
        if (OlvideContrasena.getInstance() != null)
            OlvideContrasena.getInstance().finish();
        activity.finish();
    }
}
