package com.AlvoTia.callblocker;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.AlvoTia.broadcastreceiver.BroadCastCall;
import com.AlvoTia.utils.ComonValues;
import com.AlvoTia.utils.PaddyApplication;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;

/**
 * Base of the app's tests: a registered user, a fresh database and fresh process-wide caches for each test,
 * AsyncTasks run at once, and the phone's contacts, call log and SMS providers played by
 * {@link PhoneProvider}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected Application app;

    @Before
    public void resetApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        app.getDatabasePath("blacklist.sqlite").delete();
        // a registered user, so the launcher opens the main screen
        app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit().putBoolean(ComonValues.REGISTERED, true).commit();
        PaddyApplication.CONTACTS = null;
        PaddyApplication.BLACLIST = null;
        PaddyApplication.WHITELIST = null;
        PaddyApplication.myContactses = null;
        PaddyApplication.TIMELIST = null;
        PaddyApplication.FRAGMENT_INDEX = -1;
        PaddyApplication.isCall = false;
        PaddyApplication.blockCallorSms = -1;
        PaddyApplication.lastOutCall = 0;
        Field isFirt = BroadCastCall.class.getDeclaredField("isFirt");
        isFirt.setAccessible(true);
        isFirt.setBoolean(null, false);
        // AsyncTasks run at once, so a screen's list is loaded when it is set up
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        for (String authority : new String[]{"com.android.contacts", "call_log", "sms", "mms-sms"}) {
            Robolectric.setupContentProvider(PhoneProvider.class, authority);
        }
    }

    /** Adds a contact with one phone number. */
    protected void addContact(String name, String number) {
        ContentValues values = new ContentValues();
        values.put("display_name", name);
        values.put("data1", number);
        app.getContentResolver().insert(android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_URI, values);
    }

    /** Adds a received SMS to the phone's inbox. */
    protected void addSms(String address, String body, long date) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("body", body);
        values.put("date", date);
        values.put("type", 1);
        app.getContentResolver().insert(Uri.parse("content://sms/inbox"), values);
    }

    /** Adds a call to the phone's call log. */
    protected void addCall(String number, String name, long date) {
        ContentValues values = new ContentValues();
        values.put(android.provider.CallLog.Calls.NUMBER, number);
        values.put(android.provider.CallLog.Calls.CACHED_NAME, name);
        values.put(android.provider.CallLog.Calls.DATE, date);
        values.put(android.provider.CallLog.Calls.TYPE, android.provider.CallLog.Calls.INCOMING_TYPE);
        app.getContentResolver().insert(android.provider.CallLog.Calls.CONTENT_URI, values);
    }

    /** Receivers registered for the action. */
    protected int receivers(String action) {
        int count = 0;
        for (org.robolectric.shadows.ShadowApplication.Wrapper wrapper : org.robolectric.Shadows.shadowOf(app).getRegisteredReceivers()) {
            count += wrapper.intentFilter.hasAction(action) ? 1 : 0;
        }
        return count;
    }

    /** Rows of the phone's provider for the given uri, e.g. the call log. */
    protected int count(Uri uri) {
        Cursor cursor = app.getContentResolver().query(uri, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Plays one of the phone's providers: one in-memory table per authority whose columns are
     * made from what is inserted; a phone_lookup uri matches the contact's number.
     */
    public static class PhoneProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            return true;
        }

        private String table(Uri uri, String... columns) {
            String table = uri.getAuthority().replaceAll("[^a-z]", "_");
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
            for (String column : columns) {
                Cursor info = db.rawQuery("PRAGMA table_info(" + table + ")", null);
                boolean has = false;
                while (info.moveToNext()) {
                    has |= column.equals(info.getString(1));
                }
                info.close();
                if (!has) {
                    db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column);
                }
            }
            return table;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            if (uri.getPathSegments().contains("phone_lookup")) {
                selection = "data1 = ?";
                selectionArgs = new String[]{uri.getLastPathSegment()};
            }
            try {
                return db.query(table(uri, projection == null ? new String[0] : projection),
                        projection, selection, selectionArgs, null, null, sortOrder);
            } catch (RuntimeException e) {
                // a column of the selection that no row has: nothing matches
                return new MatrixCursor(projection == null ? new String[]{"_id"} : projection);
            }
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            long id = db.insert(table(uri, values.keySet().toArray(new String[0])), null, values);
            return ContentUris.withAppendedId(uri, id);
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return db.delete(table(uri), selection, selectionArgs);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return db.update(table(uri, values.keySet().toArray(new String[0])), values, selection, selectionArgs);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
