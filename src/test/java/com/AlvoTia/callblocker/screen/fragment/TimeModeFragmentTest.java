/*
 * Opens the time-mode screen from the drawer and checks that the row actions reach the timelist
 * table, the list's views and PaddyApplication.TIMELIST. The row actions tested are tap to toggle,
 * delete, enable all, disable all and delete all. The TIMELIST counts in the asserts follow the
 * number of enabled entries: 3 with all enabled, 0 after disable all, 2 after enable all. The
 * second test checks that the two radio buttons store the block mode in the "myPrefs" preferences,
 * and that a newly opened screen reads it back.
 */
package com.AlvoTia.callblocker.screen.fragment;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;

import com.AlvoTia.callblocker.AppTestCase;
import com.AlvoTia.callblocker.R;
import com.AlvoTia.callblocker.entity.TimeList;
import com.AlvoTia.callblocker.screen.PaddyInitActivity;
import com.AlvoTia.utils.MySQLiteManager;
import com.AlvoTia.utils.PaddyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The time-mode list opened from the drawer: toggle, delete, the bulk actions and the block mode. */
public class TimeModeFragmentTest extends AppTestCase {

    private PaddyInitActivity openTimeMode() {
        PaddyInitActivity activity = Robolectric.buildActivity(PaddyInitActivity.class).setup().get();
        activity.findViewById(R.id.item_time_mode).performClick();
        // Idles so the drawer click's fragment transaction is committed and the list exists before
        // it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Long-presses a row and picks an action; the bulk actions are confirmed. */
    private void action(ListView list, int position, int which) {
        // Passes 0 as the row id. Only the position is used to pick the row.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, 0);
        // Entries 2 to 4 (delete all, enable all, disable all) ask for confirmation, while 0 and 1
        // act at once.
        if (which >= 2) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean[] enabled(MySQLiteManager db) {
        // Reads every row with raw SQL, so the result follows the table's own order rather than
        // the list's.
        List<TimeList> rows = db.getTimeList("Select * from timelist");
        boolean[] enabled = new boolean[rows.size()];
        for (int i = 0; i < enabled.length; i++) {
            enabled[i] = rows.get(i).isEnable();
        }
        return enabled;
    }

    @Test
    public void listTogglesDeletesAndSwitchesAll() {
        MySQLiteManager db = new MySQLiteManager(app);
        db.insertToDBTimeList("A", 60, 120, 1);
        db.insertToDBTimeList("B", 180, 240, 1);
        db.insertToDBTimeList("C", 300, 360, 0);
        ListView list = (ListView) openTimeMode().findViewById(R.id.list_timemode);
        assertEquals(3, list.getAdapter().getCount());

        // The list shows the rows in reverse insertion order, C, B, A, so position 0 is C. C was
        // off, and the tap turns it on.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0); // C, off: on
        assertTrue(enabled(db)[0]);
        // With C on, all three entries are enabled and all three are in TIMELIST.
        assertEquals(3, PaddyApplication.TIMELIST.size());

        action(list, 1, 1); // delete B
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(2, db.getTimeList("Select * from timelist").size());
        // After B is deleted, the list reads C, A, so position 1 is A.
        assertEquals("A", ((TimeList) list.getAdapter().getItem(1)).getTitle());

        action(list, 0, 4); // disable all
        assertFalse(enabled(db)[0] || enabled(db)[1]);
        // The row view built after disable all shows its checkbox unchecked, so the adapter sees
        // the new flags.
        assertFalse(((CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.checkbox_enable_timemode)).isChecked());
        assertEquals(0, PaddyApplication.TIMELIST.size());

        action(list, 0, 3); // enable all
        assertTrue(enabled(db)[0] && enabled(db)[1]);
        assertTrue(((TimeList) list.getAdapter().getItem(1)).isEnable());
        assertEquals(2, PaddyApplication.TIMELIST.size());

        action(list, 0, 2); // delete all
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, enabled(db).length);
        assertEquals(0, PaddyApplication.TIMELIST.size());
    }

    @Test
    public void radioButtonsSaveModeBlockTime() {
        PaddyInitActivity activity = openTimeMode();
        // Mode 0 is private mode; the key names match the ones the screen writes.
        SharedPreferences prefs = app.getSharedPreferences("myPrefs", 0);
        RadioButton all = (RadioButton) activity.findViewById(R.id.radio_blockall);
        RadioButton whitelist = (RadioButton) activity.findViewById(R.id.radio_block_accept);
        // On a fresh start the whitelist mode is the one checked.
        assertTrue(whitelist.isChecked());

        // Choosing block all stores "mode_block_time_all" and also sets the mode's enable flag.
        all.performClick();
        assertEquals("mode_block_time_all", prefs.getString("mode_block_time", null));
        assertTrue(prefs.getBoolean("mode_block_time_enable", false));
        // A second activity reads the stored mode and checks block all.
        RadioButton reopened = (RadioButton) openTimeMode().findViewById(R.id.radio_blockall);
        assertTrue(reopened.isChecked());

        // The first activity's buttons still work, and switching back overwrites the stored mode.
        whitelist.performClick();
        assertEquals("mode_block_time_whitelist", prefs.getString("mode_block_time", null));
    }
}
