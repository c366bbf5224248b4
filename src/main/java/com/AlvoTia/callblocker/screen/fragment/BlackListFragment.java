/*
 * Shows every blacklist entry in a list that LoadBlacklist fills off the UI thread, and lets the
 * user change it in four ways: tapping a row toggles it, long-pressing opens edit, delete and bulk
 * actions, the floating button offers the three picker screens, and a manual dialog adds or edits
 * an entry. The two inner DialogFragments only build views; every button they show is routed to
 * the fragment's onClick. Inner and outer code share state through fields: position, action_add
 * and bulkAction must be set before the dialog that reads them is shown, and the dialog and
 * EditText fields point at whichever dialog was created last.
 */
package com.AlvoTia.callblocker.screen.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.AlvoTia.callblocker.R;
import com.AlvoTia.callblocker.adapter.ListBlackListAdapter;
import com.AlvoTia.callblocker.entity.Contact;
import com.AlvoTia.callblocker.screen.PaddyGetContactActivity;
import com.AlvoTia.callblocker.screen.PaddyGetLogCallPhoneActivity;
import com.AlvoTia.callblocker.screen.PaddyGetSmsActivity;
import com.AlvoTia.utils.Check;
import com.AlvoTia.utils.ComonValues;
import com.AlvoTia.utils.ManagerContacts;
import com.AlvoTia.utils.MySQLiteManager;
import com.gc.materialdesign.views.ButtonFloat;

import java.util.ArrayList;

/**
 * Blacklist tab, page 0 of the home pager: the blacklist twin of WhiteListFragment. It leaves the
 * toolbar's title to the activity. After every change the enabled numbers are written back to
 * PaddyApplication.BLACLIST through blackListToString(), which the receivers match against.
 */
public class BlackListFragment extends Fragment implements View.OnClickListener{
    /**
     * The source-choice dialog, assigned in CustomDialogFragment.onCreateDialog; the text_manual
     * branch of onClick dismisses it, and that option is only reachable from inside this dialog,
     * so it has been assigned by then.
     */
    Dialog dialogInput;
    /**
     * The manual-entry dialog, reassigned each time CustomDialogManualFragment builds one; Cancel
     * and Save both dismiss it through onClick.
     */
    Dialog dialog;
    /**
     * Rebound by every manual dialog's bindView, so the Save branch of onClick reads the number
     * and name fields of the most recently built dialog.
     */
    EditText edittext_input_manual;
    EditText edittext_input_name_manual;

    private ViewGroup rootView;

    private MySQLiteManager mySQLiteManager;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onCreateView runs, so LoadBlacklist and every listener find it
        // ready.
        mySQLiteManager = new MySQLiteManager(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bindView(inflater, container, savedInstanceState);
        return rootView;
    }

    /**
     * getData swaps this reference for the loaded list before the adapter is built, so the adapter
     * gets that list; the add branch of onClick uses clear and addAll rather than reassigning,
     * keeping the same object the adapter holds.
     */
    private ArrayList<Contact> mBlackList = new ArrayList<>();

    /**
     * Built in LoadBlacklist.doInBackground and attached to the ListView in onPostExecute.
     */
    ListBlackListAdapter adapter;

    /**
     * Set as the ListView's empty view, so it shows whenever the adapter has no rows, for example
     * after delete all.
     */
    TextView tvMessage;

    /**
     * rootView is inflated only once and reused on later onCreateView calls, with the holder
     * stored as its tag; the blacklist is therefore loaded only on the first inflate. Listeners
     * are attached on every call.
     */
    private void bindView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            myHolder = new ViewHolderBlackListFragment();
            // The whitelist screen's layout and ids serve both lists.
            rootView = (ViewGroup) inflater.inflate(R.layout.paddy_fragment_whitelist, container, false);

            myHolder.mListBlackList = (ListView) rootView.findViewById(R.id.listview_whitelist);

            tvMessage = (TextView)rootView.findViewById(R.id.tvMessage);
            Check.setTypefaceLight(tvMessage);
            myHolder.mListBlackList.setEmptyView(tvMessage);

            myHolder.button_add_contact_blacklist = (ButtonFloat) rootView.findViewById(R.id.button_add_contact_whitelist);

