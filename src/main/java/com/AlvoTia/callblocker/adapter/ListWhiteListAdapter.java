/*
 * Binds whitelist Contact entries to rows showing a name line, a number line and an icon. The name
 * line falls back to the number when the contact has no name, so such a row shows the number
 * twice. Rows are inflated from a caller-supplied layout id, and their views are cached in a
 * holder kept in the row's tag.
 */
package com.AlvoTia.callblocker.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.AlvoTia.callblocker.R;
import com.AlvoTia.callblocker.entity.Contact;
import com.AlvoTia.utils.Check;
import com.AlvoTia.utils.PaddyApplication;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class ListWhiteListAdapter extends ArrayAdapter<Contact> {

    private int resources;
    private Context mContext;
    /**
     * Replaced by the caller's list in the constructor; ArrayAdapter holds the same list, so its
     * count and items agree with getCount and getItem here.
     */
    private ArrayList<Contact> mListContacts = new ArrayList<Contact>();
    private LayoutInflater inflater = null;

    int[] listImage = {R.drawable.ic_whitelist_1, R.drawable.ic_whitelist_2, R.drawable.ic_whitelist_3};

    public ListWhiteListAdapter(Context context, int resource,
                                ArrayList<Contact> objects) {
        super(context, resource, objects);
        inflater = LayoutInflater.from(context);
        resources = resource;
        mContext = context;
        mListContacts = objects;
    }

    @Override
    public int getCount() {
        return mListContacts.size();
    }

    @Override
    public Contact getItem(int position) {
        return mListContacts.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolderWhiteList viewholder;
        if (convertView == null) {
            viewholder = new ViewHolderWhiteList();
            // A null parent skips the root layout params, as noted by the class-level
            // SuppressLint.
            convertView = inflater.inflate(resources, null);

            viewholder.layout_item_whitelist = (RelativeLayout) convertView
                    .findViewById(R.id.layout_item_whitelist);
            viewholder.icon_contact_whitelist = (ImageView) convertView
                    .findViewById(R.id.icon_contact_whitelist);
            viewholder.text_name_contact_whitelist = (TextView) convertView
                    .findViewById(R.id.text_name_contact_whitelist);
            viewholder.text_phone_number_whitelist = (TextView) convertView
                    .findViewById(R.id.text_phone_number_whitelist);
            // These typefaces do not depend on the row, so they are applied once per inflated row,
            // not on each bind.
            viewholder.text_name_contact_whitelist
                    .setTypeface(PaddyApplication.MY_TYPEFACE_LIGHT);
            viewholder.text_phone_number_whitelist
                    .setTypeface(PaddyApplication.MY_TYPEFACE_LIGHT);

            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolderWhiteList) convertView.getTag();
        }

        Contact mContact = getItem(position);
        // A null or empty name falls back to the number: a contact with name "" and number 5551234
        // shows 5551234 on both lines.
        if (mContact.get_name_contact() != null
                && !mContact.get_name_contact().equals("")) {
            viewholder.text_name_contact_whitelist.setText(""
                    + mContact.get_name_contact());
        } else {
            viewholder.text_name_contact_whitelist.setText(""
                    + mContact.get_number_contact());
        }

        // Prefixing "" turns the value into a String, so a null number shows as "null".
        viewholder.text_phone_number_whitelist.setText(""
                + mContact.get_number_contact());

        // The icon comes from listImage through Check.randomImage, keyed on the row position.
        viewholder.icon_contact_whitelist
                .setImageResource(Check.randomImage(listImage, position));
        return convertView;
    }

    private class ViewHolderWhiteList {
        RelativeLayout layout_item_whitelist;
        ImageView icon_contact_whitelist;
        TextView text_name_contact_whitelist;
        TextView text_phone_number_whitelist;
    }
}
