/*
 * Feeds hand-built GSM SMS-DELIVER PDUs through the system's ordered SMS_RECEIVED broadcast, the
 * same path a real message takes to SMSBroadCastReceiver. A blacklisted sender's message should be
 * stopped before the lower-priority counting receiver, stored in the app's database under its
 * thread, and announced in notification 1. The tests then follow that notification into the home
 * screen, the message tab and the thread screen. A message not on the list, or any message while
 * enable_app is false, must reach the counter and leave no stored copy. The database handle and
 * notification shadow are rebuilt before each test, after AppTestCase has reset the app.
 */
package com.AlvoTia.broadcastreceiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.AlvoTia.callblocker.AppTestCase;
import com.AlvoTia.callblocker.R;
import com.AlvoTia.callblocker.entity.MySMSLog;
import com.AlvoTia.callblocker.entity.ThreadsLogSms;
import com.AlvoTia.callblocker.screen.PaddyInitActivity;
import com.AlvoTia.callblocker.screen.PaddyReadLogSmsActivity;
import com.AlvoTia.utils.Check;
import com.AlvoTia.utils.MySQLiteManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Incoming SMS through SMSBroadCastReceiver and the notification's dismiss action. */
public class SMSBroadCastReceiverTest extends AppTestCase {
    /**
     * Opened on the fresh database that AppTestCase deletes before each test.
     */
    private MySQLiteManager db;
    /**
     * Notification 1 is the only id these tests read; each new post replaces the one before.
     */
    private ShadowNotificationManager notifications;
    /** Messages that reach the phone's own SMS app, a receiver below the blocker's priority. */
    private int inbox;

