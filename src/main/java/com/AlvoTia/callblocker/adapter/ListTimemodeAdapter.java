/*
 * Binds TimeList entries to rows showing a title, a time range, an icon and a disabled checkbox
 * that reflects whether the entry is enabled. Begin and end are treated as minute counts: each is
 * split into hours with /60 and minutes with %60, then zero-padded into an "HH:MM - HH:MM" string.
 * Rows are inflated from the caller's layout id, and their views are cached in a holder kept in
 * the row's tag.
 */
package com.AlvoTia.callblocker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.AlvoTia.callblocker.R;
import com.AlvoTia.callblocker.entity.TimeList;
import com.AlvoTia.utils.Check;
import com.AlvoTia.utils.MySQLiteManager;
import com.AlvoTia.utils.PaddyApplication;

import java.util.ArrayList;

public class ListTimemodeAdapter extends ArrayAdapter<TimeList> {

	private Context mContext;
	private LayoutInflater inflater;
	MySQLiteManager mySQLiteManager;
	/**
	 * Layout id supplied by the caller; getView inflates it for every new row.
	 */
	private int resources;

	/**
	 * Replaced in the constructor by the caller's list, which ArrayAdapter also holds, so getCount
	 * and getItem see the same entries.
	 */
	private ArrayList<TimeList> mListTimeMode = new ArrayList<TimeList>();
	int[] listImage = { R.drawable.ic_timemode_blue,
			R.drawable.ic_timemode_brown, R.drawable.ic_timemode_green,
			R.drawable.ic_timemode_green_500, R.drawable.ic_timemode_orange,
			R.drawable.ic_timemode_purple, R.drawable.ic_timemode_red, };

	public ListTimemodeAdapter(Context context, int resource,
			ArrayList<TimeList> objects) {
		super(context, resource, objects);
		this.mContext = context;
		mySQLiteManager = new MySQLiteManager(mContext);
		inflater = LayoutInflater.from(context);
		mListTimeMode = objects;
		resources = resource;
	}

	@Override
	public TimeList getItem(int position) {
		return mListTimeMode.get(position);
	}

	@Override
	public int getCount() {
		return mListTimeMode.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderTimeMode viewholder;
		if (convertView == null) {
			viewholder = new ViewHolderTimeMode();
			convertView = inflater.inflate(resources, null);
			viewholder.text_label_timemode = (TextView) convertView
					.findViewById(R.id.text_label_timemode);
			viewholder.text_timeset_timemode = (TextView) convertView
					.findViewById(R.id.text_timeset_timemode);
			viewholder.text_label_timemode
					.setTypeface(PaddyApplication.MY_TYPEFACE_LIGHT);
			viewholder.text_timeset_timemode
					.setTypeface(PaddyApplication.MY_TYPEFACE_LIGHT);
			viewholder.checkbox_enable_timemode = (CheckBox) convertView
					.findViewById(R.id.checkbox_enable_timemode);
			// Disabled so the checkbox only shows the enabled state and cannot be toggled from the
			// row.
			viewholder.checkbox_enable_timemode.setEnabled(false);
			viewholder.layout_item_timemode = (RelativeLayout) convertView
					.findViewById(R.id.layout_item_timemode);
			viewholder.ic_time_mode = (ImageView) convertView
					.findViewById(R.id.ic_time_mode);

			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolderTimeMode) convertView.getTag();
		}

		TimeList mTimeList = getItem(position);
		viewholder.text_label_timemode.setText("" + mTimeList.getTitle());
		// time
		String timebegin = "";
		String timeend = "";
		// For example, begin 545 gives hour 9 and minute 5, and end 1290 gives 21 and 30, so the
		// text becomes "09:05 - 21:30".
		int beginHour = mTimeList.getBegin() / 60;
		int beginMinute = mTimeList.getBegin() % 60;
		int endHour = mTimeList.getEnd() / 60;
		int endMinute = mTimeList.getEnd() % 60;

		// Values below 10 gain a leading "0" so every field is two digits wide; larger values are
		// written as they are.
		if (beginHour < 10) {
			timebegin = "0" + beginHour;
		} else {
			timebegin = "" + beginHour;
		}
		if (endHour < 10) {
			timeend = "0" + endHour;
		} else {
			timeend = "" + endHour;
		}
		if (beginMinute < 10) {
			// The " - " separator is added to the end of the begin part, so the final text is
			// simply timebegin + timeend.
			timebegin = timebegin + ":" + "0" + beginMinute + " - ";
		} else {
			timebegin = timebegin + ":" + beginMinute + " - ";
		}
		if (endMinute < 10) {
			timeend = timeend + ":" + "0" + endMinute;
		} else {
			timeend = timeend + ":" + endMinute;
		}
		viewholder.text_timeset_timemode.setText(timebegin + timeend);
		// Set on every bind so a recycled row does not keep the previous entry's state.
		viewholder.checkbox_enable_timemode.setChecked(mTimeList.isEnable());
		viewholder.ic_time_mode.setImageResource(Check.randomImage(listImage,
				position));
		return convertView;
	}

	class ViewHolderTimeMode {
		ImageView ic_time_mode;
		TextView text_label_timemode;
		TextView text_timeset_timemode;
		CheckBox checkbox_enable_timemode;
		RelativeLayout layout_item_timemode;
	}
}
