/*
 * Shows a message as a short-duration toast in the given context.
 */
package com.AlvoTia.utils;

import android.content.Context;
import android.widget.Toast;

public class PaddyMessage {
	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
