/*
 * Shows a dialog with a 0–23 hour picker preset to the current hour. On confirm it writes the
 * zero-padded hour into the given TextView, unless that hour on selectDate lies after now, in
 * which case it shows a toast instead. Both moments are turned into comparable numbers by
 * ShenquUtils.formatTimeOutPut, so selectDate must use the date layout that call expects.
 */
package com.garvato.core.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.mobile.util.TimeUtils;
import com.garvato.core.shenqu.ShenquUtils;
import com.garvato.yylive.R;

public final class TimePickerUtils {

    /**
     * 显示时间选择
     */
    public static void showTimePickerDialog(final Context context, final TextView textView, final String selectDate) {
        final NumberPicker mPicker = new NumberPicker(context);
        mPicker.setFormatter(new NumberPicker.Formatter() {

            @Override
            public String format(int value) {
                // Pads single digits, so 7 shows as "07", while 10–23 pass through unchanged.
                String tmpStr = String.valueOf(value);
                if (value < 10) {
                    tmpStr = "0" + tmpStr;
                }
                return tmpStr;
            }
        });

        int currentHour = TimeUtils.getHourOf24HClock(System.currentTimeMillis());
        mPicker.setMinValue(0);
        mPicker.setMaxValue(23);
        mPicker.setValue(currentHour);
        final AlertDialog mAlertDialog = new AlertDialog.Builder(context).setTitle("设置时间（单位小时）").setView(mPicker)
                .setPositiveButton("完成", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Builds the current moment as a string so that it goes through the same
                        // conversion as the selected time.
                        String currentTimeFor = TimeUtils.getFormatTimeString(System.currentTimeMillis(),
                                "year-mon-day hour:min:sec");
                        long currentTimeSec = ShenquUtils.formatTimeOutPut(currentTimeFor);
                        String tmpStr = String.valueOf(mPicker.getValue());
                        if (mPicker.getValue() < 10) {
                            tmpStr = "0" + tmpStr;
                        }
                        long selectTimeSec = ShenquUtils.formatTimeOutPut(selectDate + " " + tmpStr + ":00:00");

                        // Equal times pass. For example, at 14:30 on selectDate's day, choosing 15
                        // gives 15:00:00, which is later than now, so the toast shows; choosing 14
                        // gives 14:00:00 and sets "14".
                        if (selectTimeSec > currentTimeSec) {
                            Toast.makeText(context, context.getString(R.string.str_set_invalid_date),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            textView.setText(tmpStr);
                        }
                    }
                })
                .create();
        mAlertDialog.show();
    }
}
