/*
 * Holds one call-log entry: the constructor stores the millisecond call time, number and name, and
 * builds a display string from that time. The comparator is a per-instance field and orders
 * entries by cTimeLong, earliest first.
 */
package com.AlvoTia.callblocker.entity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Comparator;

public class CallLogPhoneDetail {
	public long c_ID;
	public String cName;
	public String cNumber;
	public String cTimeString;
	public long cTimeLong;
	public boolean isCheck;

	public CallLogPhoneDetail(long callTimeLong, String phoneNo, String callName) {
		isCheck = false;

		this.cTimeLong = callTimeLong;
		this.cNumber = phoneNo;
		this.cName = callName;

		DateFormat df = new SimpleDateFormat("HH:mm:ss dd-MM-yyyy");
		// Formatted once with the device's default time zone, so a later change to cTimeLong does
		// not update cTimeString.
		this.cTimeString = df.format(callTimeLong);
	}

	public Comparator<CallLogPhoneDetail> byTime = new Comparator<CallLogPhoneDetail>() {
		public int compare(CallLogPhoneDetail s1, CallLogPhoneDetail s2) {
			long time1 = s1.cTimeLong;
			long time2 = s2.cTimeLong;

			return time1 < time2 ? -1 : (time1 == time2 ? 0 : 1);
		}
	};
}
