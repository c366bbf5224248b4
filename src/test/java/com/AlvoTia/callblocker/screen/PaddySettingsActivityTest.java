/*
 * Drives the settings screen through its views and checks the results in the "myPrefs" shared
 * preferences. The choose helper taps a row and clicks an entry in the choice dialog that opens.
 * It returns the entry that was checked when the dialog opened, which lets a test confirm that a
 * stored choice is shown again. Other checks cover the notification switch and its notification id
 * 1, the password row's toast, and the version text. The language test checks that a change
 * restarts the screens with the new locale.
 */
package com.AlvoTia.callblocker.screen;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.AlvoTia.callblocker.AppTestCase;
import com.AlvoTia.callblocker.R;
import com.gc.materialdesign.views.Switch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen: its choice dialogs, switches, language and version. */
public class PaddySettingsActivityTest extends AppTestCase {

    /**
     * setup() runs create, start and resume, so the views are inflated and bound to their stored
     * values.
     */
    private PaddySettingsActivity open() {
        return Robolectric.buildActivity(PaddySettingsActivity.class).setup().get();
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
    }

    private String text(PaddySettingsActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps a row, then the given entry of the choice dialog it opens; returns the entry checked when it opened. */
    private int choose(PaddySettingsActivity a, int row, int entry) {
        a.findViewById(row).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // This is read before any click, so the value returned is the stored choice and not the
        // new one.
        int checked = list.getCheckedItemPosition();
        // A real row view from the adapter is passed, not null.
        list.performItemClick(list.getAdapter().getView(entry, null, list), entry, entry);
        // Idling lets the dismissal and any posted work finish before the dialog's state is
        // asserted.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        return checked;
    }

    @Test
    public void choiceDialogsStoreTheIndexAndRowsShowIt() {
        PaddySettingsActivity a = open();
        // These are the labels shown when no preference has been stored yet.
        assertEquals("Block the blacklist", text(a, R.id.text_choise_mode_block));
        assertEquals("End the call", text(a, R.id.text_choise_methob_block));

        // The default mode is entry 1. Picking entry 2 stores 2 under "mode_choice" and changes
        // the row label.
        assertEquals(1, choose(a, R.id.item_paddy_blocking_mode, 2));
        assertEquals(2, prefs().getInt("mode_choice", -1));
        assertEquals("Block all but the whitelist", text(a, R.id.text_choise_mode_block));
        // The default method is entry 0. Picking entry 1 stores 1 under "mode_block", which shows
        // as "Silent".
        assertEquals(0, choose(a, R.id.item_paddy_how_lock, 1));
        assertEquals(1, prefs().getInt("mode_block", -1));
        assertEquals("Silent", text(a, R.id.text_choise_methob_block));

        // the stored choices are checked when the dialogs open again, and shown on a new screen
        assertEquals(2, choose(a, R.id.item_paddy_blocking_mode, 3));
        assertEquals(1, choose(a, R.id.item_paddy_how_lock, 2));
        // A fresh screen reads the stored values: mode 3 shows "Block all but contacts" and method
        // 2 shows "Vibrate".
        PaddySettingsActivity again = open();
        assertEquals("Block all but contacts", text(again, R.id.text_choise_mode_block));
        assertEquals("Vibrate", text(again, R.id.text_choise_methob_block));
    }

    @Test
    public void notificationSwitchPasswordToastAndVersion() {
        PaddySettingsActivity a = open();
        // The shadow lets the notification posted under id 1 be looked up directly.
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        Switch show = (Switch) a.findViewById(R.id.switch_show_notification);
        // With no stored preference, the switch starts on.
        assertTrue(show.isCheck());
        // Tapping the row toggles the switch and also writes the preference and cancels
        // notification 1.
        a.findViewById(R.id.item_paddy_show_notification).performClick();
        assertFalse(show.isCheck());
        // The default passed here is true, so a false result proves that false was written.
        assertFalse(prefs().getBoolean("enable_notification", true));
        assertNull(notifications.getNotification(1));
        // Tapping the switch itself works the same way and posts notification 1 again.
        show.performClick();
        assertTrue(prefs().getBoolean("enable_notification", false));
        assertNotNull(notifications.getNotification(1));

        // The password row stores true but only shows a toast.
        a.findViewById(R.id.item_paddy_password).performClick();
        assertTrue(prefs().getBoolean("enable_password", false));
        assertEquals("Coming soon", ShadowToast.getTextOfLatestToast());

        assertEquals("Version 1.0", text(a, R.id.text_about_version));
    }

    @Test
    public void languageChangeRestartsWithTheNewLocale() {
        PaddySettingsActivity a = open();
        assertEquals("English", text(a, R.id.text_language));
        // Entry 2 is French: the locale becomes "fr" and its position is stored under
        // "language_pos".
        choose(a, R.id.item_paddy_choise_language, 2);
        assertEquals("fr", app.getResources().getConfiguration().locale.getLanguage());
        assertEquals(2, prefs().getInt("language_pos", -1));
        // the last started first: this screen again, then the main screen on top of the old one
        assertEquals(PaddySettingsActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity returns the most recently started intent first, so the second
        // call gives the main screen.
        Intent main = shadowOf(a).getNextStartedActivity();
        assertEquals(PaddyInitActivity.class.getName(), main.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP removes the old screens above the existing main screen.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(a.isFinishing());
        // A fresh settings screen shows the language name for the stored position.
        assertEquals("Fran\u00e7ais(French)", text(open(), R.id.text_language));
    }
}
