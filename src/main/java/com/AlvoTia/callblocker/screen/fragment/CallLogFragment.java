/*
 * Shows the blocked-call log stored in the "logcallblock" table as a list, and lets the user act
 * on its entries. Each onResume starts a LoadLogCall task, which reads the rows into mList and
 * builds a new adapter off the main thread, then attaches it on the main thread. The same task
 * runs again on each "update_call_log111" broadcast and on each updateUI call. A tap opens the
 * detail screen for the row's number. A long press opens a dialog that puts the number's calls
 * back into the phone log, deletes them, or clears the whole table. The dialogs act on whichever
 * adapter and mList the most recent load left behind.
 */
package com.AlvoTia.callblocker.screen.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.AlvoTia.callblocker.R;
import com.AlvoTia.callblocker.adapter.ListCallLogAdapter;
import com.AlvoTia.callblocker.entity.Call_Log;
import com.AlvoTia.callblocker.screen.PaddyReadLogCallActivity;
import com.AlvoTia.utils.Check;
import com.AlvoTia.utils.ManagerLogCall;
import com.AlvoTia.utils.MySQLiteManager;
import com.AlvoTia.utils.OnDataChangeListener;

import java.util.ArrayList;
import java.util.List;

public class CallLogFragment extends Fragment implements OnDataChangeListener {

    private MySQLiteManager mySQLiteManager;
    private ViewGroup rootView;
    private TextView tvMessage;
    /**
     * Replaced by each LoadLogCall run, so the dialog handlers below act on the adapter from the
     * latest load.
     */
    ListCallLogAdapter adapter;
    private int pos;
    /**
     * Click handlers index this list by list position, so it must hold the same rows, in the same
     * order, as the adapter that is shown.
     */
    private ArrayList<com.AlvoTia.callblocker.entity.Call_Log> mList = new ArrayList<>();
    UpdateLogCallUI updateLogCallUI;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so it exists before onResume starts the first load or a dialog
        // touches the database.
        mySQLiteManager = new MySQLiteManager(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        bindView(inflater, container, savedInstanceState);
        return rootView;
    }

    /**
     * Kept as a field so LoadLogCall.onPostExecute can reach the ListView after the background
     * load.
     */
    ViewholderCalllogFragment myHolder = null;

