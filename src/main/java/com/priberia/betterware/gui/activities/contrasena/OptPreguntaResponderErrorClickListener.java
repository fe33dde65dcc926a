/*
 * Click handler that only finishes the OptPreguntaResponderError activity passed to its
 * constructor, revealing the previous screen.
 */
package com.priberia.betterware.gui.activities.contrasena;

import android.view.View;

class OptPreguntaResponderErrorClickListener implements View.OnClickListener
{
    final OptPreguntaResponderError activity;

    OptPreguntaResponderErrorClickListener(OptPreguntaResponderError activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
