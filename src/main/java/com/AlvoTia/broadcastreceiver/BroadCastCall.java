/*
 * Blocks incoming calls according to settings kept in the "myPrefs" SharedPreferences. The first
 * broadcast registers a PhoneStateListener once per process, and after that call-state changes
 * drive the logic rather than further broadcasts. On RINGING the listener saves the ringer mode
 * and checks the time windows and one of four choice rules (all calls, black list, white list,
 * contacts). A match calls block(), which ends, silences or vibrates the call as "mode_block"
 * says, logs it and may notify. On IDLE the saved ringer mode is put back. Lists come from
 * PaddyApplication static fields, which MySQLiteManager or ManagerContacts fill when they are
 * null.
 */
package com.AlvoTia.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.AlvoTia.callblocker.R;
import com.AlvoTia.callblocker.entity.TimeList;
import com.AlvoTia.utils.Check;
import com.AlvoTia.utils.ManagerContacts;
import com.AlvoTia.utils.MySQLiteManager;
import com.AlvoTia.utils.PaddyApplication;
import com.android.internal.telephony.ITelephony;

import java.lang.reflect.Method;
import java.util.List;

public class BroadCastCall extends BroadcastReceiver {
    private static final String TAG = "BroadCastCall";
    private AudioManager audioManager;
    Context context;
    TelephonyManager manager;
    /**
     * Ringer mode read just before a ringing call is handled; IDLE restores it and then sets it to
     * -1.
     */
    int savedRingerMode;
    SharedPreferences sharedPreferences;
    private MySQLiteManager helper;
    private String modeBlock;
    public static String prevState = TelephonyManager.EXTRA_STATE_IDLE;
    String number;
    /**
     * Static, so the listener is registered only once per process even when later broadcasts reach
     * new receiver instances.
     */
    static boolean isFirt = false;

    @Override
    public void onReceive(Context mContext, Intent intent) {
        context = mContext;
        sharedPreferences = mContext.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);

