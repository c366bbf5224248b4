/*
 * Builds a horizontal row of two number wheels around a fixed " : " label, starting at the given
 * hour and minute. It reads the chosen values back from the wheels on demand; TimePickerDialog
 * creates it and calls getHours and getMinutes when OK is pressed.
 */
package com.AlvoTia.datetimelibs.time;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * The view in which the user picks a time: an hour wheel (0 to 23), a ":" and a minute wheel
 * (00 to 59), built in code so it needs no layout resources.
 */
public class RadialPickerLayout extends LinearLayout {
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;

    public RadialPickerLayout(Context context, int hourOfDay, int minute) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        hourPicker = new NumberPicker(context);
        // The range is set before setValue because a NumberPicker confines its value to its
        // current range, so a value set first would not keep the requested hour.
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        hourPicker.setValue(hourOfDay);
        hourPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Pads to two digits, so 7 shows as "07".
                return String.format("%02d", value);
            }
        });

        TextView separator = new TextView(context);
        separator.setText(" : ");
        separator.setTextSize(20);

        minutePicker = new NumberPicker(context);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setValue(minute);
        minutePicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format("%02d", value);
            }
        });

        // The order of these calls is the left-to-right order on screen: hour, separator, minute.
        addView(hourPicker);
        addView(separator);
        addView(minutePicker);
    }

    public int getHours() {
        return hourPicker.getValue();
    }

    public int getMinutes() {
        return minutePicker.getValue();
    }
}
