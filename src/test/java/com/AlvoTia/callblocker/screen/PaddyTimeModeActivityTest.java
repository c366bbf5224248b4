/*
 * Covers creating and editing time windows. The list is opened by setting the static
 * FRAGMENT_INDEX before PaddyInitActivity is built. The pick helper drives the time-picker dialog
 * fragment tagged "Timepickerdialog". It sets NumberPicker children 0 and 2 as hour and minute,
 * then presses OK or Cancel. Times are stored as minutes since midnight, so 7:45 becomes 465, and
 * a window may cross midnight, such as 1320 to 360. The editor receives the row's "_id" extra when
 * it edits and no extra when it adds. Saving a window whose begin equals its end stores nothing
 * for a new window and stores an edited one disabled.
 */
package com.AlvoTia.callblocker.screen;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.AlvoTia.callblocker.AppTestCase;
import com.AlvoTia.callblocker.R;
import com.AlvoTia.callblocker.entity.TimeList;
import com.AlvoTia.utils.MySQLiteManager;
import com.AlvoTia.utils.PaddyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding and editing a time window in PaddyTimeModeActivity, opened from the time-mode list. */
public class PaddyTimeModeActivityTest extends AppTestCase {

    /**
     * Returns the controller instead of the activity so a later test can pause and resume it.
     */
    private ActivityController<PaddyInitActivity> openTimeModeList() {
        PaddyApplication.FRAGMENT_INDEX = 2; // the app reopens the last drawer screen: time mode
        ActivityController<PaddyInitActivity> main = Robolectric.buildActivity(PaddyInitActivity.class).setup();
        // Idling runs the pending fragment transaction so the time-mode list is attached.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Clicks the time row, sets the picker of the dialog it opens and confirms or cancels it. */
    private void pick(PaddyTimeModeActivity activity, int row, int hour, int minute, boolean ok) {
        activity.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is a DialogFragment found by its tag, not the latest plain dialog.
        DialogFragment fragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag("Timepickerdialog");
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        // The picker is the first child of the dialog's custom frame.
        ViewGroup picker = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        ((NumberPicker) picker.getChildAt(0)).setValue(hour);
        ((NumberPicker) picker.getChildAt(2)).setValue(minute);
        // Pressing the negative button must leave the shown time unchanged.
        dialog.getButton(ok ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets the dismissal and the label update run before the caller reads the text.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(PaddyTimeModeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void addedWindowIsStoredAndListed() {
        ActivityController<PaddyInitActivity> main = openTimeModeList();
        main.get().findViewById(R.id.button_add_timemode).performClick();
        // The add button starts the editor through the application, so the intent is taken from
        // the app's shadow and reused to build it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PaddyTimeModeActivity.class.getName(), intent.getComponent().getClassName());
        PaddyTimeModeActivity activity = Robolectric.buildActivity(PaddyTimeModeActivity.class, intent).setup().get();

        pick(activity, R.id.text_time_begin, 7, 45, true);
        // The end time is saved here so it can be compared after the cancelled pick.
        String end = text(activity, R.id.text_value_time_end);
        pick(activity, R.id.text_time_end, 9, 30, false); // cancel keeps the time
        assertEquals(end, text(activity, R.id.text_value_time_end));
        pick(activity, R.id.text_time_end, 9, 30, true);
        // The editor shows each time as zero-padded hours and minutes, separated by " : ".
        assertEquals("07 : 45", text(activity, R.id.text_value_time_begin));
        assertEquals("09 : 30", text(activity, R.id.text_value_time_end));
        ((EditText) activity.findViewById(R.id.edittext_value_time_label)).setText("Morning");
        activity.findViewById(R.id.button_done_timemode).performClick();
        assertTrue(activity.isFinishing());

        List<TimeList> rows = new MySQLiteManager(app).getTimeList("Select * from timelist");
        assertEquals(1, rows.size());
        assertEquals("Morning", rows.get(0).getTitle());
        // 7 * 60 + 45 = 465.
        assertEquals(465, rows.get(0).getBegin());
        // 9 * 60 + 30 = 570.
        assertEquals(570, rows.get(0).getEnd());
        // The enable checkbox is never touched, so a new window is stored enabled.
        assertTrue(rows.get(0).isEnable());
        // Saving also updates the in-memory list in PaddyApplication.
        assertEquals(1, PaddyApplication.TIMELIST.size());

        // The assertions expect the list to reload on resume.
        main.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) main.get().findViewById(R.id.list_timemode);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Morning", ((TextView) row.findViewById(R.id.text_label_timemode)).getText().toString());
        // The list row uses a compact "HH:MM - HH:MM" form without spaces around the colon.
        assertEquals("07:45 - 09:30", ((TextView) row.findViewById(R.id.text_timeset_timemode)).getText().toString());
    }

    @Test
    public void editingKeepsTheId() {
        MySQLiteManager db = new MySQLiteManager(app);
        // 1320 is 22:00 and 360 is 06:00, so this window crosses midnight.
        db.insertToDBTimeList("Night", 1320, 360, 1);
        db.insertToDBTimeList("Lunch", 720, 780, 1);
        int nightId = db.getTimeList("Select * from timelist where title='Night'").get(0).get_id();
        ListView list = (ListView) openTimeModeList().get().findViewById(R.id.list_timemode);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0); // rows come newest first
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Entry 0 of the long-click menu opens the editor with the row's _id.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(nightId, intent.getExtras().getInt("_id"));

        PaddyTimeModeActivity activity = Robolectric.buildActivity(PaddyTimeModeActivity.class, intent).setup().get();
        assertEquals("Night", text(activity, R.id.edittext_value_time_label));
        // 1320 / 60 = 22 with 0 left over, so the begin shows as 22 : 00.
        assertEquals("22 : 00", text(activity, R.id.text_value_time_begin));
        assertEquals("06 : 00", text(activity, R.id.text_value_time_end));
        assertTrue(((CheckBox) activity.findViewById(R.id.checktextView_enable)).isChecked());
        // The new end is 5 * 60 + 15 = 315 and the begin stays at 1320.
        pick(activity, R.id.text_time_end, 5, 15, true);
        activity.findViewById(R.id.button_done_timemode).performClick();

        List<TimeList> rows = db.getTimeList("Select * from timelist where _id=" + nightId);
        // The edit updates the row in place, so the table still holds two rows.
        assertEquals(2, db.getTimeList("Select * from timelist").size());
        assertEquals(1320, rows.get(0).getBegin());
        assertEquals(315, rows.get(0).getEnd());
        assertTrue(rows.get(0).isEnable());

        // the same begin and end: a new window is not stored, an edited one is stored disabled
        activity = Robolectric.buildActivity(PaddyTimeModeActivity.class, intent).setup().get();
        // The end is set to 22:00, which equals the begin of 1320.
        pick(activity, R.id.text_time_end, 22, 0, true);
        activity.findViewById(R.id.button_done_timemode).performClick();
        assertFalse(db.getTimeList("Select * from timelist where _id=" + nightId).get(0).isEnable());
        // Without an intent the editor opens as a new window.
        activity = Robolectric.buildActivity(PaddyTimeModeActivity.class).setup().get();
        pick(activity, R.id.text_time_begin, 8, 0, true);
        pick(activity, R.id.text_time_end, 8, 0, true);
        activity.findViewById(R.id.button_done_timemode).performClick();
        // The screen still finishes even though no row is added, so the count stays at 2.
        assertTrue(activity.isFinishing());
        assertEquals(2, db.getTimeList("Select * from timelist").size());
    }
}
