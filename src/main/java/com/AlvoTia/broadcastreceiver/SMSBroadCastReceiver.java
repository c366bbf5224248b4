/*
 * Suppresses incoming SMS from black-listed senders when both "enable_app" and "mode_block_sms"
 * are set. The parts of the message are rebuilt from the "pdus" extra, their bodies are joined,
 * the sender comes from the first part and the timestamp from the last. If MySQLiteManager matches
 * the sender against its black list, the broadcast is aborted, a notification may be shown, the
 * message is stored and update_sms_log111 is broadcast so listeners can refresh.
 */
package com.AlvoTia.broadcastreceiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

import com.AlvoTia.callblocker.R;
import com.AlvoTia.utils.Check;
import com.AlvoTia.utils.ManagerContacts;
import com.AlvoTia.utils.MySQLiteManager;
import com.AlvoTia.utils.PaddyApplication;

public class SMSBroadCastReceiver extends BroadcastReceiver {
    private static final String TAG = "SMSBroadCastReceiver";
    String number;
    long time;
    /**
     * The text of the broadcast being handled; the parts of a long SMS are appended to it.
     */
    String content = "";
    Context context;
    SharedPreferences myPrefs;
    MySQLiteManager manager;
    String name;

    // Nhận tin nhắn
    @Override
    @SuppressLint("NewApi")
    public void onReceive(Context mcontext, Intent intent) {
        myPrefs = mcontext.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        context = mcontext;
        // Both flags default to true, so blocking runs until either one is turned off.
        boolean isBlockSmms = myPrefs.getBoolean("mode_block_sms", true);
        boolean enableApp = myPrefs.getBoolean("enable_app", true);
        if (!enableApp || !isBlockSmms)
            return;

        // ---get the SMS message passed in---
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            manager = new MySQLiteManager(context);
            // ---retrieve the SMS message received---
            Object[] pdus = (Object[]) bundle.get("pdus");
            SmsMessage[] msgs = new SmsMessage[pdus.length];
            for (int i = 0; i < msgs.length; i++) {
                msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
            }
            // The sender is taken from the first part only.
            number = msgs[0].getDisplayOriginatingAddress();
            Log.d(TAG, "getOriginatingAddress: " + msgs[0].getOriginatingAddress() + "getDisplayOriginatingAddress: " + msgs[0].getDisplayOriginatingAddress()
                    + "getServiceCenterAddress: " + msgs[0].getServiceCenterAddress());
            // Reset because content is an instance field that the loop below appends to.
            content = "";
            for (int i = 0; i < msgs.length; i++) {
                content += msgs[i].getDisplayMessageBody();
                // Overwritten on each pass, so the last part's timestamp is the one stored.
                time = msgs[i].getTimestampMillis();
            }

            if (manager.checkMatchBlack(number)) {
                // abortBroadcast stops an ordered broadcast from reaching receivers of lower
                // priority.
                abortBroadcast();
                notification();
                // Stored with the sender, joined body, last timestamp and flag 1.
                manager.insertToSms(number, content, time, 1);
                Intent intent1 = new Intent();
                intent1.setAction("update_sms_log111");
                context.sendBroadcast(intent1);
            }
        }
    }


    /**
     * Shows the sender's display name and full text; blockCallorSms 0 marks the last notification
     * as an SMS.
     */
    public void notification() {
        if (myPrefs.getBoolean("enable_notification", true)) {
            Check.notification(true, true, context, context.getString(R.string.blocked_sms),
                    context.getString(R.string.from) + " " + ManagerContacts.getDisplayName(context, number) + "\n" + content);
            PaddyApplication.blockCallorSms = 0;
        }
    }

}