        // The listener is an inner class of the instance that registers it, so it keeps using that
        // instance's context, helper, manager and preferences; later instances only refresh their
        // own context and preferences.
        if (!isFirt) {
            if (!isFirt) {
                manager = (TelephonyManager) mContext.getSystemService(mContext.TELEPHONY_SERVICE);
                helper = new MySQLiteManager(mContext);
                MyPhoneStateListener phoneStateListener = new MyPhoneStateListener();
                Log.d(TAG, manager.toString());
                manager.listen(phoneStateListener,
                        PhoneStateListener.LISTEN_CALL_STATE);
                isFirt = true;
            }


        }

    }

    private class MyPhoneStateListener extends PhoneStateListener {
        /**
         * True once a ringing call has passed the ringer-mode check and its mode was saved; tells
         * IDLE whether there is a mode to restore.
         */
        boolean isRinged;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            audioManager = (AudioManager) context.getSystemService(context.AUDIO_SERVICE);
            Log.e(TAG, "Trang thai:" + state);
            // Kept in the outer field because block() reads the number from there instead of
            // taking it as a parameter.
            number = incomingNumber;
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    Log.e(TAG, "CALL_STATE_RINGING");
                    PaddyApplication.isCall = true;
                    // If the blocking action would silence or vibrate the ringer and the ringer is
                    // already in that state, nothing is done, so savedRingerMode and isRinged stay
                    // untouched.
                    int blockMode = sharedPreferences.getInt("mode_block", 0);
                    if (blockMode == 1) {
                        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT)
                            return;
                    } else if (blockMode == 2) {
                        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE)
                            return;
                    }
                    saveRingerMode();
                    isRinged = true;
                    boolean enableApp = sharedPreferences.getBoolean("enable_app", true);
                    int choice = sharedPreferences.getInt("mode_choice", 1);
                    String time = sharedPreferences.getString("mode_block_time", "mode_block_time_whitelist");
                    // Sent on every ringing call that passes the ringer check, even when the app
                    // is disabled or the call is not blocked.
                    Intent intent1 = new Intent();
                    intent1.setAction("update_sms_log111");
                    context.sendBroadcast(intent1);
                    if (enableApp) {
                        // With "mode_block_time_all", a call inside any time window is blocked
                        // outright; outside all windows it goes on to the choice rules below.
                        if (time.equals("mode_block_time_all")) {
                            if (checkTimeList()) {

                                block();
                                break;
                            }
                        } else if (time.equals("mode_block_time_whitelist")) {
                            // With the whitelist time mode, inside a window only numbers that
                            // helper.checkMatchWhite rejects are blocked, and the break skips the
                            // choice rules whether or not the call was blocked.
                            if ((checkTimeList())) {

                                if (PaddyApplication.WHITELIST == null) {
                                    helper.whiteListToString();
                                }
                                if (helper.checkMatchWhite(number) == false)
                                    block();
                                break;
                            }
                        }
                        Log.d(TAG, sharedPreferences.toString());
                        // Choice 0 blocks every call, 1 only black-listed numbers, 2 every number
                        // not on the white list, and 3 every number not in contacts; any other
                        // value blocks nothing. The stored default is 1.
                        switch (choice) {
                            case 0:
                                block();
                                break;
                            case 1:
                                if (checkListBlackList(incomingNumber)) {
                                    block();
                                }
                                break;
                            case 2:
                                if (!checkWhiteList(number))
                                    block();
                                break;
                            case 3:
                                if (!checkContactsString(number))
                                    block();
                                break;

                        }
                        // Leaves the outer switch so the ringer mode is not restored while the
                        // call is still ringing.
                        break;
                    }
                    // When the app is disabled, falls through and restores the ringer mode
                case TelephonyManager.CALL_STATE_IDLE:
                    Log.e(TAG, "CALL_STATE_IDLE" + isRinged);
                    // Restores the mode only after a RINGING that passed the early returns;
                    // savedRingerMode is then set to -1 so it is not reused.
                    if (isRinged && audioManager != null) {
                        isRinged = false;
                        audioManager.setRingerMode(savedRingerMode);
                        Log.d(TAG, "mode: " + savedRingerMode);
                        savedRingerMode = -1;
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Log.e(TAG, "CALL_STATE_OFFHOOK");
                    break;


            }
        }
    }

    public boolean checkListBlackList(String number) {
        String numberSub;
        // For a number longer than 10 characters the start index is length/10*3, e.g. 12 chars
        // gives 3 and keeps the last 9 characters; for 10 or fewer it is length/10*2, which is 0
        // below 10 and 2 at exactly 10. The trailing ";" matches the separator of the stored list
        // string; a number under 10 characters (or a hidden, empty one) is also preceded by ";",
        // so it matches only a whole entry of the list read with a ";" in front.
        if (number.length() > 10) {
            numberSub = number.substring(number.length() / 10 * 3, number.length()) + ";";
        } else
            numberSub = (number.length() < 10 ? ";" : "") + number.substring(number.length() / 10 * 2, number.length()) + ";";
        Log.d(TAG, "numberSub: " + numberSub);
        if (PaddyApplication.BLACLIST == null) {
            helper.blackListToString();
        }
        // Stays false when the black list is still null after the load attempt, so nothing
        // matches.
        boolean isMatch = false;
        if (PaddyApplication.BLACLIST != null) {
            Log.d(TAG, (PaddyApplication.BLACLIST + "   " + numberSub));
            if ((";" + PaddyApplication.BLACLIST).contains(numberSub))
                isMatch = true;
        }
        return isMatch;
    }


    public boolean checkWhiteList(String number) {
        String numberSub;
        if (number.length() > 10) {
            numberSub = number.substring(number.length() / 10 * 3, number.length()) + ";";
        } else
            numberSub = (number.length() < 10 ? ";" : "") + number.substring(number.length() / 10 * 2, number.length()) + ";";
        if (PaddyApplication.WHITELIST == null) {
            helper.whiteListToString();
        }
        // Starts true, so a white list that is still null after loading counts as a match and
        // choice 2 then blocks no one.
        boolean isMatch = true;
        if (PaddyApplication.WHITELIST != null) {

            if (!(";" + PaddyApplication.WHITELIST).contains(numberSub))
                isMatch = false;
        }
        return isMatch;
    }


    public boolean checkContactsString(String number) {
        String numberSub;
        if (number.length() > 10) {
            numberSub = number.substring(number.length() / 10 * 3, number.length()) + ";";
        } else
            numberSub = (number.length() < 10 ? ";" : "") + number.substring(number.length() / 10 * 2, number.length()) + ";";
        if (PaddyApplication.CONTACTS == null) {
            ManagerContacts.getAllContacts(context);
        }
        // As in checkWhiteList, a null contact list counts as a match, so choice 3 then blocks
        // nothing.
        boolean isMatch = true;
        if (PaddyApplication.CONTACTS != null) {

            if (!(";" + PaddyApplication.CONTACTS).contains(numberSub))
                isMatch = false;
        }
        return isMatch;
    }

    public boolean checkTimeList() {

        // Returns true as soon as Check.checkTime accepts one begin/end pair of the cached list;
        // an empty list gives false.
        if (PaddyApplication.TIMELIST == null) {
            helper.setTimeListApplication();
        }
        Log.d(TAG, PaddyApplication.TIMELIST.toString());

        List<TimeList> timeLists = PaddyApplication.TIMELIST;
        for (int i = 0; i < timeLists.size(); i++) {
            TimeList timeList = timeLists.get(i);
            if (Check.checkTime(timeList.getBegin(), timeList.getEnd())) {
                Log.d(TAG, timeList.getBegin() + "   " + timeList.getEnd() + " time");
                return true;
            }
        }
        return false;
    }
    /**
     * Block calls method
     *
     * @method blockBusy()
     * @method blockVibrate()
     * @method blockSlient()
     * @method block()
     */
    private void blockBusy() {
        try {

            // Looks up the non-public getITelephony method on the runtime class of the
            // TelephonyManager and invokes it to reach the internal ITelephony object, whose
            // endCall hangs up the ringing call.
            Class c = Class.forName(manager.getClass().getName());
            Method m = c.getDeclaredMethod("getITelephony");
            m.setAccessible(true);
            ITelephony telephonyService;
            telephonyService = (ITelephony) m.invoke(manager); // Get the internal ITelephony object

            telephonyService.endCall(); // End call
            Log.d(TAG, "Block this number ");
        } catch (Exception | NoSuchMethodError e) { // Many things can go wrong with reflection calls
            // A failure only prints the stack trace; block() still logs the call and may notify.
            e.printStackTrace();
        }

    }

    private void blockSlient() {
        // The previous mode was saved before block() ran, so the IDLE state restores it when the
        // call ends.
        audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);

    }

    private void blockVibrate() {
        audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
    }

    private void block() {
        // Mode 0 (the default) ends the call, 1 silences the ringer and 2 vibrates; any other
        // value changes nothing, but the call is still logged and may notify.
        int value = sharedPreferences.getInt("mode_block", 0);
        switch (value) {
            case 0:
                blockBusy();
                break;
            case 1:
                blockSlient();
                break;
            case 2:
                blockVibrate();
                break;
        }
        // Uses the number field set by the listener, not a parameter.
        insertLogToDB(number);


        if (sharedPreferences.getBoolean("enable_notification", true)) {
            String name =
                    ManagerContacts.getDisplayName(context, number);
            Check.notification(true, true, context, context.getString(R.string.blocked_call),
                    context.getString(R.string.from) + name);
            // Marks the last notification as a call; SMSBroadCastReceiver sets 0 for an SMS.
            PaddyApplication.blockCallorSms = 1;
        }
    }

    /**
     * Insert log to DB
     */
    public void insertLogToDB(String number) {
        // Loads contacts through ManagerContacts when myContactses is null, before the display
        // name is looked up.
        if (PaddyApplication.myContactses == null)
            ManagerContacts.getAllContacts(context);

        // The time is stored as decimal milliseconds in a string; update_call_log111 then goes out
        // to whatever refreshes the call log.
        helper.insertToDBLogCall(ManagerContacts.getDisplayName(context, number), number, System.currentTimeMillis() + "");
        Intent intent = new Intent();
        intent.setAction("update_call_log111");
        context.sendBroadcast(intent);
    }

    private void saveRingerMode() {
        // Fetches the AudioManager before reading the mode that the IDLE branch will restore.
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        savedRingerMode = audioManager.getRingerMode();
    }

}
