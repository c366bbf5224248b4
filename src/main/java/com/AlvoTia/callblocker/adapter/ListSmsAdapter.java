/*
 * Binds MySMS items to checkable rows that show a name, a one-line body and an icon. A row is
 * inflated through the Activity's inflater the first time, and its views are cached in an
 * SMSHolder stored as the row's tag. Each checkbox gets the item itself as its tag, and its
 * checked state mirrors the item's isCheck field.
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
import com.AlvoTia.callblocker.entity.MySMS;
import com.AlvoTia.utils.Check;
import com.AlvoTia.utils.PaddyApplication;

import java.util.List;

public class ListSmsAdapter extends ArrayAdapter<MySMS> {
    Activity context;
    List<MySMS> smsList;

    int[] listImage = {R.drawable.ic_message_1, R.drawable.ic_message_2, R.drawable.ic_message_3};
    ListSmsAdapter.SMSHolder holder;

    public ListSmsAdapter(Activity context, List<MySMS> smsList) {
        // The same list goes to ArrayAdapter, so super.getCount() returns its size.
        super(context, R.layout.paddy_item_listview_getmessagelog, smsList);
        this.context = context;
        this.smsList = smsList;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ListSmsAdapter.SMSHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            holder = new ListSmsAdapter.SMSHolder();
            rowView = inflater.inflate(R.layout.paddy_item_listview_getmessagelog, null);
            holder.imageView = (ImageView) rowView.findViewById(R.id.icon_getmessagelog);
            holder.tvNumber = (TextView) rowView.findViewById(R.id.text_name_getmessagelog);
            holder.tvBody = (TextView) rowView.findViewById(R.id.text_content_getmessagelog);


            // Limits the body to a single line however long the message is.
            holder.tvBody.setMaxLines(1);

            holder.tvNumber.setTypeface(PaddyApplication.MY_TYPEFACE_LIGHT);
            holder.tvBody.setTypeface(PaddyApplication.MY_TYPEFACE_LIGHT);


            holder.checkBox = (CheckBox) rowView.findViewById(R.id.checkbox_getmessagelog);
            rowView.setTag(holder);
        } else {
            this.holder = (ListSmsAdapter.SMSHolder) convertView.getTag();
        }

        // Reading the holder back from rowView's tag covers both branches: the holder just created
        // for a new row and the one already attached to a recycled row.
        holder = (ListSmsAdapter.SMSHolder) rowView.getTag();
        holder.tvNumber.setText(smsList.get(position).sName);
        holder.tvBody.setText(smsList.get(position).sBody);
        holder.imageView.setImageResource(Check.randomImage(listImage, position));


        // Set on every bind because a recycled row would otherwise keep the previous item's check
        // state.
        holder.checkBox.setChecked(smsList.get(position).isCheck);
        // Tagging the checkbox with its MySMS lets code that handles the checkbox reach the
        // matching item without knowing the position.
        holder.checkBox.setTag(smsList.get(position));
        return rowView;
    }

    static class SMSHolder {
        ImageView imageView;
        TextView tvNumber;
        TextView tvBody;
        CheckBox checkBox;
    }
}
