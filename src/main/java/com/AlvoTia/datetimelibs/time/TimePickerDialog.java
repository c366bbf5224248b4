/*
 * Wraps a RadialPickerLayout in an AlertDialog inside a DialogFragment. newInstance stores the
 * callback and start time, and setThemeDark and setOnCancelListener store options; onCreateDialog
 * reads all of them when it builds the dialog, so the setters must be called before the fragment
 * is shown. OK reads both wheels and calls the time listener. Cancel cancels the dialog, which
 * reaches onCancel just as back or an outside touch does, and onCancel forwards to the stored
 * cancel listener.
 */
package com.AlvoTia.datetimelibs.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * A dialog fragment that shows a RadialPickerLayout. OK hands the picked hour and minute to the
 * OnTimeSetListener; Cancel, back or a touch outside calls the cancel listener instead. The
 * picker always counts hours 0 to 23.
 */
public class TimePickerDialog extends DialogFragment {

    /**
     * Receives the time the user confirmed.
     */
    public interface OnTimeSetListener {
        void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute);
    }

    private OnTimeSetListener mCallback;
    private DialogInterface.OnCancelListener mOnCancelListener;
    private int mInitialHourOfDay;
    private int mInitialMinute;
    private boolean mThemeDark;

    public static TimePickerDialog newInstance(OnTimeSetListener callback, int hourOfDay, int minute, boolean is24HourMode) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.mCallback = callback;
        dialog.mInitialHourOfDay = hourOfDay;
        dialog.mInitialMinute = minute;
        return dialog;
    }

    public void setThemeDark(boolean dark) {
        mThemeDark = dark;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        mOnCancelListener = onCancelListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Declared final so the OK listener can read the same wheels the dialog shows.
        final RadialPickerLayout picker = new RadialPickerLayout(getActivity(), mInitialHourOfDay, mInitialMinute);
        int theme = mThemeDark ? AlertDialog.THEME_DEVICE_DEFAULT_DARK : AlertDialog.THEME_DEVICE_DEFAULT_LIGHT;
        return new AlertDialog.Builder(getActivity(), theme)
                .setView(picker)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null callback is allowed; OK then only closes the dialog.
                        if (mCallback != null) {
                            mCallback.onTimeSet(picker, picker.getHours(), picker.getMinutes());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Uses cancel() rather than dismiss() so that the fragment's onCancel runs
                        // and the cancel listener is told.
                        dialog.cancel();
                    }
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mOnCancelListener != null) {
            mOnCancelListener.onCancel(dialog);
        }
    }
}
