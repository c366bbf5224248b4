/*
 * The blocked-calls twin of PaddyReadLogSmsActivity: shows the blocked calls stored for the number
 * in the "number" extra and lets the user restore each one to the phone's call log or delete it.
 * The title is the number's contact name. onResume starts ReadLog, which loads the rows off the UI
 * thread and builds the adapter, then installs it on the list. A receiver registered in onResume
 * and removed in onPause reruns ReadLog whenever an "update_call_log111" broadcast arrives.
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
import com.AlvoTia.callblocker.adapter.ListContentCallLogAdapter;
import com.AlvoTia.callblocker.entity.Call_Log;
import com.AlvoTia.utils.ManagerContacts;
import com.AlvoTia.utils.ManagerLogCall;
import com.AlvoTia.utils.MySQLiteManager;

import java.util.ArrayList;

public class PaddyReadLogCallActivity extends ActionBarActivity {
    ActionBar mActionBar;
    private ListView lvReadCall;
    private MySQLiteManager mySQLiteManager;
    private ArrayList<Call_Log> callLogs;
    private String number;
    private ListContentCallLogAdapter adapter;
    UpdateLogCallUI updateLogCallUI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The blocked-SMS screen's layout serves both logs.
        setContentView(R.layout.activity_read_sms);
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.color_toolbar)));
        lvReadCall = (ListView) findViewById(R.id.lvReadSms);
        // The same number feeds the query, the title and the tel: and sms: intents.
        number = getIntent().getExtras().getString("number");

        mySQLiteManager = new MySQLiteManager(PaddyReadLogCallActivity.this);
        setTitle(ManagerContacts.getDisplayName(this, number));
        lvReadCall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showDialogOption(callLogs.get(position));
            }
        });
    }

    /**
     * Option 0 writes the call back to the phone's call log and then removes it from the
     * "logcallblock" table. Option 1 only removes it. Both drop the entry from the adapter, so the
     * list updates without a reload.
     */
    public void showDialogOption(final Call_Log call_log) {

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
                        ManagerLogCall.insertToLogPhone(PaddyReadLogCallActivity.this, call_log);
                        mySQLiteManager.deleteID("logcallblock", call_log.get_id());
                        adapter.remove(call_log);
                        adapter.notifyDataSetChanged();
                        break;
                    case 1:
                        mySQLiteManager.deleteID("logcallblock", call_log.get_id());
                        adapter.remove(call_log);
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
                Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
                startActivity(i);
                break;
            case R.id.action_sms:
                Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + number));
                startActivity(sendIntent);
                break;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up calls blocked while the screen was hidden.
        new ReadLog().execute();
        updateLogCallUI = new UpdateLogCallUI();
        IntentFilter intentFilter = new IntentFilter("update_call_log111");
        registerReceiver(updateLogCallUI, intentFilter);
    }

    /**
     * Unregistered in onPause, the pair of onResume, so each resume registers exactly one receiver.
     */
    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(updateLogCallUI);
    }

    /**
     * Reloads the list when a blocked call is logged.
     */
    public class UpdateLogCallUI extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("update_call_log111")) {
                new ReadLog().execute();
            }
        }
    }

    class ReadLog extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // New list and adapter objects are built on each run.
            callLogs = mySQLiteManager.getLogBlockCall(number);
            adapter = new ListContentCallLogAdapter(PaddyReadLogCallActivity.this,
                    R.layout.paddy_item_listviewcalllog, callLogs);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the UI thread, so the ListView is touched only here.
            lvReadCall.setAdapter(adapter);
        }
    }
}
