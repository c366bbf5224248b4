/*
 * Checks how MySQLiteManager.insertToSms files blocked messages into one thread per address. The
 * first address gets thread id 1 and a new address gets id 2. A repeated address joins its
 * existing thread, raising the count and replacing snippet and date. getThreadsLogSms lists
 * threads newest first.
 */
package com.AlvoTia.utils;

import com.AlvoTia.callblocker.AppTestCase;
import com.AlvoTia.callblocker.entity.ThreadsLogSms;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The blocked-SMS thread rules of MySQLiteManager.insertToSms. */
public class SmsThreadsTest extends AppTestCase {

    @Test
    public void messagesAreGroupedIntoThreadsByAddress() {
        MySQLiteManager db = new MySQLiteManager(app);
        db.insertToSms("0912345678", "first", 1000L, 1);
        List<ThreadsLogSms> threads = db.getThreadsLogSms();
        assertEquals(1, threads.size());
        assertEquals(1, threads.get(0).get_id());
        assertEquals(1, threads.get(0).getMessage_count());

        // a read thread that gets a new message is unread again, with the new snippet and date
        db.updateReadThreadSms(1, 1);
        // Same address as before, so this joins thread 1 instead of opening a new one, even though
        // that thread was marked read.
        db.insertToSms("0912345678", "second", 2000L, 1);
        db.insertToSms("0987654321", "other", 3000L, 1);
        threads = db.getThreadsLogSms(); // newest first
        assertEquals(2, threads.size());
        // Newest first: the other address's date 3000 beats thread 1's latest 2000, so it comes
        // first.
        ThreadsLogSms other = threads.get(0), first = threads.get(1);
        assertEquals(2, other.get_id());
        assertEquals(1, other.getMessage_count());
        assertEquals("other", other.getSnippet());
        assertEquals(1, first.get_id());
        assertEquals(2, first.getMessage_count());
        assertEquals("second", first.getSnippet());
        assertEquals(2000L, first.getDate());
        assertEquals(0, first.getRead());
        // Thread 1 holds both messages from its address.
        assertEquals(2, db.getLogSMSBlock(1).size());
        assertEquals("0987654321", db.getAddressFromThreadId(2));
    }
}
