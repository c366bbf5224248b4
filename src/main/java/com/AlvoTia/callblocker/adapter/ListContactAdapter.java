/*
 * Lists MyContacts entries and supports fast scrolling by the first letter of each name. The
 * constructor maps each uppercase first letter to the position of the first contact starting with
 * it, then stores the sorted letters in sections. getSections and getPositionForSection read these
 * two fields, so a fast-scroll jump lands on that first contact. The jump reaches the start of a
 * letter's block only when the list is already ordered by name, and the index is built once. Rows
 * show name or number, the number, an icon by position, and a disabled checkbox that mirrors
 * isCheck and is tagged with its contact.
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
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.AlvoTia.callblocker.R;
import com.AlvoTia.callblocker.entity.MyContacts;
import com.AlvoTia.utils.Check;
import com.AlvoTia.utils.PaddyApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

@SuppressLint({ "DefaultLocale", "NewApi" })
public class ListContactAdapter extends ArrayAdapter<MyContacts> implements SectionIndexer {
    private ArrayList<MyContacts> mListContacts = new ArrayList<MyContacts>();
    private LayoutInflater inflater = null;
    int[] listImage = { R.drawable.ic_contact_blue, R.drawable.ic_contact_brown,
            R.drawable.ic_contact_green, R.drawable.ic_contact_green_500,
            R.drawable.ic_contact_orange, R.drawable.ic_contact_purple,
            R.drawable.ic_contact_red };
    private Context mContext;
    // Maps an uppercase first letter to the position of the first contact whose name starts with
    // it.
    HashMap<String, Integer> alphaIndexer;
    // Sorted keys of alphaIndexer; a section number is an index into this array.
    String[] sections;

    public ListContactAdapter(Context context, ArrayList<MyContacts> objects) {
        super(context, R.layout.paddy_item_listview_contact, objects);

        inflater = (LayoutInflater.from(context));
        mContext = context;
        mListContacts = objects;

        alphaIndexer = new HashMap<String, Integer>();
        int size = mListContacts.size();

        // Example: names "bob", "Ann", "Bea", "Carl" give B→0, A→1, C→3, since "Bea" finds B
        // already present; sections becomes [A, B, C].
        for (int x = 0; x < size; x++) {
            String name = mListContacts.get(x).cName;
            // contacts without a name have no section letter
            if (name.isEmpty())
                continue;
            String ch = name.substring(0, 1);
            // Uppercasing puts "a" and "A" in one section; it uses the default locale, which the
            // class-level SuppressLint allows.
            ch = ch.toUpperCase();

            // keep only the first position of each letter
            if (!alphaIndexer.containsKey(ch))
                alphaIndexer.put(ch, x);
        }

        Set<String> sectionLetters = alphaIndexer.keySet();

        // create a list from the set to sort
        ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);

        // Natural String order, so sections come out as A, B, C regardless of the order in which
        // letters first appeared.
        Collections.sort(sectionList);

        sections = new String[sectionList.size()];

        sectionList.toArray(sections);
    }

    @Override
    public int getCount() {
        // must return the number of items in the array
        return mListContacts.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getPositionForSection(int section) {
        return alphaIndexer.get(sections[section]);
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    @Override
    public MyContacts getItem(int position) {
        return mListContacts.get(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        return getViewItem(position, view, parent);
    }

    public View getViewItem(int position, View view, ViewGroup parent) {
        ViewHolderContact mViewHolder;
        if (view == null) {
            mViewHolder = new ViewHolderContact();
            view = inflater.inflate(R.layout.paddy_item_listview_contact, null);
            // The contact layout reuses the blacklist row ids, so these lookups depend on
            // paddy_item_listview_contact declaring them.
            mViewHolder.layout_item_contact = (RelativeLayout) view
                    .findViewById(R.id.layout_item_blacklist);
            mViewHolder.icon_contact = (ImageView) view.findViewById(R.id.icon_contact);
            mViewHolder.text_name_contact_contact = (TextView) view
                    .findViewById(R.id.text_name_contact_blacklist);
            mViewHolder.text_phone_number_contact = (TextView) view
                    .findViewById(R.id.text_phone_number_blacklist);
            mViewHolder.checkbox_contact_contact = (CheckBox) view
                    .findViewById(R.id.checkbox_contact_blacklist);

            mViewHolder.text_name_contact_contact.setTypeface(PaddyApplication.MY_TYPEFACE_LIGHT);
            mViewHolder.text_phone_number_contact.setTypeface(PaddyApplication.MY_TYPEFACE_LIGHT);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolderContact) view.getTag();
        }

        // Disabled on every bind, new or recycled, so the checked state comes only from isCheck
        // below.
        mViewHolder.checkbox_contact_contact.setEnabled(false);
        final MyContacts mContact = getItem(position);

        // An empty name falls back to the number, for example "555" shown on both lines.
        if (mContact.cName.equals("")) {
            mViewHolder.text_name_contact_contact.setText("" + mContact.cNumber);
        } else {
            mViewHolder.text_name_contact_contact.setText("" + mContact.cName);
        }
        mViewHolder.icon_contact.setImageResource(Check.randomImage(listImage, position));
        mViewHolder.text_phone_number_contact.setText("" + mContact.cNumber);

        mViewHolder.checkbox_contact_contact.setChecked(mContact.isCheck);

        // The contact is attached so code receiving the checkbox can reach the contact and its
        // isCheck flag.
        mViewHolder.checkbox_contact_contact.setTag(mContact);

        return view;
    }

    class ViewHolderContact {
        ImageView icon_contact;
        TextView text_name_contact_contact, text_phone_number_contact;
        CheckBox checkbox_contact_contact;
        RelativeLayout layout_item_contact;

    }

}
