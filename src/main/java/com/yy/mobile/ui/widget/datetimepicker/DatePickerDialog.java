/*
 * Wires a view so that each click opens the platform date dialog, preset to today and limited to
 * whole years from minYear through maxYear. The platform counts months from 0, so the chosen month
 * is shifted by one before it reaches the caller's listener. The listener also receives this
 * wrapper as the dialog argument.
 */
package com.yy.mobile.ui.widget.datetimepicker;

import android.app.Activity;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * A date field's picker: a click on the field offers the dates of the given years; the chosen one
 * (month counted from 1) goes to the listener.
 */
public class DatePickerDialog {

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth);
    }

    public void setDateOnClickListener(final OnDateSetListener listener, final Activity activity, View dateView,
                                       final int minYear, final int maxYear) {
        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each click, so it always opens on the current date
                // rather than on the last choice.
                Calendar now = Calendar.getInstance();
                android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(activity,
                        new android.app.DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                // Example: picking 5 March 2020 gives month 2 here and 3 to the
                                // listener.
                                listener.onDateSet(DatePickerDialog.this, year, month + 1, dayOfMonth);
                            }
                        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
                Calendar min = Calendar.getInstance();
                // The limits cover whole years; minYear 1950 and maxYear 2005, for example, allow
                // 1 January 1950 through 31 December 2005.
                min.set(minYear, Calendar.JANUARY, 1);
                Calendar max = Calendar.getInstance();
                max.set(maxYear, Calendar.DECEMBER, 31);
                dialog.getDatePicker().setMinDate(min.getTimeInMillis());
                dialog.getDatePicker().setMaxDate(max.getTimeInMillis());
                dialog.show();
            }
        });
    }
}
