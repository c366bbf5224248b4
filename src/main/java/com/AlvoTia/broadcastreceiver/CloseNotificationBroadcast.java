/*
 * On any broadcast, posts the app's notification through Check.notification with the app name and
 * the "enable" text, passing flags true and false.
 */
package com.AlvoTia.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.AlvoTia.callblocker.R;
import com.AlvoTia.utils.Check;

public class CloseNotificationBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Check.notification(true, false, context, context.getString(R.string.paddy_app_name),
                context.getString(R.string.enable));

    }
}
