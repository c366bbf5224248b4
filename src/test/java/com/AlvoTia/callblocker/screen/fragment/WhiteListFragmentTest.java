/*
 * Opens the whitelist screen from the drawer and checks the manual add dialog end to end. The Save
 * button is enabled only once the number has 3 or more characters. Numbers are stripped of spaces
 * and hyphens. Edit, delete and delete all each update the table, the list and
 * PaddyApplication.WHITELIST, which holds every number followed by ";". The other tests check two
 * further cases. A number already on the blacklist is refused with a toast. The source dialog
 * survives a rotation, and LoadWhitelist can run after the activity is destroyed. open() must run
 * before the dialog helpers, because it sets fragment and list.
 */
package com.AlvoTia.callblocker.screen.fragment;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.ListView;

import com.AlvoTia.callblocker.AppTestCase;
import com.AlvoTia.callblocker.R;
import com.AlvoTia.callblocker.entity.Contact;
import com.AlvoTia.callblocker.screen.PaddyInitActivity;
import com.AlvoTia.utils.MySQLiteManager;
import com.AlvoTia.utils.PaddyApplication;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The whitelist screen, opened from the drawer. */
public class WhiteListFragmentTest extends AppTestCase {
    private MySQLiteManager db;
    private WhiteListFragment fragment;
    private ListView list;

    @Before
    public void setUp() {
        db = new MySQLiteManager(app);
    }

    /**
     * Kept so the rotation test can change configuration and destroy the same activity.
     */
    private ActivityController<PaddyInitActivity> controller;

    private void open() {
        controller = Robolectric.buildActivity(PaddyInitActivity.class).setup();
        AppCompatActivity activity = controller.get();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.item_whitelist).performClick();
        ShadowLooper.idleMainLooper();
        // The drawer click adds the fragment under the tag "WhiteListFragment".
        fragment = (WhiteListFragment) activity.getSupportFragmentManager().findFragmentByTag("WhiteListFragment");
        list = (ListView) fragment.getView().findViewById(R.id.listview_whitelist);
    }

    /** The floating button, then "manual" in the source dialog; returns the manual dialog. */
    private Dialog manual() {
        // Returns the second dialog. The floating button opens the source dialog, and its manual
        // row opens the one returned.
        fragment.getView().findViewById(R.id.button_add_contact_whitelist).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.text_manual).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    private void addManual(String name, String number) {
        Dialog manual = manual();
        ((EditText) manual.findViewById(R.id.edittext_input_manual_name)).setText(name);
        ((EditText) manual.findViewById(R.id.edittext_input_manual)).setText(number);
        manual.findViewById(R.id.text_save).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Long-presses a row and picks an entry of R.array.option_whitelist. */
    private void option(int row, int which) {
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void manualAddEditDeleteAndDeleteAll() {
        open();
        Dialog manual = manual();
        EditText number = (EditText) manual.findViewById(R.id.edittext_input_manual);
        // Save starts disabled on an empty number. 2 characters keep it off and 3 turn it on.
        assertFalse(manual.findViewById(R.id.text_save).isEnabled());
        number.setText("12");
        assertFalse(manual.findViewById(R.id.text_save).isEnabled());
        number.setText("123");
        assertTrue(manual.findViewById(R.id.text_save).isEnabled());
        ((EditText) manual.findViewById(R.id.edittext_input_manual_name)).setText("Ann");
        // Entered with a space and a hyphen, and stored as "0912345678".
        number.setText("091 234-5678");
        manual.findViewById(R.id.text_save).performClick();
        ShadowLooper.idleMainLooper();
        addManual("Ben", "0922222222");
        List<Contact> rows = db.getUserWhite();
        assertEquals(2, rows.size());
        assertEquals("Ann", rows.get(0).get_name_contact());
        assertEquals("0912345678", rows.get(0).get_number_contact());
        assertEquals(2, list.getAdapter().getCount());
        // Numbers are joined in insertion order, each followed by ";".
        assertEquals("0912345678;0922222222;", PaddyApplication.WHITELIST);

        option(0, 0);
        Dialog edit = ShadowDialog.getLatestDialog();
        EditText editNumber = (EditText) edit.findViewById(R.id.edittext_input_manual);
        assertEquals("0912345678", editNumber.getText().toString());
        // Save is already enabled in the edit dialog, because the number filled in meets the
        // length rule.
        assertTrue(edit.findViewById(R.id.text_save).isEnabled());
        editNumber.setText("0911111111");
        edit.findViewById(R.id.text_save).performClick();
        assertEquals("0911111111", db.getUserWhite().get(0).get_number_contact());
        assertEquals("0911111111;0922222222;", PaddyApplication.WHITELIST);

        // Deletes row 1, "Ben", which leaves only the edited number in the cache.
        option(1, 1);
        assertEquals(1, db.getUserWhite().size());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("0911111111;", PaddyApplication.WHITELIST);

        // Entry 2 is delete all. Once confirmed, it empties the table, the list and the cache
        // string.
        option(0, 2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, db.getUserWhite().size());
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("", PaddyApplication.WHITELIST);
    }

    @Test
    public void refusesANumberOnTheBlacklist() {
        db.insertToDBBlackList("B", "0933333333", 1);
        // Refreshes the blacklist cache from the table, so the fragment sees the number when
        // checking the new entry.
        db.blackListToString();
        open();
        addManual("B", "0933333333");
        assertEquals("0933333333 is on the blacklist", ShadowToast.getTextOfLatestToast());
        assertEquals(0, db.getUserWhite().size());
    }

    @Test
    public void theSourceDialogOutlivesARotationAndALateLoadNeedsNoActivity() {
        open();
        fragment.getView().findViewById(R.id.button_add_contact_whitelist).performClick();
        ShadowLooper.idleMainLooper();
        Dialog source = ShadowDialog.getLatestDialog();
        // Adds the landscape qualifier, and configurationChange then recreates the activity under
        // it.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(app.getResources().getConfiguration());
        ShadowLooper.idleMainLooper();
        // The same dialog object is still showing after the activity is recreated.
        assertTrue(source.isShowing());

        controller.pause().stop().destroy();
        // LoadWhitelist is an inner class of the fragment, started here after destroy. The test
        // passes if no exception is thrown.
        fragment.new LoadWhitelist().execute();
    }
}
