/*
 * Lists CallLogPhoneDetail entries, always inflating paddy_item_listview_getcalllog through the
 * Activity's layout inflater. Each row shows the entry's name, or its number when the name is
 * null, and the time string already stored on the entry. It also shows an icon picked by position
 * and a checkbox that mirrors the entry's isCheck flag. The checkbox is disabled and tagged with
 * its entry, so its state follows the backing object rather than direct taps.
 */
package com.AlvoTia.callblocker.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.AlvoTia.callblocker.R;
import com.AlvoTia.callblocker.entity.CallLogPhoneDetail;
import com.AlvoTia.utils.Check;
import com.AlvoTia.utils.PaddyApplication;

import java.util.List;

public class ListCallLogPhoneAdapter extends ArrayAdapter<CallLogPhoneDetail> {

	Activity context;
	List<CallLogPhoneDetail> logDetailsList;
	int[] listImage = { R.drawable.ic_call_1, R.drawable.ic_call_2,
			R.drawable.ic_call_3 };

	public ListCallLogPhoneAdapter(Activity context,
			List<CallLogPhoneDetail> logPhoneDetails) {
		// The same layout id is passed to ArrayAdapter here and inflated again in getView.
		super(context, R.layout.paddy_item_listview_getcalllog, logPhoneDetails);
		this.context = context;

		this.logDetailsList = logPhoneDetails;
	}

	@Override
	public int getCount() {
		// must return the number of items in the array
		return logDetailsList.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = convertView;

		// A null convertView means no row is available to reuse, so the row is inflated and its
		// holder built.
		if (convertView == null) {

			LayoutInflater inflater = context.getLayoutInflater();

			LogHolder holder = new LogHolder();
			rowView = inflater.inflate(R.layout.paddy_item_listview_getcalllog,
					null);

			holder.image = (ImageView) rowView
					.findViewById(R.id.item_getcalllog);

			holder.tvName = (TextView) rowView
					.findViewById(R.id.text_name_getcalllog);

			holder.tvTime = (TextView) rowView
					.findViewById(R.id.text_time_getcalllog);

			holder.tvName.setTypeface(PaddyApplication.MY_TYPEFACE_LIGHT);
			holder.tvTime.setTypeface(PaddyApplication.MY_TYPEFACE_LIGHT);

			holder.checkBox = (CheckBox) rowView
					.findViewById(R.id.checkbox_getcalllog);
			// Disabled so taps do not toggle it; its checked state is set from isCheck on every
			// bind.
			holder.checkBox.setEnabled(false);
			rowView.setTag(holder);

		} else {
			holder = (LogHolder) convertView.getTag();
			// Disabled again on reused rows so the rule holds for every row shown.
			holder.checkBox.setEnabled(false);

		}
		// Both branches leave the row's holder in its tag, so it is read back here for the binding
		// below.
		LogHolder holder = (LogHolder) rowView.getTag();

		// Only null falls back to the number; an empty name is shown as an empty line.
		if (logDetailsList.get(position).cName == null) {
			holder.tvName.setText(logDetailsList.get(position).cNumber);

		} else {
			holder.tvName.setText(logDetailsList.get(position).cName);
		}

		holder.tvTime.setText(logDetailsList.get(position).cTimeString);

		holder.checkBox.setChecked(logDetailsList.get(position).isCheck);
		holder.image.setImageResource(Check.randomImage(listImage, position));
		// Tagging the checkbox with its entry lets code that gets the checkbox reach and change
		// that entry's isCheck.
		holder.checkBox.setTag(logDetailsList.get(position));

		return rowView;
	}

	static class LogHolder {
		TextView tvName, tvTime;
		ImageView image = null;
		CheckBox checkBox;
	}

	LogHolder holder;
}
