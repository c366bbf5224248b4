/*
 * Shows the blocked SMS messages stored for one conversation thread and lets the user restore each
 * one to the system store or delete it. onCreate reads the thread id and color index from the
 * launching intent, then looks up the thread's address for the title and for the call and SMS
 * actions. onResume starts ReadLog, which loads the thread's rows from the local database off the
 * UI thread and builds the adapter, then installs that adapter on the list. A receiver registered
 * in onResume and removed in onPause reruns ReadLog whenever an "update_sms_log111" broadcast
 * arrives. Item taps go through showDialogOption, which changes both the database and the adapter
 * in place.
 */
package com.AlvoTia.callblocker.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.AlvoTia.callblocker.R;
import com.AlvoTia.callblocker.adapter.ListContentSmsLogAdapter;
import com.AlvoTia.callblocker.entity.MySMSLog;
import com.AlvoTia.utils.ManagerContacts;
import com.AlvoTia.utils.ManagerSms;
import com.AlvoTia.utils.MySQLiteManager;

import java.util.ArrayList;

public class PaddyReadLogSmsActivity extends ActionBarActivity {
    ActionBar mActionBar;
    private ListView lvReadSms;
    private MySQLiteManager mySQLiteManager;
    private ArrayList<MySMSLog> mySMSes;
    private String number;
    private ListContentSmsLogAdapter adapter;
    /**
     * Read from the "thread_id" extra and defaults to 0. It is narrowed to int for every database
     * call.
     */
    private long thread_id;
    int indexColor;
    /**
     * Action bar background colors chosen by the "index" extra. An index outside 0 to 2 makes
     * onCreate throw ArrayIndexOutOfBoundsException.
     */
    int[] color = {
            R.color.action_bar_sms1,
            R.color.action_bar_sms2,
            R.color.action_bar_sms3,
    };
    UpdateLogSmsUI updateLogSmsUI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_sms);
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        lvReadSms = (ListView) findViewById(R.id.lvReadSms);
        thread_id = getIntent().getExtras().getLong("thread_id", 0);
        indexColor = getIntent().getExtras().getInt("index", 0);
        mActionBar.setBackgroundDrawable(new ColorDrawable(color[indexColor]));
        // getColor turns the resource id into an ARGB value, and this call replaces the drawable
        // set on the line above.
        mActionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(color[indexColor])));

        mySQLiteManager = new MySQLiteManager(PaddyReadLogSmsActivity.this);
        // The same address feeds the title and the tel: and sms: intents in onOptionsItemSelected.
        number = mySQLiteManager.getAddressFromThreadId(thread_id);

        setTitle(ManagerContacts.getDisplayName(this, number));
        //clickItem list view
        lvReadSms.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // mySMSes is filled by ReadLog, so a position here indexes the same list that
                // backs the adapter.
                showDialogOption(mySMSes.get(position));
            }
        });
    }

    /**
     * Option 0 restores the message to the system store and then removes it from the "logsmsblock"
     * table. Option 1 only removes it. Both options then call updateThreadSms for this thread and
     * drop the entry from the adapter, so the list updates without a reload.
     */
    public void showDialogOption(final MySMSLog smsLog) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this,
                R.style.AppCompatAlertDialogStyle);
        builder.setTitle(getString(R.string.action));
        String[] option = {getString(R.string.insert_to_system),
                getString(R.string.delete)
        };
        builder.setItems(option, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        ManagerSms.restoreSms(PaddyReadLogSmsActivity.this, smsLog);
                        // Deleting after the restore means a restored message does not stay in the
                        // blocked log.
                        mySQLiteManager.deleteID("logsmsblock", smsLog.getMsgId());
                        mySQLiteManager.updateThreadSms((int) thread_id);
                        adapter.remove(smsLog);
                        adapter.notifyDataSetChanged();
                        break;
                    case 1:
                        mySQLiteManager.deleteID("logsmsblock", smsLog.getMsgId());
                        mySQLiteManager.updateThreadSms((int) thread_id);
                        adapter.remove(smsLog);
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });
        builder.show();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu items for use in the action bar
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.call, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_call:
                // ACTION_CALL dials at once instead of opening the dialer, and it needs the
                // CALL_PHONE permission.
                Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
                startActivity(i);
                break;
            case R.id.action_sms:
                Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + number));
                startActivity(sendIntent);
                break;
        }
        // Returning true for every item, including unhandled ones, reports the event as consumed.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made while the screen was hidden.
        new ReadLog().execute();
        updateLogSmsUI = new UpdateLogSmsUI();
        IntentFilter intentFilter = new IntentFilter("update_sms_log111");
        registerReceiver(updateLogSmsUI, intentFilter);
    }

    /**
     * Unregister your receiver.
     */
    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(updateLogSmsUI);
    }

    /**
     * Broadcast of Receiver
     */
    public class UpdateLogSmsUI extends BroadcastReceiver {
        private static final String TAG = "updateLogSmsUI";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Only the action this receiver was registered for triggers a reload.
            if (action.equals("update_sms_log111")) {
                //start async get log
                new ReadLog().execute();
            }
        }
    }

    class ReadLog extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // New list and adapter objects are built on each run, and the thread is marked
                // read with flag 1. If an exception is thrown, the previous list and adapter stay
                // in place.
                mySMSes = mySQLiteManager.getLogSMSBlock((int) thread_id);
                adapter = new ListContentSmsLogAdapter(PaddyReadLogSmsActivity.this, mySMSes, indexColor);
                //update table sms log
                mySQLiteManager.updateReadThreadSms((int) thread_id, 1);
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the UI thread after doInBackground, so the ListView is touched only here.
            lvReadSms.setAdapter(adapter);
        }
    }
}
