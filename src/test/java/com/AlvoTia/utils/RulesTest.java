/*
 * Unit checks for the rules that blocking, the lists and the logs build on. The clock checks cover
 * Check.checkTime under a forced time zone, the bands of getTimeAgo and the SMS date format. The
 * number checks cover standardizedPhoneNumber and exact blacklist matching. The database checks
 * cover MySQLiteManager's file location, its single reused handle and that it reopens after close.
 * The last two check that CallLogPhoneDetail.byTime orders entries months apart, and that a
 * recipient id is looked up through the canonical-address provider.
 */
package com.AlvoTia.utils;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.AlvoTia.callblocker.AppTestCase;
import com.AlvoTia.callblocker.entity.CallLogPhoneDetail;

import org.junit.Test;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The time and number rules the blocking, the lists and the logs rest on. */
public class RulesTest extends AppTestCase {

    /**
     * Millisecond lengths used to build times relative to now.
     */
    private static final long MINUTE = 60 * 1000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;

    @Test
    public void checkTimeInsideOutsideAndAcrossMidnight() {
        // The default zone is saved here and put back in finally, so other tests are not run in
        // the forced zone.
        TimeZone zone = TimeZone.getDefault();
        // a zone where it is now 12:00:30, so the wall clock reads minute 720 during the test
        long now = System.currentTimeMillis();
        // Finds the zone offset that makes local time 12:00:30. For example, at 15:00 UTC: (12h +
        // 30s - 15h + 24h) % 24h = 21h 00m 30s. The next line maps this to -2h 59m 30s, giving
        // 15:00 - 2:59:30 = 12:00:30. The 30-second margin keeps the wall clock at minute 720
        // while the asserts run.
        long offset = (12 * HOUR + 30000 - now % DAY + DAY) % DAY;
        // Offsets over 12 hours are taken as negative, so the zone's offset stays within plus or
        // minus 12 hours.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > 12 * HOUR ? offset - DAY : offset), "noon"));
        try {
            assertEquals(12, Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
            // Both bounds are minutes of the day and both are included. 720 lies in 600..800, and
            // 720..720 also matches.
            assertTrue(Check.checkTime(600, 800));
            assertTrue(Check.checkTime(720, 720));
            assertFalse(Check.checkTime(800, 900));
            assertFalse(Check.checkTime(0, 719));
            // A start after the end wraps past midnight. 600..100 covers noon, and so does
            // 1000..720 at its end, but 1320..360 (22:00 to 06:00) does not.
            assertTrue(Check.checkTime(600, 100));
            assertTrue(Check.checkTime(1000, 720));
            assertFalse(Check.checkTime(1320, 360));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void timeAgoBands() {
        long now = System.currentTimeMillis();
        // 30 seconds reads "just now" and 90 seconds reads "a minute ago".
        assertEquals("just now", Check.getTimeAgo(now - 30000, app));
        assertEquals("a minute ago", Check.getTimeAgo(now - 90000, app));
        assertEquals("10 minutes ago", Check.getTimeAgo(now - 10 * MINUTE - 5000, app));
        // a time in seconds is taken as such
        assertEquals("10 minutes ago", Check.getTimeAgo((now - 10 * MINUTE - 5000) / 1000, app));
        // Exactly 60 minutes already counts as "an hour ago".
        assertEquals("an hour ago", Check.getTimeAgo(now - 60 * MINUTE, app));
        assertEquals("5 hours ago", Check.getTimeAgo(now - 5 * HOUR - MINUTE, app));
        // 30 hours ago reads "yesterday". The 3-day case below falls back to a dd/MM/yy date in
        // the default zone.
        assertEquals("yesterday", Check.getTimeAgo(now - 30 * HOUR, app));
        assertEquals(new SimpleDateFormat("dd/MM/yy").format(new Date(now - 3 * DAY)),
                Check.getTimeAgo(now - 3 * DAY, app));
        // A time in the future gives null.
        assertNull(Check.getTimeAgo(now + HOUR, app));
    }

    @Test
    public void smsTimeDropsTheYearForRecentMessages() {
        long now = System.currentTimeMillis();
        // A day-old message shows no year, while a 30-day-old one includes it.
        assertEquals(new SimpleDateFormat("HH:mm dd/MM").format(new Date(now - DAY)),
                Check.longToStringTimeSms(now - DAY));
        assertEquals(new SimpleDateFormat("HH:mm dd/MM/yy").format(new Date(now - 30 * DAY)),
                Check.longToStringTimeSms(now - 30 * DAY));
        // Zero and future times both give null.
        assertNull(Check.longToStringTimeSms(0));
        assertNull(Check.longToStringTimeSms(now + HOUR));
    }

    @Test
    public void standardizedPhoneNumberKeepsDigitsAndLeadingPlus() {
        // Digits are kept, and a plus is kept only at the start. The later pluses and all other
        // characters are dropped, so "abc" gives an empty string.
        assertEquals("+15551234", ManagerContacts.standardizedPhoneNumber("+1 (555) 12-3+4"));
        assertEquals("0901234567", ManagerContacts.standardizedPhoneNumber("090.123 4567"));
        assertEquals("123", ManagerContacts.standardizedPhoneNumber("1+2+3"));
        assertEquals("", ManagerContacts.standardizedPhoneNumber("abc"));
    }

    @Test
    public void theDatabaseLivesInTheAppsOwnFolderAndKeepsOneHandle() throws Exception {
        MySQLiteManager db = new MySQLiteManager(app);
        // Creating the manager alone creates the file blacklist.sqlite in the app's database
        // folder.
        assertTrue(app.getDatabasePath("blacklist.sqlite").exists());
        // clear on a fresh manager opens the database itself
        db.clear("blacklist");
        // Reads the private sqlDB field by reflection, to compare the handle across calls.
        Field handle = MySQLiteManager.class.getDeclaredField("sqlDB");
        handle.setAccessible(true);
        Object first = handle.get(db);
        db.getUserWhite();
        db.insertToDBWhiteList("W", "0922222222");
        // The same handle object is used after a read and a write.
        assertSame(first, handle.get(db));
        db.closeDB();

        // Writing after closeDB() must still work and land in the same file, which the direct
        // query below confirms.
        db.insertToDBLogSms(1, "5551234", "hi", 1, 1);
        // Opens the file directly, with flag 0 meaning read-write, to check it apart from the
        // manager.
        SQLiteDatabase sql = SQLiteDatabase.openDatabase(app.getDatabasePath("blacklist.sqlite").getPath(), null, 0);
        // The thread-id query text ends in a parameter, and "?" binds it to the number. Exactly
        // one thread row exists for it.
        assertEquals(1, sql.rawQuery(ComonValues.SQLITE_GET_THEADS_ID + "?", new String[]{"5551234"}).getCount());
        sql.close();
    }

    @Test
    public void aShortNumberMatchesOnlyAWholeListEntry() {
        MySQLiteManager db = new MySQLiteManager(app);
        db.insertToDBBlackList("B", "5551234", 1);
        db.blackListToString();
        // The whole number matches, but its tail "1234" and the empty string do not, so a shorter
        // incoming number never matches a longer entry.
        assertTrue(db.checkMatchBlack("5551234"));
        assertFalse(db.checkMatchBlack("1234"));
        assertFalse(db.checkMatchBlack(""));
    }

    @Test
    public void callLogEntriesSortByTimeMonthsApart() {
        // 90 days is 7,776,000,000 ms, beyond the int range of 2,147,483,647. The comparator must
        // therefore order times whose difference does not fit in an int.
        CallLogPhoneDetail late = new CallLogPhoneDetail(90 * DAY, "2", "late"), early = new CallLogPhoneDetail(0, "1", "early");
        List<CallLogPhoneDetail> calls = Arrays.asList(late, early);
        // byTime is a comparator held by each instance; any instance's one orders the whole list.
        calls.sort(early.byTime);
        assertEquals(Arrays.asList(early, late), calls);
    }

    @Test
    public void aThreadsRecipientIdGivesItsCanonicalAddress() {
        ContentValues values = new ContentValues();
        values.put("address", "5551234");
        // Inserting into the canonical-address provider returns a row URI. Its last segment is the
        // recipient id that getContactNumber maps back to the address.
        Uri row = app.getContentResolver().insert(Uri.parse("content://mms-sms/canonical-address"), values);
        assertEquals("5551234", ManagerContacts.getContactNumber(app, Long.parseLong(row.getLastPathSegment())));
    }
}
