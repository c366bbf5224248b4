/*
 * Reads the device contacts provider and the SMS canonical-address table. getAllContacts replaces
 * the shared PaddyApplication cache, a sorted list plus a semicolon-joined number string, which
 * other helpers such as Check.getNameFromContact search. getNameFromnumber and getDisplayName
 * instead query the provider directly for one number. standardizedPhoneNumber normalises each
 * number before it is cached.
 */
package com.AlvoTia.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import com.AlvoTia.callblocker.entity.MyContacts;

import java.util.ArrayList;
import java.util.Collections;

public class ManagerContacts {
    private static final String TAG = "ManagerContacts";

    /**
     * Gets all contacts.
     *
     * @param context the context
     * @return the all contacts
     */
    public static Void getAllContacts(Context context) {
        // Each phone row becomes one entry, so a contact with several numbers appears several
        // times.
        ArrayList<MyContacts> listContacts = new ArrayList<>();
        StringBuilder stringBuilder = new StringBuilder();
        Cursor cursor = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null, null, null, null);
        // Column indexes are resolved once, outside the loop, and reused for every row.
        int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        int numberFieldColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
        int idColumnIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID);
        while (cursor.moveToNext()) {
            MyContacts mContacts = new MyContacts();
            String name = cursor.getString(nameFieldColumnIndex);
            mContacts.cName = name;
            mContacts.c_ID = cursor.getLong(idColumnIndex);
            Log.d(TAG, "id: " + mContacts.c_ID);
            // Numbers are normalised before caching, so later substring matches ignore spaces,
            // dashes and brackets.
            String number = standardizedPhoneNumber(cursor.getString(numberFieldColumnIndex));
            mContacts.cNumber = number;
            listContacts.add(mContacts);
            // Builds a string such as "0123;4567;", where every number, the last included, is
            // followed by ';'.
            stringBuilder.append(mContacts.cNumber + ";");
        }
        cursor.close();
        // Sorting happens after the string is built, so CONTACTS keeps query order while the list
        // follows MyContacts.byFirstLetter. Both statics are replaced as a whole, never merged.
        Collections.sort(listContacts, MyContacts.byFirstLetter);
        PaddyApplication.myContactses = listContacts;
        PaddyApplication.CONTACTS = stringBuilder.toString();
        return null;
    }

    public static void contactToString() {
    }

    /**
     * Get Contact Number from threads for sms
     *
     * @param context    the context
     * @param recipentId the recipent id
     * @return contactNumber
     */
    public static String getContactNumber(Context context, long recipentId) {
        String contactNumber = null;
        // Specify the canonical address by its recipient id.
        Uri contactUri = ContentUris.withAppendedId(
                Uri.parse("content://mms-sms/canonical-address"), recipentId);
        Cursor cursor = context.getContentResolver().query(contactUri, null, null, null, null);
        if (cursor.moveToFirst()) {
            // Reads the address column of the canonical-address row; the result is null if there
            // is no row.
            contactNumber = cursor.getString(cursor.getColumnIndex("address"));
        }

        cursor.close();
        return contactNumber;
    }

    /**
     * Gets nameFromnumber from contact by number phone.
     *
     * @param contexts    the contexts
     * @param contactNums the contact nums
     * @return the nameFromnumber from contact
     */
    public static String getNameFromnumber(Context contexts, String contactNums) {
        String nameContact = contactNums;
        String numberSuffix = contactNums;
        // Numbers longer than 11 characters keep only the characters from index 5 on, so
        // "123456789012" becomes "6789012". The LIKE '%suffix' then matches any stored number
        // ending with it.
        if (contactNums.length() > 11) {
            numberSuffix = contactNums.substring(5);
        }
        String[] projections = new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
        String[] selectionArgs = new String[]{"%" + numberSuffix};
        String where = ContactsContract.CommonDataKinds.Phone.NUMBER + " LIKE ?";
        Cursor contact = contexts.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projections, where, selectionArgs, null);

        contact.moveToFirst();
        if (contact != null) {
            // The first matching row's display name wins; with no match, the input number is
            // returned.
            if (contact.moveToFirst()) {
                int nameField = contact.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                nameContact = contact.getString(nameField);
            }
            contact.close();
        }
        return nameContact;
    }

    /**
     * Get ContactNames from numberPhone for sms
     *
     * @param contactNumber phone nuber
     * @param context       current context
     * @return name
     */
    public static String getDisplayName(Context context, String contactNumber) {
        Log.d(TAG, "Adding display names");
        Cursor cursor = null;
        // The PhoneLookup filter URI returns the contacts whose numbers the provider matches to
        // contactNumber; a null display name falls back to the number.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                contactNumber);
        String result = contactNumber;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
            cursor.moveToFirst();
            if (cursor.moveToFirst()) {
                Log.d(TAG, "name: " + cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME)));
                result = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                if (result == null) {
                    result = contactNumber;
                    cursor.close();
                    return result;
                } else {
                    cursor.close();
                    return result;
                }
            }

        } catch (IllegalArgumentException e) {

        }

        // Reached when nothing matched or an IllegalArgumentException was swallowed; in both cases
        // the number itself is returned.
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /**
     * Standardized phone number string.
     *
     * @param phoneNumber phone number and string need standardized
     * @return number
     */
    public static String standardizedPhoneNumber(String phoneNumber) {
        StringBuilder numberAndAdd = new StringBuilder();
        char[] charsNumberAndAdd = phoneNumber.toCharArray();
        for (int i = 0; i < charsNumberAndAdd.length; i++) {
            // The first pass keeps only digits and '+' characters, wherever they occur.
            if (('0' <= charsNumberAndAdd[i] && charsNumberAndAdd[i] <= '9') || charsNumberAndAdd[i] == '+') {
                numberAndAdd.append(charsNumberAndAdd[i]);
            }
        }
        // keep a leading '+', then the digits only
        char[] newchars = numberAndAdd.toString().toCharArray();
        StringBuilder newsStringBuilder = new StringBuilder();
        // The second pass keeps a '+' only when it is the first kept character, then all digits.
        // So "+1 (234) 56-78" gives "+12345678" and "12+34" gives "1234".
        if (newchars.length > 0 && newchars[0] == '+') {
            newsStringBuilder.append(newchars[0]);
        }
        for (int i = 0; i < newchars.length; i++) {
            if ('0' <= newchars[i] && newchars[i] <= '9') {
                newsStringBuilder.append(newchars[i]);
            }
        }

        return newsStringBuilder.toString();
    }
}