    private void bindView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated once and reused on later onCreateView calls. Its holder is
        // stored in the view tag and read back from there.
        if (rootView == null) {
            myHolder = new ViewholderCalllogFragment();
            rootView = (ViewGroup) inflater.inflate(R.layout.paddy_screen_calllog, container, false);
            tvMessage = (TextView) rootView.findViewById(R.id.tvMessage);
            Check.setTypefaceLight(tvMessage);
            myHolder.mListCallLog = (ListView) rootView.findViewById(R.id.listview_calllog);
            rootView.setTag(myHolder);
        } else {
            myHolder = (ViewholderCalllogFragment) rootView.getTag();
        }
        // Both listeners are set again on either path, so they always use this fragment's current
        // mList.
        myHolder.mListCallLog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), PaddyReadLogCallActivity.class);
                // The position indexes mList, which the latest load filled with the same list the
                // adapter was built from.
                intent.putExtra("number", mList.get(position).get_number_contact_calllog());
                startActivity(intent);
            }
        });
        myHolder.mListCallLog.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                pos = position;
                showDialogOption(mList.get(position));
                return true;
            }
        });
    }

    public void showDialogOption(final Call_Log call_log) {
        // Loads every stored row for the pressed entry's number, not only the pressed row. With
        // three blocked calls from one number, each action below inserts or deletes all three.
        final List<Call_Log> call_logs = mySQLiteManager.getLogBlockCall(call_log.get_number_contact_calllog());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        builder.setTitle(getString(R.string.action));
        String[] option = getActivity().getResources().getStringArray(R.array.option_log);
        builder.setItems(option, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index of the chosen item in R.array.option_log: 0 re-inserts into
                // the phone log and deletes, 1 only deletes, 2 asks to clear everything.
                switch (which) {
                    case 0:
                        // insertToLogPhone runs once per stored row for this number, so each blocked
                        // call of the number goes back to the phone log with its own time.
                        for (int i = 0; i < call_logs.size(); i++) {
                            ManagerLogCall.insertToLogPhone(getActivity(), call_logs.get(i));
                            mList.remove(call_log);
                            // Each stored row is deleted by its own id, so rows for the same
                            // number that were already copied out are not left behind.
                            mySQLiteManager.deleteID("logcallblock",
                                    call_logs.get(i).get_id());
                        }
                        adapter.notifyDataSetChanged();
                        break;
                    case 1:
                        for (int i = 0; i < call_logs.size(); i++) {
                            mList.remove(call_log);
                            mySQLiteManager.deleteID("logcallblock",
                                    call_logs.get(i).get_id());
                        }
                        // This case also removes the entry from the adapter itself before
                        // refreshing.
                        adapter.remove(call_log);
                        adapter.notifyDataSetChanged();
                        break;
                    case 2:
                        // Clearing everything goes through a second dialog, so a single tap cannot
                        // empty the table.
                        showDialogDelAll();
                        break;
                }
            }
        });
        builder.show();
    }

    public void showDialogDelAll() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        builder.setMessage(getActivity().getString(R.string.delete_all));
        builder.setPositiveButton(getString(R.string.paddy_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Empties the whole table before the adapter, so the list and the database end up
                // empty together.
                mySQLiteManager.clear("logcallblock");
                adapter.clear();
                adapter.notifyDataSetChanged();
            }
        });
        builder.setNegativeButton(getString(R.string.paddy_cancel), null);
        builder.show();
    }

    @Override
    public void onDataAvailable() {
        // Only writes to the log; it does not reload the list.
        Log.d("......................", "............................call");
    }


    private void loadData() {
        // Replaces the list reference instead of filling the old list, so an adapter built
        // afterwards holds the new rows.
        mList = mySQLiteManager.getLogBlockCall();
    }

    /**
     * Each execute uses a new instance. doInBackground reads and builds the adapter, and
     * onPostExecute attaches it on the main thread.
     */
    public class LoadLogCall extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            loadData();
            // The root view's context stays set even if the fragment has detached before this runs
            // in the background.
            adapter = new ListCallLogAdapter(rootView.getContext().getApplicationContext(),
                    R.layout.paddy_item_listviewcalllog, mList, "orderby");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            myHolder.mListCallLog.setAdapter(adapter);
            // With an empty result, the list shows tvMessage in place of rows.
            myHolder.mListCallLog.setEmptyView(tvMessage);
        } 
    }

    @Override
    public void onResume() {
        super.onResume();
        // The load starts on every resume. The receiver is registered here and unregistered in
        // onPause, so each resume/pause pair stays balanced.
        try {
            new LoadLogCall().execute();
            updateLogCallUI = new UpdateLogCallUI();
            IntentFilter intentFilter = new IntentFilter("update_call_log111");
            getActivity().registerReceiver(updateLogCallUI, intentFilter);
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume.
        getActivity().unregisterReceiver(updateLogCallUI);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Lets other code trigger the same reload that onResume and the receiver start.
     */
    public void updateUI() {
        new LoadLogCall().execute();
    }

    public class UpdateLogCallUI extends BroadcastReceiver {
        private static final String TAG = "updateLogCallUI";

        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks that the action is the one registered in onResume before reloading.
            if (intent.getAction().equals("update_call_log111")) {
                Log.d(TAG, "update_call_log111");
                new LoadLogCall().execute();
            }
        }
    }

    /**
     * Holds the ListView that is stored as the root view's tag and looked up again from it.
     */
    class ViewholderCalllogFragment {
        private ListView mListCallLog;
    }
}
