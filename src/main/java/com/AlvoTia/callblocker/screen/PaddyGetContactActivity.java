/*
 * Shows the shared contact list with multiple selection and a search box, then writes the checked
 * contacts to the black-list or white-list table. onCreate prepares an interstitial ad and then
 * calls bindView and setListener. Each search edit rebinds the list to a filtered copy of the
 * references. Apply collects the checked rows, stores numbers not yet saved, then calls
 * showFullAds. The contact objects belong to PaddyApplication.myContactses, so their isCheck flags
 * are shared across the app and are cleared whenever this screen hands off to PaddyInitActivity.
 */
package com.AlvoTia.callblocker.screen;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.AlvoTia.callblocker.R;
import com.AlvoTia.callblocker.adapter.ListContactAdapter;
import com.AlvoTia.callblocker.entity.MyContacts;
import com.AlvoTia.utils.CustomStatusBar;
import com.AlvoTia.utils.ManagerContacts;
import com.AlvoTia.utils.MySQLiteManager;
import com.AlvoTia.utils.PaddyApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

@SuppressLint("DefaultLocale")
public class PaddyGetContactActivity extends AppCompatActivity implements TextWatcher {
    private static final String TAG = "GetContactActivity";
    /**
     * What the adapter shows and what checked positions index into; it is reassigned to whole
     * lists, never copied.
     */
    private ArrayList<MyContacts> contactsList = new ArrayList<MyContacts>();
    private ArrayList<MyContacts> listSearch = new ArrayList<MyContacts>();
    /**
     * Rebuilt by getRowChoiced as parallel lists, so index i in names and numbers belongs to the
     * same checked contact.
     */
    private ArrayList<String> names = new ArrayList<String>();
    private ArrayList<String> numbers = new ArrayList<String>();
    private ListView listview_contact;
    private ActionBar mActionBar;
    private ImageView imagesearch;
    private EditText edit_inputsearch;
    private TextView button_apply;
    private MySQLiteManager managerSQL;
    private InterstitialAd interstitialAd;
    private AdRequest adRequestFull;
    private SharedPreferences prefs;
    private long currentTime = 0;
    private long prevTime = 0;

    private void requestNewInterstitial() {
        adRequestFull = new AdRequest.Builder()
                .addTestDevice("1569B105D1A4E2973D6A150493E316CC")
                .build();
        interstitialAd.loadAd(adRequestFull);
    }

