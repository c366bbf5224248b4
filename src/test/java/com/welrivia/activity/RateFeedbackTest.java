/*
 * Drives the rate screen's two buttons. Rate must open the app's store page. Feed must start
 * FeedbackActivity for a result, submit once and close both screens. A StubServer on a free
 * loopback port takes the place of RestClient.SERVER_URL for each test. Each feedback must reach
 * it as exactly one POST with func_tag insert_feedback. extra_info carries email, rating and
 * device details only when the accept box is checked.
 */
package com.welrivia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.AlvoTia.libs.R;
import com.welrivia.server.StubServer;
import com.welrivia.services.RestClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Rate screen: the store page, and feedback through FeedbackActivity to the statistics server. */
@RunWith(RobolectricTestRunner.class)
public class RateFeedbackTest {

    private StubServer server;
    private String serverUrl;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so parallel runs don't clash.
        server = StubServer.start(0);
        // SERVER_URL is static, so the old value is saved here and put back after the test.
        // Otherwise later tests would keep talking to a stopped server.
        serverUrl = RestClient.SERVER_URL;
        RestClient.SERVER_URL = server.getUrl();
    }

    @After
    public void stopServer() {
        RestClient.SERVER_URL = serverUrl;
        server.stop();
    }

    @Test
    public void rateOpensStorePage() {
        RateAppActivity rate = Robolectric.buildActivity(RateAppActivity.class).setup().get();
        rate.findViewById(R.id.button_rate).performClick();
        assertEquals("market://details?id=com.AlvoTia.callblocker",
                shadowOf(rate).getNextStartedActivity().getDataString());
    }

    @Test
    public void feedbackReachesServerWithDeviceDetailsOnlyWhenAccepted() throws Exception {
        JSONObject extra = new JSONObject(sendFeedback(true).params.get("extra_info"));
        assertEquals("me@example.com", extra.getString("email"));
        // "bad" comes from the bad-status button clicked before submitting, not from the typed
        // text.
        assertEquals("bad", extra.getString("comment"));
        assertTrue(extra.getString("app install").contains("com.AlvoTia.callblocker:"));
        assertTrue(extra.getString("ram total").endsWith(" MB"));
        assertTrue(extra.has("name device"));
        assertTrue(extra.has("version os"));

        // With the box unchecked, extra_info is an object with no keys, so even email and comment
        // are left out.
        assertEquals(0, new JSONObject(sendFeedback(false).params.get("extra_info")).length());
    }

    /** Rate screen -> feedback screen filled in and sent -> result back; returns what the server got. */
    private StubServer.Request sendFeedback(boolean accept) throws Exception {
        RateAppActivity rate = Robolectric.buildActivity(RateAppActivity.class).setup().get();
        rate.findViewById(R.id.button_feed).performClick();
        // The feed button must start its screen for a result, so the rate screen can react when
        // feedback is done.
        ShadowActivity.IntentForResult started = shadowOf(rate).getNextStartedActivityForResult();
        assertEquals(FeedbackActivity.class.getName(), started.intent.getComponent().getClassName());

        // Built from the very intent the rate screen started, so it gets whatever extras were
        // passed along.
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class, started.intent).setup().get();
        ((EditText) feedback.findViewById(R.id.edit_comment_feedback)).setText("Too many ads");
        ((EditText) feedback.findViewById(R.id.edit_email_feedback)).setText("me@example.com");
        ((CheckBox) feedback.findViewById(R.id.checkbox_accept_feedback)).setChecked(accept);
        feedback.findViewById(R.id.imagebutton_status_bad_feedback).performClick();
        feedback.findViewById(R.id.button_submit_feedback).performClick();
        assertTrue(feedback.isFinishing());

        Intent result = shadowOf(feedback).getResultIntent();
        // Robolectric doesn't route results between activities, so the feedback screen's code and
        // intent are handed to the rate screen here.
        shadowOf(rate).receiveResult(started.intent, shadowOf(feedback).getResultCode(), result);
        assertTrue(rate.isFinishing());

        // Waits up to 5000 ms for the POST to arrive. A null means none came.
        StubServer.Request request = server.takeRequest(5000);
        assertNotNull("no request reached the server", request);
        assertEquals("POST", request.method);
        assertEquals("insert_feedback", request.params.get("func_tag"));
        assertEquals("com.AlvoTia.callblocker", request.params.get("package_name"));
        assertEquals("Too many ads", request.params.get("description"));
        // A zero wait returns at once. Null here shows the submit produced only one request.
        assertNull(server.takeRequest(0));
        return request;
    }
}
