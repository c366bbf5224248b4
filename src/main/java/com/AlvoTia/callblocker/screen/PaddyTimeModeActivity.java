/*
 * Lets the user create or edit a time window that has a label, a begin time and an end time in
 * minutes since midnight, and an enable flag. onCreate lays out the screen, and bindView seeds
 * begin and end from the current clock or from the intent extras "title", "_id", "begin_time",
 * "end_time" and "enable". setListener then wires the two time pickers, the checkbox and the done
 * button. These all share the begin, end, enable, checkBegin and checkEnd fields, and setTextTime
 * renders any minute count as "HH : MM". On done, the presence of extras decides between insert
 * and update through MySQLiteManager; setTimeListApplication is then called and the activity
 * finishes.
 */
package com.AlvoTia.callblocker.screen;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.AlvoTia.callblocker.R;
import com.AlvoTia.datetimelibs.time.RadialPickerLayout;
import com.AlvoTia.datetimelibs.time.TimePickerDialog;
import com.AlvoTia.utils.CustomStatusBar;
import com.AlvoTia.utils.MySQLiteManager;
import com.gc.materialdesign.views.ButtonFloat;

import java.util.Calendar;

@SuppressLint("NewApi")
public class PaddyTimeModeActivity extends AppCompatActivity {
    /**
     * Mirrors the checkbox as 1 or 0, because that integer is the form insertToDBTimeList and
     * updateDBTimeList receive.
     */
    private int enable = 1; //checkbox checked or not; 1 mean checked
    private TextView text_time_begin, text_time_end, text_value_time_begin, text_value_time_end;
    private EditText edittext_value_time_label;
    private CheckBox checkBox;
    /**
     * Minutes since midnight, from 0 to 1439 when set from a picker or the clock; for example
     * 22:30 is stored as 22*60+30 = 1350.
     */
    private int begin, end;
    private ButtonFloat button_done_timemode; // button OK
    /**
     * Intent extras; a non-null bundle means an existing row identified by _id is being edited,
     * and the done button checks this to choose update over insert.
     */
    private Bundle bundle;
    private int _id;
    private boolean isEnable; // checkbox checked or not with boolean type
    /**
     * Each counter stays 0 until its begin or end value has been seeded. While it is 0, the
     * matching picker first resets the value to the current time before opening. Both are set to 1
     * when extras are loaded, so an edited window keeps its stored times.
     */
    private int checkBegin = 0, checkEnd = 0;
    private ActionBar mActionBar;
    private View viewstatusbar_timemode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paddy_layout_add_timemode);
        // bindView must run before setListener, because the listeners are attached to views that
        // bindView looks up.
        bindView();
        setListener();
    }

    /**
     * get information of a Time mode if it existed for next time
     */
    private void bindView() {
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#333333")));
            mActionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Replaces the background set a few lines above with the toolbar colour resource, so this
        // later colour is the one shown.
        mActionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.color_toolbar)));
        mActionBar.setTitle(getText(R.string.paddy_set_timemode));

        viewstatusbar_timemode = findViewById(R.id.viewstatusbar_timemode);
        text_time_begin = (TextView) findViewById(R.id.text_time_begin);
        text_time_end = (TextView) findViewById(R.id.text_time_end);
        text_value_time_begin = (TextView) findViewById(R.id.text_value_time_begin);
        text_value_time_end = (TextView) findViewById(R.id.text_value_time_end);
        Calendar calendar = Calendar.getInstance();
        // Both ends start at the current wall-clock time; 14:05 gives 14*60+5 = 845 for each, so a
        // new window starts with begin equal to end.
        begin = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        setTextTime(begin, text_value_time_begin);
        end = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        setTextTime(end, text_value_time_end);
        edittext_value_time_label = (EditText) findViewById(R.id.edittext_value_time_label);
        button_done_timemode = (ButtonFloat) findViewById(R.id.button_done_timemode);
        checkBox = (CheckBox) findViewById(R.id.checktextView_enable);
        // The checkbox is set before its listener exists, so enable keeps its initial value of 1
        // here instead of being updated by the listener.
        checkBox.setChecked(true);
        CustomStatusBar.setStatusBarColor(viewstatusbar_timemode, getResources().getColor(R.color.color_toolbar), PaddyTimeModeActivity.this);
        bundle = getIntent().getExtras();
        if (bundle != null) {
            String title = bundle.getString("title");
            _id = bundle.getInt("_id", 0);
            // Missing extras default to 0, which is midnight, and the enable extra defaults to
            // false.
            begin = bundle.getInt("begin_time", 0);
            end = bundle.getInt("end_time", 0);
            isEnable = bundle.getBoolean("enable", false);
            if (isEnable == true)
                enable = 1;
            else
                enable = 0;
            setTextTime(begin, text_value_time_begin);
            setTextTime(end, text_value_time_end);
            edittext_value_time_label.setText(title);
            checkBox.setChecked(isEnable);
            // Marks both times as already seeded, so opening a picker does not overwrite the
            // stored values with the clock.
            checkBegin++;
            checkEnd++;
        }
    }


    /**
     * Attaches every input handler. The handlers only write the shared fields, and nothing is
     * saved until the done button is pressed.
     */
    private void setListener() {
        text_time_begin.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void onClick(View v) {
                // On API 14 and above the library radial picker is shown as a fragment; older
                // devices use the platform TimePickerDialog.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    // Any exception while building or showing the library picker falls through to
                    // the platform dialog in the catch block.
                    try {
                        TimePickerDialog.OnTimeSetListener onTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
                                // Turns the picked hour and minute back into minutes since
                                // midnight and refreshes the label; 7 and 45 give 465.
                                begin = hourOfDay * 60 + minute;
                                setTextTime(begin, text_value_time_begin);
                            }
                        };
                        final Calendar now = Calendar.getInstance();
                        if (checkBegin == 0) {
                            begin = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
                            checkBegin++;
                        }
                        // Opens the picker at begin split back into hours and minutes, so 465
                        // opens at 7 and 45; the final true asks for 24-hour mode.
                        TimePickerDialog tpd = TimePickerDialog.newInstance(
                                onTimeSetListener,
                                begin / 60,
                                begin % 60,
                                true);
                        tpd.setThemeDark(false);
                        tpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @SuppressLint("NewApi")
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                Log.d("TimePicker", "Dialog was cancelled");
                            }
                        });
                        tpd.show(getFragmentManager(), "Timepickerdialog");
                    } catch (Exception e) {
                        android.app.TimePickerDialog.OnTimeSetListener onTimeSetListener = new android.app.TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                                begin = hourOfDay * 60 + minute;
                                setTextTime(begin, text_value_time_begin);
                            }
                        };
                        final Calendar now = Calendar.getInstance();

                        // This fallback dialog opens at the current hour and minute. Any time
                        // picked in it still overwrites begin through its listener.
                        android.app.TimePickerDialog timePickerDialog = new android.app.TimePickerDialog(PaddyTimeModeActivity.this
                                , onTimeSetListener
                                , now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)
                                , true);
                        timePickerDialog.setTitle(getText(R.string.paddy_set_timemode) + "");
                        timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                Log.d("TimePicker", "Dialog was cancelled");
                            }
                        });
                        timePickerDialog.show();
                    }
                } else {
                    android.app.TimePickerDialog.OnTimeSetListener onTimeSetListener = new android.app.TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                            begin = hourOfDay * 60 + minute;
                            setTextTime(begin, text_value_time_begin);
                        }
                    };
                    final Calendar now = Calendar.getInstance();
                    // Same seeding rule as the library branch: the first opening for a new window
                    // starts from the current time.
                    if (checkBegin == 0) {
                        begin = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
                        checkBegin++;
                    }
                    android.app.TimePickerDialog timePickerDialog = new android.app.TimePickerDialog(PaddyTimeModeActivity.this
                            , onTimeSetListener
                            , begin / 60, begin % 60
                            , true);
                    timePickerDialog.setTitle(getText(R.string.paddy_set_timemode) + "");
                    timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            Log.d("TimePicker", "Dialog was cancelled");
                        }
                    });
                    timePickerDialog.show();
                }
            }
        });
        // The end picker follows the begin picker's pattern, but it writes end and checkEnd and
        // has no try/catch fallback around the library picker.
        text_time_end.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("NewApi")
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    TimePickerDialog.OnTimeSetListener onTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

                        @Override
                        public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
                            end = hourOfDay * 60 + minute;
                            setTextTime(end, text_value_time_end);
                        }
                    };

                    final Calendar now = Calendar.getInstance();
                    // Until seeded, end is reset to the current clock time, e.g. 09:10 gives 550,
                    // so the picker opens at 9 and 10.
                    if (checkEnd == 0) {
                        end = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
                        checkEnd++;
                    }

                    TimePickerDialog tpd = TimePickerDialog.newInstance(
                            onTimeSetListener,
                            end / 60,
                            end % 60,
                            true);
                    tpd.setThemeDark(false);
                    tpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @SuppressLint("NewApi")
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            Log.d("TimePicker", "Dialog was cancelled");
                        }
                    });

                    tpd.show(getFragmentManager(), "Timepickerdialog");
                } else {
                    android.app.TimePickerDialog.OnTimeSetListener onTimeSetListener = new android.app.TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                            end = hourOfDay * 60 + minute;
                            setTextTime(end, text_value_time_end);
                        }
                    };
                    final Calendar now = Calendar.getInstance();
                    if (checkEnd == 0) {
                        end = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
                        checkEnd++;
                    }

                    android.app.TimePickerDialog timePickerDialog = new android.app.TimePickerDialog(PaddyTimeModeActivity.this
                            , onTimeSetListener
                            , end / 60, end % 60
                            , true);
                    timePickerDialog.setTitle(getText(R.string.paddy_set_timemode) + "");
                    timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            Log.d("TimePicker", "Dialog was cancelled");
                        }
                    });
                    timePickerDialog.show();
                }
            }
        });

        // Recomputes enable from the checkbox on every toggle, so after setListener runs, the
        // field always follows the visible check mark.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (checkBox.isChecked())
                    enable = 1;
                else
                    enable = 0;
            }
        });

        // For a new window, only a begin that differs from end is ever inserted. When editing, an
        // equal pair is still written, with enable forced to 0. finish() does not stop this
        // handler, so the branches below still run after the early finish call. Every write is
        // followed by setTimeListApplication.
        button_done_timemode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MySQLiteManager myDBHandler = new MySQLiteManager(PaddyTimeModeActivity.this);
                if (begin == end)
                    PaddyTimeModeActivity.this.finish();
                if (bundle == null && !(begin == end)) {
                    // Concatenating with an empty string turns the Editable into a String, so an
                    // empty field is stored as an empty name.
                    String name = "" + edittext_value_time_label.getText();
                    myDBHandler.insertToDBTimeList(name, begin, end, enable);
                    checkBegin = 0;
                    checkEnd = 0;
                    myDBHandler.setTimeListApplication();
                }
                if (bundle != null) {
                    String name = "" + edittext_value_time_label.getText();
                    if (begin == end) {
                        myDBHandler.updateDBTimeList(_id, name, begin, end, 0);
                    } else {
                        myDBHandler.updateDBTimeList(_id, name, begin, end, enable);
                    }
                    myDBHandler.setTimeListApplication();
                }
                // Clears the seed counters before leaving, matching the reset done after an
                // insert.
                checkBegin = 0;
                checkEnd = 0;
                PaddyTimeModeActivity.this.finish();
            }
        });
    }

    /**
     * Splits the minute count into hours and minutes and zero-pads each to two digits. For
     * example, 65 becomes "01 : 05" and 845 becomes "14 : 05". Nothing wraps values of 1440 or
     * more, so they would show an hour of 24 or higher.
     */
    public void setTextTime(int time, TextView textView) {
        int hoursOfDay = time / 60;
        int minute = time % 60;
        String hoursOfDayText = "";
        String minuteText = "";
        hoursOfDayText = hoursOfDay < 10 ? "0" + hoursOfDay : hoursOfDay + "";
        minuteText = minute < 10 ? "0" + minute : minute + "";
        textView.setText(hoursOfDayText + " : " + minuteText);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the action bar offers only the up arrow
        // enabled in bindView.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The up arrow behaves like the back key and leaves without saving.
            case android.R.id.home:
                PaddyTimeModeActivity.this.onBackPressed();
                break;
            default:
                break;
        }
        return true;
    }

}
