package com.AlvoTia.utils;

import android.content.Context;
import android.widget.Toast;

public class PaddyMessage {
	public static void m(Context context, String message) {
		// The duration is passed as a raw int instead of Toast.LENGTH_SHORT or LENGTH_LONG.
		Toast.makeText(context, message, 500).show();
	}
}
