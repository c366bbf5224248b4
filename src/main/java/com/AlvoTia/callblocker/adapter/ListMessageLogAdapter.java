/*
 * Turns a list of SMS thread records into list rows that show a contact name with the message
 * count, a snippet, a relative time and an icon. The constructor resolves every thread's display
 * name before any row is drawn: it looks up the thread's address through MySQLiteManager and
 * passes it to ManagerContacts, then stores the result on the thread object. getView only reads
 * those objects. It inflates a row the first time, caches its child views in a holder kept as the
 * view's tag, and on later calls reuses a recycled row through that tag.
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
import com.AlvoTia.callblocker.entity.ThreadsLogSms;
import com.AlvoTia.utils.Check;
import com.AlvoTia.utils.ManagerContacts;
import com.AlvoTia.utils.MySQLiteManager;
import com.AlvoTia.utils.PaddyApplication;

import java.util.ArrayList;

/**
 * Rows are inflated with a null parent, so the root layout params of the item layout are not
 * applied; this annotation silences the lint warning about that.
 */
@SuppressLint("InflateParams")
public class ListMessageLogAdapter extends ArrayAdapter<ThreadsLogSms> {
    /**
     * Replaced in the constructor by the caller's list, which is also handed to ArrayAdapter, so
     * names set during construction are written into the caller's own ThreadsLogSms objects.
     */
    private ArrayList<ThreadsLogSms> mThreads = new ArrayList<ThreadsLogSms>();
    private LayoutInflater inflater = null;
    private Context mContext;

    /**
     * Row icons come from this array, picked per row by Check.randomImage from the position.
     */
    int[] listImage = {R.drawable.ic_message_1, R.drawable.ic_message_2, R.drawable.ic_message_3};
    private MySQLiteManager mySQLiteManager;

    public ListMessageLogAdapter(Context mcontext, ArrayList<ThreadsLogSms> threads) {
        super(mcontext, R.layout.paddy_item_listview_messagelog, threads);
        inflater = LayoutInflater.from(mcontext);
        mContext = mcontext;
        this.mThreads = threads;

        mySQLiteManager = new MySQLiteManager(mcontext);
        // Names are resolved here once rather than in getView, so binding a row never queries the
        // database; closeDB runs after each lookup.
        for (int i = 0; i < mThreads.size(); i++) {
            String address = mySQLiteManager.getAddressFromThreadId(mThreads
                    .get(i).get_id());
            mThreads.get(i).setName(
                    ManagerContacts.getDisplayName(mcontext, address));
            mySQLiteManager.closeDB();
        }
    }

    @Override
    public int getCount() {
        return mThreads.size();
    }

    @Override
    public ThreadsLogSms getItem(int position) {
        return mThreads.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderMessageLog viewholder;
        if (convertView == null) {
            viewholder = new ViewHolderMessageLog();
            convertView = inflater.inflate(R.layout.paddy_item_listview_messagelog, null);

            viewholder.layout_item_messagelog = (RelativeLayout) convertView
                    .findViewById(R.id.layout_item_messagelog);
            viewholder.icon_contact_messagelog = (ImageView) convertView
                    .findViewById(R.id.icon_contact_messagelog);
            viewholder.text_name_contact_messagelog = (TextView) convertView
                    .findViewById(R.id.text_name_contact_messagelog);
            viewholder.text_content_messagelog = (TextView) convertView
                    .findViewById(R.id.text_content_messagelog);
            viewholder.text_timehistory_messagelog = (TextView) convertView
                    .findViewById(R.id.text_timehistory_messagelog);
            // These typefaces do not depend on the row, so they are set only when a row is first
            // inflated.
            viewholder.text_content_messagelog
                    .setTypeface(PaddyApplication.MY_TYPEFACE_LIGHT);
            viewholder.text_timehistory_messagelog
                    .setTypeface(PaddyApplication.MY_TYPEFACE_LIGHT);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolderMessageLog) convertView.getTag();
        }

        ThreadsLogSms thread = getItem(position);

        viewholder.icon_contact_messagelog
                .setImageResource(Check.randomImage(listImage, position));
        // A thread named "Home" with a message count of 3 displays as "Home (3)".
        viewholder.text_name_contact_messagelog
                .setText(thread.getName() + " ("
                        + thread.getMessage_count() + ")");
        // Concatenating with "" turns the value into a String, so a null snippet shows as the text
        // "null".
        viewholder.text_content_messagelog.setText(""
                + thread.getSnippet());
        // The thread's date and the context go to Check.getTimeAgo, whose result becomes the time
        // label.
        viewholder.text_timehistory_messagelog
                .setText(""
                        + Check.getTimeAgo(thread.getDate(),
                        mContext));

        // Both branches set the typeface because a recycled row keeps whatever typeface its
        // previous thread left: unread threads (read == 0) get bold, all others light.
        if (thread.getRead() == 0) {
            viewholder.text_name_contact_messagelog
                    .setTypeface(PaddyApplication.MY_TYPEFACE_BOLD);
        } else {
            viewholder.text_name_contact_messagelog
                    .setTypeface(PaddyApplication.MY_TYPEFACE_LIGHT);
        }
        return convertView;
    }

    /**
     * Caches the row's child views so a recycled row skips findViewById; one instance lives in
     * each row's tag.
     */
    private class ViewHolderMessageLog {
        ImageView icon_contact_messagelog;
        TextView text_name_contact_messagelog;
        TextView text_content_messagelog;
        TextView text_timehistory_messagelog;
        RelativeLayout layout_item_messagelog;
    }
}
