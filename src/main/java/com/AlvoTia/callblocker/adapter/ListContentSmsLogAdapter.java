/*
 * Shows MySMSLog messages as chat-style rows from paddy_item_listviewcontentsms. Every row uses
 * the same bubble background and icon, both chosen by the index passed to the constructor. Each
 * bind sets the message body, the date formatted by Check.longToStringTimeSms, and that background
 * and icon. Rows are reused through an SMSHolder kept in the row's tag.
 */
package com.AlvoTia.callblocker.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.AlvoTia.callblocker.R;
import com.AlvoTia.callblocker.entity.MySMSLog;
import com.AlvoTia.utils.Check;
import com.AlvoTia.utils.PaddyApplication;

import java.util.List;

public class ListContentSmsLogAdapter extends ArrayAdapter<MySMSLog> {

	private Activity context;
	List<MySMSLog> mySMSLogs;
	int[] listIcon = { R.drawable.ic_blacklist_1, R.drawable.ic_blacklist_2,
			R.drawable.ic_blacklist_3 };
	/**
	 * Kept parallel to listIcon, so one index picks a matching bubble and icon.
	 */
	int[] listBackground = { R.drawable.msg_bubble_incoming_1,
			R.drawable.msg_bubble_incoming_2, R.drawable.msg_bubble_incoming_3 };
	/**
	 * Used as an index into both three-entry arrays, so it must be 0, 1 or 2 or binding the first
	 * row throws ArrayIndexOutOfBoundsException.
	 */
	int index;

	public ListContentSmsLogAdapter(Activity context,
			List<MySMSLog> mySMSLogs, int index) {
		super(context, R.layout.paddy_item_listviewcontentsms, mySMSLogs);
		this.context = context;
		this.mySMSLogs = mySMSLogs;
		this.index = index;
	}

	@Override
	public int getCount() {
		// must return the number of items in the array
		return mySMSLogs.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = convertView;

		if (convertView == null) {

			LayoutInflater inflater = context.getLayoutInflater();

			// The holder field is reassigned on every call before use, so it only ever refers to
			// the row currently being bound.
			holder = new SMSHolder();
			rowView = inflater.inflate(
					R.layout.paddy_item_listviewcontentsms, null);

			holder.tvBody = (TextView) rowView.findViewById(R.id.tvContent);

			holder.relativeLayout = (RelativeLayout) rowView
					.findViewById(R.id.layout_item_messagelog);

			holder.tvTime = (TextView) rowView.findViewById(R.id.tvTime);

			holder.imageView = (ImageView) rowView
					.findViewById(R.id.imageIcon);
			holder.tvBody.setTypeface(PaddyApplication.MY_TYPEFACE_REGULAR);
			holder.tvTime.setTypeface(PaddyApplication.MY_TYPEFACE_LIGHT);

			rowView.setTag(holder);

		} else {
			holder = (SMSHolder) convertView.getTag();
		}

		// Reapplied on every bind, including recycled rows, even though the value is the same for
		// all rows.
		holder.relativeLayout.setBackgroundResource(listBackground[index]);

		holder.tvBody.setText(mySMSLogs.get(position).getMsgBody());
		// The message date is turned into display text by Check.longToStringTimeSms, the same
		// formatter used for call-log times.
		holder.tvTime.setText(Check.longToStringTimeSms(mySMSLogs.get(position)
				.getMsgDate()));
		holder.imageView.setImageResource(listIcon[index]);
		return rowView;
	}

	static class SMSHolder {
		TextView tvBody, tvTime;
		ImageView imageView;
		RelativeLayout relativeLayout;
	}

	private SMSHolder holder;
}
