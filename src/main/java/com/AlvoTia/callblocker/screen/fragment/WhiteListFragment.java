/*
 * Shows the user's whitelist, read from SQLite, in a ListView and lets the user add, edit or
 * delete entries. A background AsyncTask loads the rows and builds the adapter, which is attached
 * on the UI thread. The floating button opens a chooser dialog: three choices open other picker
 * activities, and the fourth opens a manual-entry dialog. A long press on a row opens an action
 * list for editing, deleting or clearing the list. Both inner dialog fragments send clicks to this
 * fragment's single onClick. They share the position, action_add, dialog and EditText fields, so
 * position and action_add must be set before the manual dialog is built.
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
import android.support.v7.widget.Toolbar;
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
import com.AlvoTia.callblocker.adapter.ListWhiteListAdapter;
import com.AlvoTia.callblocker.entity.Contact;
import com.AlvoTia.callblocker.screen.PaddyGetContactActivity;
import com.AlvoTia.callblocker.screen.PaddyGetLogCallPhoneActivity;
import com.AlvoTia.callblocker.screen.PaddyGetSmsActivity;
import com.AlvoTia.utils.Check;
import com.AlvoTia.utils.ManagerContacts;
import com.AlvoTia.utils.MySQLiteManager;
import com.gc.materialdesign.views.ButtonFloat;

import java.util.ArrayList;

/**
 * One onClick serves views from both inner dialog fragments, told apart by view id, so every id it
 * handles has to stay unique across the two dialog layouts.
 */
public class WhiteListFragment extends Fragment implements View.OnClickListener{
    /**
     * Assigned only when CustomDialogFragment builds its dialog. onClick dismisses it after
     * "manual" is chosen, which works because that click can only come from that dialog.
     */
    Dialog dialogInput;
    /**
     * Holds the manual-entry dialog built by CustomDialogManualFragment; both cancel and save
     * close it through this field.
     */
    Dialog dialog;
    Dialog dialogActionWhiteList;
    /**
     * Bound by CustomDialogManualFragment.bindView and read by onClick on save, so they point at
     * the most recently built manual dialog.
     */
    EditText edittext_input_manual;
    EditText edittext_input_name_manual;

    /**
     * Inflated once and reused on later onCreateView calls, so the list, holder and loaded data
     * survive the view being recreated.
     */
    private ViewGroup rootView;

