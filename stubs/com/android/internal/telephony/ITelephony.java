/*
 * Stand-in for the hidden platform interface com.android.internal.telephony.ITelephony, which the
 * public SDK does not expose; BroadCastCall casts TelephonyManager's getITelephony() result to it.
 * On a device the platform's own copy is the one loaded.
 */
package com.android.internal.telephony;

public interface ITelephony {
    boolean endCall();
}
