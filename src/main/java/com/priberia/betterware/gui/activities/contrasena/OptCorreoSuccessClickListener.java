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
        // Both screens are reached through their static instances, which must still exist at this
        // point.
        OptCorreoContrasena.getInstance().finish();
        OlvideContrasena.getInstance().finish();
        activity.finish();
    }
}
