// Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview), written from the app's calls: the
// platform's DatePickerDialog and TimePickerDialog.
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/** Picks the date (if year, month or day is wanted), then the time (if hours or minutes are), from now. */
public class TimePickerView {
    private final Context context;
    private final boolean[] type;
    private final OnTimeSelectListener listener;
    private final Calendar picked = Calendar.getInstance();

    public TimePickerView(Context context, boolean[] type, OnTimeSelectListener listener) {
        this.context = context;
        this.type = type;
        this.listener = listener;
    }

    public void show() {
        picked.set(Calendar.SECOND, 0);
        picked.set(Calendar.MILLISECOND, 0);
        if (type[0] || type[1] || type[2]) {
            new DatePickerDialog(context, (v, year, month, day) -> {
                picked.set(year, month, day);
                pickTime(v);
            }, picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH)).show();
        } else {
            pickTime(null);
        }
    }

    private void pickTime(View v) {
        if (!type[3] && !type[4]) {
            listener.onTimeSelect(picked.getTime(), v);
            return;
        }
        new TimePickerDialog(context, (tv, hour, minute) -> {
            picked.set(Calendar.HOUR_OF_DAY, hour);
            picked.set(Calendar.MINUTE, minute);
            listener.onTimeSelect(picked.getTime(), tv);
        }, picked.get(Calendar.HOUR_OF_DAY), picked.get(Calendar.MINUTE), true).show();
    }
}
