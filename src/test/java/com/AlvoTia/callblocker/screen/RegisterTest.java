/*
 * Covers the registration screen. Before each test, the registered flag is cleared, a US SIM is
 * set, and the screen is built. Setup then waits for a background task to fill the country
 * spinner. The tests check the country chosen from the SIM, the number field gating the agree box
 * and Accept, and the flow from a fresh start through an accepted registration sent to a local
 * stub server. They also check that going offline only shows a toast.
 */
package com.AlvoTia.callblocker.screen;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.AlvoTia.callblocker.AppTestCase;
import com.AlvoTia.callblocker.R;
import com.AlvoTia.utils.ComonValues;
import com.welrivia.server.StubServer;
import com.welrivia.services.RestClient;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registration: country by SIM, the number unlocking Accept, sending the user, offline. */
public class RegisterTest extends AppTestCase {

    private Register register;

    @Before
    public void openWithUsSim() throws Exception {
        // commit() writes synchronously, so the flag is gone before the activity reads it.
        prefs().edit().remove(ComonValues.REGISTERED).commit(); // a fresh start
        // The SIM country has to be set before the activity is built, because the preselection
        // checked later depends on it.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("us");
        register = Robolectric.buildActivity(Register.class).setup().get();
        // the country list is built by a background task; wait until the spinner has it
        Spinner spinner = (Spinner) register.findViewById(R.id.spnCountry);
        // The loop polls at most 500 times, 10 ms apart, which is about 5 seconds at most.
        for (int i = 0; i < 500 && spinner.getAdapter() == null; i++) {
            Thread.sleep(10);
            // Idling delivers the task's result, which is posted to the main thread.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void type(int id, String text) {
        ((EditText) register.findViewById(id)).setText(text);
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
    }

    @Test
    public void simCountryIsPreselectedInTheWholeList() {
        Spinner spinner = (Spinner) register.findViewById(R.id.spnCountry);
        // The spinner holds every entry of CountryCodes, not only the SIM's country.
        assertEquals(app.getResources().getStringArray(R.array.CountryCodes).length, spinner.getCount());
        assertEquals("United States", spinner.getSelectedItem());
        // The label shows the dialing code of the selected country.
        assertEquals("Phone number (+1)", ((TextView) register.findViewById(R.id.tvZipcode)).getText().toString());
    }

    @Test
    public void numberEnablesAgreeBoxAndAccept() {
        CheckBox agree = (CheckBox) register.findViewById(R.id.checkbox_agree_privacy);
        Button accept = (Button) register.findViewById(R.id.btnAccept);
        // With an empty number, both the agree box and Accept are disabled.
        assertFalse(agree.isEnabled());
        assertFalse(accept.isEnabled());
        type(R.id.edtNumber, "5551234");
        // Typing a number enables the agree box and checks it.
        assertTrue(agree.isEnabled() && agree.isChecked());
        assertTrue(accept.isEnabled());
        // Unchecking the agree box disables Accept even while a number is present.
        agree.setChecked(false);
        assertFalse(accept.isEnabled());
        agree.setChecked(true);
        // Clearing the number disables both controls even though the box stays checked.
        type(R.id.edtNumber, "");
        assertFalse(agree.isEnabled());
        assertFalse(accept.isEnabled());
        type(R.id.edtNumber, "5551234");
        assertTrue(accept.isEnabled());
    }

    @Test
    public void aFreshStartOpensRegisterWhoseAcceptSendsTheUserAndOpensTheMainScreen() throws Exception {
        // create() alone is enough here, because with no registered flag the launcher finishes and
        // starts Register.
        PaddyInitActivity launcher = Robolectric.buildActivity(PaddyInitActivity.class).create().get();
        assertTrue(launcher.isFinishing());
        assertEquals(Register.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        // Port 0 lets the stub server take any free port.
        StubServer server = StubServer.start(0);
        String url = RestClient.SERVER_URL;
        // The static URL is swapped and then restored in finally, so later tests reach the real
        // value.
        RestClient.SERVER_URL = server.getUrl();
        try {
            type(R.id.edtName, "Ann");
            type(R.id.edtMail, "ann@example.com");
            type(R.id.edtNumber, "5551234");
            register.findViewById(R.id.btnAccept).performClick();
            // Accept stores the flag together with the name and email.
            assertTrue(prefs().getBoolean(ComonValues.REGISTERED, false));
            assertEquals("Ann", prefs().getString(ComonValues.USER_NAME, null));
            assertEquals("ann@example.com", prefs().getString(ComonValues.USER_EMAIL, null));
            assertTrue(register.isFinishing());
            // the main screen opens, and so does every later start
            PaddyInitActivity home = Robolectric.buildActivity(PaddyInitActivity.class,
                    shadowOf(register).getNextStartedActivity()).setup().get();
            // With the flag now set, the main screen stays open.
            assertFalse(home.isFinishing());
            assertNotNull(home.findViewById(R.id.viewpager_home));

            // takeRequest waits with a 5000 timeout for the posted form.
            Map<String, String> sent = server.takeRequest(5000).params;
            assertEquals("static_app_user", sent.get("func_tag"));
            assertEquals("com.AlvoTia.callblocker", sent.get("package_name"));
            assertEquals("Ann", sent.get("name"));
            assertEquals("ann@example.com", sent.get("email"));
            assertEquals("5551234", sent.get("phone"));
            // extra_info is sent as an empty string, not left out.
            assertEquals("", sent.get("extra_info"));
        } finally {
            RestClient.SERVER_URL = url;
            server.stop();
        }
    }

    @Test
    public void offlineAcceptOnlyToasts() {
        // A null active network makes the screen behave as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        type(R.id.edtNumber, "5551234");
        register.findViewById(R.id.btnAccept).performClick();
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
        // contains() is used here, so any value written under the key, even false, would fail the
        // check.
        assertFalse(prefs().contains(ComonValues.REGISTERED));
        assertNull(shadowOf(register).getNextStartedActivity());
        assertFalse(register.isFinishing());
    }
}
