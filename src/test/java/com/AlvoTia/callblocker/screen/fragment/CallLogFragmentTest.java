/*
 * Seeds blocked calls with MySQLiteManager and opens the home screen with the "action" extra set
 * to "call", so that the call-log tab is the one shown. The first test checks that calls are
 * grouped one row per number with a count, and that restore, delete and delete all each change the
 * blocked-call table, the list and the phone's call log provider in their own way. The second test
 * checks two things: a pause and resume still leaves one registered receiver per update action,
 * and updateUI() can run after the activity is destroyed without throwing. receivers() and count()
 * come from AppTestCase.
 */
package com.AlvoTia.callblocker.screen.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.provider.CallLog;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.AlvoTia.callblocker.AppTestCase;
import com.AlvoTia.callblocker.R;
import com.AlvoTia.callblocker.entity.Call_Log;
import com.AlvoTia.callblocker.screen.PaddyInitActivity;
import com.AlvoTia.utils.MySQLiteManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

/** The call-log tab of the home screen. */
public class CallLogFragmentTest extends AppTestCase {
    /**
     * Set by the test before option() is called.
     */
    private ListView list;

    /** Long-presses the row of the number and picks an entry of R.array.option_log. */
    private void option(String number, int which) {
        // Long-presses every row whose number matches. If no row matches, nothing is pressed, and
        // the dialog picked next is whichever one was shown last.
        for (int row = 0; row < list.getAdapter().getCount(); row++) {
            if (((Call_Log) list.getAdapter().getItem(row)).get_number_contact_calllog().equals(number)) {
                list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
            }
        }
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void groupedCountsRestoreDeleteAndDeleteAll() {
        MySQLiteManager db = new MySQLiteManager(app);
        // Three calls from one number, at times 1000, 2000 and 3000, all under the name "Office".
        for (int i = 1; i <= 3; i++) {
            db.insertToDBLogCall("Office", "0911111111", "" + i * 1000);
        }
        // These calls are stored with the number as their name.
        db.insertToDBLogCall("0922222222", "0922222222", "4000");
        db.insertToDBLogCall("0933333333", "0933333333", "5000");
        PaddyInitActivity home = Robolectric.buildActivity(PaddyInitActivity.class,
                new Intent(app, PaddyInitActivity.class).putExtra("action", "call")).setup().get();
        ShadowLooper.idleMainLooper();
        list = (ListView) home.findViewById(R.id.listview_calllog);
        // Five calls from three numbers give three rows, one per number.
        assertEquals(3, list.getAdapter().getCount());
        // "Office" sits at row 2. That fits rows ordered by their latest call, newest first: 5000,
        // then 4000, then Office's 3000.
        TextView name = (TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.text_name_contact_calllog);
        // The row's name carries the number of calls grouped under it.
        assertEquals("Office (3)", name.getText().toString());

        // restore writes each blocked call of the number back to the phone's log as missed
        option("0911111111", 0);
        // Reads the phone's call log provider, which was empty before the restore.
        Cursor restored = app.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, null);
        assertEquals(3, restored.getCount());
        restored.moveToFirst();
        assertEquals("0911111111", restored.getString(restored.getColumnIndex(CallLog.Calls.NUMBER)));
        assertEquals(CallLog.Calls.MISSED_TYPE, restored.getInt(restored.getColumnIndex(CallLog.Calls.TYPE)));
        // each call with its own time
        long times = 0;
        do {
            times += restored.getLong(restored.getColumnIndex(CallLog.Calls.DATE));
        } while (restored.moveToNext());
        // 1000 + 2000 + 3000 = 6000, so every restored entry kept its own call time rather than
        // sharing one.
        assertEquals(6000, times);
        restored.close();
        // The restore also removes the number's calls from the blocked-call table, which leaves
        // two rows in the list.
        assertEquals(0, db.getCountCall("0911111111"));
        assertEquals(2, list.getAdapter().getCount());

        // Entry 1 deletes without restoring: the provider still holds the 3 entries from the
        // earlier restore.
        option("0922222222", 1);
        assertEquals(0, db.getCountCall("0922222222"));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(3, count(CallLog.Calls.CONTENT_URI));

        // Entry 2 is delete all, which asks for confirmation before it acts.
        option("0933333333", 2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, db.getLogBlockCall().size());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void aPauseWithoutStopKeepsOneReceiverEachAndALateLoadNeedsNoActivity() {
        ActivityController<PaddyInitActivity> home = Robolectric.buildActivity(PaddyInitActivity.class,
                new Intent(app, PaddyInitActivity.class).putExtra("action", "call")).setup();
        ShadowLooper.idleMainLooper();
        // Pauses and resumes without stopping. Each of the two update actions must still have
        // exactly one receiver, so resuming does not register a second one.
        home.pause().resume();
        assertEquals(1, receivers("update_call_log111"));
        assertEquals(1, receivers("update_sms_log111"));

        CallLogFragment calls = null;
        // Searches the home pager's child fragments and keeps the last CallLogFragment found.
        for (android.support.v4.app.Fragment page : home.get().getSupportFragmentManager()
                .findFragmentByTag("HomeFragment").getChildFragmentManager().getFragments()) {
            calls = page instanceof CallLogFragment ? (CallLogFragment) page : calls;
        }
        // After destroy, the fragment has no activity. The test passes only if updateUI() returns
        // without throwing.
        home.pause().stop().destroy();
        calls.updateUI();
    }
}