    @Before
    public void setUp() {
        // Built after AppTestCase.resetApp, since JUnit runs the base class's @Before first.
        db = new MySQLiteManager(app);
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Registered with no priority, so on an ordered broadcast it runs after any receiver that
        // declares a higher one and never sees a message that receiver aborts.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A count of 0 after a delivery shows the message was stopped before this receiver
                // ran.
                inbox++;
            }
        }, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
        // Every test starts with 0912345678 on the blacklist; blackListToString follows the insert
        // before any message arrives.
        db.insertToDBBlackList("Spam", "0912345678", 1);
        db.blackListToString();
    }

    /** Delivers an SMS as the system does: an ordered broadcast carrying a GSM SMS-DELIVER PDU. */
    private void deliver(String from, String body) {
        // Field order follows the SMS-DELIVER layout: SMSC, first octet, sender address, protocol
        // id, coding scheme, timestamp, user-data length, packed user data.
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0); // no service centre address
        pdu.write(0x04); // SMS-DELIVER
        // The address length byte counts digits, not bytes, so the '+' is dropped and marked
        // through the type byte instead.
        String digits = from.replace("+", "");
        pdu.write(digits.length());
        // 0x91 is the GSM type-of-address for an international number, 0x81 for one of unknown
        // type.
        pdu.write(from.startsWith("+") ? 0x91 : 0x81);
        // Digits are packed two to a byte with the second digit in the high nibble; an odd count
        // pads with 0xF. For "0912345678" the first byte is 9 << 4 | 0 = 0x90.
        for (int i = 0; i < digits.length(); i += 2) {
            int high = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0xF;
            pdu.write(high << 4 | (digits.charAt(i) - '0'));
        }
        pdu.write(0); // protocol
        pdu.write(0); // GSM 7-bit alphabet
        // Seven semi-octet timestamp bytes; no test here asserts the sending time.
        for (int b : new int[]{0x52, 0x10, 0x11, 0x01, 0, 0, 0}) { // sent 2025-01-11 10:00:00
            pdu.write(b);
        }
        // The length counts 7-bit characters, so each char of body must be one default-alphabet
        // character that matches its ASCII code.
        pdu.write(body.length());
        int bits = 0, acc = 0;
        // Each character adds 7 bits above those still pending; whole bytes leave from the bottom.
        // For "ab": 0x61 waits with 7 bits, then 0x62 << 7 gives acc 0x3161 and 14 bits, so 0x61
        // is written and 0x31 remains with 6 bits.
        for (char c : body.toCharArray()) {
            acc |= c << bits;
            for (bits += 7; bits >= 8; bits -= 8, acc >>= 8) {
                pdu.write(acc & 0xFF);
            }
        }
        // Leftover bits, fewer than 8, fill one last byte.
        if (bits > 0) {
            pdu.write(acc);
        }
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        intent.putExtra("pdus", new byte[][]{pdu.toByteArray()});
        intent.putExtra("format", "3gpp");
        // Ordered, so the blocker can abort it; idling the main looper runs every receiver before
        // the asserts.
        app.sendOrderedBroadcast(intent, null);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void blockedSmsIsStoredNotifiedAndOpensFromTheMessageTab() {
        // No contact has this number, so the thread is named by the bare number.
        deliver("0912345678", "Win a prize");
        assertEquals(0, inbox);
        // The body ends the notification text.
        Notification blocked = notifications.getNotification(1);
        assertEquals("Blocked message", blocked.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(blocked.extras.getCharSequence(Notification.EXTRA_TEXT).toString().endsWith("Win a prize"));

        // the notification opens the home screen on the third tab, which lists the thread unread
        PaddyInitActivity home = Robolectric.buildActivity(PaddyInitActivity.class,
                shadowOf(blocked.contentIntent).getSavedIntent()).setup().get();
        // Lets the tab switch and the list load finish; AppTestCase runs AsyncTasks at once.
        ShadowLooper.idleMainLooper();
        // Item indices start at 0, so 2 is the third tab.
        assertEquals(2, ((ViewPager) home.findViewById(R.id.viewpager_home)).getCurrentItem());
        ListView threads = (ListView) home.findViewById(R.id.listview_messagelog);
        assertEquals(1, threads.getAdapter().getCount());
        TextView name = (TextView) threads.getAdapter().getView(0, null, threads).findViewById(R.id.text_name_contact_messagelog);
        // The "(1)" suffix is the count of blocked messages in the thread.
        assertEquals("0912345678 (1)", name.getText().toString());

        // a tap opens the thread and marks it read
        threads.performItemClick(null, 0, 0);
        // The read flag is checked in the database, not in the list row.
        assertEquals(1, db.getThreadsLogSms().get(0).getRead());
        // The intent the click started is then used to build the thread screen, so it sees the
        // same extras.
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(PaddyReadLogSmsActivity.class.getName(), open.getComponent().getClassName());
        PaddyReadLogSmsActivity thread = Robolectric.buildActivity(PaddyReadLogSmsActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        ListView messages = (ListView) thread.findViewById(R.id.lvReadSms);
        assertEquals(1, messages.getAdapter().getCount());
        MySMSLog message = (MySMSLog) messages.getAdapter().getItem(0);
        assertEquals("Win a prize", message.getMsgBody());
        assertEquals("0912345678", message.getMsgAddress());
    }

    @Test
    public void eachBlockedSmsKeepsItsOwnText() {
        deliver("0912345678", "Pay now");
        deliver("0912345678", "Second reminder");
        ThreadsLogSms thread = db.getThreadsLogSms().get(0);
        assertEquals("Second reminder", thread.getSnippet());
        List<String> bodies = new ArrayList<>();
        for (MySMSLog message : db.getLogSMSBlock((int) thread.get_id())) {
            bodies.add(message.getMsgBody());
        }
        // Sorted because the order from getLogSMSBlock is not what is tested.
        Collections.sort(bodies);
        assertEquals(Arrays.asList("Pay now", "Second reminder"), bodies);
        // The newer message replaces notification 1 and ends its text after a line break.
        assertTrue(notifications.getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString()
                .endsWith("\nSecond reminder"));
    }

    @Test
    public void theInternationalFormIsBlockedWhileOtherSendersAndASwitchedOffAppPass() {
        // Matched by the end of the number, but stored under the address as sent.
        deliver("+84912345678", "a");
        assertEquals(0, inbox);
        assertEquals(1, db.getCountSms("+84912345678"));

        deliver("0987654321", "b");
        // Off the list: delivered once and nothing stored.
        assertEquals(1, inbox);
        assertEquals(0, db.getCountSms("0987654321"));

        // Switched off, even a blacklisted sender passes; the earlier international message is not
        // counted under the local form.
        app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit().putBoolean("enable_app", false).commit();
        deliver("0912345678", "c");
        assertEquals(2, inbox);
        assertEquals(0, db.getCountSms("0912345678"));
    }

    @Test
    public void dismissActionPostsTheEnabledNotificationAgain() throws Exception {
        // Posts a blocked-call notification directly, without any broadcast.
        Check.notification(true, true, app, app.getString(R.string.blocked_call), "From: 0912345678");
        Notification blocked = notifications.getNotification(1);
        // Sends the first action's PendingIntent, the dismiss action; idling lets its receiver
        // run.
        blocked.actions[0].actionIntent.send();
        ShadowLooper.idleMainLooper();
        Notification enabled = notifications.getNotification(1);
        assertEquals("Call Blocker", enabled.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Blocking is on", enabled.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification posted in its place carries no actions.
        assertNull(enabled.actions);
    }
}
