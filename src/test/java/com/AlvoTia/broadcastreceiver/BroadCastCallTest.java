package com.AlvoTia.broadcastreceiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.TextView;

import com.AlvoTia.callblocker.AppTestCase;
import com.AlvoTia.callblocker.R;
import com.AlvoTia.callblocker.screen.PaddyInitActivity;
import com.AlvoTia.utils.MySQLiteManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import static android.telephony.TelephonyManager.CALL_STATE_IDLE;
import static android.telephony.TelephonyManager.CALL_STATE_RINGING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Incoming calls through BroadCastCall's listener, as the phone delivers them. */
public class BroadCastCallTest extends AppTestCase {
    private MySQLiteManager db;
    private SharedPreferences prefs;
    private AudioManager audio;

    @Before
    public void setUp() {
        db = new MySQLiteManager(app);
        prefs = app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    }

    /** The phone's call state changes and a PHONE_STATE broadcast tells of it; the first one registers the listener. */
    private void state(int state, String number) {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state, number);
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intent.putExtra(TelephonyManager.EXTRA_STATE, state == CALL_STATE_RINGING
                ? TelephonyManager.EXTRA_STATE_RINGING : TelephonyManager.EXTRA_STATE_IDLE);
        intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    /** Rings with the number, then ends the call; true when the call was logged as blocked. */
    private boolean blocked(String number) {
        int before = db.getCountCall(number);
        state(CALL_STATE_RINGING, number);
        state(CALL_STATE_IDLE, null);
        return db.getCountCall(number) > before;
    }

    private void blacklist(String number) {
        db.insertToDBBlackList("B", number, 1);
        db.blackListToString();
    }

    private String notificationTitle() {
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        return n.extras.getString(Notification.EXTRA_TITLE);
    }

    @Test
    public void blacklistedCallIsLoggedShownInTheCallLogTabAndNotified() {
        addContact("Office", "0912345678");
        blacklist("0912345678");
        PaddyInitActivity home = Robolectric.buildActivity(PaddyInitActivity.class).setup().get();
        ((ViewPager) home.findViewById(R.id.viewpager_home)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        ListView calls = (ListView) home.findViewById(R.id.listview_calllog);

        assertEquals("Call Blocker", notificationTitle());

        // the first PHONE_STATE broadcast after start is the blacklisted call; default mode_block 0 ends it
        assertTrue(blocked("0912345678"));
        assertEquals(1, db.getLogBlockCall().size());
        assertEquals("Office", db.getLogBlockCall().get(0).get_name_contact_calllog());
        assertEquals("Blocked call", notificationTitle());
        assertEquals(1, calls.getAdapter().getCount());
        TextView name = (TextView) calls.getAdapter().getView(0, null, calls).findViewById(R.id.text_name_contact_calllog);
        assertEquals("Office (1)", name.getText().toString());

        // a number not on the list rings through unlogged
        assertFalse(blocked("0987654321"));
    }

    @Test
    public void eachModeChoiceAndTheSwitchedOffApp() {
        blacklist("0911111111");
        db.insertToDBWhiteList("W", "0922222222");
        db.whiteListToString();
        addContact("Friend", "+84 93 333-3333");

        prefs.edit().putInt("mode_choice", 0).commit(); // block all
        assertTrue(blocked("0944444444"));
        prefs.edit().putInt("mode_choice", 1).commit(); // the blacklist
        assertTrue(blocked("0911111111"));
        assertFalse(blocked("0944444444"));
        prefs.edit().putInt("mode_choice", 2).commit(); // all but the whitelist
        assertFalse(blocked("0922222222"));
        assertTrue(blocked("0955555555"));
        prefs.edit().putInt("mode_choice", 3).commit(); // all but contacts, matched on the last digits
        assertFalse(blocked("0933333333"));
        assertTrue(blocked("0966666666"));

        prefs.edit().putInt("mode_choice", 0).putBoolean("enable_app", false).commit();
        assertFalse(blocked("0977777777"));
    }

    @Test
    public void longAndShortNumbersMatchTheBlacklistByTheirEnd() {
        blacklist("0912345678");
        blacklist("1900");
        assertTrue(blocked("+84912345678")); // the same number in international form
        assertTrue(blocked("1900"));
        assertFalse(blocked("0912345679"));
        assertFalse(blocked("19001"));
        // a short number or a hidden caller is no end of a listed number
        assertFalse(blocked("900"));
        assertFalse(blocked(""));
    }

    @Test
    public void insideATimeWindowTheTimeModeDecides() {
        db.insertToDBTimeList("all day", 0, 24 * 60 - 1, 1);
        db.setTimeListApplication();
        db.insertToDBWhiteList("W", "0922222222");
        db.whiteListToString();

        // "block all" in the window blocks a number the blacklist choice would let through
        prefs.edit().putString("mode_block_time", "mode_block_time_all").commit();
        assertTrue(blocked("0944444444"));
        // "all but whitelist" in the window overrides the choice, even "block all"
        prefs.edit().putString("mode_block_time", "mode_block_time_whitelist").putInt("mode_choice", 0).commit();
        assertFalse(blocked("0922222222"));
        assertTrue(blocked("0955555555"));

        // outside every window the choice decides again
        db.enableAll("timelist", false);
        db.setTimeListApplication();
        prefs.edit().putString("mode_block_time", "mode_block_time_all").putInt("mode_choice", 1).commit();
        assertFalse(blocked("0966666666"));
    }

    @Test
    public void silentAndVibrateRestoreTheRingerWhenTheCallEnds() {
        blacklist("0911111111");
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

        prefs.edit().putInt("mode_block", 1).commit();
        state(CALL_STATE_RINGING, "0911111111");
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertEquals(1, db.getCountCall("0911111111"));
        state(CALL_STATE_IDLE, null);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

        prefs.edit().putInt("mode_block", 2).commit();
        state(CALL_STATE_RINGING, "0911111111");
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        assertEquals(2, db.getCountCall("0911111111"));
        state(CALL_STATE_IDLE, null);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }
}
