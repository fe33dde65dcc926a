/*
 * An EditText that, once init has been called, opens a DatePickerDialog on tap and writes the
 * picked date back as formatted text. The shared Calendar calFecha seeds the dialog and receives
 * the picked year, month and day. It is also set as the tag of the dialog's DatePicker so the
 * date-set listener can recognise its own picker. The text is formatted with dateFormat, which can
 * be changed through setDateFormat.
 */
package com.priberia.betterware.gui.widgets;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class EditTextDatePicker extends EditText {
    private static final String TAG = "EditTextDatePicker";
    private Context mContext;
    private DatePickerDialog datePickerDialog;
    private Calendar calFecha;
    private String dateFormat = "yyyy-MM-dd";

    public EditTextDatePicker(Context context) {
        super(context);
    }

    public EditTextDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextDatePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Must be called after construction, since no constructor wires the click listener. calFecha
     * is created only when null, so a repeated call keeps an earlier picked date but replaces the
     * listeners.
     */
    public void init(Context context){
        this.mContext = context;
        // se inicializa la fecha
        if (calFecha == null) {
            calFecha = Calendar.getInstance();
        }
        final DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                EditTextDatePicker editTextFecha = null;
                // The tag is compared by identity with calFecha. On a match the picked fields are
                // copied into it and this view becomes the target of changeTextDate.
                if (view.getTag() == calFecha) {
                    editTextFecha = EditTextDatePicker.this;
                    // monthOfYear is zero-based like Calendar.MONTH, so it is stored unchanged:
                    // picking March gives 2.
                    calFecha.set(Calendar.YEAR, year);
                    calFecha.set(Calendar.MONTH, monthOfYear);
                    calFecha.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                }
                changeTextDate(editTextFecha, calFecha);
            }
        };

        final OnClickListener mDateOnClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = calFecha;
                DatePickerDialog.OnDateSetListener dateSetListener = mDateSetListener;

                showDatePickerDialog(calendar, dateSetListener);
            }
        };


        this.setOnClickListener(mDateOnClickListener);
        // Not focusable, so it cannot take focus for typing and its text changes through the
        // dialog.
        this.setFocusable(false);
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    private void showDatePickerDialog(Calendar calendar, DatePickerDialog.OnDateSetListener dateSetListener) {
        // A tap while the dialog is open is ignored, so at most one dialog is shown.
        if (datePickerDialog != null && datePickerDialog.isShowing()) {
            return;
        }

        datePickerDialog = new DatePickerDialog(mContext,
                dateSetListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        // Above API level 11 the picker comes from getDatePicker; older levels read the private
        // field mDatePicker by reflection. If that fails, the error is logged and the dialog is
        // still shown.
        if (android.os.Build.VERSION.SDK_INT > 11) {
            datePickerDialog.getDatePicker().setTag(calendar);
        } else {
            // En versiones anteriores se obtiene el DatePicker interno usando reflection
            try {
                Field field;
                field = datePickerDialog.getClass().getDeclaredField("mDatePicker");
                field.setAccessible(true);
                DatePicker dp = (DatePicker) field.get(datePickerDialog);
                dp.setTag(calendar);
            } catch (Exception e) {
                Log.e(TAG, "Error usando reflection", e);
            }
        }
        datePickerDialog.show();
    }

    private void changeTextDate(EditText edit, Calendar cal) {
        // The pattern is read on every pick, so setDateFormat affects the next pick only. MM is
        // one-based, so Calendar.MONTH 2 appears as 03.
        SimpleDateFormat format = new SimpleDateFormat(dateFormat, Locale.US);
        edit.setText(format.format(cal.getTime()));
    }
}
