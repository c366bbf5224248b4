/*
 * Shows the rows of the timelist table as a list and lets the user toggle, edit, delete or
 * bulk-change them, and choose between two time-block modes kept in shared preferences.
 * onCreateView and onResume both reload mTimeList from the database and then build a new adapter
 * and new listeners on that list, so the ListView, the adapter and mTimeList share one list. Each
 * change to a row is made to the in-memory item and to the database, followed by a call to
 * setTimeListApplication. The radio group is set from "myPrefs" in getTimeMode and writes back
 * through the shared editor when the user picks a mode.
 */
package com.AlvoTia.callblocker.screen.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.AlvoTia.callblocker.R;
import com.AlvoTia.callblocker.adapter.ListTimemodeAdapter;
import com.AlvoTia.callblocker.entity.TimeList;
import com.AlvoTia.callblocker.screen.PaddyTimeModeActivity;
import com.AlvoTia.utils.Check;
import com.AlvoTia.utils.MySQLiteManager;
import com.gc.materialdesign.views.ButtonFloat;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class TimeModeFragment extends Fragment {

    private ListView mListViewTimeMode;
    private ButtonFloat button_add_timemode;
    /**
     * getData replaces this list with a new one, so an adapter built on the old list no longer
     * sees the data; setListener must run after each getData.
     */
    private ArrayList<TimeList> mTimeList = new ArrayList<>();
    ListTimemodeAdapter listTimemodeAdapter;
    /**
     * Row index of the last long-pressed item, kept for the action dialog's edit and delete
     * options, which run after the long click has returned.
     */
    private int selectedPosition;
    private MySQLiteManager mySQLiteManager;
    Dialog dialogDelAll;
    /**
     * Set by the action dialog before showDialogDelAll opens, and read twice by that dialog: once
     * for its message and again when OK is pressed.
     */
    int bulkAction;
    TextView tvAction, tvMessage;
    private ViewGroup mViewGroup;
    private RadioGroup radio_group_feature;
    private RadioButton radiobutton_block_except_whitelist, radiobutton_blockall;
    /**
     * Opened in bindView; getTimeMode and the radio listener throw a NullPointerException if they
     * run before bindView has set it.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mViewGroup = (ViewGroup) inflater.inflate(R.layout.paddy_fragment_timemode,
                container, false);
        mySQLiteManager = new MySQLiteManager(getActivity()
                .getApplicationContext());
        // The order here matters: getData needs mySQLiteManager, setListener needs the list and
        // the views from bindView, and getTimeMode needs the preferences that bindView opens.
        getData();
        bindView(mViewGroup);
        setListener();
        getTimeMode();
        return mViewGroup;
    }

    @Override
    public void onResume() {
        // Runs each time the fragment comes back, for example after PaddyTimeModeActivity closes,
        // so edits made there show up in the reloaded list.
        getTimeMode();
        getData();
        setListener();
        super.onResume();
    }

    /**
     * tvMessage is set as the list's empty view, so it is shown instead of the list whenever the
     * adapter has no rows.
     */
    private void bindView(ViewGroup rootView) {
        sharedPreferences = getActivity().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        mListViewTimeMode = (ListView) rootView.findViewById(R.id.list_timemode);
        button_add_timemode = (ButtonFloat) rootView
                .findViewById(R.id.button_add_timemode);
        radio_group_feature = (RadioGroup) rootView.findViewById(R.id.radio_groupbutton);
        radiobutton_block_except_whitelist = (RadioButton) rootView.findViewById(R.id.radio_block_accept);
        radiobutton_blockall = (RadioButton) rootView.findViewById(R.id.radio_blockall);
        tvMessage = (TextView) rootView.findViewById(R.id.tvMessage);
        Check.setTypefaceLight(tvMessage);
        mListViewTimeMode.setEmptyView(tvMessage);
    }

    private void setListener() {
        // A new adapter is needed on each call because getData may have replaced mTimeList; the
        // listeners set below also replace any set by an earlier call.
        listTimemodeAdapter = new ListTimemodeAdapter(getActivity()
                .getApplicationContext(), R.layout.paddy_item_listview_timemode,
                mTimeList);
        mListViewTimeMode.setAdapter(listTimemodeAdapter);
        mListViewTimeMode.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The row's checkbox holds the old state, so the item gets its negation; for
                // example, a checked row becomes disabled in both the list and the table.
                CheckBox checkbox=(CheckBox)view.findViewById(R.id.checkbox_enable_timemode);
                mTimeList.get(position).setEnable(!checkbox.isChecked());
                listTimemodeAdapter.notifyDataSetChanged();

                // isChecked is read again here; notifyDataSetChanged only schedules a redraw, so
                // the checkbox still shows the state from before the click and the database gets
                // the same value as the list.
                mySQLiteManager.enable("timelist", mTimeList.get(position).get_id(), !checkbox.isChecked());
                // Called after every change to the timelist table in this fragment, including each
                // bulk action and each delete.
                mySQLiteManager.setTimeListApplication();

            }

        });

        mListViewTimeMode.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // selectedPosition is read only later, when the user picks a dialog option, so
                // setting it after the dialog opens still works. Options 0 and 1 act on
                // mTimeList.get(selectedPosition), not on the timeList argument.
                showDialogActionTimeList(mTimeList.get(position));
                selectedPosition = position;
                return true;
            }
        });

        button_add_timemode.setBackgroundColor(getActivity().getResources().getColor(R.color.color_button_add));
        button_add_timemode.setOnClickListener(new View.OnClickListener()

                                               {
                                                   @Override
                                                   public void onClick(View v) {
                                                       // Opens the time-mode screen with no extras; the
                                                       // action dialog's edit option opens the same
                                                       // activity with the row's fields as extras.
                                                       startActivity(new Intent(getActivity().getApplicationContext(), PaddyTimeModeActivity.class));
                                                   }
                                               }

        );
        radio_group_feature.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()

                                                       {
                                                           @Override
                                                           public void onCheckedChanged(RadioGroup group, int checkedId) {
                                                               // Saves the mode string that getTimeMode reads back;
                                                               // a checked id matching neither case saves no mode
                                                               // but still sets mode_block_time_enable to true.
                                                               switch (checkedId) {
                                                                   case R.id.radio_block_accept:
                                                                       editor.putString("mode_block_time", "mode_block_time_whitelist");
                                                                       break;
                                                                   case R.id.radio_blockall:
                                                                       Log.i("TGGGGGG", "HELLLL0");
                                                                       editor.putString("mode_block_time", "mode_block_time_all");
                                                                       break;
                                                               }
                                                               editor.putBoolean("mode_block_time_enable", true);
                                                               // commit writes to disk before returning, so the
                                                               // stored mode is in place by the time the listener
                                                               // ends.
                                                               editor.commit();
                                                           }
                                                       }

        );
    }

    /**
     * show action dialog on long click of a timemode item
     *
     * @param timeList
     */
    public void showDialogActionTimeList(TimeList timeList) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                R.style.AppCompatAlertDialogStyle);
        builder.setTitle(getString(R.string.action));

        // The handler below maps item indexes 0 to 4 to edit, delete and the three bulk actions;
        // any other index does nothing.
        String option[] = getActivity().getResources().getStringArray(
                R.array.option_blacklist);
        builder.setItems(option, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(final DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // The row is read through selectedPosition, not through the method's
                        // timeList argument; all five of its fields go into the intent.
                        TimeList timeList = mTimeList.get(selectedPosition);
                        Intent intent = new Intent(getActivity().getApplicationContext(), PaddyTimeModeActivity.class);
                        intent.putExtra("_id", timeList.get_id());
                        intent.putExtra("title", timeList.getTitle());
                        intent.putExtra("begin_time", timeList.getBegin());
                        intent.putExtra("end_time", timeList.getEnd());
                        intent.putExtra("enable", timeList.isEnable());

                        startActivity(intent);

                        break;
                    case 1:
                        // The row is deleted from the table by its database id first, and only
                        // then is the same item, found again at selectedPosition, removed from the
                        // adapter.
                        MySQLiteManager mySQLiteManager = new MySQLiteManager(
                                getActivity().getApplicationContext());
                        mySQLiteManager.deleteID("timelist", mTimeList.get(selectedPosition)
                                .get_id());

                        mySQLiteManager.setTimeListApplication();

                        // The on-screen list is updated in place; the table is not read again
                        // until the next getData.
                        listTimemodeAdapter.remove(mTimeList.get(selectedPosition));
                        listTimemodeAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        // bulkAction records which bulk action the confirm dialog shows and runs: 1
                        // deletes all, 2 enables all, 3 disables all.
                        bulkAction = 1;
                        showDialogDelAll();
                        break;
                    case 3:
                        bulkAction = 2;
                        showDialogDelAll();
                        break;
                    case 4:
                        bulkAction = 3;
                        showDialogDelAll();
                        break;
                    default:
                        break;
                }
            }
        });
        builder.show();
    }

    private void getData() {
        // Loads every row of timelist into a new list; the ListView does not show it until
        // setListener builds an adapter on it.
        mTimeList = mySQLiteManager.getTimeList("Select * from timelist");
    }

    /**
     * show confirm dialog
     * <p/>
     * delete, enable or disable all timemode items
     */
    public void showDialogDelAll() {
        // Builds the confirmation for the code in bulkAction; the same code decides what OK does,
        // and Cancel only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                R.style.AppCompatAlertDialogStyle);
        // If bulkAction is outside 1 to 3, the dialog shows no message, and OK does nothing except
        // reapply the rules.
        if (bulkAction == 3)
            builder.setMessage(getString(R.string.disable_all));
        else if (bulkAction == 2)
            builder.setMessage(getString(R.string.enable_all));
        else if (bulkAction == 1)
            builder.setMessage(getActivity().getString(R.string.delete_all));

        builder.setPositiveButton(getString(R.string.paddy_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (bulkAction == 3) {
                    // Only rows still enabled are switched in memory, then one enableAll call
                    // updates the whole table; for example, with rows enabled, disabled and
                    // enabled, the first and third are set to false and every table row ends up
                    // disabled.
                    for (int i = 0; i < mTimeList.size(); i++) {
                        TimeList tl = mTimeList.get(i);
                        if (tl.isEnable() == true) {
                            mTimeList.get(i).setEnable(false);
                        }
                    }
                    mySQLiteManager.enableAll("timelist", false);
                    mySQLiteManager.setTimeListApplication();
                    listTimemodeAdapter.notifyDataSetChanged();
                } else if (bulkAction == 2) {
                    // Same as the disable-all branch with the value reversed: disabled rows are
                    // switched on, then the whole table is enabled.
                    for (int i = 0; i < mTimeList.size(); i++) {
                        TimeList tl = mTimeList.get(i);
                        if (tl.isEnable() == false) {
                            mTimeList.get(i).setEnable(true);
                        }
                    }
                    mySQLiteManager.enableAll("timelist", true);
                    mySQLiteManager.setTimeListApplication();
                    listTimemodeAdapter.notifyDataSetChanged();
                } else if (bulkAction == 1) {
                    // The table is emptied before the adapter; once the adapter has no rows,
                    // tvMessage shows as the empty view.
                    mySQLiteManager.clear("timelist");
                    listTimemodeAdapter.clear();
                    listTimemodeAdapter.notifyDataSetChanged();

                    mySQLiteManager.setTimeListApplication();
                }
                // After OK, bulkAction is reset to -1 so a stale code can't be reused. Cancel leaves
                // bulkAction as it was.
                bulkAction = -1;
                mySQLiteManager.setTimeListApplication();
            }
        }

        );
        builder.setNegativeButton(getString(R.string.paddy_cancel), null);
        builder.show();
    }

    public void getTimeMode() {
        // Falls back to the whitelist mode when nothing has been saved, so radio_block_accept
        // starts checked; a stored value that matches neither string leaves both buttons as they
        // are.
        String modeTimeBlock = sharedPreferences.getString("mode_block_time", "mode_block_time_whitelist");
        if (modeTimeBlock.equals("mode_block_time_all")) {
            radiobutton_blockall.setChecked(true);
            radiobutton_block_except_whitelist.setChecked(false);
        } else if (modeTimeBlock.equals("mode_block_time_whitelist")) {
            radiobutton_blockall.setChecked(false);
            radiobutton_block_except_whitelist.setChecked(true);
        }
    }
}
