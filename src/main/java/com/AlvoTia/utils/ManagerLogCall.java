/*
 * Reads and writes the system call log through CallLog.Calls. getLog turns every row into a
 * CallLogPhoneDetail, newest first. insertToLogPhone adds one missed-call row built from a
 * Call_Log.
 */
package com.AlvoTia.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;

import com.AlvoTia.callblocker.entity.CallLogPhoneDetail;
import com.AlvoTia.callblocker.entity.Call_Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The type for Manager log call.
 */
public class ManagerLogCall {

    /**
     * Gets log from current call.
     *
     * @param context the context
     * @return the log
     */
    public static List<CallLogPhoneDetail> getLog(Context context){
        List<CallLogPhoneDetail> listLog = new ArrayList<>();

        // Sorted by DATE descending, so index 0 is the most recent call.
        Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, CallLog.Calls.DATE + " DESC");

        int numberIndex = cursor.getColumnIndex(CallLog.Calls.NUMBER);
        cursor.getColumnIndex(CallLog.Calls.TYPE);
        int dateIndex = cursor.getColumnIndex(CallLog.Calls.DATE);
        int nameIndex = cursor.getColumnIndex(CallLog.Calls.CACHED_NAME);

        while (cursor.moveToNext()) {
            String phName = cursor.getString(nameIndex);
            String phNumber = cursor.getString(numberIndex);
            // DATE holds epoch milliseconds; it is read as text and parsed to long, while
            // CACHED_NAME may be null when no contact name was cached.
            String callDate = cursor.getString(dateIndex);
            CallLogPhoneDetail logDetail = new CallLogPhoneDetail(Long.parseLong(callDate), phNumber, phName);
            listLog.add(logDetail);
        }
        cursor.close();
        return listLog;
    }

    /**
     * Insert to log phone boolean.
     *
     * @param context  the context
     * @param call_log the call log
     * @return the boolean
     */
    public static boolean insertToLogPhone(Context context, Call_Log call_log) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, call_log.get_number_contact_calllog());
        values.put(CallLog.Calls.CACHED_NAME, call_log.get_name_contact_calllog());
        values.put(CallLog.Calls.DATE, call_log.get_time_history_calllog());
        // Every inserted row is typed as missed, whatever the Call_Log describes.
        values.put(CallLog.Calls.TYPE, CallLog.Calls.MISSED_TYPE);

        context.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
        // Returns true whenever insert returns without throwing; the returned Uri is not checked.
        return true;
    }
}
