/*
 * Shows the threads of blocked SMS messages stored in "threadslogsms" as a list. Each onResume,
 * and each "update_sms_log111" broadcast, runs a LoadLogSms task. The task reads the threads into
 * mThreads and builds an adapter in the background, then attaches it on the main thread together
 * with a fresh tap handler. A tap opens the thread's messages and marks the thread read. A long
 * press offers to restore the thread's messages to the phone, delete the thread, or clear both
 * tables. The dialogs use whichever adapter and mThreads the latest load produced.
 */
package com.AlvoTia.callblocker.screen.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.AlvoTia.callblocker.R;
import com.AlvoTia.callblocker.adapter.ListMessageLogAdapter;
import com.AlvoTia.callblocker.entity.MySMSLog;
import com.AlvoTia.callblocker.entity.ThreadsLogSms;
import com.AlvoTia.callblocker.screen.PaddyReadLogSmsActivity;
import com.AlvoTia.utils.Check;
import com.AlvoTia.utils.ManagerSms;
import com.AlvoTia.utils.MySQLiteManager;

import java.util.ArrayList;
import java.util.List;

public class MessageLogFragment extends Fragment {

    private ViewGroup rootView;
    private int pos;
    private MySQLiteManager mySQLiteManager;
    TextView tvMessage;
    /**
     * Replaced by each load. Tap and long-press handlers index it by list position.
     */
    private ArrayList<ThreadsLogSms> mThreads = new ArrayList<>();
    ListMessageLogAdapter adapter;
    UpdateLogSmsUI updateLogSmsUI;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so it exists before onResume starts the first load.
        mySQLiteManager = new MySQLiteManager(getActivity());
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        bindView(inflater, container, savedInstanceState);
        return rootView;
    }

    ViewHolderFragmentMessageLog myHolder = null;

    private void bindView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            myHolder = new ViewHolderFragmentMessageLog();
            rootView = (ViewGroup) inflater.inflate(R.layout.paddy_screen_messagelog, container, false);
            tvMessage = (TextView) rootView.findViewById(R.id.tvMessage);
            Check.setTypefaceLight(tvMessage);
            // On KitKat and later, the empty-list message is replaced with a different string
            // resource.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                tvMessage.setText(getString(R.string.no_data_smslog44));
            }
            myHolder.mListView = (ListView) rootView.findViewById(R.id.listview_messagelog);
            // The empty view is set once, when the view is bound, and stays in place across later
            // adapter changes.
            myHolder.mListView.setEmptyView(tvMessage);
            rootView.setTag(myHolder);
        } else {
            myHolder = (ViewHolderFragmentMessageLog) rootView.getTag();
        }
        myHolder.mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                pos = position;
                // The position indexes mThreads, so it only matches the rows shown while the adapter
                // was built from the current mThreads.
                showDialogOption(mThreads.get(position));
                return true;
            }
        });
    }

    public void showDialogOption(final ThreadsLogSms threadsLogSms) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        builder.setTitle(getString(R.string.action));
        String[] option = getActivity().getResources().getStringArray(R.array.option_log);
        builder.setItems(option, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // Fetches every stored message of the thread by the thread id, narrowed to
                        // int. Each message is passed to restoreSms before the thread is deleted.
                        List<MySMSLog> mySMSLogs = mySQLiteManager.getLogSMSBlock((int) threadsLogSms.get_id());
                        for (int i = 0; i < mySMSLogs.size(); i++) {
                            ManagerSms.restoreSms(getActivity(), mySMSLogs.get(i));
                        }
                        // The thread is removed from both the database and the adapter, so the
                        // list updates without a reload.
                        mySQLiteManager.deleteThread(threadsLogSms.get_id());
                        adapter.remove(threadsLogSms);
                        adapter.notifyDataSetChanged();
                        break;
                    case 1:
                        mySQLiteManager.deleteThread(threadsLogSms.get_id());
                        adapter.remove(threadsLogSms);
                        adapter.notifyDataSetChanged();
                        break;
                    case 2:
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
                // Both the messages table and the threads table are cleared, so no message is left
                // without its thread.
                mySQLiteManager.clear("logsmsblock");
                mySQLiteManager.clear("threadslogsms");
                adapter.clear();
                adapter.notifyDataSetChanged();
            }
        });
        builder.setNegativeButton(getString(R.string.paddy_cancel), null);
        builder.show();
    }

    private void loadData() {
        // Replaces the reference, so the adapter built right after it receives the new list.
        mThreads = mySQLiteManager.getThreadsLogSms();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            new LoadLogSms().execute();
            updateLogSmsUI = new UpdateLogSmsUI();
            IntentFilter intentFilter = new IntentFilter("update_sms_log111");
            getActivity().registerReceiver(updateLogSmsUI, intentFilter);
        } catch (Exception e) {
        }
    }

    /**
     * handleMessage only calls the default Handler behaviour, so messages sent here have no
     * visible effect.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * This receiver is never registered in this class. Updates arrive through UpdateLogSmsUI
     * instead.
     */
    public class updateUI extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Message message = new Message();
            // Posts message code 1 to the handler above.
            message.what = 1;
            handler.sendMessage(message);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume.
        getActivity().unregisterReceiver(updateLogSmsUI);
    }

    public class UpdateLogSmsUI extends BroadcastReceiver {
        private static final String TAG = "updateLogSmsUI";
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads only for the action registered in onResume.
            if (intent.getAction().equals("update_sms_log111")) {
                new LoadLogSms().execute();
            }
        }
    }

    class LoadLogSms extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // An exception while reading or building the adapter is swallowed. adapter then keeps
            // its previous value, or null before the first successful load.
            try {
                loadData();
                adapter = new ListMessageLogAdapter(getActivity().getApplicationContext(), mThreads);
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            myHolder.mListView.setAdapter(adapter);
            // The click listener is set after every load so that it uses the freshly loaded
            // mThreads.
            myHolder.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(getActivity(), PaddyReadLogSmsActivity.class);
                    intent.putExtra("thread_id", mThreads.get(position).get_id());
                    // "index" is the position modulo 3, for example row 4 sends 1.
                    intent.putExtra("index", position % 3);
                    startActivity(intent);
                    // The database is written only when the thread is still unread. The in-memory
                    // flag is always set and the adapter refreshed, so the row shows as read at
                    // once.
                    if (mThreads.get(position).getRead() == 0) {
                        mySQLiteManager.updateReadThreadSms((int) mThreads.get(position).get_id(), 1);
                    }
                    mThreads.get(position).setRead(1);
                    adapter.notifyDataSetChanged();
                }
            });
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Holds the ListView that is stored as the root view's tag and looked up again from it.
     */
    class ViewHolderFragmentMessageLog {
        private ListView mListView;
    }
}
