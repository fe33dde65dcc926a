/*
 * Forwards a click on its view to the held AvisoPregunta's onBackPressed, so that button acts as
 * back.
 */
package com.priberia.betterware.gui.activities.pregunta;

import android.view.View;

class AvisoBackListener implements View.OnClickListener
{
    final AvisoPregunta pregunta;

    AvisoBackListener(AvisoPregunta pregunta)
    {
        this.pregunta = pregunta;
    }

    @Override
    public void onClick(View view)
    {
        pregunta.onBackPressed();
    }
}