            new LoadBlacklist().execute();
            rootView.setTag(myHolder);
        } else {
            myHolder = (ViewHolderBlackListFragment) rootView.getTag();
        }

        // Opens the source-choice dialog under the tag "dialog_blacklist"; its options lead to the
        // pickers or to the manual dialog.
        myHolder.button_add_contact_blacklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                CustomDialogFragment dialogFragment = new CustomDialogFragment();
                dialogFragment.show(ft, "dialog_blacklist");
            }
        });
        myHolder.mListBlackList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap flips the row's enable in the list, the table and the cache.
                Contact contact = mBlackList.get(position);
                contact.setEnable(!contact.isEnable());
                adapter.notifyDataSetChanged();
                // Written after the flip, so the table gets the value now shown. Example: tapping
                // an enabled row stores false for its id, and the cache rebuilt on the next line
                // no longer holds that number.
                mySQLiteManager.enable("blacklist", contact.getId(), contact.isEnable());
                mySQLiteManager.blackListToString();
            }
        });
        myHolder.mListBlackList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // Kept in a field: the action dialog, the edit dialog and the save handler read it
                // later.
                BlackListFragment.this.position = position;
                showDialogActionBlacklist();
                return true;
            }
        });
    }

    private void getData() {
        // Runs on LoadBlacklist's background thread and reads the table with the
        // SQLITE_GET_BLACKLIST_ALL selector; rows shown disabled come from this read too, so
        // tapping can turn them back on.
        mBlackList = mySQLiteManager.getUserBlack(ComonValues.SQLITE_GET_BLACKLIST_ALL);
    }
    private int position;

    @Override
    public void onClick(View v) {
        // Serves the buttons of both inner dialogs, dispatched by view id: the four source options
        // and the manual dialog's Cancel and Save.
        switch (v.getId()) {

            case R.id.text_from_calllog:
                Intent intent = new Intent(getActivity(), PaddyGetLogCallPhoneActivity.class);
                // Each picker reads the "table" extra and writes to the black list only when it
                // equals "blacklist", so all three launches pass that value.
                intent.putExtra("table", "blacklist");
                startActivity(intent);

                // The pickers return by starting PaddyInitActivity again, so the current one is
                // closed.
                getActivity().finish();
                break;
            case R.id.text_from_contact:
                intent = new Intent(getActivity(), PaddyGetContactActivity.class);
                intent.putExtra("table", "blacklist");
                startActivity(intent);

                getActivity().finish();
                break;
            case R.id.text_from_message:
                intent = new Intent(getActivity(), PaddyGetSmsActivity.class);
                intent.putExtra("table", "blacklist");
                startActivity(intent);

                getActivity().finish();
                break;
            case R.id.text_manual:
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                CustomDialogManualFragment dialogFragment = new CustomDialogManualFragment();

                // Set before show(): the manual dialog's bindView reads it to decide on the prefill.
                action_add = 1;
                dialogFragment.show(ft, "dialog_manual_blacklist");
                dialogInput.dismiss();
                break;

            case R.id.text_cancel:
                dialog.dismiss();
                break;
            case R.id.text_save:
                // The number is stored in the form standardizedPhoneNumber returns, while the name
                // is kept exactly as typed.
                String number = ManagerContacts.standardizedPhoneNumber(edittext_input_manual.getText().toString());
                String name = edittext_input_name_manual.getText().toString();

                if (action_add == 1) {
                    // insertToDBBlackList skips a number already blocked and refuses one on the
                    // whitelist with a toast. The list is then read back from the table, so every
                    // row shows what was stored and carries the _id the table gave it.
                    mySQLiteManager.insertToDBBlackList(name, number, 1);
                    mBlackList.clear();
                    mBlackList.addAll(mySQLiteManager.getUserBlack(ComonValues.SQLITE_GET_BLACKLIST_ALL));
                    adapter.notifyDataSetChanged();
                } else if (action_add == 0) {
                    // edit the selected blacklist entry, keeping its enable
                    Contact contact = mBlackList.get(position);
                    // The entry's current enable is passed as 1 or 0 so that editing the name or
                    // number does not change it.
                    mySQLiteManager.updateToDBBlackList(contact.getId(), name, number,
                            contact.isEnable() ? 1 : 0);
                    // The in-memory contact is changed in place instead of re-reading the table,
                    // so the row keeps its place and its id.
                    contact.set_name_contact(name);
                    contact.set_number_contact(number);
                    adapter.notifyDataSetChanged();
                }

                dialog.dismiss();
                // Rebuilt after both add and edit; after an edit the cache carries the new number
                // in place of the old one.
                mySQLiteManager.blackListToString();
                break;
            default:
                break;

        }
    }

    /**
     * Dialog offering where to take a blacklist number from; every option is routed to the
     * fragment's onClick.
     */
    public class CustomDialogFragment extends DialogFragment {

        TextView text_title_dialog;
        TextView text_from_calllog;
        TextView text_from_contact;
        TextView text_from_message;
        TextView text_manual;
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Stored in the outer field so onClick can dismiss it after the manual option.
            dialogInput = new Dialog(getActivity());
            dialogInput.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialogInput.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // The dialog fills the width and wraps its content; the transparent background lets
            // the layout draw its own frame.
            dialogInput.setContentView(R.layout.paddy_layout_choise_addlist);
            dialogInput.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogInput.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bindView(dialogInput);
            return dialogInput;

        }

        private void bindView(Dialog dialog) {
            text_title_dialog = (TextView) dialog.findViewById(R.id.text_title_dialog);
            text_from_calllog = (TextView) dialog.findViewById(R.id.text_from_calllog);
            text_from_contact = (TextView) dialog.findViewById(R.id.text_from_contact);
            text_from_message = (TextView) dialog.findViewById(R.id.text_from_message);
            text_manual = (TextView) dialog.findViewById(R.id.text_manual);

            // getText returns a CharSequence, and concatenating it with an empty string turns it
            // into a plain String, which drops any styling from the resource.
            text_title_dialog.setText(getText(R.string.paddy_blacklist) + "");
            text_from_calllog.setText(getText(R.string.paddy_item_calllog) + "");
            text_from_contact.setText(getText(R.string.paddy_item_contact) + "");
            text_from_message.setText(getText(R.string.paddy_item_message) + "");
            text_manual.setText(getText(R.string.paddy_item_manual) + "");

            // The four options share the fragment as listener: the picker options start a picker
            // and finish the host activity, while the manual option opens the manual dialog and
            // closes this one.
            text_from_calllog.setOnClickListener(BlackListFragment.this);
            text_from_contact.setOnClickListener(BlackListFragment.this);
            text_from_message.setOnClickListener(BlackListFragment.this);
            text_manual.setOnClickListener(BlackListFragment.this);
        }
    }

    /**
     * Mode shared by the manual dialog and the save button: 0 edits the entry at position, 1 adds
     * a new one; -1 until a mode is chosen.
     */
    private int action_add = -1;     // 0: edit, 1: add new blacklist entry
    public class CustomDialogManualFragment extends DialogFragment {
        TextView text_title_manual_dialog;
        TextView text_cancel;
        TextView text_save;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // A new Dialog is built on each show, which replaces the outer field, so onClick
            // always dismisses the dialog currently on screen.
            dialog = new Dialog(getActivity());
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.setContentView(R.layout.paddy_manual);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bindView(dialog);
            return dialog;

        }
        private void bindView(Dialog dialog) {
            text_title_manual_dialog = (TextView) dialog.findViewById(R.id.text_title_manual_dialog);

            text_cancel = (TextView) dialog.findViewById(R.id.text_cancel);
            text_save = (TextView) dialog.findViewById(R.id.text_save);

            // Save starts disabled and greyed; the watcher below enables it only once the number
            // field is long enough.
            text_save.setEnabled(false);
            text_save.setTextColor(getResources().getColor(R.color.text_color_disable));

            edittext_input_manual = (EditText) dialog.findViewById(R.id.edittext_input_manual);

            edittext_input_name_manual = (EditText) dialog.findViewById(R.id.edittext_input_manual_name);
            edittext_input_manual.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Save is enabled only while the number field holds at least 3 characters.
                    if (edittext_input_manual.getText().toString().length() >= 3) {
                        text_save.setEnabled(true);
                        text_save.setTextColor(Color.WHITE);
                    } else {
                        text_save.setEnabled(false);
                        text_save.setTextColor(getResources().getColor(R.color.text_color_disable));
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // Prefilled after the watcher is attached, so an existing number also enables Save.
            if (action_add == 0) {
                // Reads the entry at the long-pressed position; this runs only in edit mode, which
                // the action dialog sets right before showing this fragment.
                edittext_input_manual.setText(mBlackList.get(position).get_number_contact());
                edittext_input_name_manual.setText(mBlackList.get(position).get_name_contact());
            }
            text_title_manual_dialog.setText(getText(R.string.paddy_input_manual) + "");

            text_cancel.setText(getText(R.string.paddy_cancel) + "");
            text_save.setText(getText(R.string.paddy_save) + "");

            text_cancel.setOnClickListener(BlackListFragment.this);
            text_save.setOnClickListener(BlackListFragment.this);
        }
    }

    /**
     * Which bulk action the confirm dialog shows and runs: 1 deletes all, 2 enables all, 3
     * disables all.
     */
    int bulkAction;

    /**
     * bulkAction is read twice: once to pick the message here, and again in the OK handler. Cancel
     * leaves it unchanged, but each long-press option sets it again before calling this method.
     */
    public void showDialogAll() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        if (bulkAction == 3)
            builder.setMessage(getString(R.string.disable_all));
        else if (bulkAction == 2)
            builder.setMessage(getString(R.string.enable_all));
        else if (bulkAction == 1)
            builder.setMessage(getActivity().getString(R.string.delete_all));
        builder.setPositiveButton(getString(R.string.paddy_ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (bulkAction == 1) {
                    // The table is emptied first, then the adapter; with no rows left, the
                    // ListView shows tvMessage.
                    mySQLiteManager.clear("blacklist");
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                } else if (bulkAction == 2 || bulkAction == 3) {
                    for (int i = 0; i < mBlackList.size(); i++) {
                        // bulkAction 2 gives true and 3 gives false. Example: disable all sets
                        // every listed entry to false, and enableAll writes the same value to the
                        // whole table in one call.
                        mBlackList.get(i).setEnable(bulkAction == 2);
                    }
                    mySQLiteManager.enableAll("blacklist", bulkAction == 2);
                    adapter.notifyDataSetChanged();
                }
                // Reset after the action runs, so the value 1, 2 or 3 does not carry over into a
                // later dialog.
                bulkAction = -1;
                mySQLiteManager.blackListToString();
            }
        });
        builder.setNegativeButton(getString(R.string.paddy_cancel), null);
        builder.show();
    }

    /**
     * Actions list for the long-pressed entry at position, following R.array.option_blacklist:
     * 0 edits, 1 deletes, 2, 3 and 4 ask to delete, enable or disable all.
     */
    public void showDialogActionBlacklist() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);

        builder.setTitle(getString(R.string.action));

        // The order of this string array must match the switch cases below; reordering the array
        // would run a different action for a given row of the menu.
        String[] option = getActivity().getResources().getStringArray(
                R.array.option_blacklist);

        builder.setItems(option, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        FragmentTransaction ft1 = getFragmentManager().beginTransaction();
                        CustomDialogManualFragment dialogFragment1 = new CustomDialogManualFragment();

                        // Set before show() so the manual dialog prefills the entry at position.
                        action_add = 0;
                        dialogFragment1.show(ft1, "dialog_manual_blacklist");
                        break;
                    case 1:
                        // The row is deleted from the table by its id, and then the same Contact
                        // object is removed from the adapter, so the list and the table drop the
                        // same entry.
                        mySQLiteManager.deleteID("blacklist", mBlackList.get(position).getId());
                        adapter.remove(mBlackList.get(position));
                        adapter.notifyDataSetChanged();
                        // Rebuilt after the delete, so the removed number is no longer matched.
                        mySQLiteManager.blackListToString();
                        break;
                    case 2:
                        bulkAction = 1;
                        showDialogAll();
                        break;
                    case 3:
                        bulkAction = 2;
                        showDialogAll();
                        break;
                    case 4:
                        bulkAction = 3;
                        showDialogAll();
                        break;
                }
            }
        });

        builder.show();
    }

    /**
     * Created on the first inflate and stored as rootView's tag; later onCreateView calls get it
     * back from that tag.
     */
    ViewHolderBlackListFragment myHolder = null;

    class ViewHolderBlackListFragment {
        private ListView mListBlackList;
        private ButtonFloat button_add_contact_blacklist;
    }

    /**
     * Reads the table and builds the adapter on a background thread, then attaches the adapter on
     * the UI thread in onPostExecute.
     */
    class LoadBlacklist extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            getData();
            // The adapter is built with the application context taken from rootView, not with the
            // activity.
            adapter = new ListBlackListAdapter(rootView.getContext().getApplicationContext(), R.layout.paddy_item_listview_blacklist, mBlackList);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // onPostExecute runs on the UI thread, so this is the only place the task touches the
            // ListView.
            myHolder.mListBlackList.setAdapter(adapter);
        }
    }
}
