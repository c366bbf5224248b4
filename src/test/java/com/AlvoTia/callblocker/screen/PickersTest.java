/*
 * Drives the contacts, call-log and SMS picker screens. Each picker gets a "table" extra that
 * names the target list, "blacklist" or "whitelist". pickAllAndApply checks every visible row,
 * presses Apply and expects the main screen to start. Stored rows are read back through
 * MySQLiteManager and flattened by numbers into "name=number;" pairs. Some tests also compare the
 * semicolon-joined number strings kept in PaddyApplication.
 */
package com.AlvoTia.callblocker.screen;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.AlvoTia.broadcastreceiver.BroadCastCall;
import com.AlvoTia.callblocker.AppTestCase;
import com.AlvoTia.callblocker.R;
import com.AlvoTia.callblocker.entity.Contact;
import com.AlvoTia.utils.ComonValues;
import com.AlvoTia.utils.MySQLiteManager;
import com.AlvoTia.utils.PaddyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The contacts, call-log and SMS pickers. */
public class PickersTest extends AppTestCase {

    private <T extends Activity> T start(Class<T> picker, String table) {
        // The "table" extra picks which list Apply writes to.
        T activity = Robolectric.buildActivity(picker, new Intent(app, picker).putExtra("table", table)).setup().get();
        // Idling lets the list finish loading before its rows are counted.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static ListView list(Activity picker) {
        return (ListView) picker.findViewById(R.id.listview_contact);
    }

    /** Taps every row of the picker's list, then Apply; asserts the app goes back home. */
    private static void pickAllAndApply(Activity picker) {
        ListView list = list(picker);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A real row view is passed so the click has a row view to act on.
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        }
        // Apply must be enabled once rows are checked.
        assertTrue(picker.findViewById(R.id.text_apply).isEnabled());
        picker.findViewById(R.id.text_apply).performClick();
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(PaddyInitActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * A null name is appended as the text "null" by StringBuilder, which the expected strings rely
     * on.
     */
    private String numbers(List<Contact> rows) {
        StringBuilder numbers = new StringBuilder();
        for (Contact row : rows) {
            numbers.append(row.get_name_contact()).append('=').append(row.get_number_contact()).append(';');
        }
        return numbers.toString();
    }

    @Test
    public void contactsSearchNarrowsAndApplyStoresTheChecked() {
        // This number contains a space and a dash, and is expected to be stored as plain digits.
        addContact("Ann", "091 111-1111");
        addContact("Bob", "0922222222");
        addContact("Dan", "0933333333");
        PaddyGetContactActivity picker = start(PaddyGetContactActivity.class, "blacklist");
        assertEquals(3, list(picker).getAdapter().getCount());
        ((EditText) picker.findViewById(R.id.edittext_inpputsearch)).setText("AN");
        ShadowLooper.idleMainLooper();
        assertEquals(2, list(picker).getAdapter().getCount());

        pickAllAndApply(picker);
        List<Contact> rows = new MySQLiteManager(app).getUserBlack(ComonValues.SQLITE_GET_BLACKLIST_ALL);
        // Only the two rows left after the search were checked, so Bob is not stored.
        assertEquals("Ann=0911111111;Dan=0933333333;", numbers(rows));
        assertTrue(rows.get(1).isEnable());
        // The broadcast receiver's blacklist check finds the newly stored number.
        assertTrue(new BroadCastCall().checkListBlackList("0933333333"));
    }

    @Test
    public void contactsCheckedBeforeASearchAreStored() {
        addContact("Ann", "0911111111");
        addContact("Bob", "0922222222");
        PaddyGetContactActivity picker = start(PaddyGetContactActivity.class, "whitelist");
        // Ann is checked before the search runs.
        list(picker).performItemClick(list(picker).getAdapter().getView(0, null, list(picker)), 0, 0);
        ((EditText) picker.findViewById(R.id.edittext_inpputsearch)).setText("09");
        ShadowLooper.idleMainLooper();
        picker.findViewById(R.id.text_apply).performClick();
        // The check on Ann survives the search filter, and Bob is stored only if he was checked.
        assertEquals("Ann=0911111111;", numbers(new MySQLiteManager(app).getUserWhite()));
    }

    @Test
    public void callLogApplyStoresEachCheckedNumberOnce() {
        addCall("0944444444", "Eve", 3000);
        addCall("0955555555", null, 2000);
        // Eve appears twice, so three rows are listed.
        addCall("0944444444", "Eve", 1000);
        PaddyGetLogCallPhoneActivity picker = start(PaddyGetLogCallPhoneActivity.class, "blacklist");
        assertEquals(3, list(picker).getAdapter().getCount());

        pickAllAndApply(picker);
        List<Contact> rows = new MySQLiteManager(app).getUserBlack(ComonValues.SQLITE_GET_BLACKLIST_ALL);
        // Eve's repeated number is stored once, and the caller with no name keeps a null name.
        assertEquals("Eve=0944444444;null=0955555555;", numbers(rows));
        assertEquals("0944444444;0955555555;", PaddyApplication.BLACLIST);
    }

    @Test
    public void smsApplyStoresTheSendersInTheWhitelist() {
        addSms("0966666666", "hi", 2000);
        addSms("0977777777", "yo", 1000);
        PaddyGetSmsActivity picker = start(PaddyGetSmsActivity.class, "whitelist");
        assertEquals(2, list(picker).getAdapter().getCount());

        pickAllAndApply(picker);
        // SMS senders have no name, so each is stored with its number as the name.
        assertEquals("0966666666=0966666666;0977777777=0977777777;", numbers(new MySQLiteManager(app).getUserWhite()));
        assertEquals("0966666666;0977777777;", PaddyApplication.WHITELIST);
    }
}