    /**
     * Called after Apply stores the rows. A loaded ad is shown only if at least 60000 ms have
     * passed since the value saved under "time". For example, a saved 1,000,000 and a current
     * 1,050,000 give 50,000, so no ad is shown. When the ad is shown, the hand-off to
     * PaddyInitActivity waits for onAdClosed. Otherwise it happens here at once.
     */
    public void showFullAds() {
        currentTime = System.currentTimeMillis();
        prevTime = prefs.getLong("time", 0);
        if (interstitialAd != null && interstitialAd.isLoaded() && ((currentTime - prevTime) >= 60000)) {
            interstitialAd.show();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("time", currentTime);
            editor.commit();
            onBackPressed();
        } else {
            Intent intent = new Intent(PaddyGetContactActivity.this, PaddyInitActivity.class);
            startActivity(intent);
            // Clears the flags on the shared objects so this selection is not carried into the
            // next use of the shared list.
            for (int i = 0; i < PaddyApplication.myContactses.size(); i++) {
                PaddyApplication.myContactses.get(i).isCheck = false;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paddy_layout_getcontact);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.ad_unit_full));
        requestNewInterstitial();
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // The same hand-off as the no-ad branch of showFullAds, run once the user closes
                // the ad.
                Intent intent = new Intent(PaddyGetContactActivity.this, PaddyInitActivity.class);
                startActivity(intent);
                for (int i = 0; i < PaddyApplication.myContactses.size(); i++) {
                    PaddyApplication.myContactses.get(i).isCheck = false;
                }
            }
        });
        bindView();
        setListener();
    }

    /**
     * Colours the status bar and puts the search field and Apply button into a custom action bar.
     * These views are bound only on HONEYCOMB and later, so below that the search and Apply fields
     * stay null.
     */
    private void bindView() {
        listview_contact = (ListView) findViewById(R.id.listview_contact);
        View viewstatusbar = findViewById(R.id.viewstatusbarcontact);
        CustomStatusBar.setStatusBarColor(viewstatusbar, getResources().getColor(R.color.color_toolbar), this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mActionBar = getSupportActionBar();
            mActionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.color_toolbar)));
            mActionBar.setCustomView(R.layout.actionbar);
            mActionBar.setDisplayShowCustomEnabled(true);
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME);
            imagesearch = (ImageView) findViewById(R.id.image_search);
            edit_inputsearch = (EditText) findViewById(R.id.edittext_inpputsearch);
            button_apply = (TextView) findViewById(R.id.text_apply);
            edit_inputsearch.addTextChangedListener(this);
            imagesearch.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });
            // Apply starts disabled and greyed. onItemClick enables it only while the ListView
            // reports at least one checked row.
            button_apply.setEnabled(false);
            button_apply.setTextColor(getResources().getColor(R.color.text_color_disable));
            button_apply.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The launching intent must carry a "table" string extra: "blacklist" picks
                    // the black list, and any other value the white list.
                    if (getIntent().getExtras().getString("table").equals("blacklist")) {
                        insertToDBBlackList();
                    } else {
                        insertToDBWhiteList();
                    }
                    showFullAds();
                }
            });
        }
        // Contacts are loaded only when the shared list is null; an existing list is reused as it
        // is.
        if (PaddyApplication.myContactses == null) {
            ManagerContacts.getAllContacts(this);
        }
        listSearch = PaddyApplication.myContactses;
        for (MyContacts contact : listSearch) {
            Log.e("COntact", contact.cName);
        }
        contactsList = setListContacts(listSearch);
    }

    /**
     * Builds a new adapter over the current contactsList and attaches the click listener again. It
     * runs after every search change so the rows follow the latest filter.
     */
    public void setListener() {
        ListContactAdapter adapter = new ListContactAdapter(PaddyGetContactActivity.this, contactsList);
        listview_contact.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listview_contact.setAdapter(adapter);
        // A new adapter clears the checked positions, so the rows whose contact is checked are checked again.
        for (int i = 0; i < contactsList.size(); i++) {
            listview_contact.setItemChecked(i, contactsList.get(i).isCheck);
        }
        listview_contact.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The ListView's own checked positions, not isCheck, decide whether Apply is
                // enabled and which rows getRowChoiced saves.
                if (listview_contact.getCheckedItemCount() > 0) {
                    button_apply.setEnabled(true);
                    button_apply.setTextColor(Color.WHITE);
                } else {
                    button_apply.setEnabled(false);
                    button_apply.setTextColor(getResources().getColor(R.color.text_color_disable));
                }
                Log.e(TAG, "onItemClick " + position);
                contactsList.get(position).isCheck = true;
                CheckBox cb = (CheckBox) view.findViewById(R.id.checkbox_contact_blacklist);
                // The row checkbox is toggled by hand and isCheck follows it: a checked box
                // becomes unchecked and its contact's isCheck becomes false.
                if (cb.isChecked()) {
                    contactsList.get(position).isCheck = false;
                    cb.setChecked(false);
                } else {
                    contactsList.get(position).isCheck = true;
                    cb.setChecked(true);
                }
            }
        });
    }

    @Nullable
    @Override
    public Intent getSupportParentActivityIntent() {
        startActivity(new Intent(PaddyGetContactActivity.this, PaddyInitActivity.class));
        for (int i = 0; i < PaddyApplication.myContactses.size(); i++) {
            PaddyApplication.myContactses.get(i).isCheck = false;
        }
        finish();
        return super.getSupportParentActivityIntent();
    }

    /**
     * Inserts each checked number for which checkMatchBlack returns false, so numbers already
     * stored are skipped. The database is closed after the loop, and blackListToString is called
     * last.
     */
    public void insertToDBBlackList() {
        managerSQL = new MySQLiteManager(PaddyGetContactActivity.this);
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
        managerSQL = new MySQLiteManager(PaddyGetContactActivity.this);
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
     * Copies the name and number of each checked position from contactsList. For example, checked
     * positions 0 and 2 out of three rows give two entries in each list. Positions refer to the
     * list currently bound, so a filtered list maps to its own order.
     */
    public void getRowChoiced() {
        int len = listview_contact.getCount();
        names = new ArrayList<String>();
        numbers = new ArrayList<String>();
        SparseBooleanArray sparseBooleanArray = listview_contact.getCheckedItemPositions();
        for (int i = 0; i < len; i++) {
            if (sparseBooleanArray.get(i)) {
                names.add(contactsList.get(i).cName);
                numbers.add(contactsList.get(i).cNumber);
            }
        }
        StringBuilder choice = new StringBuilder();
        for (int i = 0; i < names.size(); i++) {
            choice.append(names.get(i) + ",");
        }
    }

    /**
     * Restores and rebinds the full list before each edit; onTextChanged then replaces it with the
     * filtered result.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        contactsList = setListContacts(listSearch);
        setListener();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A contact matches if its name contains the lowercased query, or if its number or its
        // derived local form contains the query as typed.
        ArrayList<MyContacts> contactsListSearch = new ArrayList<MyContacts>();
        CharSequence lowerQuery = s.toString().toLowerCase();
        for (int i = 0; i < listSearch.size(); i++) {
            String number = listSearch.get(i).cNumber, localNumber = "0";
            char firstChar = number.charAt(0);
            String firstCharString = "" + firstChar;
            // For numbers with a "+" prefix, also match a local form: "0" followed by the digits after the prefix
            if (firstCharString.equals("+")) {
                // Copying starts at index 3, so "+84123" gives "0" plus "123", that is "0123". For
                // a number without "+", localNumber stays "0".
                for (int j = 3; j < listSearch.get(i).cNumber.length(); j++) {
                    localNumber += listSearch.get(i).cNumber.charAt(j);
                }

            }
            if ((listSearch.get(i).cName.toLowerCase().contains(lowerQuery))
                    || (listSearch.get(i).cNumber.toLowerCase().contains(s))
                    || (localNumber.contains(s))) {
                contactsListSearch.add(listSearch.get(i));
            }
        }
        // After rebinding, checked positions refer to the filtered order.
        contactsList = setListContacts(contactsListSearch);
        setListener();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    /**
     * Returns listC itself, so the result is the same list object as the argument.
     */
    public ArrayList<MyContacts> setListContacts(ArrayList<MyContacts> listC) {

        return listC;
    }

    class LoadContacts extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }
}
