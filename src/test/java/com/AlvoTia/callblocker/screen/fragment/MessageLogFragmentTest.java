package com.AlvoTia.callblocker.screen.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.AlvoTia.callblocker.AppTestCase;
import com.AlvoTia.callblocker.R;
import com.AlvoTia.callblocker.entity.MySMSLog;
import com.AlvoTia.callblocker.entity.ThreadsLogSms;
import com.AlvoTia.callblocker.screen.PaddyInitActivity;
import com.AlvoTia.callblocker.screen.PaddyReadLogSmsActivity;
import com.AlvoTia.utils.MySQLiteManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

/** The message-log tab and one blocked thread in PaddyReadLogSmsActivity. */
public class MessageLogFragmentTest extends AppTestCase {
    /**
     * The phone's SMS provider, which restores write to and count() reads.
     */
    private static final Uri SMS = Uri.parse("content://sms/");
    private MySQLiteManager db;

    @Before
    public void setUp() {
        db = new MySQLiteManager(app);
        // Both messages from this number fall into one thread.
        db.insertToSms("0911111111", "one", 1000L, 1); // thread 1
        db.insertToSms("0911111111", "two", 2000L, 1);
        db.insertToSms("0922222222", "three", 3000L, 1); // thread 2
        db.insertToSms("0933333333", "four", 4000L, 1); // thread 3
    }

    /**
     * Idles first so that the long-press dialog is showing, then picks an entry and idles again so
     * the chosen action finishes.
     */
    private static void choose(int which) {
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
        ShadowLooper.idleMainLooper();
    }

    /** Long-presses the row of the thread and picks an entry of R.array.option_log. */
    private static void option(ListView list, long thread, int which) {
        // Finds the row by thread id rather than by position, because positions shift as threads
        // are removed.
        for (int row = 0; row < list.getAdapter().getCount(); row++) {
            if (((ThreadsLogSms) list.getAdapter().getItem(row)).get_id() == thread) {
                list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
            }
        }
        choose(which);
    }

    @Test
    public void messageTabRestoresDeletesAndDeletesAll() {
        PaddyInitActivity home = Robolectric.buildActivity(PaddyInitActivity.class,
                new Intent(app, PaddyInitActivity.class).putExtra("action", "sms")).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) home.findViewById(R.id.listview_messagelog);
        assertEquals(3, list.getAdapter().getCount());

        // restore puts every message of the thread back into the phone's SMS store
        option(list, 1, 0);
        // Both messages of thread 1 are written back, and the thread leaves the blocked tables and
        // the list.
        assertEquals(2, count(SMS));
        assertEquals(0, db.getCountSms(1));
        assertEquals(2, db.getThreadsLogSms().size());
        assertEquals(2, list.getAdapter().getCount());

        // Deleting thread 2 leaves the SMS provider at 2 rows, so a delete does not restore.
        option(list, 2, 1);
        assertEquals(0, db.getCountSms(2));
        assertEquals(1, db.getThreadsLogSms().size());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(2, count(SMS));

        // Entry 2 is delete all, which needs the confirmation button below.
        option(list, 3, 2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, db.getCountSms(3));
        assertEquals(0, db.getThreadsLogSms().size());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void threadScreenMarksReadRestoresAndDeletes() {
        // The "index" extra is thread 1's position in getThreadsLogSms(). The asserts on get(2)
        // show that this position is 2, which is where thread 1 (latest message at 2000) falls
        // behind threads 3 and 2.
        org.robolectric.android.controller.ActivityController<PaddyReadLogSmsActivity> screen = Robolectric.buildActivity(PaddyReadLogSmsActivity.class,
                new Intent(app, PaddyReadLogSmsActivity.class).putExtra("thread_id", 1L).putExtra("index", 2)).setup();
        PaddyReadLogSmsActivity thread = screen.get();
        ShadowLooper.idleMainLooper();
        // After a pause and resume, the update action still has one receiver.
        screen.pause().resume();
        assertEquals(1, receivers("update_sms_log111"));
        // The screen's title is the thread's number.
        assertEquals("0911111111", thread.getTitle().toString());
        // Opening the thread sets its read flag to 1.
        assertEquals(1, db.getThreadsLogSms().get(2).getRead());
        ListView list = (ListView) thread.findViewById(R.id.lvReadSms);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("two", ((MySMSLog) list.getAdapter().getItem(0)).getMsgBody()); // newest first

        // Tapping a message opens its option dialog. choose(0) restores the newest message, "two".
        list.performItemClick(null, 0, 0);
        choose(0);
        Cursor restored = app.getContentResolver().query(SMS, null, null, null, null);
        restored.moveToFirst();
        assertEquals("two", restored.getString(restored.getColumnIndex("body")));
        assertEquals("0911111111", restored.getString(restored.getColumnIndex("address")));
        // The restored message keeps its original time of 2000.
        assertEquals(2000L, restored.getLong(restored.getColumnIndex("date")));
        restored.close();
        assertEquals(1, list.getAdapter().getCount());
        // The thread's message count drops from 2 to 1 once one message is restored.
        assertEquals(1, db.getThreadsLogSms().get(2).getMessage_count());

        // Entry 1 deletes the remaining message, "one".
        list.performItemClick(null, 0, 0);
        choose(1);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, db.getCountSms(1));
        assertEquals(0, db.getThreadsLogSms().get(2).getMessage_count());
        // The provider still holds only the single restored message, so deleting did not write to
        // it.
        assertEquals(1, count(SMS));
    }
}
