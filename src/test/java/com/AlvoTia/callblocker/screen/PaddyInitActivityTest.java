/*
 * Starts the main screen from the manifest's launcher intent and drives it through its controls.
 * Each test reads its results from the places the screen writes to: "myPrefs", notification 1, the
 * fragment container's tag, started-activity intents, dialogs and toasts. The switch writes
 * enable_app and swaps the notification; drawer rows swap fragments or start other activities. Two
 * tests leave the app: one fakes an installed package, the other points RestClient at a local
 * StubServer and restores it afterward. AppTestCase supplies the registered user and the reset
 * state, so the launcher lands on this screen.
 */
package com.AlvoTia.callblocker.screen;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.TextView;

import com.AlvoTia.callblocker.AppTestCase;
import com.AlvoTia.callblocker.R;
import com.AlvoTia.utils.ComonValues;
import com.AlvoTia.utils.PaddyApplication;
import com.welrivia.server.StubServer;
import com.welrivia.services.RestClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: start, the blocking switch, the drawer, back to exit and the new-version dialog. */
public class PaddyInitActivityTest extends AppTestCase {

    /** Starts the manifest's launcher activity as Android would. */
    private PaddyInitActivity start() {
        // Resolved from the manifest, so it also checks which activity launches.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(PaddyInitActivity.class.getName(), launch.getComponent().getClassName());
        // setup runs create, start, postCreate, resume and visible in order.
        PaddyInitActivity activity = Robolectric.buildActivity(PaddyInitActivity.class, launch).setup().get();
        // Runs work the activity posted during setup, such as fragment commits, before anything is
        // asserted.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Text of the app's notification, or null when none is shown. */
    private String notificationText() {
        // The same notification id the receivers use.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1);
        // With no notification 1 posted, the shadow gives null, so null here means nothing is
        // shown.
        return n == null ? null : n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /**
     * The file the app reads enable_app and show_tips_again from.
     */
    private SharedPreferences prefs() {
        return app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
    }

    @Test
    public void startsWithFontsHomeAndEnabledNotification() {
        PaddyInitActivity a = start();
        for (Typeface font : new Typeface[]{PaddyApplication.MY_TYPEFACE_LIGHT, PaddyApplication.MY_TYPEFACE_BOLD,
                PaddyApplication.MY_TYPEFACE_REGULAR, PaddyApplication.MY_TYPEFACE_THIN}) {
            assertNotNull(font);
            // Custom fonts were loaded rather than falling back to the system default.
            assertNotSame(Typeface.DEFAULT, font);
        }
        // The label holds the very same Typeface instance, not just an equal one.
        assertSame(PaddyApplication.MY_TYPEFACE_LIGHT, ((TextView) a.findViewById(R.id.lbHome)).getTypeface());
        assertTrue(a.switch_enable_setting.isChecked());
        assertEquals("HomeFragment", a.getSupportFragmentManager().findFragmentById(R.id.frame_container).getTag());
        // The startup text differs from the one shown after turning blocking back on (see below).
        assertEquals("Call blocking is on", notificationText());
    }

    @Test
    public void switchTurnsBlockingOffAndOnAndTipsCanBeHidden() {
        PaddyInitActivity a = start();
        // Turning blocking off clears the notification and opens the tips dialog.
        a.switch_enable_setting.performClick();
        assertFalse(prefs().getBoolean("enable_app", true));
        assertNull(notificationText());

        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        ((CheckBox) tips.findViewById(R.id.checkbox)).setChecked(true);
        // With the box ticked, OK stores show_tips_again as true and closes the dialog.
        tips.findViewById(R.id.tvOK).performClick();
        assertFalse(tips.isShowing());
        assertTrue(prefs().getBoolean("show_tips_again", false));

        a.switch_enable_setting.performClick();
        assertTrue(prefs().getBoolean("enable_app", false));
        assertEquals("Blocking is on", notificationText());
        // The count covers every dialog shown in this test, so turning blocking back on opened
        // none.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void drawerRowsSwitchFragmentAndTitle() {
        PaddyInitActivity a = start();
        TextView title = (TextView) a.findViewById(R.id.title_fragment);
        // Each row: drawer item id, fragment tag, title text, and whether the blocking switch is
        // visible; only Home shows it.
        Object[][] rows = {{R.id.item_whitelist, "WhiteListFragment", "Whitelist", false},
                {R.id.item_time_mode, "TimeModeFragment", "Time mode", false},
                {R.id.item_home, "HomeFragment", "Home", true}};
        for (Object[] row : rows) {
            a.findViewById((Integer) row[0]).performClick();
            // The fragment transaction is committed only once the looper runs.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(row[1], a.getSupportFragmentManager().findFragmentById(R.id.frame_container).getTag());
            assertEquals(row[2], title.getText().toString());
            assertEquals(row[3], a.switch_enable_setting.isShown());
        }
        // Settings starts an activity instead of swapping a fragment.
        a.findViewById(R.id.item_setting).performClick();
        assertEquals(PaddySettingsActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void likeUsMoreAppsAndProVersionStartTheirIntents() {
        PaddyInitActivity a = start();
        ShadowActivity shadow = shadowOf(a);
        a.findViewById(R.id.item_likeus).performClick();
        // The market uri names the app's own package.
        assertEquals("market://details?id=com.AlvoTia.callblocker", shadow.getNextStartedActivity().getDataString());
        a.findViewById(R.id.item_more_app).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=SampleStudio",
                shadow.getNextStartedActivity().getDataString());

        // the pro version not installed: asked first, "OK" opens its store page
        String pro = "com.gpaddy.messenger.sms.filter";
        // With the package absent, a dialog asks first.
        a.findViewById(R.id.item_pro_version).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The store intent is started only after the looper runs the click.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://play.google.com/store/apps/details?id=" + pro,
                shadow.getNextStartedActivity().getDataString());

        // installed: opened at once
        PackageInfo info = new PackageInfo();
        info.packageName = pro;
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(info);
        ComponentName main = new ComponentName(pro, pro + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
        a.findViewById(R.id.item_pro_version).performClick();
        // Installed, the pro app's launcher activity is started with no dialog.
        assertEquals(main, shadow.getNextStartedActivity().getComponent());
    }

    @Test
    public void aDestroyedScreenNoLongerWatchesContacts() {
        // Runs the full lifecycle down to destroy on an activity built without the launch intent.
        Robolectric.buildActivity(PaddyInitActivity.class).setup().pause().stop().destroy();
        // No observer on the contacts uri may outlive the screen.
        assertTrue(shadowOf(app.getContentResolver()).getContentObservers(ContactsContract.Contacts.CONTENT_URI).isEmpty());
    }

    @Test
    public void twoBacksWithinTwoSecondsFinish() {
        PaddyInitActivity a = start();
        a.onBackPressed();
        // The first press only warns.
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        // Moves the first press 2500 ms into the past, beyond the 2-second window, so the next
        // press counts as a new first press.
        a.back_pressed -= 2500;
        a.onBackPressed();
        assertFalse(a.isFinishing());
        // A third press comes within 2 seconds of the second, so the screen finishes.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void newVersionRegisterSendsTheEvent() throws Exception {
        // The user's email and name are stored before start; the request is expected to carry
        // them.
        prefs().edit().putString(ComonValues.USER_EMAIL, "ann@example.com").putString(ComonValues.USER_NAME, "Ann").commit();
        StubServer server = StubServer.start(0);
        String url = RestClient.SERVER_URL;
        // A static field, so it is restored in the finally block; otherwise later tests would send
        // to the stopped server.
        RestClient.SERVER_URL = server.getUrl();
        try {
            // Opens the new-version dialog directly instead of waiting for whatever would trigger
            // it.
            start().showTipsNewVersion();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.btnRegister).performClick();
            assertFalse(dialog.isShowing());
            // The request may reach the stub after performClick returns, so the test waits for it
            // with a time limit.
            Map<String, String> sent = server.takeRequest(5000).params;
            assertEquals("insert_event_app", sent.get("func_tag"));
            assertEquals("com.AlvoTia.callblocker", sent.get("package_name"));
            assertEquals("ann@example.com", sent.get("email"));
            assertEquals("Ann", sent.get("name"));
        } finally {
            RestClient.SERVER_URL = url;
            server.stop();
        }
        // ActivityNewVersion has a Register button of its own as well.
        assertNotNull(Robolectric.buildActivity(ActivityNewVersion.class).setup().get().findViewById(R.id.btnRegister));
    }
}
