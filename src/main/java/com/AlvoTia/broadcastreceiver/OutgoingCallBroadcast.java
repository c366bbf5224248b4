/*
 * Receiver whose onReceive takes no action; it only carries a public isOutCall flag that starts as
 * true.
 */
package com.AlvoTia.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OutgoingCallBroadcast extends BroadcastReceiver {

    public boolean isOutCall = true;
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
