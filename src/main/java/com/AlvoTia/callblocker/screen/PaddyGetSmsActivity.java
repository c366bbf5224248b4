/*
 * The SMS twin of PaddyGetContactActivity: shows the inbox's senders (the newest message of each)
 * with multiple selection, then writes the checked senders to the black-list or white-list table
 * named by the "table" extra and hands off to PaddyInitActivity. The list is read fresh on every
 * start, so the isCheck flags belong to this screen only. The search field of the shared action
 * bar view is hidden.
 */
package com.AlvoTia.callblocker.screen;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.AlvoTia.callblocker.R;
import com.AlvoTia.callblocker.adapter.ListSmsAdapter;
import com.AlvoTia.callblocker.entity.MySMS;
import com.AlvoTia.utils.CustomStatusBar;
import com.AlvoTia.utils.ManagerSms;
import com.AlvoTia.utils.MySQLiteManager;

import java.util.ArrayList;
import java.util.List;

public class PaddyGetSmsActivity extends AppCompatActivity {
    private List<MySMS> smsList = new ArrayList<MySMS>();
    /**
     * Rebuilt by getRowChoiced as parallel lists, so index i in names and numbers belongs to the
     * same checked entry.
     */
    private ArrayList<String> names = new ArrayList<String>();
    private ArrayList<String> numbers = new ArrayList<String>();
    private ListView listview_contact;
    private ActionBar mActionBar;
    private TextView button_apply;
    private MySQLiteManager managerSQL;
    private ListSmsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paddy_layout_getcontact);
        bindView();
        setListener();
    }

    /**
     * Colours the status bar and puts the Apply button into a custom action bar, then reads the
     * inbox's senders, newest first.
     */
    private void bindView() {
        listview_contact = (ListView) findViewById(R.id.listview_contact);
        View viewstatusbar = findViewById(R.id.viewstatusbarcontact);
        CustomStatusBar.setStatusBarColor(viewstatusbar, getResources().getColor(R.color.color_toolbar), this);
        mActionBar = getSupportActionBar();
        mActionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.color_toolbar)));
        mActionBar.setCustomView(R.layout.actionbar);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
        findViewById(R.id.image_search).setVisibility(View.GONE);
        findViewById(R.id.edittext_inpputsearch).setVisibility(View.GONE);
        button_apply = (TextView) findViewById(R.id.text_apply);
        // Apply starts disabled and greyed. onItemClick enables it only while the ListView
        // reports at least one checked row.
        button_apply.setEnabled(false);
        button_apply.setTextColor(getResources().getColor(R.color.text_color_disable));
        button_apply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // "blacklist" picks the black list, and any other value the white list.
                if (getIntent().getExtras().getString("table").equals("blacklist")) {
                    insertToDBBlackList();
                } else {
                    insertToDBWhiteList();
                }
                startActivity(new Intent(PaddyGetSmsActivity.this, PaddyInitActivity.class));
            }
        });
        smsList = ManagerSms.getAllSMS(this);
        // getAllSMS returns null when the inbox can't be read.
        if (smsList == null) {
            smsList = new ArrayList<MySMS>();
        }
    }

    public void setListener() {
        adapter = new ListSmsAdapter(PaddyGetSmsActivity.this, smsList);
        listview_contact.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listview_contact.setAdapter(adapter);
        listview_contact.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The ListView's own checked positions decide whether Apply is enabled and which
                // rows getRowChoiced saves; isCheck only drives the row's checkbox.
                if (listview_contact.getCheckedItemCount() > 0) {
                    button_apply.setEnabled(true);
                    button_apply.setTextColor(Color.WHITE);
                } else {
                    button_apply.setEnabled(false);
                    button_apply.setTextColor(getResources().getColor(R.color.text_color_disable));
                }
                smsList.get(position).isCheck = !smsList.get(position).isCheck;
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Nullable
    @Override
    public Intent getSupportParentActivityIntent() {
        startActivity(new Intent(PaddyGetSmsActivity.this, PaddyInitActivity.class));
        finish();
        return super.getSupportParentActivityIntent();
    }

    /**
     * Inserts each checked number for which checkMatchBlack returns false, then rebuilds the
     * blacklist cache.
     */
    public void insertToDBBlackList() {
        managerSQL = new MySQLiteManager(PaddyGetSmsActivity.this);
        getRowChoiced();
        for (int i = 0; i < numbers.size(); i++) {
            if (!managerSQL.checkMatchBlack(numbers.get(i))) {
                managerSQL.insertToDBBlackList(names.get(i), numbers.get(i), 1);
            }
        }
        managerSQL.closeDB();
        managerSQL.blackListToString();
    }

    /**
     * Same flow as insertToDBBlackList, run against the white list with checkMatchWhite as the
     * duplicate test.
     */
    public void insertToDBWhiteList() {
        managerSQL = new MySQLiteManager(PaddyGetSmsActivity.this);
        getRowChoiced();
        for (int i = 0; i < numbers.size(); i++) {
            if (!managerSQL.checkMatchWhite(numbers.get(i))) {
                managerSQL.insertToDBWhiteList(names.get(i), numbers.get(i));
            }
        }
        managerSQL.closeDB();
        managerSQL.whiteListToString();
    }

    /**
     * Copies the name and number of each checked position from smsList; getAllSMS gives one row
     * per sender.
     */
    public void getRowChoiced() {
        int len = listview_contact.getCount();
        names = new ArrayList<String>();
        numbers = new ArrayList<String>();
        SparseBooleanArray sparseBooleanArray = listview_contact.getCheckedItemPositions();
        for (int i = 0; i < len; i++) {
            if (sparseBooleanArray.get(i)) {
                names.add(smsList.get(i).sName);
                numbers.add(smsList.get(i).sNumber);
            }
        }
    }
}
