/*
 * Exercises the blocked-call screen for one number by seeding blocked-call rows for two numbers
 * and opening the screen with a "number" extra. It then drives the per-row option dialog to
 * restore a row and to delete a row, and checks that a broadcast reloads the list. The two option
 * calls depend on their order, because each one acts on whatever row is first at that moment.
 */
package com.AlvoTia.callblocker.screen;

import android.content.Intent;
import android.provider.CallLog;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.AlvoTia.callblocker.AppTestCase;
import com.AlvoTia.callblocker.R;
import com.AlvoTia.utils.MySQLiteManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

/** The blocked calls of one number. */
public class PaddyReadLogCallActivityTest extends AppTestCase {

    private static void option(ListView list, int which) {
        // Always taps position 0, so each call acts on the row currently at the top of the list.
        list.performItemClick(null, 0, 0);
        // Runs the posted work so the dialog exists before getLatestDialog reads it.
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void restoreDeleteAndReload() {
        addContact("Ann", "0911111111");
        MySQLiteManager db = new MySQLiteManager(app);
        db.insertToDBLogCall("Ann", "0911111111", "1000");
        db.insertToDBLogCall("Ann", "0911111111", "2000");
        db.insertToDBLogCall("Bob", "0922222222", "3000");
        // Bob's row must be filtered out by the "number" extra, which leaves Ann's two rows.
        PaddyReadLogCallActivity activity = Robolectric.buildActivity(PaddyReadLogCallActivity.class,
                new Intent(app, PaddyReadLogCallActivity.class).putExtra("number", "0911111111")).setup().get();
        ShadowLooper.idleMainLooper();
        // The title comes from the contact name that addContact registered for the number.
        assertEquals("Ann", activity.getTitle().toString());
        ListView list = (ListView) activity.findViewById(R.id.lvReadSms);
        assertEquals(2, list.getAdapter().getCount());

        // The rows hold times 1000 and 2000, and the top one is 2000. Entry 0 restores it, so one
        // row reaches the system call log and only the row with time 1000 stays blocked.
        option(list, 0); // restore the newest
        assertEquals(1, count(CallLog.Calls.CONTENT_URI));
        assertEquals(1, db.getLogBlockCall("0911111111").size());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1000, db.getLogBlockCall("0911111111").get(0).get_time_history_calllog());

        // Entry 1 removes the row without writing to the call log, so the call log count stays at
        // 1.
        option(list, 1); // delete only
        assertEquals(1, count(CallLog.Calls.CONTENT_URI));
        assertEquals(0, db.getLogBlockCall("0911111111").size());
        assertEquals(0, list.getAdapter().getCount());

        db.insertToDBLogCall("Ann", "0911111111", "4000");
        // The row is written straight to the database, so the list only picks it up through the
        // "update_call_log111" broadcast.
        app.sendBroadcast(new Intent("update_call_log111"));
        // The broadcast is delivered on the main looper, so the looper must be idled before the
        // count is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getCount());
    }
}
