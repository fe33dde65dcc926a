/*
 * Click handler for the AvisoCambiarContrasena screen that picks the next step from the extras of
 * the intent that launched it.
 */
package com.priberia.betterware.gui.activities.contrasena;

import android.content.Intent;
import android.view.View;

import com.priberia.betterware.gui.activities.MainActivity;

class AvisoCambiarContrasenaClickListener implements View.OnClickListener
{
    final AvisoCambiarContrasena activity;

    AvisoCambiarContrasenaClickListener(AvisoCambiarContrasena activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // With a "password" extra the activity logs in again through generateLogin; otherwise it
        // opens MainActivity and finishes itself so back does not return here.
        if(activity.getIntent().getStringExtra("password") != null)
        {
            activity.generateLogin();
        }
        else
        {
            Intent i = new Intent(activity.getApplicationContext(), MainActivity.class);
            activity.startActivity(i);
            activity.finish();
        }
    }
}
