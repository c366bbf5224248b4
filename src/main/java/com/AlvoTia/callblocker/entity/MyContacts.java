/*
 * Contact entry with a public name, number, id and a selection flag that starts false, plus an
 * optional Context. The static comparator compares only the first character of cName, so "Anna"
 * and "Adam" compare as equal.
 */
package com.AlvoTia.callblocker.entity;

import android.content.Context;

import java.util.Comparator;

public class MyContacts {
    private static final String TAG = "MyContacts";
    public String cName;
    public String cNumber;
    public long c_ID;
    public boolean isCheck = false;
    Context context;

    public MyContacts() {
    }

    public MyContacts(Context context) {
        this.context = context;
    }

    public static Comparator<MyContacts> byFirstLetter = new Comparator<MyContacts>() {
        public int compare(MyContacts s1, MyContacts s2) {

            String name1 = s1.cName;
            String name2 = s2.cName;

            return name1.charAt(0) - name2.charAt(0);
        }
    };
}
