/*
 * Shows Call_Log entries with their absolute time, one row per entry, from the layout id given to
 * the constructor. As in the constructor loop, each entry gets a call count from MySQLiteManager
 * looked up by its number, written onto the caller's objects once at construction. getViewItem
 * reuses rows via a ViewHolderCallLog stored in the tag. It shows the name without the count, the
 * number, an icon chosen by position and the timestamp formatted by Check.longToStringTimeSms.
 */
package com.AlvoTia.callblocker.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.AlvoTia.callblocker.R;
import com.AlvoTia.callblocker.entity.Call_Log;
import com.AlvoTia.utils.Check;
import com.AlvoTia.utils.MySQLiteManager;
import com.AlvoTia.utils.PaddyApplication;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class ListContentCallLogAdapter extends ArrayAdapter<Call_Log> {
	private ArrayList<Call_Log> mListCall_Logs = new ArrayList<Call_Log>();
	private LayoutInflater inflater = null;
	int[] listImage = { R.drawable.ic_call_1, R.drawable.ic_call_2,
			R.drawable.ic_call_3 };
	private int resources;
	private Context mContext;
	MySQLiteManager mySQLiteManager;
	String action;

	public ListContentCallLogAdapter(Context context, int resource,
			ArrayList<Call_Log> objects) {
		super(context, resource, objects);
		this.action = action;
		inflater = (LayoutInflater.from(context));
		this.resources = resource;
		mContext = context;
		// Holds the caller's list itself, so counts written below land on the caller's Call_Log
		// objects.
		mListCall_Logs = objects;
		mySQLiteManager = new MySQLiteManager(context);
		// One getCountCall query per entry runs while the adapter is constructed; ten entries mean
		// ten database lookups.
		for (int i = 0; i < mListCall_Logs.size(); i++) {
			mListCall_Logs.get(i).setCount(
					mySQLiteManager.getCountCall(mListCall_Logs.get(i)
							.get_number_contact_calllog()));
		}
	}

	@Override
	public int getCount() {
		// must return the number of items in the array
		return mListCall_Logs.size();
	}

	@Override
	public Call_Log getItem(int position) {
		return mListCall_Logs.get(position);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		return getViewItem(position, view, parent);
	}

	public View getViewItem(int position, View view, ViewGroup parent) {
		ViewHolderCallLog viewholder;
		// With no row to reuse, one is inflated and its child views are looked up and given
		// typefaces once.
		if (view == null) {
			viewholder = new ViewHolderCallLog();
			view = inflater.inflate(this.resources, null);
			viewholder.icon_contact_calllog = (ImageView) view
					.findViewById(R.id.icon_contact_calllog);
			viewholder.text_name_contact_calllog = (TextView) view
					.findViewById(R.id.text_name_contact_calllog);
			viewholder.text_number_contact_calllog = (TextView) view
					.findViewById(R.id.text_number_contact_calllog);
			viewholder.text_time_history_calllog = (TextView) view
					.findViewById(R.id.text_time_history_calllog);

			viewholder.text_name_contact_calllog.setTypeface(PaddyApplication.MY_TYPEFACE_LIGHT);
			viewholder.text_number_contact_calllog
					.setTypeface(PaddyApplication.MY_TYPEFACE_LIGHT);
			viewholder.text_time_history_calllog
					.setTypeface(PaddyApplication.MY_TYPEFACE_LIGHT);
			// Saving the holder in the tag lets recycled rows skip the findViewById lookups.
			view.setTag(viewholder);
		} else {
			viewholder = (ViewHolderCallLog) view.getTag();
		}
		Call_Log mCall_Log = getItem(position);
        // Concatenating with "" turns a null name or number into the text "null" rather than
        // throwing.
        viewholder.text_name_contact_calllog.setText(""
                + mCall_Log.get_name_contact_calllog());
        viewholder.text_number_contact_calllog.setText(""
                + mCall_Log.get_number_contact_calllog());
        viewholder.icon_contact_calllog.setImageResource(Check.randomImage(
                listImage, position));
        // The timestamp is formatted by longToStringTimeSms as an absolute time, unlike the
        // relative time in ListCallLogAdapter.
        viewholder.text_time_history_calllog.setText(""
                + Check.longToStringTimeSms(mCall_Log
                .get_time_history_calllog()));
		return view;
	}

	private class ViewHolderCallLog {
		ImageView icon_contact_calllog;
		TextView tvCount;
		TextView text_name_contact_calllog, text_number_contact_calllog,
				text_time_history_calllog;;
	}
}
