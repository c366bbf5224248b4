/*
 * Static helpers for a daily time-window test on minutes since midnight, absolute and relative
 * date strings, launching and probing installed packages, mapping a number to a contact name,
 * posting or clearing one notification, and reading the first Google account's name. getTimeAgo
 * falls back to longToStringTime once two days have passed. getNameFromContact searches the shared
 * PaddyApplication contact list and loads it through ManagerContacts when it is still null. Apart
 * from constants, the static methods read no fields of this class, so they can be called in any
 * order.
 */
package com.AlvoTia.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.AlvoTia.callblocker.R;
import com.AlvoTia.callblocker.screen.PaddyInitActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The type Check.
 */
public class Check {
    private static final String TAG = "Check";

    MySQLiteManager mySQLiteManager;

    /**
     * Millisecond units; getTimeAgo buckets elapsed time with MINUTE_MILLIS and HOUR_MILLIS.
     */
    private static final int SECOND_MILLIS = 1000;
    private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final int DAY_MILLIS = 24 * HOUR_MILLIS;
    private static final int WEEK_MILLIS = 7 * DAY_MILLIS;
    private static final int MONTH_MILLIS = 28 * DAY_MILLIS;

    /**
     * Check time boolean.
     *
     * @param begin_time the begin time
     * @param end_time   the end time
     * @return the boolean
     */
    public static boolean checkTime(int begin_time, int end_time) {
        Calendar calendar = Calendar.getInstance();
        // Current time as minutes since midnight (0..1439), the same unit that begin_time and
        // end_time must use.
        int timeCurrent = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        Log.d(TAG, "timeCurrent: " + timeCurrent);
        // check begin_time , end_time , timeCurrent
        boolean result;
        // Both ends are inclusive in either branch. For example, begin 1320 (22:00) and end 360
        // (06:00) take the wrapping branch: 1380 (23:00) and 300 (05:00) match, while 720 (12:00)
        // does not.
        if (begin_time <= end_time)
            if (begin_time <= timeCurrent && timeCurrent <= end_time) {
                Log.d(TAG, "timeCurrent: " + timeCurrent);
                result = true;
            } else {
                result = false;
            }
        else {
            // range wraps past midnight
            if ((begin_time <= timeCurrent && timeCurrent < 24 * 60) || (0 <= timeCurrent && timeCurrent <= end_time)) {
                result = true;
            } else {
                result = false;
            }
        }

        return result;
    }

    /**
     * Long to string time string.
     *
     * @param timeMilliseconds the time milliseconds
     * @return the string
     */
    public static String longToStringTime(long timeMilliseconds) {
        Date date = new Date(timeMilliseconds);
        String timeString;
        // Day/month/two-digit year, each zero-padded, in the device's default time zone.
        DateFormat formatter = new SimpleDateFormat("dd/MM/yy");
        timeString = formatter.format(date);
        return timeString;
    }

    /**
     * Long to string time sms string.
     *
     * @param time the time
     * @return the string
     */
    public static String longToStringTimeSms(long time) {
        Date date = new Date(time);
        String timeString = null;
        long currentTime = System.currentTimeMillis();
        // Returns null for a time in the future or not positive, so callers must handle null.
        if (currentTime >= time && time > 0) {
            DateFormat formatter;
            // Differences below this fixed millisecond threshold leave out the year; anything
            // older adds a two-digit year.
            if ((currentTime - time) < 1471228928) {
                formatter = new SimpleDateFormat("HH:mm dd/MM");

            } else {
                formatter = new SimpleDateFormat("HH:mm dd/MM/yy");
            }
            timeString = formatter.format(date);
        }
        return timeString;
    }

