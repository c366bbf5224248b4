/*
 * Reads and writes the device SMS store through Android content providers, using static methods
 * that keep no state beyond the log tag. getAllSMS matches each inbox sender against the shared
 * PaddyApplication contact list to pick a display name. getThreadSms lists conversations and, for
 * each one, calls getAdress to find its number and ManagerContacts to turn that number into a
 * name. restoreSms inserts one logged message back into the SMS provider.
 */
package com.AlvoTia.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.AlvoTia.callblocker.entity.MySMS;
import com.AlvoTia.callblocker.entity.MySMSLog;
import com.AlvoTia.callblocker.entity.ThreadsLogSms;

import java.util.ArrayList;
import java.util.List;

/**
 * Class quản lý các thao tác SMS.
 */
public class ManagerSms {
    private static final String TAG = "ManagerSms";

    /**
     * Lấy số điện thoại theo thread_id.
     *
     * @param thread_id ID của thread SMS.
     * @param context,  Biến context.
     * @return Số điện thoại người gửi.
     */
    public static String getAdress(long thread_id, Context context) {
        Uri smsURI = Uri.parse("content://sms/");
        String[] reqCols = new String[]{"address"};
        String selection = "thread_id=?";
        String[] selectionArgs = new String[]{String.valueOf(thread_id)};
        Cursor cursor = context.getContentResolver().query(smsURI, reqCols, selection, selectionArgs, null);
        // Stays empty when the cursor is null or the thread has no rows; otherwise it takes the
        // address of whichever row the provider returns first, since no sort order is given.
        String result = "";
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                result = cursor.getString(cursor.getColumnIndex("address"));
            }
            cursor.close();
        }

        return result;
    }

    /**
     * Hàm lấy SMS trong hộp thư đến, tối đa 50 số gửi khác nhau.
     *
     * @param context, Biến context.
     * @return Danh sách tin nhắn
     */
    public static List<MySMS> getAllSMS(Context context) {
        MySMS objSMS = new MySMS();
        Cursor c = null;
        List<MySMS> listSMS;
        try {
            Uri message = Uri.parse("content://sms/inbox");
            ContentResolver cr = context.getContentResolver();
            String[] reqCols = new String[]{"_id", "thread_id", "address", "date", "body", "type"};

            // Sorting by date descending makes the first row kept for each sender that sender's
            // newest inbox message.
            c = cr.query(message, reqCols, null, null, "date desc");
            listSMS = new ArrayList<>();
            int address = c.getColumnIndex("address");
            int body = c.getColumnIndex("body");
            int id = c.getColumnIndex("_id");
            int i = 0;
            // The counter only grows when a new distinct sender is added, so the result holds at
            // most 50 different addresses, not 50 messages.
            while (c.moveToNext() && i < 50) {
                boolean isMatched = false;
                int pos = 0;
                String number = "";
                number += c.getString(address);
                // The shared contact list is loaded on first use, before the matching loop reads
                // its size.
                if(PaddyApplication.myContactses==null){
                    ManagerContacts.getAllContacts(context);
                }
                for (int j = 0; j < PaddyApplication.myContactses.size(); j++) {
                    String numCheck = PaddyApplication.myContactses.get(j).cNumber;

                    // Bỏ bớt phần đầu số danh bạ trước khi so khớp
                    int allow = numCheck.length() / 10;
                    // Cuts two characters for every ten in the contact number: a 10-digit number
                    // loses its first 2 characters, a 9-digit one loses none, and a 20-digit one
                    // loses 4.
                    numCheck = numCheck.substring(allow * 2, numCheck.length());
                    // Matching is substring containment and stops at the first hit, so the
                    // contact's trimmed number only needs to appear anywhere in the sender
                    // address; an empty trimmed number matches every sender.
                    if (number.indexOf(numCheck) >= 0) {
                        isMatched = true;
                        pos = j;
                        break;
                    }
                }

                MySMS mySMS = new MySMS();
                mySMS.sNumber = "" + c.getString(address);
                if (isMatched) {
                    mySMS.sName = PaddyApplication.myContactses.get(pos).cName.toString();
                } else {
                    mySMS.sName = number;
                }
                mySMS.sBody = c.getString(body);
                mySMS.s_id = c.getLong(id);
                boolean isCheck = false;
                // Duplicates are found by exact string equality of the raw address, so the same
                // number written in two formats counts as two senders.
                for (int j = 0; j < listSMS.size(); j++) {
                    String str = "" + c.getString(address);
                    if (str.equals(listSMS.get(j).sNumber)) {
                        isCheck = true;
                        break;
                    }
                }

                if (!isCheck) {
                    listSMS.add(mySMS);
                    i++;
                }
            }
            c.close();
        } catch (Exception e) {
            if (c != null) {
                c.close();
            }
            // Any failure, including a null cursor, makes the method return null rather than an
            // empty or partial list.
            listSMS = null;
        }
        return listSMS;
    }

    /**
     * Hàm lấy Thread của SMS
     *
     * @param context, Biến context.
     * @return Danh sách sms.
     */
    public static List<ThreadsLogSms> getThreadSms(Context context) {
        Uri message = Uri.parse("content://mms-sms/conversations/");
        String[] reqCols = new String[]{"thread_id", "body", "date"};
        ContentResolver cr = context.getContentResolver();
        Cursor c;
        c = cr.query(message, reqCols, null, null, "date desc");
        List<ThreadsLogSms> listSMS = new ArrayList<>();
        // Only logs the conversation provider's column names.
        for (int i = 0; i < c.getColumnCount(); i++) {
            c.getColumnName(i);
            Log.d(TAG, c.getColumnName(i));
        }
        int body = c.getColumnIndex("body");
        int id_thread = c.getColumnIndex("thread_id");
        while (c != null && c.moveToNext()) {

            long id_t = c.getInt(id_thread);
            String body_t = c.getString(body);
            // Each thread runs an extra getAdress query plus a name lookup, so the cost grows with
            // the number of conversations.
            ThreadsLogSms log = new ThreadsLogSms(id_t, body_t, ManagerContacts.getDisplayName(context, getAdress(id_t, context)), true);
            listSMS.add(log);
        }
        c.close();

        return listSMS;
    }

    /**
     * Hàm khôi phục SMS
     *
     * @param context,  Biến context.
     * @param smsToRes, SMS cần khôi phục.
     * @return Trạng thái của việc khôi phục SMS.
     */
    public static boolean restoreSms(Context context, MySMSLog smsToRes) {
        boolean ret = false;
        try {
            ContentValues values = new ContentValues();
            values.put("address", smsToRes.getMsgAddress());
            values.put("body", smsToRes.getMsgBody());
            values.put("date", Long.valueOf(smsToRes.getMsgDate()));
            values.put("type", Integer.valueOf(smsToRes.getType()));
            // The type value stored with the message decides which box, inbox or sent, the
            // provider files it under.
            context.getContentResolver().insert(Uri.parse("content://sms/"), values);

            // True means only that the insert call did not throw; any exception is swallowed and
            // leaves the result false.
            ret = true;
        } catch (Exception ex) {

        }

        return ret;
    }
}
