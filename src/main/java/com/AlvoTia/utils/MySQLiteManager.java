/*
 * Keeps a SQLite database that holds a blacklist, a whitelist, time windows, a log of blocked
 * calls, and blocked SMS messages grouped into threads. The constructor copies the database file
 * from the app's assets if it is not already on disk. Each data method calls openDB() first, so
 * one lazily opened handle is shared by all of them. Every writer fills one shared ContentValues
 * object, clearing it first, so calls on one manager must not overlap across threads. The match
 * checks do not query the tables: they read ';'-joined number strings and a time-window list
 * cached in PaddyApplication statics, which the builder methods at the end of the class fill.
 */
package com.AlvoTia.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import com.AlvoTia.callblocker.R;
import com.AlvoTia.callblocker.entity.Call_Log;
import com.AlvoTia.callblocker.entity.Contact;
import com.AlvoTia.callblocker.entity.MySMSLog;
import com.AlvoTia.callblocker.entity.ThreadsLogSms;
import com.AlvoTia.callblocker.entity.TimeList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MySQLiteManager {
    private final static String TAG = "MySQLiteManager";
    /**
     * The same name is used for the bundled asset and for the file written on disk, so the copy
     * and the open step always refer to the same database.
     */
    private static final String DB_NAME = "blacklist.sqlite";
    /**
     * Opened lazily by openDB() and reused by every method; after closeDB() the next data call
     * opens a new handle.
     */
    private SQLiteDatabase sqlDB;
    /**
     * Shared by all writers; each one clears it before filling it, so values from an earlier call
     * never leak into the next insert or update.
     */
    private ContentValues contentValues = new ContentValues();
    /**
     * Ends with "/", so DB_NAME can be appended directly.
     */
    private String pathDB;
    private Context context;

    public MySQLiteManager(Context context) {
        this.context = context;
        // The folder is the app's own databases folder, for the user or profile it runs under. The
        // copy step and openDB() both resolve the file from this same path.
        pathDB = context.getDatabasePath(DB_NAME).getParent() + "/";
        // The copy runs before any query so that openDB() finds the file; openDB() opens
        // read-write without the create flag, so it needs this file to exist.
        coppyDB();
    }

    // Copies the bundled database from assets on first use
    private void coppyDB() {
        android.util.Log.d(TAG, "coppyDB");
        try {
            File file = new File(pathDB);
            // mkdir() creates only the last folder level and just returns false if the folder
            // already exists, so calling it every time is harmless.
            file.mkdir();
            File fileDB = new File(pathDB + DB_NAME);
            // The copy happens only when no file is present, so later runs never overwrite stored
            // lists or logs; the asset supplies only the starting content.
            if (!fileDB.exists()) {
                InputStream myInput = context.getAssets().open(DB_NAME);
                FileOutputStream myOutput = new FileOutputStream(fileDB);
                byte[] buffer = new byte[1024];
                int length;
                // read() returns -1 at end of stream, and only the first length bytes are written,
                // so a final partial chunk adds no stale bytes from the previous pass.
                while ((length = myInput.read(buffer)) != -1) {
                    myOutput.write(buffer, 0, length);
                }

                myOutput.close();
                myInput.close();
                android.util.Log.d(TAG, "Write ok");
            } else {
                android.util.Log.d(TAG, "File " + fileDB.toString() + " exists");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the database unless this manager already holds an open handle, which is then reused.
     */
    public void openDB() {
        // The isOpen() check also covers a handle that closeDB() has closed, which is replaced
        // rather than reused.
        if (sqlDB == null || !sqlDB.isOpen()) {
            sqlDB = SQLiteDatabase.openDatabase(pathDB + DB_NAME, null,
                    SQLiteDatabase.OPEN_READWRITE);
        }
    }

    public void closeDB() {
        // Calling this before any open, or twice in a row, does nothing.
        if (sqlDB != null && sqlDB.isOpen()) {
            sqlDB.close();
        }
    }

    public void insertToDBBlackList(String name, String sdt, int enable) {
        contentValues.clear();
        contentValues.put("name", name);
        contentValues.put("number", sdt);
        contentValues.put("enable", enable);
        openDB();
        // A number that already matches the cached blacklist, using the suffix rule in
        // checkMatchBlack, is skipped silently with no toast. The cached string itself is not
        // updated by this insert.
        if (!checkMatchBlack(sdt)) {
            // A number that matches the whitelist is refused, and the user sees a toast instead.
            if (!checkMatchWhite(sdt)) {
                sqlDB.insert("blacklist", null, contentValues);
                HashMap<String,String> hashMap = new HashMap<>();
                hashMap.put("number",sdt);
            } else {
                toast(sdt+" "+context.getString(R.string.match_whitelist));
            }
        }
    }

    public void insertToDBWhiteList(String name, String sdt) {
        contentValues.clear();
        contentValues.put("name", name);
        contentValues.put("number", sdt);
        openDB();
        // The whitelist refuses numbers already on the blacklist, but it does not check for
        // duplicates within the whitelist itself.
        if (!checkMatchBlack(sdt)) {
            sqlDB.insert("whitelist", null, contentValues);
        } else {
            toast(sdt+" "+context.getString(R.string.match_blacklist));
        }
    }

    public void insertToDBLogCall(String name, String sdt, String time) {
        contentValues.clear();
        contentValues.put("name", name);
        contentValues.put("number", sdt);
        // Stored as the given string; getLogBlockCall later reads this column with getLong and
        // sorts by it.
        contentValues.put("time", time);
        openDB();
        sqlDB.insert("logcallblock", null, contentValues);
    }

    public void insertToDBLogSms(int thread_id, String sdt, String content, long time, int type) {
        contentValues.clear();
        // thread_id ties the message to a threadslogsms row whose _id has the same value.
        contentValues.put("thread_id", thread_id);
        contentValues.put("address", sdt);
        contentValues.put("body", content);
        contentValues.put("date", time);
        contentValues.put("type", type);
        openDB();
        sqlDB.insert("logsmsblock", null, contentValues);
        android.util.Log.d(TAG, "insert: " + thread_id);
    }

    public void insertToSms(String sdt, String content, long time, int type) {
        // The count is taken by exact address, so 0 means this sender has no stored message yet
        // and a new thread is started.
        int message_count = getCountSms(sdt);
        if (message_count > 0) {
            // This gives the thread of the first stored message from this address.
            int thread_id = getThreadIdFromAddress(sdt);
            // Update the thread (snippet, date, message_count)
            updateToThreadsLogSms(thread_id, time, message_count + 1, content);
            // Insert to database Sms
            insertToDBLogSms(thread_id, sdt, content, time, type);
            // Recounts the thread's rows in logsmsblock after the insert, so message_count
            // reflects the stored messages rather than the incremented value set just above.
            updateThreadSms(thread_id);
            // A new message marks the whole thread as unread.
            updateReadThreadSms(thread_id, 0);
        } else {
            // A new thread gets the current maximum thread _id plus one; for example, with a
            // maximum of 7 the message and its thread both get 8.
            int thread_id = getMaxThreadId(); // Tra ve -1 neu Null
            // -1 means the max query returned no row; in that case neither the message nor a
            // thread is stored.
            if (thread_id != -1) {
                insertToDBLogSms(thread_id + 1, sdt, content, time, type);
                insertToThreadsLogSms(thread_id + 1, time, 1, content);
                updateThreadSms(thread_id);
            }
        }
    }

    public void insertToThreadsLogSms(int _id, long date, int messaage_count, String snippet) {
        contentValues.clear();
        // _id is set explicitly so that the thread row's key equals the thread_id stored in its
        // messages.
        contentValues.put("_id", _id);
        contentValues.put("date", date);
        contentValues.put("message_count", messaage_count);
        contentValues.put("snippet", snippet);
        // New threads always start unread.
        contentValues.put("read", 0);
        openDB();
        sqlDB.insert("threadslogsms", null, contentValues);
    }

    public int updateToThreadsLogSms(int _id, long date, int messaage_count, String snippet) {
        contentValues.clear();
        contentValues.put("date", date);
        contentValues.put("message_count", messaage_count);
        contentValues.put("snippet", snippet);
        String arrayId = String.valueOf(_id);
        String whereClause = "_id=?";
        openDB();
        // Returns the number of rows changed, which is 0 when no thread has that _id.
        return sqlDB.update("threadslogsms", contentValues, whereClause, new String[]{arrayId});
    }

    public void updateThreadSms(int _id)
    {
        // The count comes from logsmsblock rows whose thread_id equals this _id, so it reflects
        // what is actually stored.
        int message_count = getCountSms(_id);
        contentValues.clear();
        contentValues.put("message_count", message_count);
        String arrayId = String.valueOf(_id);
        String whereClause = "_id=?";
        openDB();
        sqlDB.update("threadslogsms", contentValues, whereClause, new String[]{arrayId});
    }

    public void updateReadThreadSms(int _id, int read) {
        contentValues.clear();
        contentValues.put("read", read);
        String arrayId = String.valueOf(_id);
        String whereClause = "_id=?";
        openDB();
        sqlDB.update("threadslogsms", contentValues, whereClause, new String[]{arrayId});
    }

    public void insertToDBTimeList(String content, int begin, int end, int enable) {
        contentValues.clear();
        contentValues.put("title", content);
        contentValues.put("begin", begin);
        contentValues.put("end", end);
        // The begin and end values are later handed to Check.checkTime by checkTimeList.
        contentValues.put("enable", enable);
        openDB();
        sqlDB.insert("timelist", null, contentValues);
    }

    public void updateToDBBlackList(int _id, String name, String sdt, int enable) {
        contentValues.clear();
        contentValues.put("name", name);
        contentValues.put("number", sdt);
        contentValues.put("enable", enable);
        openDB();
        String arrayId = String.valueOf(_id);
        String whereClause = "_id = ?";
        sqlDB.update("blacklist", contentValues, whereClause, new String[]{arrayId});
    }

    /**
     * Works on any table that has _id and enable columns; checked is stored as 1 or 0.
     */
    public void enable(String table, long _id, boolean checked) {
        openDB();
        contentValues.clear();
        contentValues.put("enable", checked ? 1 : 0);
        String arrayId = String.valueOf(_id);
        String whereClause = "_id = ?";
        sqlDB.update(table, contentValues, whereClause, new String[]{arrayId});
    }

    public void enableAll(String table, boolean checked) {
        openDB();
        contentValues.clear();
        // Only rows holding the opposite value are updated. For example, turning everything on
        // changes rows with enable 0 to 1, while a row holding any other value, such as 2, is left
        // as it is.
        if (checked) {
            contentValues.put("enable", 1);
            String whereClause = "enable = ?";
            String value = String.valueOf(0);
            sqlDB.update(table, contentValues, whereClause, new String[]{value});
        } else {
            contentValues.put("enable", 0);
            String whereClause = "enable = ?";
            String value = String.valueOf(1);
            sqlDB.update(table, contentValues, whereClause, new String[]{value});
        }
    }

    public void updateToDBWhiteList(int _id, String name, String sdt) {
        contentValues.clear();
        contentValues.put("name", name);
        contentValues.put("number", sdt);
        openDB();
        String arrayId = String.valueOf(_id);
        String whereClause = "_id=?";
        sqlDB.update("whitelist", contentValues, whereClause, new String[]{arrayId});
    }

    /**
     * Toast.makeText needs a thread with a Looper, so callers such as the insert methods must run
     * where a toast can be shown.
     */
    public void toast(String mess){
        Toast.makeText(context,mess, Toast.LENGTH_SHORT).show();
    }

    public void updateDBTimeList(int _id, String content, int begin, int end, int enable) {
        contentValues.clear();
        contentValues.put("title", content);
        contentValues.put("begin", begin);
        contentValues.put("end", end);
        contentValues.put("enable", enable);
        openDB();
        String arrayId = String.valueOf(_id);
        String whereClause = "_id = ?";
        // update() returns the number of changed rows, so 0 is logged as a failure when no time
        // window has that _id.
        if (sqlDB.update("timelist", contentValues, whereClause, new String[]{arrayId}) > 0) {
            android.util.Log.d(TAG, "update sucess");
        } else {
            android.util.Log.d(TAG, "update fail");
        }
    }


    // Deletes the row with the given _id from the given table
    public int deleteID(String table, long _id) {
        openDB();
        String arrayId = String.valueOf(_id);
        String whereCause = "_id = ?";
        int deletedRows = sqlDB.delete(table, whereCause, new String[]{arrayId});
        android.util.Log.d(TAG, "Da xoa?? " + deletedRows + " " + arrayId);
        // Returns 0 when no row has that _id.
        return deletedRows;
    }

    /*
    * Deletes a blocked SMS thread and its messages in logsmsblock*/
    public void deleteThread(long _id) {
        // The thread row is deleted first, and then every message with a matching thread_id is
        // removed from logsmsblock below.
        deleteID("threadslogsms", _id);
        getLogSMSBlock((int) _id);
        openDB();
        String whereClause = "thread_id = ?";
        sqlDB.delete("logsmsblock", whereClause, new String[]{String.valueOf(_id)});
    }

    /*
    * type= get BlackList
    * output: List {black }*/
    public ArrayList<Contact> getUserBlack(String sqlUser) {
        ArrayList<Contact> userBlack = new ArrayList<>();
        Contact item = null;
        openDB();
        Cursor c = sqlDB.rawQuery(sqlUser, null);
        if (c == null) {
            userBlack = null;
        } else if (c != null) {
            // On an empty result moveToFirst() fails and isAfterLast() is true, so the loop is
            // skipped and an empty list is returned.
            c.moveToFirst();
            while (!c.isAfterLast()) {
                int _id = c.getInt(c.getColumnIndex("_id"));
                String ten = c.getString(c.getColumnIndex("name"));
                String sdt = c.getString(c.getColumnIndex("number"));
                // Any stored value greater than 0 counts as enabled.
                boolean enable = (c.getInt(c.getColumnIndex("enable")) > 0);
                item = new Contact(_id, ten, sdt, enable);
                userBlack.add(item);
                c.moveToNext();
            }
            c.close();
        }
        return userBlack;
    }

    public ArrayList<Contact> getUserWhite() {
        ArrayList<Contact> userWhite;
        // Reads every whitelist row; whitelist entries have no enable flag.
        String sqlUser = "Select * from whitelist";
        Contact whiteistUserProfile = null;
        userWhite = new ArrayList<>();
        openDB();
        Cursor c = sqlDB.rawQuery(sqlUser, null);
        if (c == null) {
            userWhite = null;
        } else if (c != null) {
            c.moveToFirst();
            while (!c.isAfterLast()) {
                int _id = c.getInt(c.getColumnIndex("_id"));
                String ten = c.getString(c.getColumnIndex("name"));
                String sdt = c.getString(c.getColumnIndex("number"));
                whiteistUserProfile = new Contact(_id, ten, sdt);
                userWhite.add(whiteistUserProfile);
                c.moveToNext();
            }
            c.close();
        }
        return userWhite;
    }

    public ArrayList<Call_Log> getLogBlockCall() {
        ArrayList<Call_Log> logsCallBlock;
        // Returns one row per distinct name, and those groups are ordered by time with the newest
        // first.
        String sqlUser = "Select * from logcallblock group by name order by time desc";
        Call_Log item = null;
        logsCallBlock = new ArrayList<>();
        openDB();
        Cursor c = sqlDB.rawQuery(sqlUser, null);
        if (c == null) {
            logsCallBlock = null;
        } else if (c != null) {
            c.moveToFirst();
            while (!c.isAfterLast()) {
                long _id = c.getLong(c.getColumnIndex("_id"));
                String name = c.getString(c.getColumnIndex("name"));
                String number = c.getString(c.getColumnIndex("number"));
                long time = c.getLong(c.getColumnIndex("time"));
                android.util.Log.d(TAG, "time: SQL:  " + time);
                item = new Call_Log(_id, name, number, time);
                logsCallBlock.add(item);
                c.moveToNext();
            }
            c.close();
        }
        return logsCallBlock;
    }

    public ArrayList<Call_Log> getLogBlockCall(String number) {
        ArrayList<Call_Log> logsCallBlock;
        // Returns every blocked call from exactly this number, newest first.
        String sqlUser = "Select * from logcallblock where number =? order by time desc";
        Call_Log item = null;
        logsCallBlock = new ArrayList<>();
        openDB();
        Cursor c = sqlDB.rawQuery(sqlUser, new String[]{String.valueOf(number)});
        if (c == null) {
            logsCallBlock = null;
        } else if (c != null) {
            c.moveToFirst();
            while (!c.isAfterLast()) {
                long _id = c.getLong(c.getColumnIndex("_id"));
                String name = c.getString(c.getColumnIndex("name"));
                String number_ = c.getString(c.getColumnIndex("number"));
                long time = c.getLong(c.getColumnIndex("time"));
                android.util.Log.d(TAG, "time: SQL:  " + time);
                item = new Call_Log(_id, name, number_, time);
                logsCallBlock.add(item);
                c.moveToNext();
            }
            c.close();
        }
        return logsCallBlock;
    }

    public ArrayList<ThreadsLogSms> getThreadsLogSms() {
        ArrayList<ThreadsLogSms> smsLog = new ArrayList<> ();
        ThreadsLogSms threadsLogSms = null;
        openDB();
        // The cursor is sorted by date ascending and then walked from last to first, so the list
        // comes out newest first. With no rows moveToLast() fails, isBeforeFirst() is true, and an
        // empty list is returned.
        Cursor c = sqlDB.query("threadslogsms", null, null, null, null, null, "date asc");
        if (c != null) {
            c.moveToLast();
            while (!c.isBeforeFirst()) {
                long _id = c.getLong(c.getColumnIndex("_id"));
                long date = c.getLong(c.getColumnIndex("date"));
                int message_count = c.getInt(c.getColumnIndex("message_count"));
                String snippet = c.getString(c.getColumnIndex("snippet"));
                int read = c.getInt(c.getColumnIndex("read"));
                threadsLogSms = new ThreadsLogSms(_id, date, message_count, snippet, read);
                smsLog.add(threadsLogSms);
                c.moveToPrevious();
            }
            c.close();
        } else {
            smsLog = null;
        }
        return smsLog;
    }

    /**
     * Counts by exact address string, so the same number written in another format counts
     * separately.
     */
    public int getCountSms(String address) {
        int message_count = 0;
        String sql = "select count(_id) as count from logsmsblock where address=?";
        openDB();
        Cursor cursor = sqlDB.rawQuery(sql, new String[]{String.valueOf(address)});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                message_count = cursor.getInt(0);
                cursor.close();
            }
        }
        return message_count;
    }

    public int getCountCall(String number){
        int callCount = 0;
        // Counts blocked calls from exactly this number; 0 when there are none.
        String sql = "select count(_id) as count from logcallblock where number=?";
        openDB();
        Cursor cursor = sqlDB.rawQuery(sql, new String[]{String.valueOf(number)});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                callCount = cursor.getInt(0);
                cursor.close();
            }
        }
        return callCount;
    }

    public int getCountSms(int thread_id) {
        int message_count = 0;
        String sql = "select count(_id) as count from logsmsblock where thread_id=" + thread_id;
        openDB();
        Cursor cursor = sqlDB.rawQuery(sql, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                message_count = cursor.getInt(0);
                cursor.close();
            }
        }
        return message_count;
    }

    public int getMaxThreadId() {
        openDB();
        int _id_max = -1;
        // MAX is an aggregate, so the query returns one row even for an empty table; the -1
        // default stays only if no row comes back.
        String sql = "select MAX(_id) as max_id from threadslogsms";
        Cursor cursor = sqlDB.rawQuery(sql, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                _id_max = cursor.getInt(0);
            }
            cursor.close();
        }
        return _id_max;
    }

    public ArrayList<MySMSLog> getLogSMSBlock(int thread_id) {
        ArrayList<MySMSLog> smsLog;
        // Messages of one thread are returned newest first.
        String sqlUser = "Select * from logsmsblock where thread_id="+thread_id+" order by date desc";
        MySMSLog mySMSLog;
        smsLog = new ArrayList<>();
        openDB();
        Cursor c = sqlDB.rawQuery(sqlUser, null);
        android.util.Log.d(TAG, c.toString());
        if (c == null) {
            smsLog = null;
        } else if (c != null) {
            c.moveToLast();
            c.moveToFirst();
            while (!c.isAfterLast()) {
                long _id = c.getLong(c.getColumnIndex("_id"));
                String number = c.getString(c.getColumnIndex("address"));
                String content = c.getString(c.getColumnIndex("body"));
                long time = c.getLong(c.getColumnIndex("date"));
                int type = c.getInt(c.getColumnIndex("type"));
                mySMSLog = new MySMSLog(_id, thread_id, number, content, time, type);
                smsLog.add(mySMSLog);
                c.moveToNext();
            }
            c.close();
        }
        return smsLog;
    }

    /**
     * The query must return _id, title, begin, end and enable columns. Rows are walked from last
     * to first, so the list reverses the query's order.
     */
    public ArrayList<TimeList> getTimeList(String sql) {
        ArrayList<TimeList> timeLists;
        TimeList timeList = null;
        timeLists = new ArrayList<>();
        openDB();
        Cursor c = sqlDB.rawQuery(sql, null);
        if (c == null) {
            timeLists = null;
        } else if (c != null) {
            c.moveToLast();
            while (!c.isBeforeFirst()) {
                int _id = c.getInt(c.getColumnIndex("_id"));
                String name = c.getString(c.getColumnIndex("title"));
                int begin = c.getInt(c.getColumnIndex("begin"));
                int end = c.getInt(c.getColumnIndex("end"));
                boolean enable = (c.getInt(c.getColumnIndex("enable")) > 0);
                timeList = new TimeList(_id, name, begin, end, enable);
                timeLists.add(timeList);
                c.moveToPrevious();
            }
            c.close();
        }
        return timeLists;
    }

    /**
     * Returns the address of the first stored message in the thread, or null when the thread has
     * no messages.
     */
    public String getAddressFromThreadId(long thread_id) {
        String Address_return = null;
        openDB();
        String[] col = new String[]{"address"};
        String strSelect = "thread_id=?";
        String[] selectionArgs = new String[]{thread_id + ""};
        Cursor c = sqlDB.query("logsmsblock", col, strSelect, selectionArgs,
                null, null, null);
        if (c != null) {
            if (c != null) {
                if (c.moveToFirst()) {
                    Address_return = c.getString(c.getColumnIndex("address"));
                }
                c.close();
            }
        }
        return Address_return;
    }

    public void clear(String table) {
        openDB();
        // Removes every row but keeps the table.
        sqlDB.execSQL("delete from " + table);
    }

    /**
     * Returns the thread of the first message from this address. If none exists, it falls back to
     * the largest thread _id in threadslogsms, and returns -1 only if that query gives no row.
     */
    public int getThreadIdFromAddress(String address) {
        openDB();
        int thread_id = -1;
        String[] col = new String[]{"thread_id"};
        String strSelect = "address=?";
        String[] selectionArgs = new String[]{address};
        Cursor c = sqlDB.query("logsmsblock", col, strSelect, selectionArgs,
                null, null, null);
        if (c != null && c.moveToFirst()) {
            thread_id = c.getInt(c.getColumnIndex("thread_id"));
            c.close();
        } else {
            if (c.getCount() > 0) {
                return thread_id;
            } else {
                // SMS in address null get max id on threadlogsms db
                c.close();
                String sql = "select MAX(_id) as max_id from threadslogsms";
                Cursor cursor = sqlDB.rawQuery(sql, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        thread_id = cursor.getInt(0);
                    }
                    cursor.close();
                }
            }
        }
        return thread_id;
    }

    public boolean checkMatchBlack(String sdt) {
        // matching 80%
        String sdt_sub = ";" + sdt + ";";
        // For numbers of 10 or more digits, only the last 80% is kept, plus the ";" separator. For
        // example, with 10 digits, 10*80/100 = 8, so substring(2) keeps the last 8. Because
        // contains() needs that piece followed directly by ";", it matches stored numbers that end
        // with it. Shorter numbers are framed by ";" and must match a whole entry of the list.
        if (sdt.length() >= 10) {
            sdt_sub = sdt.substring(sdt.length() - (sdt.length() * 80 / 100)) + ";";
        }
        // The cache is built on first use only. An empty list gives "", which is not null, so it
        // is not rebuilt on the next call.
        if (PaddyApplication.BLACLIST == null) {
            blackListToString();
        }
        // Adding ";" in front gives the first entry a leading separator too. For example, "123"
        // becomes ";123;", which is found in ";123;456;".
        if ((";" + PaddyApplication.BLACLIST).contains(sdt_sub)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses the same 80 percent suffix rule as checkMatchBlack, applied to the cached whitelist
     * string.
     */
    public boolean checkMatchWhite(String sdt) {
        // matching 80%
        String sdt_sub = ";" + sdt + ";";
        if (sdt.length() >= 10) {
            sdt_sub = sdt.substring(sdt.length() - (sdt.length() * 80 / 100)) + ";";
        }
        if (PaddyApplication.WHITELIST == null) {
            whiteListToString();
        }
        if ((";" + PaddyApplication.WHITELIST).contains(sdt_sub)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Needs PaddyApplication.TIMELIST to be filled first, for example by setTimeListApplication,
     * because the loop calls size() on it. The loop returns true at the first enabled window that
     * Check.checkTime accepts.
     */
    public boolean checkTimeList() {
        boolean flag = false;
        List<TimeList> timeList = PaddyApplication.TIMELIST;
        for (int i = 0; i < timeList.size(); i++) {
            TimeList timeList_item = timeList.get(i);
            if (timeList_item.isEnable() == true) {
                if (Check.checkTime(timeList_item.getBegin(),timeList_item.getEnd())) {
                    android.util.Log.d(TAG,"block: "+timeList_item.getBegin()+" - "+timeList_item.getEnd());
                    flag = true;break;
                }
            }
        }
        return flag;
    }

    /**
     * Only enabled blacklist rows go into the cache, each followed by ";". For example, two
     * numbers give "111;222;", which checkMatchBlack then searches.
     */
    public void blackListToString() {
        ArrayList<Contact> Contacts = getUserBlack("Select * from blacklist where enable=1");
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < Contacts.size(); i++) {
            stringBuilder.append((Contacts.get(i).get_number_contact() + ";"));
        }
        PaddyApplication.BLACLIST = stringBuilder.toString();
    }

    /**
     * Every whitelist row goes into the cache in the same "number;" form, because whitelist rows
     * have no enable flag.
     */
    public void whiteListToString() {
        ArrayList<Contact> Contacts = getUserWhite();
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < Contacts.size(); i++) {
            stringBuilder.append((Contacts.get(i).get_number_contact() + ";"));
        }
        PaddyApplication.WHITELIST = stringBuilder.toString();
    }

    /**
     * The cache holds only enabled windows, in the reversed order that getTimeList returns;
     * checkTimeList reads it.
     */
    public void setTimeListApplication() {
        ArrayList<TimeList> timeLists = getTimeList("Select * from timelist where enable=1");
        PaddyApplication.TIMELIST = timeLists;
    }
}
