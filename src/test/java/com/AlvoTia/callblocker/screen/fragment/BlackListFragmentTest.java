/*
 * Drives the blacklist tab of the home pager through Robolectric and checks that each screen
 * action reaches both the blacklist table and the incoming-call check in BroadCastCall. open()
 * must run first, because it fills activity, fragment and list, which every other helper uses.
 * addManual, option and bulk each click through a chain of dialogs. They idle the main looper
 * after every click, so that the dialog a click posts is showing before
 * ShadowDialog.getLatestDialog() reads it. rows() and blocks() read the database and the call
 * check afresh on each call, so each assertion sees the state left by the step before it.
 */
package com.AlvoTia.callblocker.screen.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.ListView;

import com.AlvoTia.broadcastreceiver.BroadCastCall;
import com.AlvoTia.callblocker.AppTestCase;
import com.AlvoTia.callblocker.R;
import com.AlvoTia.callblocker.entity.Contact;
import com.AlvoTia.callblocker.screen.PaddyGetContactActivity;
import com.AlvoTia.callblocker.screen.PaddyGetLogCallPhoneActivity;
import com.AlvoTia.callblocker.screen.PaddyGetSmsActivity;
import com.AlvoTia.callblocker.screen.PaddyInitActivity;
import com.AlvoTia.utils.ComonValues;
import com.AlvoTia.utils.MySQLiteManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The blacklist tab, page 0 of the home pager. */
public class BlackListFragmentTest extends AppTestCase {
    /**
     * Built in setUp() on the shared test application, so seeded rows and the fragment's writes go
     * to the same database.
     */
    private MySQLiteManager db;
    private AppCompatActivity activity;
    private BlackListFragment fragment;
    private ListView list;

    @Before
    public void setUp() {
        db = new MySQLiteManager(app);
    }

