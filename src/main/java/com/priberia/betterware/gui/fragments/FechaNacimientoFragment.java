/*
 * Date picker dialog for a birth date, limited to people between EDAD_MINIMA and EDAD_MAXIMA years
 * old as of today; the chosen date goes to the OnDateSetListener given to newInstance or to the
 * host activity.
 */
package com.priberia.betterware.gui.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class FechaNacimientoFragment extends DialogFragment {

    public static final int EDAD_ADVERTENCIA = 70;
    /**Rangos de fechas*/
    protected static final int EDAD_MINIMA = 18;
    /**
     * The picker's bounds: the latest date is EDAD_MINIMA years before today and the earliest is
     * EDAD_MAXIMA years before today.
     */
    protected static final int EDAD_MAXIMA = 75;

    private DatePickerDialog.OnDateSetListener listener;

    public static FechaNacimientoFragment newInstance(DatePickerDialog.OnDateSetListener listener) {
        FechaNacimientoFragment f = new FechaNacimientoFragment();
        f.setListener(listener);
        return f;
    }

    public void setListener(DatePickerDialog.OnDateSetListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A fragment recreated by the system has no listener; the host activity is the listener.
        if (listener == null && getActivity() instanceof DatePickerDialog.OnDateSetListener) {
            listener = (DatePickerDialog.OnDateSetListener) getActivity();
        }
        final Calendar c = Calendar.getInstance();

        // Configurar rango de Fechas
        final Calendar max = (Calendar) c.clone();
        // The bounds are clones of today, so moving them leaves c intact for the initial
        // selection.
        final Calendar min = (Calendar) c.clone();
        // The initial selection is EDAD_MINIMA years back, one day before today's day of month;
        // the 15th gives the 14th, 18 years earlier. The month stays zero-based, as
        // DatePickerDialog expects.
        int year = c.get(Calendar.YEAR) - EDAD_MINIMA;
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH) - 1;
        // Both bounds keep today's time of day; max is exactly 18 years ago and min exactly 75
        // years ago.
        max.add(Calendar.YEAR, -EDAD_MINIMA);
        min.add(Calendar.YEAR, -EDAD_MAXIMA);

        DatePickerDialog d = new DatePickerDialog(getActivity(), listener, year, month, day);
        d.getDatePicker().setMaxDate(max.getTimeInMillis());
        d.getDatePicker().setMinDate(min.getTimeInMillis());
        return d;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
