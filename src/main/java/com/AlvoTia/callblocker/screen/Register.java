/*
 * Registration screen that collects a name, an email and a phone number. The accept button is
 * enabled only when a number is present and the agreement box is checked. On accept, it stores a
 * registered flag with the name and email in the "myPrefs" preferences, sends the details to a
 * remote endpoint and moves to PaddyInitActivity. On create, a LoadContacts background task reads
 * contacts through ManagerContacts, builds the country and dialing-code lists from the
 * CountryCodes string array and finds the SIM country's entry. The spinner is filled once that
 * task finishes. The two lists are index-aligned, which the spinner listener relies on to show the
 * dialing code of the selected country.
 */
package com.AlvoTia.callblocker.screen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.AlvoTia.callblocker.R;
import com.AlvoTia.utils.Check;
import com.AlvoTia.utils.ComonValues;
import com.AlvoTia.utils.ManagerContacts;
import com.AlvoTia.utils.PaddyApplication;
import com.welrivia.enums.RequestMethod;
import com.welrivia.services.RestClient;
import com.welrivia.utilitys.ConnectionUtility;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressLint("DefaultLocale")
public class Register extends AppCompatActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener,
        TextWatcher {
    private static final String TAG = Register.class.getSimpleName();
    /**
     * Parameter names and values sent by sendData; FUNCTION_NAME goes out as the value of the
     * FUNCTION_TAG parameter.
     */
    public static String FUNCTION_TAG = "func_tag";
    public static String FUNCTION_NAME = "static_app_user";
    public static String PACKAGE_NAME = "package_name";
    public static String EMAIL = "email";
    public static String NAME = "name";
    public static String PHONE = "phone";
    public static String EXTRA_INFO = "extra_info";
    public static int SUCCESS = 1;
    public static int FAILLURE = 0;
    TextView lb_country, lb_name, lb_number, lb_email, text_privacy_policy, tvGroupName, tvLogo;
    ArrayAdapter<String> adapter;
    /**
     * Parallel lists filled by getZipCode: position i in country and in zipcode comes from the
     * same CountryCodes entry.
     */
    ArrayList<String> country, zipcode;
    private Spinner spnCountry;
    private EditText edtName, edtNumber, edtMail;
    private TextView tvZipcode;
    private Button btnAccept;
    /**
     * Raw CountryCodes entries, each a comma-separated line. getZipCode reads field 0 as the
     * dialing code, matches field 1 against the SIM country ISO, and uses field 2 as the display
     * name.
     */
    String[] countryCodes;
    private CheckBox cbAgree;
    /**
     * Position of the SIM country in the lists, used to preselect the spinner; it stays 0 when no
     * entry matches.
     */
    private int indexZipcode = 0;
    private RestClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        client = RestClient.getInstance();
        countryCodes = this.getResources().getStringArray(R.array.CountryCodes);
        setContentView(R.layout.activity_register);
        btnAccept = (Button) findViewById(R.id.btnAccept);
        edtMail = (EditText) findViewById(R.id.edtMail);
        edtNumber = (EditText) findViewById(R.id.edtNumber);
        edtMail.setText(Check.getEmail(Register.this));
        tvZipcode = (TextView) findViewById(R.id.tvZipcode);
        tvLogo = (TextView) findViewById(R.id.tvLogo);
        tvLogo.setTypeface(PaddyApplication.MY_TYPEFACE_LIGHT);
        spnCountry = (Spinner) findViewById(R.id.spnCountry);
        lb_name = (TextView) findViewById(R.id.lb_name);
        lb_email = (TextView) findViewById(R.id.lb_email);
        lb_country = (TextView) findViewById(R.id.lb_country);
        lb_name.setTypeface(PaddyApplication.MY_TYPEFACE_THIN);
        lb_email.setTypeface(PaddyApplication.MY_TYPEFACE_THIN);
        lb_country.setTypeface(PaddyApplication.MY_TYPEFACE_THIN);
        tvZipcode.setTypeface(PaddyApplication.MY_TYPEFACE_THIN);

        edtName = (EditText) findViewById(R.id.edtName);
        edtNumber = (EditText) findViewById(R.id.edtNumber);
        edtMail = (EditText) findViewById(R.id.edtMail);
        edtName.setTypeface(PaddyApplication.MY_TYPEFACE_LIGHT);
        edtNumber.setTypeface(PaddyApplication.MY_TYPEFACE_LIGHT);
        edtNumber.addTextChangedListener(this);
        edtMail.setTypeface(PaddyApplication.MY_TYPEFACE_LIGHT);
        tvGroupName = (TextView) findViewById(R.id.tvGroupName);
        tvGroupName.setTypeface(PaddyApplication.MY_TYPEFACE_LIGHT);

        text_privacy_policy = (TextView) findViewById(R.id.text_privacy_policy);
        text_privacy_policy.setTypeface(PaddyApplication.MY_TYPEFACE_LIGHT);
        text_privacy_policy.setLinkTextColor(Color.BLUE);
        if (text_privacy_policy != null)
            text_privacy_policy.setMovementMethod(LinkMovementMethod.getInstance());

        cbAgree = (CheckBox) findViewById(R.id.checkbox_agree_privacy);
        cbAgree.setOnCheckedChangeListener(this);
        // Disabled until a phone number is typed; onTextChanged enables it.
        cbAgree.setEnabled(false);
        spnCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Looks up the dialing code by spinner position, which works only because country
                // and zipcode share indexes.
                tvZipcode.setText(getString(R.string.lbPhone) + "(+" + zipcode.get(position) + ")");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        btnAccept.setOnClickListener(this);
        // Contact loading and list building run off the main thread; the spinner stays empty until
        // the task's onPostExecute.
        new LoadContacts().execute();

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Accept is enabled only when the box is checked and the number field is non-empty.
        if (isChecked && !edtNumber.getText().toString().equals("")) {
            btnAccept.setEnabled(true);
        } else {
            btnAccept.setEnabled(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Typing a number checks and enables the agreement box and the accept button; clearing the
        // number disables both the box and the accept button.
        if (edtNumber.getText().toString().equals("")) {
            btnAccept.setEnabled(false);
            cbAgree.setEnabled(false);
        } else {
            cbAgree.setChecked(true);
            cbAgree.setEnabled(true);
            btnAccept.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAccept:
                // Nothing is saved or sent while offline; a toast is shown instead.
                if (ConnectionUtility.isOnline(this)) {
                    SharedPreferences prefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    // REGISTERED is written before any request is made, so it is stored whatever
                    // the later send returns.
                    editor.putBoolean(ComonValues.REGISTERED, true);
                    try {
                        editor.putString(ComonValues.USER_EMAIL, edtMail.getText().toString());
                        editor.putString(ComonValues.USER_NAME, edtName.getText().toString());
                    } catch (Exception e) {

                    }
                    // commit writes synchronously, so the values are stored before the next
                    // activity starts.
                    editor.commit();
                    // sendData only hands the request to a background task, so this activity
                    // finishes without waiting for a reply.
                    sendData(getPackageName(), edtName.getText().toString(), edtMail.getText().toString(),
                            edtNumber.getText().toString(), "");
                    Intent intent = new Intent(this, PaddyInitActivity.class);
                    startActivity(intent);
                    this.finish();
                } else {
                    Toast.makeText(this, this.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Walks the CountryCodes entries in order, appending each to country and zipcode, and records
     * the index of the one whose ISO field matches the SIM country; its dialing code is returned.
     * With no match null is returned. It is called on the LoadContacts worker thread.
     */
    public String getZipCode() {
        TelephonyManager manager = (TelephonyManager) this
                .getSystemService(Context.TELEPHONY_SERVICE);
        String simDialingCode = null;
        // Upper-casing the SIM country ISO matters because the equals comparison below is
        // case-sensitive.
        String idCountry = manager.getSimCountryIso().toUpperCase();
        for (int i = 0; i < countryCodes.length; i++) {
            String[] fields = countryCodes[i].split(",");
            country.add(fields[2]);
            zipcode.add(fields[0]);
            Log.d(TAG, fields[0] + " " + fields[1]);
            if (fields[1].trim().equals(idCountry.trim())) {
                simDialingCode = fields[0];
                indexZipcode = i;
            }
        }
        return simDialingCode;
    }

    /**
     * Builds the request parameters, hands them to the shared RestClient instance and runs the GET
     * on SendDataTask. The other argument fills the extra info field, and the accept handler
     * passes an empty string for it.
     */
    public void sendData(String packageName, String name, String mail, String number, String other) {
        ArrayList<NameValuePair> listParas = new ArrayList<NameValuePair>();
        listParas.add(new BasicNameValuePair(FUNCTION_TAG, FUNCTION_NAME));
        listParas.add(new BasicNameValuePair(PACKAGE_NAME, packageName));
        listParas.add(new BasicNameValuePair(NAME, name));
        listParas.add(new BasicNameValuePair(EMAIL, mail));
        listParas.add(new BasicNameValuePair(PHONE, number));
        listParas.add(new BasicNameValuePair(EXTRA_INFO, other));
        Log.d(TAG, name + mail + number);
        client.setParams(listParas);
        new SendDataTask().execute("");
    }

    /**
     * Runs client.excute off the main thread. The result is always an empty string and
     * onPostExecute adds nothing, so the outcome never reaches the user; an
     * UnsupportedEncodingException is only printed.
     */
    public class SendDataTask extends
            AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... url) {
            try {
                client.excute(RequestMethod.GET);
                return "";
            } catch (UnsupportedEncodingException e) {

                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Prepares the spinner in the background. The lists are created fresh before getZipCode fills
     * them, and the adapter is built here but attached only in onPostExecute on the main thread.
     */
    class LoadContacts extends AsyncTask<Void, String, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            ManagerContacts.getAllContacts(Register.this);
            country = new ArrayList<String>();
            zipcode = new ArrayList<String>();
            // publishProgress hands the dialing code to onProgressUpdate, because views may only
            // be changed on the main thread.
            publishProgress(getZipCode());
            adapter = new ArrayAdapter<String>(Register.this,
                    R.layout.item_firt_spinner, country);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            tvZipcode.setText(getString(R.string.lbPhone) + "(+" + values[0] + ")");
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The selection is applied after the adapter is set so the SIM country is preselected,
            // and the spinner listener then shows that entry's code.
            spnCountry.setAdapter(adapter);
            spnCountry.setSelection(indexZipcode);
        }
    }
}