    private void open() {
        // setup() takes the activity through create, start and resume. The looper is then idled so
        // the pager's child fragments are attached before they are searched.
        activity = Robolectric.buildActivity(PaddyInitActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        Fragment home = activity.getSupportFragmentManager().findFragmentByTag("HomeFragment");
        // Scans every child of the fragment tagged "HomeFragment" and keeps the last
        // BlackListFragment found. If none is attached, fragment stays null and the next line
        // throws.
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof BlackListFragment) {
                fragment = (BlackListFragment) f;
            }
        }
        list = (ListView) fragment.getView().findViewById(R.id.listview_whitelist);
    }

    /** The floating button, "manual" in the source dialog, then the manual dialog's Save. */
    private void addManual(String name, String number) {
        fragment.getView().findViewById(R.id.button_add_contact_whitelist).performClick();
        ShadowLooper.idleMainLooper();
        // The latest dialog is the source dialog opened by the floating button. Clicking its
        // manual row opens a second dialog, which then becomes the latest one.
        ShadowDialog.getLatestDialog().findViewById(R.id.text_manual).performClick();
        ShadowLooper.idleMainLooper();
        Dialog manual = ShadowDialog.getLatestDialog();
        ((EditText) manual.findViewById(R.id.edittext_input_manual_name)).setText(name);
        ((EditText) manual.findViewById(R.id.edittext_input_manual)).setText(number);
        manual.findViewById(R.id.text_save).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Long-presses a row and picks an entry of R.array.option_blacklist. */
    private void option(int row, int which) {
        // Calls the long-click listener directly instead of simulating a touch. It passes a null
        // view and the row as both position and id.
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
        ShadowLooper.idleMainLooper();
    }

    /** Long-press action 2, 3 or 4 (delete, enable, disable all), then OK. */
    private void bulk(int which) {
        // Bulk actions act on the whole list, so the long-pressed row is always 0. The list
        // therefore needs at least one row.
        option(0, which);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private List<Contact> rows() {
        // Tests index the result by insertion order, e.g. rows().get(0) is the first contact
        // added.
        return db.getUserBlack(ComonValues.SQLITE_GET_BLACKLIST_ALL);
    }

    /** What the incoming-call receiver decides from the cache the fragment rebuilds. */
    private boolean blocks(String incoming) {
        // A fresh receiver for each check. The answer comes from the blacklist cache that the
        // fragment rebuilds, not from any state of this instance.
        return new BroadCastCall().checkListBlackList(incoming);
    }

    @Test
    public void manualAddEditAndDelete() {
        open();
        // The space and hyphen are stripped before storing, so the row holds "0912345678", as the
        // asserts below show.
        addManual("Bob", "091 234-5678");
        addManual("Cat", "0987654321");
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("0912345678", rows().get(0).get_number_contact());
        assertEquals("Bob", rows().get(0).get_name_contact());
        // A manually added entry starts out enabled.
        assertTrue(rows().get(0).isEnable());
        // the receiver matches the tail of a longer incoming number
        assertTrue(blocks("+84912345678"));
        assertTrue(blocks("0987654321"));

        // Entry 0 of the long-press menu is edit. The edit dialog opens with the stored, stripped
        // number already filled in.
        option(0, 0);
        Dialog edit = ShadowDialog.getLatestDialog();
        EditText number = (EditText) edit.findViewById(R.id.edittext_input_manual);
        assertEquals("0912345678", number.getText().toString());
        number.setText("0911111111");
        // There is no looper idle after this save, so the asserts below rely on the table and
        // cache being updated within the click itself.
        edit.findViewById(R.id.text_save).performClick();
        assertEquals("0911111111", rows().get(0).get_number_contact());
        assertTrue(rows().get(0).isEnable());
        assertTrue(blocks("0911111111"));
        // Once edited, the old number is no longer blocked, so the cache is rebuilt and not only
        // extended.
        assertFalse(blocks("0912345678"));

        // Row 1 is "Cat"; entry 1 of the menu deletes it.
        option(1, 1);
        assertEquals(1, rows().size());
        assertEquals(1, list.getAdapter().getCount());
        assertFalse(blocks("0987654321"));
    }

    @Test
    public void tapAndBulkActionsReachTheCallCache() {
        // Seeded before open(), so the fragment shows both rows when it first loads.
        db.insertToDBBlackList("A", "0911111111", 1);
        db.insertToDBBlackList("B", "0922222222", 1);
        open();
        assertEquals(2, list.getAdapter().getCount());

        // A plain tap on row 0 flips its enabled flag. The asserts check that the change reaches
        // the table, the adapter item and the call check, while row 1 stays blocked.
        list.performItemClick(null, 0, 0);
        assertFalse(rows().get(0).isEnable());
        assertFalse(((Contact) list.getAdapter().getItem(0)).isEnable());
        assertFalse(blocks("0911111111"));
        assertTrue(blocks("0922222222"));

        bulk(3); // enable all
        assertTrue(rows().get(0).isEnable() && rows().get(1).isEnable());
        assertTrue(blocks("0911111111"));

        // After disabling all, the adapter's row 1 is also off, so the visible list is refreshed
        // and not only the table.
        bulk(4); // disable all
        assertFalse(rows().get(0).isEnable() || rows().get(1).isEnable());
        assertFalse(((Contact) list.getAdapter().getItem(1)).isEnable());
        assertFalse(blocks("0911111111") || blocks("0922222222"));

        bulk(3); // enabled again, so delete all has numbers to clear from the cache
        bulk(2); // delete all
        assertEquals(0, rows().size());
        assertEquals(0, list.getAdapter().getCount());
        assertFalse(blocks("0922222222"));
    }

    @Test
    public void refusesANumberOnTheWhitelist() {
        // The row is written straight to the table. whiteListToString() then refreshes the
        // in-memory whitelist from it before the fragment checks the new number against it.
        db.insertToDBWhiteList("W", "0933333333");
        db.whiteListToString();
        open();
        addManual("W", "0933333333");
        // The refusal shows a toast naming the number, and nothing is written to the blacklist or
        // shown in the list.
        assertEquals("0933333333 is on the whitelist", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows().size());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void sourceDialogOpensEachPickerForTheBlacklist() {
        open();
        fragment.getView().findViewById(R.id.button_add_contact_whitelist).performClick();
        ShadowLooper.idleMainLooper();
        Dialog source = ShadowDialog.getLatestDialog();
        // The two arrays are paired by index: each source row in rows[i] must start the picker in
        // pickers[i].
        int[] rows = {R.id.text_from_calllog, R.id.text_from_contact, R.id.text_from_message};
        Class<?>[] pickers = {PaddyGetLogCallPhoneActivity.class, PaddyGetContactActivity.class,
                PaddyGetSmsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            source.findViewById(rows[i]).performClick();
            // getNextStartedActivity() removes the intent it returns, so each pass of the loop
            // sees only the intent started by its own click.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(pickers[i].getName(), started.getComponent().getClassName());
            // The "table" extra tells the picker which list the chosen numbers go to.
            assertEquals("blacklist", started.getStringExtra("table"));
        }
        // After the pickers are started, the home activity is expected to be finishing.
        assertTrue(activity.isFinishing());
    }
}