    /**
     * Open package name.
     *
     * @param context     the context
     * @param packageaName the packagea name
     */
    public static void openPackageName(Context context, String packageaName) {
        // Any exception while resolving or starting the launch intent is caught and shown to the
        // user as a long toast instead of propagating.
        try {
            PackageManager manager = context.getPackageManager();
            Intent i = manager.getLaunchIntentForPackage(packageaName);
            context.startActivity(i);
        } catch (Exception e) {
            Toast.makeText(context, "Can't launch this app", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Is package installed boolean.
     *
     * @param packagename the packagename
     * @param context     the context
     * @return the boolean
     */
    public static boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            // Only existence matters: the returned PackageInfo is discarded, and
            // NameNotFoundException maps to false.
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Gets name from contact.
     *
     * @param contexts the contexts
     * @param number   the number
     * @return the name from contact
     */
    public static String getNameFromContact(Context contexts, String number){
        // When no contact matches, the input number itself is returned as the name.
        String name=number;
        String number_sub = number;
        // Drops a leading prefix before matching: 12 or more characters lose the first 4, and 10
        // or 11 lose the first 2, so "0123456789" becomes "23456789". Shorter numbers are used
        // whole.
        if (number.length()>=12){
            number_sub = number.substring(4);
        }else  if (number.length()>=10){
            number_sub = number.substring(2);
        }else {
            number_sub = number;
        }
        // Builds the shared list synchronously on the calling thread if it has not been loaded
        // yet; the next check still covers it staying null.
        if (PaddyApplication.myContactses == null) {
            ManagerContacts.getAllContacts(contexts);
        }
        if(PaddyApplication.myContactses != null) {
            for (int i = 0; i < PaddyApplication.myContactses.size(); i++) {
                // Numbers longer than 6 characters match any stored number that contains the
                // trimmed suffix; shorter ones need an exact match. The first hit in the list's
                // sorted order wins.
                if(number.length()>6) {
                    if (PaddyApplication.myContactses.get(i).cNumber.contains(number_sub)) {
                        name = PaddyApplication.myContactses.get(i).cName;
                        return name;
                    }
                }
                else {
                    if (PaddyApplication.myContactses.get(i).cNumber.equals(number_sub)) {
                        name = PaddyApplication.myContactses.get(i).cName;
                        return name;
                    }
                }
            }
        }
        return name;
    }

    /**
     * Returns a string that represents the relative time /
     * e.g : just now, an hour ago.
     *
     * @param time    timestamp in milliseconds
     * @param ctx     parent context
     * @return        String
     * */
    public static String getTimeAgo(long time, Context ctx) {
        // Values below 10^12 are taken as seconds and scaled to milliseconds.
        if (time < 1000000000000L) {
            // if timestamp given in seconds, convert to millis
            time *= SECOND_MILLIS;
        }

        long now = System.currentTimeMillis();
        // Future or non-positive timestamps give null rather than a label.
        if (time > now || time <= 0) {
            return null;
        }
        final long diff = now - time;
        // Buckets elapsed time with integer division. For example, 3 h 20 min is past 90 min but
        // under 24 h, so it gives "3 " plus hours_ago. 75 min gives an_hour_ago, and 48 h or more
        // falls back to the dd/MM/yy date.
        if (diff < MINUTE_MILLIS) {
            return ctx.getString(R.string.just_now);
        } else if (diff < 2 * MINUTE_MILLIS) {
            return ctx.getString(R.string.a_minute_ago);
        } else if (diff < 50 * MINUTE_MILLIS) {
            return diff / MINUTE_MILLIS + " " + ctx.getString(R.string.minute_ago);
        } else if (diff < 90 * MINUTE_MILLIS) {
            return ctx.getString(R.string.an_hour_ago);
        } else if (diff < 24 * HOUR_MILLIS) {
            return diff / HOUR_MILLIS + " "  + ctx.getString(R.string.hours_ago);
        } else if (diff < 48 * HOUR_MILLIS) {
            return ctx.getString(R.string.yesterday);
        } else {
            return longToStringTime(time);
        }
    }

    /**
     * Show notification.
     *
     * @param isOnOff the is on off
     * @param blocked whether the notification reports a blocked call or sms
     * @param context the context
     * @param tittle  the tittle
     * @param content the content
     */
    public static void notification(boolean isOnOff, boolean blocked, Context context, String tittle, String content) {
        // Every call posts under id 1 with request code 0, so it replaces the previous
        // notification, and FLAG_UPDATE_CURRENT replaces the extras of the earlier pending
        // intents.
        NotificationManager myNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

        Intent notificationIntent = new Intent(context, PaddyInitActivity.class);
        // Blocked events get expanded text and a dismiss action that sends the close_notification
        // broadcast. The activity extra is "call" only when the title equals the blocked_call
        // string; any other title gives "sms".
        if (blocked) {
            // Broadcast sent when the user taps the dismiss action
            Intent closeNotiIntent = new Intent("close_notification");

            PendingIntent intentCloseService = PendingIntent.getBroadcast(context, 0, closeNotiIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentTitle(tittle);
            mBuilder.setContentText(content);
            mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(content));
            mBuilder.addAction(android.R.drawable.ic_menu_close_clear_cancel, context.getString(R.string.dismis), intentCloseService);

            if (tittle.equals(context.getString(R.string.blocked_call))) {
                notificationIntent.putExtra(ComonValues.ACTION, "call");
            } else {
                notificationIntent.putExtra(ComonValues.ACTION, "sms");
            }
        } else {
            mBuilder.setContentTitle(tittle);
            mBuilder.setContentText(content);
        }

        mBuilder.setAutoCancel(true);
        mBuilder.setOngoing(true);
        mBuilder.setSmallIcon(R.drawable.ic_logo24);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon144);
        mBuilder.setLargeIcon(bitmap);

        // Tapping the notification starts PaddyInitActivity in a new task, clearing the task it
        // would otherwise join.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingNotificationIntent = PendingIntent.getActivity(context,
                0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentIntent(pendingNotificationIntent);

        myNotificationManager.notify(1,
                mBuilder.build());
        // With isOnOff false, the notification is posted and then cancelled at once, which also
        // removes any earlier one under id 1.
        if (!isOnOff) {
            myNotificationManager.cancel(1);
        }
    }

    /**
     * Random image .
     *
     * @param imagesList the image list
     * @param number     the number
     * @return the int
     */
    public static  int randomImage(int[] imagesList, int number){
        // Cycles through the array by index, so number 7 with 3 images picks index 1. A negative
        // number or an empty array throws.
        return imagesList[number % imagesList.length];
    }
    /**
     * Get Email Account
     *
     * @param context
     * @return Input context and return user mail
     */
    public static String getEmail(Context context) {
        AccountManager accountManager = AccountManager.get(context);
        Account account = getAccount(accountManager);

        if (account == null) {
            return null;
        } else {
            return account.name;
        }
    }

    private static Account getAccount(AccountManager accountManager) {
        // Picks the first account of type "com.google" in the order AccountManager returns; null
        // when there is none.
        Account[] accounts = accountManager.getAccountsByType("com.google");
        Account account;
        if (accounts.length > 0) {
            account = accounts[0];
        } else {
            account = null;
        }
        return account;
    }

    public static void setTypefaceLight(TextView... textViews) {
        // Applies the shared light typeface from PaddyApplication to every view passed; a null
        // view throws.
        for (TextView textView : textViews) {
            textView.setTypeface(PaddyApplication.MY_TYPEFACE_LIGHT);
        }
    }
}
