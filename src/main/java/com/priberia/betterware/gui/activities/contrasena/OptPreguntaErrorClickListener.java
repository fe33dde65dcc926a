/*
 * Click handler that only finishes the OptPreguntaError activity passed to its constructor,
 * revealing the previous screen.
 */
package com.priberia.betterware.gui.activities.contrasena;

import android.view.View;

class OptPreguntaErrorClickListener implements View.OnClickListener
{
    final OptPreguntaError activity;

    OptPreguntaErrorClickListener(OptPreguntaError activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
