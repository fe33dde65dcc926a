/*
 * Closes the whole question flow when the user taps the close control on the registered-question
 * screen. Each of AvisoPregunta, SeleccionarPregunta and ResponderPregunta is finished if its
 * static getInstance currently returns one, and then the RegistradaPregunta held by this listener
 * is finished.
 */
package com.priberia.betterware.gui.activities.pregunta;

import android.view.View;

class RegistradaCloseListener implements View.OnClickListener
{
    final RegistradaPregunta pregunta;

    RegistradaCloseListener(RegistradaPregunta pregunta)
    {
        this.pregunta = pregunta;
    }

    @Override
    public void onClick(View view)
    {
        // Each getInstance result is checked for null first, because a screen that was never
        // opened or already closed has no instance to finish.
        if (AvisoPregunta.getInstance() != null)
            AvisoPregunta.getInstance().finish();
        if (SeleccionarPregunta.getInstance() != null)
            SeleccionarPregunta.getInstance().finish();
        if (ResponderPregunta.getInstance() != null)
            ResponderPregunta.getInstance().finish();
        pregunta.finish();
    }
}