    private MySQLiteManager mySQLiteManager;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mySQLiteManager = new MySQLiteManager(getActivity());
        // Requires the host activity's layout to contain a Toolbar with id toolbar.
        Toolbar mToolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        mToolbar.setTitle(getString(R.string.paddy_whitelist));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bindView(inflater, container, savedInstanceState);
        return rootView;
    }

    /**
     * Replaced wholesale by getData. The adapter is then built on that list, so list indexes and
     * adapter rows stay the same objects.
     */
    private ArrayList<Contact> mWhiteList = new ArrayList<>();

    ListWhiteListAdapter adapter;

    TextView tvMessage;

    /**
     * On first inflation it finds the views, stores them in a holder set as the root's tag, and
     * starts the load. Later calls only read the holder back from the tag.
     */
    private void bindView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            myHolder = new ViewHolderWhiteListFragment();
            rootView = (ViewGroup) inflater.inflate(R.layout.paddy_fragment_whitelist, container, false);

            myHolder.mListWhiteList = (ListView) rootView.findViewById(R.id.listview_whitelist);

            tvMessage = (TextView)rootView.findViewById(R.id.tvMessage);
            Check.setTypefaceLight(tvMessage);
            myHolder.mListWhiteList.setEmptyView(tvMessage);

            myHolder.button_add_contact_whitelist = (ButtonFloat) rootView.findViewById(R.id.button_add_contact_whitelist);

            // Runs only on first inflation; a recreated view keeps the adapter already set on the
            // ListView.
            new LoadWhitelist().execute();
            rootView.setTag(myHolder);
        } else {
            myHolder = (ViewHolderWhiteListFragment) rootView.getTag();
        }

        // Listeners are set on every call, whether the view is new or reused, so they always point
        // at this fragment instance.
        myHolder.button_add_contact_whitelist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                CustomDialogFragment dialogFragment = new CustomDialogFragment();
                dialogFragment.show(ft, "dialog_whitelist");
            }
        });
        myHolder.mListWhiteList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // Stored so the edit and delete handlers and the manual dialog's prefill know
                // which row was pressed. It must be set before the action dialog opens.
                WhiteListFragment.this.position = position;
                showDialogActionWhitelist(mWhiteList.get(position));
                return true;
            }
        });
    }

    /**
     * Called from the AsyncTask's background thread, so the database read stays off the UI thread.
     */
    private void getData() {
            mWhiteList = mySQLiteManager.getUserWhite();
    }
    private int position;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
          
            // The three source choices start a picker activity with "table" set to "whitelist" and
            // then finish the current activity.
            case R.id.text_from_calllog:
                Intent intent = new Intent(getActivity(), PaddyGetLogCallPhoneActivity.class);
                intent.putExtra("table", "whitelist");
                startActivity(intent);

                getActivity().finish();
                break;
            case R.id.text_from_contact:
                intent = new Intent(getActivity(), PaddyGetContactActivity.class);
                intent.putExtra("table", "whitelist");
                startActivity(intent);

                getActivity().finish();

                break;
            case R.id.text_from_message:

                intent = new Intent(getActivity(), PaddyGetSmsActivity.class);
                intent.putExtra("table", "whitelist");
                startActivity(intent);

                getActivity().finish();
                break;
            case R.id.text_manual:
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                CustomDialogManualFragment dialogFragment = new CustomDialogManualFragment();

                // Set before show() so the manual dialog's bindView, run when the dialog is
                // created, sees add mode and leaves the fields empty.
                action_add = 1;
                dialogFragment.show(ft, "dialog_manual_whitelist");
                // Closes the chooser so only the manual-entry dialog stays on screen.
                dialogInput.dismiss();
                break;

            case R.id.text_cancel:
                dialog.dismiss();
                break;
            case R.id.text_save:
                // The typed number is normalized by ManagerContacts before it is checked, stored
                // or shown.
                String number = ManagerContacts.standardizedPhoneNumber(edittext_input_manual.getText().toString());

                if (action_add == 1) {
                    // add a new contact to the whitelist

                    if (!mySQLiteManager.checkMatchWhite(number)) {
                        mySQLiteManager.insertToDBWhiteList(
                                edittext_input_name_manual.getText().toString(),
                                number);

                        Contact contact = null;
                        // The new row's id is one more than the last in-memory entry's id. With an
                        // empty list it is 1; if the last entry has id 7 it is 8.
                        if (mWhiteList.size() == 0) {
                            int _id = 1;
                            contact = new Contact(_id,
                                    edittext_input_name_manual.getText().toString(),
                                    number);
                        } else {
                            int newId = mWhiteList.get(mWhiteList.size() - 1).getId() + 1;
                            contact = new Contact(newId,
                                    edittext_input_name_manual.getText().toString(),
                                    number);
                        }
                        // Adding through the adapter keeps the list and the adapter in step;
                        // mWhiteList is the list the adapter was built with.
                        adapter.add(contact);
                    }
                    // Runs even when nothing was inserted, because checkMatchWhite returned true.
                    adapter.notifyDataSetChanged();
                } else if (action_add == 0) {
                    // edit the selected whitelist entry
                    mySQLiteManager.updateToDBWhiteList(mWhiteList.get(position).getId(),
                            edittext_input_name_manual.getText().toString(),
                            number);
                    // Updates the in-memory Contact that the adapter shows, so the row changes
                    // without reloading from the database.
                    mWhiteList.get(position).set_name_contact(edittext_input_name_manual.getText().toString());
                    mWhiteList.get(position).set_number_contact(number);
                    adapter.notifyDataSetChanged();
                }

                // Runs for add, edit and the unset state -1 alike, so save always closes the
                // manual dialog.
                dialog.dismiss();
                mySQLiteManager.whiteListToString();
                break;
            default:
                break;

        }
    }

    /**
     * Chooser dialog listing the sources a whitelist entry can come from. It stores its Dialog in
     * the outer dialogInput so the outer onClick can dismiss it.
     */
    public class CustomDialogFragment extends DialogFragment {

        TextView text_title_dialog;
        TextView text_from_calllog;
        TextView text_from_contact;
        TextView text_from_message;
        TextView text_manual;
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            dialogInput = new Dialog(getActivity());
            dialogInput.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialogInput.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Changes the theme of the host activity, not just of the dialog, each time this
            // dialog is created.
            getActivity().setTheme(android.R.style.Theme_Light_NoTitleBar_Fullscreen);
            dialogInput.setContentView(R.layout.paddy_layout_choise_addlist);
            dialogInput.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogInput.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bindView(dialogInput);
            return dialogInput;

        }

        /**
         * Fills in the labels and routes all four choices to the outer fragment's onClick.
         */
        private void bindView(Dialog dialog) {
            text_title_dialog = (TextView) dialog.findViewById(R.id.text_title_dialog);
            text_from_calllog = (TextView) dialog.findViewById(R.id.text_from_calllog);
            text_from_contact = (TextView) dialog.findViewById(R.id.text_from_contact);
            text_from_message = (TextView) dialog.findViewById(R.id.text_from_message);
            text_manual = (TextView) dialog.findViewById(R.id.text_manual);
     
            // Appending "" turns the CharSequence from getText into a plain String.
            text_title_dialog.setText(getText(R.string.paddy_title_choise_whitelist) + "");
            text_from_calllog.setText(getText(R.string.paddy_item_calllog) + "");
            text_from_contact.setText(getText(R.string.paddy_item_contact) + "");
            text_from_message.setText(getText(R.string.paddy_item_message) + "");
            text_manual.setText(getText(R.string.paddy_item_manual) + "");

            text_from_calllog.setOnClickListener(WhiteListFragment.this);
            text_from_contact.setOnClickListener(WhiteListFragment.this);
            text_from_message.setOnClickListener(WhiteListFragment.this);
            text_manual.setOnClickListener(WhiteListFragment.this);
        }
    }

    /**
     * -1 until a mode is chosen. The manual dialog's prefill and the save branch both read it, so
     * it must be set before the dialog is shown.
     */
    private int action_add = -1;     // 0: edit, 1: add new whitelist entry
    /**
     * Manual entry dialog used for both adding (action_add 1) and editing (action_add 0). Its
     * Dialog goes into the outer dialog field and its EditTexts into the outer fields that save
     * reads.
     */
    public class CustomDialogManualFragment extends DialogFragment {
        TextView text_title_manual_dialog;
        TextView text_cancel;
        TextView text_save;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            dialog = new Dialog(getActivity());
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().setTheme(android.R.style.Theme_Light_NoTitleBar_Fullscreen);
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

            // Save starts disabled and greyed until the number field holds enough characters.
            text_save.setEnabled(false);
            text_save.setTextColor(getResources().getColor(R.color.text_color_disable));

            edittext_input_manual = (EditText) dialog.findViewById(R.id.edittext_input_manual);

            edittext_input_name_manual = (EditText) dialog.findViewById(R.id.edittext_input_manual_name);
            edittext_input_manual.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Only the number's length is checked, not the name: "12" keeps save disabled,
                    // "123" enables it and turns it white.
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

            // In edit mode the fields are filled from the long-pressed row. This fires the
            // watcher, so save is enabled when the stored number has at least 3 characters.
            if (action_add == 0) {
                edittext_input_manual.setText(mWhiteList.get(position).get_number_contact());
                edittext_input_name_manual.setText(mWhiteList.get(position).get_name_contact());
            }
            text_title_manual_dialog.setText(getText(R.string.paddy_input_manual) + "");

            text_cancel.setText(getText(R.string.paddy_cancel) + "");
            text_save.setText(getText(R.string.paddy_save) + "");

            text_cancel.setOnClickListener(WhiteListFragment.this);
            text_save.setOnClickListener(WhiteListFragment.this);
        }
    }

    /**
     * After confirmation it empties the "whitelist" table and clears the adapter, which shares its
     * list with mWhiteList.
     */
    public void showDialogDelAll() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        builder.setMessage(getActivity().getString(R.string.delete_all));
        builder.setPositiveButton(getString(R.string.paddy_ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                mySQLiteManager.clear("whitelist");
                adapter.clear();
                adapter.notifyDataSetChanged();
                mySQLiteManager.whiteListToString();

            }
        });
        builder.setNegativeButton(getString(R.string.paddy_cancel), null);
        builder.show();
    }

    /**
     * Items come from the option_whitelist array, and their order must match the switch: 0 edits,
     * 1 deletes, 2 deletes all.
     */
    public void showDialogActionWhitelist(final Contact contact) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);

        builder.setTitle(getString(R.string.action));

        String[] option = getActivity().getResources().getStringArray(
                R.array.option_whitelist);

        builder.setItems(option, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        FragmentTransaction ft1 = getFragmentManager().beginTransaction();
                        CustomDialogManualFragment dialogFragment1 = new CustomDialogManualFragment();

                        // Marks edit mode before the manual dialog is shown, so bindView prefills
                        // it from the row at position.
                        action_add = 0;
                        dialogFragment1.show(ft1, "dialog_manual_whitelist");
                        break;
                    case 1:
                        // Deletes by the stored id in the database, then removes the same Contact
                        // object from the adapter and its backing list.
                        mySQLiteManager.deleteID("whitelist", mWhiteList.get(position).getId());
                        adapter.remove(mWhiteList.get(position));
                        adapter.notifyDataSetChanged();
                        mySQLiteManager.whiteListToString();
                        break;

                    case 2:
                        showDialogDelAll();
                        break;
                }
            }
        });

        builder.show();
    }

    ViewHolderWhiteListFragment myHolder = null;

    /**
     * Holds the list and button found on first inflation; it is stored as rootView's tag so later
     * bindView calls skip the lookups.
     */
    class ViewHolderWhiteListFragment {
        private ListView mListWhiteList;
        private ButtonFloat button_add_contact_whitelist;
    }

    /**
     * Loads the whitelist off the UI thread and attaches the adapter afterwards on the UI thread.
     */
    class LoadWhitelist extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            getData();
            // The adapter gets the application context and wraps mWhiteList directly, so later
            // adapter add, remove and clear calls change that same list.
            adapter = new ListWhiteListAdapter(rootView.getContext().getApplicationContext(), R.layout.paddy_item_listview_whitelist, mWhiteList);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Setting the adapter here, on the UI thread, is what makes the loaded rows, or the
            // empty-view message, appear.
            myHolder.mListWhiteList.setAdapter(adapter);
        }
    }
}
