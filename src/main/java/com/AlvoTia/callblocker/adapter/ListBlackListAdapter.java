/*
 * Binds a list of Contact entries to ListView rows inflated from the layout id given to the
 * constructor. getView hands off to getViewItem, which inflates a row and caches its child views
 * in a ViewHolderBlackList only when no recycled view is supplied; otherwise it reads that holder
 * back from the view's tag. Each row shows the contact's name, or its number when the name is null
 * or empty, then the number and an icon picked from listImage by row position. The "blocking"
 * label and the checkbox are both driven by the contact's isEnable flag. Count and items come from
 * the very list object passed in by the caller.
 */
package com.AlvoTia.callblocker.adapter;

import android.annotation.SuppressLint;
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
import com.AlvoTia.callblocker.entity.Contact;
import com.AlvoTia.utils.Check;
import com.AlvoTia.utils.MySQLiteManager;
import com.AlvoTia.utils.PaddyApplication;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class ListBlackListAdapter extends ArrayAdapter<Contact> {
    /**
     * Replaced by the constructor argument; getCount and getItem read this list, so it decides how
     * many rows exist and what each shows.
     */
    private ArrayList<Contact> mListContacts = new ArrayList<Contact>();
    private LayoutInflater inflater = null;
    /**
     * Pool of row icons; Check.randomImage picks one from it using the row position.
     */
    int[] listImage = {
            R.drawable.ic_blacklist_1,
            R.drawable.ic_blacklist_2,
            R.drawable.ic_blacklist_3
    };
    private MySQLiteManager mySQLiteManager;
    private int resources;
    private Context mContext;

    /**
     * The resource layout must contain every view id looked up in getViewItem, since each found
     * view is used without a null check.
     */
    public ListBlackListAdapter(Context context, int resource,
                                ArrayList<Contact> objects) {
        super(context, resource, objects);
        mySQLiteManager = new MySQLiteManager(context);
        inflater = (LayoutInflater.from(context));
        this.resources = resource;
        mContext = context;
        mListContacts = objects;
    }

    @Override
    public int getCount() {
        // must return the number of items in the array
        return mListContacts.size();
    }

    @Override
    public Contact getItem(int position) {
        return mListContacts.get(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        return getViewItem(position, view, parent);
    }

    public View getViewItem(int position, View view, ViewGroup parent) {
        ViewHolderBlackList mViewHolder;
        // A null view means the ListView has no row to recycle, so a new row is inflated and its
        // holder built once.
        if (view == null) {
            mViewHolder = new ViewHolderBlackList();
            // Inflating with a null parent skips resolving the root's layout attributes against
            // the ListView; the class-level SuppressLint silences the lint warning for this.
            view = inflater.inflate(this.resources, null);
            mViewHolder.layout_item_blacklist = (RelativeLayout) view.findViewById(R.id.layout_item_blacklist);
            mViewHolder.icon_contact_blacklist = (ImageView) view.findViewById(R.id.icon_contact_blacklist);
            mViewHolder.text_name_contact_blacklist = (TextView) view.findViewById(R.id.text_name_contact_blacklist);
            mViewHolder.text_phone_number_blacklist = (TextView) view.findViewById(R.id.text_phone_number_blacklist);
            mViewHolder.checkbox_contact_blacklist = (CheckBox) view.findViewById(R.id.checkbox_contact_blacklist);

            // Typefaces are set only when a row is created, because a recycled row keeps the
            // typeface it already has.
            mViewHolder.text_name_contact_blacklist.setTypeface(PaddyApplication.MY_TYPEFACE_LIGHT);
            mViewHolder.text_phone_number_blacklist.setTypeface(PaddyApplication.MY_TYPEFACE_LIGHT);
            mViewHolder.tvBlocking = (TextView) view.findViewById(R.id.tvCheckBlocking);
            mViewHolder.tvBlocking.setTypeface(PaddyApplication.MY_TYPEFACE_LIGHT);

            // Storing the holder in the tag lets later calls with this recycled view skip every
            // findViewById lookup.
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolderBlackList) view.getTag();
        }

        final Contact mContact = getItem(position);

        // Every field is rebound on each call, because a recycled row still holds the values of
        // whatever contact it showed before.
        mViewHolder.icon_contact_blacklist.setImageResource(Check.randomImage(listImage, position));
        // Example: a contact with name "" and number "555" shows "555" on both text lines.
        if ((mContact.get_name_contact() == null)
                || (mContact.get_name_contact().equals(""))) {
            mViewHolder.text_name_contact_blacklist.setText("" + mContact.get_number_contact());
        } else {
            mViewHolder.text_name_contact_blacklist.setText("" + mContact.get_name_contact());
        }
        // INVISIBLE rather than GONE keeps the label's space, so rows keep the same layout whether
        // or not the contact is enabled.
        if(mContact.isEnable()){
            mViewHolder.tvBlocking.setVisibility(View.VISIBLE);
        }else {
            mViewHolder.tvBlocking.setVisibility(View.INVISIBLE);
        }
        mViewHolder.text_phone_number_blacklist.setText("" + mContact.get_number_contact());

        // The checkbox carries the row's holder as its tag, giving code that receives the checkbox
        // a way back to the other views in the row.
        mViewHolder.checkbox_contact_blacklist.setTag(mViewHolder);
        // Uses the same isEnable flag as the label above, so the checkbox and the "blocking" label
        // always agree.
        if (mListContacts.get(position).isEnable()) {
            mViewHolder.checkbox_contact_blacklist.setChecked(true);
        } else {
            mViewHolder.checkbox_contact_blacklist.setChecked(false);
        }
        return view;
    }

    /**
     * Per-row cache of child views, created once per inflated row and kept in the row's tag.
     */
    private class ViewHolderBlackList {
        ImageView icon_contact_blacklist;
        TextView text_name_contact_blacklist,text_phone_number_blacklist;
        CheckBox checkbox_contact_blacklist;
        TextView tvBlocking;
        RelativeLayout layout_item_blacklist;
    }

}
