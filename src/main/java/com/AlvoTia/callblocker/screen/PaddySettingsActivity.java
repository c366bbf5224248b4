/*
 * Settings screen that ties each row of its layout to a value in the "myPrefs" SharedPreferences
 * file, to a dialog, a switch or an outside intent. onCreate loads the two option arrays. bindView
 * then finds the views and seeds both switches from prefs, and setListener fills the summary texts
 * through getShare and attaches every handler, so bindView must run first. Each choice dialog
 * writes the picked index with commit and rereads it through getShare, which keeps i_mode_block
 * and i_how_block in step with the store. onResume works out the current language index, which
 * preselects the language dialog and labels the language row.
 */
package com.AlvoTia.callblocker.screen;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.AlvoTia.callblocker.R;
import com.AlvoTia.utils.Check;
import com.AlvoTia.utils.CustomStatusBar;
import com.AlvoTia.utils.PaddyItemString;
import com.gc.materialdesign.views.Switch;

public class PaddySettingsActivity extends ActionBarActivity{
    public final static String LANGUAGE_CURRENT = "LANGUAGE_CURRENT";
    /**
     * Index into PaddyItemString.LANGUAGE_SUPPORTED_ALIAS of the active language, or -1 until
     * onResume finds a match. It also serves as the default for the stored "language_pos".
     */
    int current = -1;
    private RelativeLayout item_paddy_blocking_mode,
            item_paddy_how_lock,
            item_paddy_block_sms,
            item_paddy_show_notification,
            item_paddy_password,
            item_paddy_choise_language,
            item_paddy_share_app,
            item_paddy_rate_us,
            item_paddy_about_us;
    private TextView text_choise_mode_block, text_choise_methob_block,
            text_language,
            text_about_version, text_block_the_sms;
    private Switch switch_show_notification,
            switch_enable_password;
    private String[] modeChoice, howBlock;
    /**
     * Cached positions of the stored "mode_choice" and "mode_block" values. getShare refreshes
     * them and the dialogs use them to preselect an entry.
     */
    private int i_mode_block, i_how_block;
    private SharedPreferences myPrefs;
    /**
     * One editor is shared by all handlers, and every put is followed by commit, which writes
     * synchronously.
     */
    private SharedPreferences.Editor editor;
    ActionBar mActionBar;
    View statusbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paddy_activity_settings);
        modeChoice = getResources().getStringArray(R.array.blocking_choice);
        howBlock = getResources().getStringArray(R.array.how_block);

        bindView();
        setListener();
    }

    private void bindView() {
        // All handlers read and write this one private file through myPrefs and editor.
        myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
        editor = myPrefs.edit();
        mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.color_toolbar)));
        mActionBar.setTitle(getString(R.string.paddy_app_name));
        statusbar = findViewById(R.id.viewstatusbarsettings);
        CustomStatusBar.setStatusBarColor(statusbar, Color.parseColor("#333333"), this);

        item_paddy_blocking_mode = (RelativeLayout) findViewById(R.id.item_paddy_blocking_mode);
        item_paddy_how_lock = (RelativeLayout) findViewById(R.id.item_paddy_how_lock);
        item_paddy_block_sms = (RelativeLayout) findViewById(R.id.item_paddy_block_sms);
        item_paddy_show_notification = (RelativeLayout) findViewById(R.id.item_paddy_show_notification);
        item_paddy_password = (RelativeLayout) findViewById(R.id.item_paddy_password);
        item_paddy_choise_language = (RelativeLayout) findViewById(R.id.item_paddy_choise_language);
        item_paddy_share_app = (RelativeLayout) findViewById(R.id.item_paddy_share_app);
        item_paddy_rate_us = (RelativeLayout) findViewById(R.id.item_paddy_rate_us);
        item_paddy_about_us = (RelativeLayout) findViewById(R.id.item_paddy_about_us);

        switch_show_notification = (Switch) findViewById(R.id.switch_show_notification);
        switch_enable_password = (Switch) findViewById(R.id.switch_enable_password);

        text_choise_mode_block = (TextView) findViewById(R.id.text_choise_mode_block);
        text_choise_methob_block = (TextView) findViewById(R.id.text_choise_methob_block);
        text_language = (TextView) findViewById(R.id.text_language);
        text_about_version = (TextView) findViewById(R.id.text_about_version);
        // If NameNotFoundException is thrown, the version label keeps its layout text.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            text_about_version.setText(getString(R.string.paddy_version_app) + " " + pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        switch_show_notification.setBackgroundColor(getResources().getColor(R.color.color_toolbar));
        // A missing key gives password off and notification on.
        switch_enable_password.setChecked(myPrefs.getBoolean("enable_password", false));
        switch_show_notification.setChecked(myPrefs.getBoolean("enable_notification", true));

    }

    /**
     * With nothing stored, the mode row shows modeChoice[1] and the method row shows howBlock[0].
     * A stored index beyond an array's length would throw when the text is set.
     */
    public void getShare() {
        i_mode_block = myPrefs.getInt("mode_choice", 1);
        i_how_block = myPrefs.getInt("mode_block", 0);

        /*set share setting*/
        text_choise_mode_block.setText("" + modeChoice[i_mode_block]);
        text_choise_methob_block.setText("" + howBlock[i_how_block]);
    }

    /**
     * Check.notification is called only while "enable_app" is true, which is its default. It shows
     * the app name and the enable text when the switch is on and clears otherwise. The switch
     * state is then always saved as "enable_notification", even while the app is disabled.
     */
    public void setNotification() {
        if (myPrefs.getBoolean("enable_app", true)) {
            if (!switch_show_notification.isCheck()) {
                Check.notification(false, false, this, "", "");
            } else {
                Check.notification(true, false, this, getString(R.string.paddy_app_name), getString(R.string.enable));
            }
        }
        PaddySettingsActivity.this.editor.putBoolean("enable_notification", switch_show_notification.isCheck());
        PaddySettingsActivity.this.editor.commit();

    }

    /**
     * Must run after bindView, because getShare and every handler use the views and myPrefs that
     * bindView sets.
     */
    private void setListener() {
        String currentlanguage = PaddyItemString.getCurrentLanguage(getApplicationContext());
        int i = 0;
        for (i = 0; i < PaddyItemString.LANGUAGE_SUPPORTED.length; i++) {
            if (currentlanguage.equals(PaddyItemString.LANGUAGE_SUPPORTED[i]))
                break;
        }

        // Fills both summary rows before any dialog can open.
        getShare();
        item_paddy_blocking_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(PaddySettingsActivity.this,
                        R.style.AppCompatAlertDialogStyle)
                        .setTitle(getString(R.string.title_block_mode))
                        .setSingleChoiceItems(modeChoice, i_mode_block,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // which is the tapped row's index and is stored as is. For
                                        // example, tapping the third entry stores 2.
                                        PaddySettingsActivity.this.editor.putInt("mode_choice", which);
                                        PaddySettingsActivity.this.editor.commit();
                                        text_choise_mode_block.setText("" + modeChoice[which]);
                                        // Rereads the preference so that i_mode_block preselects
                                        // the new choice the next time the dialog opens.
                                        getShare();
                                        dialog.dismiss();
                                    }
                                });
                mAlertDialog.show();
            }
        });

        item_paddy_choise_language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no saved position this falls back to current from onResume. A value of -1
                // opens the list with nothing checked.
                int language_pos = PaddySettingsActivity.this.myPrefs.getInt("language_pos",current);
                AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(PaddySettingsActivity.this,
                        R.style.AppCompatAlertDialogStyle)
                        .setTitle(getString(R.string.title_language))
                        .setSingleChoiceItems(PaddyItemString.LANGUAGE_SUPPORTED, language_pos,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // The list shows the LANGUAGE_SUPPORTED names but applies
                                        // the alias at the same index, so the two arrays must stay
                                        // aligned.
                                        PaddyItemString.changeLanguage(getApplicationContext(), PaddyItemString.LANGUAGE_SUPPORTED_ALIAS[which]);
                                        Configuration mConfiguration = PaddyItemString.setCurrentLanguage(getApplicationContext());
                                        // When setCurrentLanguage returns null, nothing is saved
                                        // and the dialog stays open.
                                        if (mConfiguration != null) {
                                            Intent mIntent = new Intent(PaddySettingsActivity.this, PaddyInitActivity.class);
                                            // CLEAR_TOP finishes the activities above an existing
                                            // PaddyInitActivity in the task, so it comes back
                                            // under the new language.
                                            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(mIntent);
                                            // The saved position preselects this language the next
                                            // time the dialog opens.
                                            PaddySettingsActivity.this.editor.putInt("language_pos", which);
                                            PaddySettingsActivity.this.editor.commit();
                                            finish();
                                            // Relaunches this screen with its original intent so
                                            // that its strings load under the new configuration.
                                            restartActivity();
                                            dialog.dismiss();
                                        }
                                    }
                                });
                mAlertDialog.show();
            }
        });
        item_paddy_how_lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refreshes i_how_block from prefs before the dialog is built, so the stored
                // method is the one preselected.
                getShare();
                AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(PaddySettingsActivity.this,
                        R.style.AppCompatAlertDialogStyle)
                        .setTitle(getString(R.string.title_block_how))
                        .setSingleChoiceItems(howBlock, i_how_block,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        text_choise_methob_block.setText("" + howBlock[which]);
                                        PaddySettingsActivity.this.editor.putInt("mode_block", which);
                                        PaddySettingsActivity.this.editor.commit();
                                        getShare();
                                        dialog.dismiss();

                                    }
                                });
                mAlertDialog.show();
            }
        });
        item_paddy_show_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the row flips the switch by hand, then applies and saves the new state.
                switch_show_notification.setChecked(!switch_show_notification.isCheck());
                setNotification();
            }
        });
        item_paddy_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the flag is stored, and the paddy_comming_soon toast is shown.
                switch_enable_password.setChecked(!switch_enable_password.isCheck());
                PaddySettingsActivity.this.editor.putBoolean("enable_password", switch_enable_password.isCheck());
                PaddySettingsActivity.this.editor.commit();
                Toast.makeText(PaddySettingsActivity.this, getString(R.string.paddy_comming_soon), Toast.LENGTH_SHORT).show();
            }
        });
        item_paddy_block_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String packageName = "com.gpaddy.messenger.sms.filter";
                // Opens the separate package when it is installed. Otherwise a dialog offers to go
                // and get it.
                if (Check.isPackageInstalled(packageName, PaddySettingsActivity.this)) {
                    Check.openPackageName(PaddySettingsActivity.this, packageName);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(PaddySettingsActivity.this);
                    builder.setMessage(getString(R.string.gotomarket));
                    // The button roles are the reverse of their labels. OK is registered as the
                    // negative button and starts the view intent, while Cancel is the positive
                    // button with no listener and only dismisses.
                    builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Any failure to start the intent, such as no activity handling the
                            // URI, is ignored and the dialog simply closes.
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                        "\u0645\u0643\u0627\u0646 \u0627\u0644\u062a\u0637\u0628\u064a\u0642 \u0627\u0644\u062a\u0627\u0646\u064a")));
                            } catch (Exception e) {
                            }
                        }
                    });
                    builder.setPositiveButton("Cancel", null);
                    builder.show();
                }
            }
        });
        item_paddy_share_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareClick();
            }
        });
        item_paddy_rate_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // The market: scheme targets the store app. ActivityNotFoundException means
                // nothing handles it, so the same listing is opened over http instead.
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });
        item_paddy_about_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands a fixed web page to whatever app handles ACTION_VIEW for http.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://appmaker.example/home.html"));
                startActivity(browserIntent);
            }
        });

        // Changing the switch directly stores the same flag and shows the same toast as a tap on
        // the password row.
        switch_enable_password.setOncheckListener(new Switch.OnCheckListener() {
            @Override
            public void onCheck(boolean check) {
                PaddySettingsActivity.this.editor.putBoolean("enable_password", check);
                PaddySettingsActivity.this.editor.commit();
                Toast.makeText(PaddySettingsActivity.this, getString(R.string.paddy_comming_soon), Toast.LENGTH_SHORT).show();

            }
        });
        // A direct change of the switch goes through setNotification, the same path as a tap on
        // the row.
        switch_show_notification.setOncheckListener(new Switch.OnCheckListener() {
            @Override
            public void onCheck(boolean check) {
                setNotification();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Reuses the launching intent so any extras are kept. finish is called before startActivity so
     * that the old instance does not stay on the stack.
     */
    private void restartActivity() {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String language = PaddyItemString.getCurrentLanguage(getApplicationContext());
        // Aliases are compared ignoring case, so "EN" matches "en". If nothing matches, current
        // keeps its earlier value.
        for (int i = 0; i < PaddyItemString.LANGUAGE_SUPPORTED_ALIAS.length; i++) {
            if (PaddyItemString.LANGUAGE_SUPPORTED_ALIAS[i].equalsIgnoreCase(language)) {
                current = i;
                break;
            }
        }
        // If application first create, just get the language from locale

        if (current >= 0)
            text_language.setText(PaddyItemString.LANGUAGE_SUPPORTED[current]);
        else
            text_language.setText(PaddyItemString.getLanguageFromLocale(getApplicationContext()));
        // Replaces the title set in bindView each time the screen becomes visible.
        mActionBar.setTitle(getText(R.string.paddy_setting)+"");
    }

    @Nullable
    @Override
    public Intent getSupportParentActivityIntent() {
        return super.getSupportParentActivityIntent();
    }

    /**
     * Sends ACTION_SEND with a fixed plain-text string and leaves it to the system to pick the
     * target app.
     */
    public void shareClick() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT,
                "https://www.facebook.com/example.profile");
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }
}
