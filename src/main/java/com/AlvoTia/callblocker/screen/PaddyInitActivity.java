/*
 * Hosts the call blocker's main screen: a drawer of menu items that swaps the home, whitelist and
 * time-mode fragments into one container, a toolbar switch that turns blocking on or off, and a
 * banner ad. Unregistered users are sent straight to Register instead. Settings live in the
 * private "myPrefs" preferences, shared by the switch, the notification logic and the tips dialog.
 * A contacts observer posts message 1 to the handler, which reloads contacts through
 * ManagerContacts. An optional request to a REST endpoint is built in sendData and sent by
 * RequestFullVersionTask through the shared client field.
 */
package com.AlvoTia.callblocker.screen;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.AlvoTia.callblocker.R;
import com.AlvoTia.callblocker.screen.fragment.HomeFragment;
import com.AlvoTia.callblocker.screen.fragment.TimeModeFragment;
import com.AlvoTia.callblocker.screen.fragment.WhiteListFragment;
import com.AlvoTia.utils.Check;
import com.AlvoTia.utils.ComonValues;
import com.AlvoTia.utils.CustomLayoutRipple;
import com.AlvoTia.utils.CustomStatusBar;
import com.AlvoTia.utils.ManagerContacts;
import com.AlvoTia.utils.PaddyApplication;
import com.AlvoTia.utils.PaddyItemString;
import com.gc.materialdesign.views.LayoutRipple;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.welrivia.enums.RequestMethod;
import com.welrivia.services.RestClient;
import com.welrivia.utilitys.ConnectionUtility;
import com.welrivia.utilitys.PhoneUtility;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@SuppressWarnings("unchecked")
public class PaddyInitActivity extends AppCompatActivity {

    /**
     * Backing store for "enable_app", "enable_notification", "show_tips_again", "FRAGMENT" and the
     * stored user name and email; opened in onCreate before anything reads it.
     */
    private SharedPreferences preferences;

    /**
     * Shared editor; onBackPressed and onDestroy replace it with a fresh edit() before writing
     * "FRAGMENT".
     */
    private SharedPreferences.Editor mEditor;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private LinearLayout layout_sliding_menu;
    /**
     * Drawer entries; home, whitelist, time mode and setting get a highlighted background from
     * changeBackgroundItem, while like-us and more-apps only launch store pages.
     */
    private LayoutRipple item_home, item_whitelist, item_time_mode,
            item_setting, item_likeus, item_more_app;
    public CheckBox switch_enable_setting;
    private TextView text_group, title_fragment, tvEnable;
    private Toolbar mToolbar;
    private View view_statusbar;
    private RelativeLayout item_pro_version;
    private com.google.android.gms.ads.AdView adView;
    private AdRequest adRequest;

    private static final String TAG = "PaddyInitActivity";
    /**
     * Index of the shown fragment as understood by getFragment: 0 home, 1 whitelist, 2 time mode.
     */
    private int _CurrentFragment = 0;
    /**
     * Time in milliseconds of the previous back press; starts at 0, so the first press always
     * falls outside the two-second exit window.
     */
    long back_pressed;

    /**
     * Parameter keys for the request built in sendData; FUNCTION_NAME is the value sent under
     * FUNCTION_TAG.
     */
    public static String FUNCTION_TAG = "func_tag",
            FUNCTION_NAME = "insert_event_app",
            PACKAGE_NAME = "package_name", EMAIL = "email", NAME = "name",
            EXTRA_INFO = "extra_info";
    public static int SUCCESS = 1, FAILLURE = 0;
    /**
     * Written by sendData and read later by RequestFullVersionTask on a background thread, so each
     * task uses whichever client was stored last.
     */
    private RestClient client;
    /**
     * Created as a field during activity construction, so it is bound to the main thread and the
     * contact reload runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 1 is the only code acted on; it comes from the contacts observer and
                // reloads every contact through ManagerContacts.
                case 1: {
                    ManagerContacts.getAllContacts(PaddyInitActivity.this);
                }
            }
        }
    };
    private long currentTime = 0;
    private long prevTime = 0;
    private ContentObserver contactsObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Reload contacts whenever the contacts provider changes
        getContentResolver().registerContentObserver(
                ContactsContract.Contacts.CONTENT_URI, false,
                contactsObserver = new ContentObserver(handler) {

                    // is called when the data changes
                    @Override
                    public void onChange(boolean selfChange) {
                        // A set PaddyApplication.isCall swallows exactly one change notification
                        // and is then cleared; any other change queues a reload.
                        if (!PaddyApplication.isCall) {
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        } else {
                            PaddyApplication.isCall = false;
                        }
                        super.onChange(selfChange);
                    }

                    @Override
                    public boolean deliverSelfNotifications() {
                        // Returning true makes the observer also react to contact changes made by
                        // this app.
                        return true;
                    }
                });

        // The observer is already registered at this point, so it stays registered even when the
        // user is redirected to Register below; onDestroy unregisters it in both cases.
        preferences = getSharedPreferences("myPrefs", MODE_PRIVATE);
        mEditor = preferences.edit();
        // Until the user has registered, the launcher opens Register, whose Accept opens this screen.
        if (!preferences.getBoolean(ComonValues.REGISTERED, false)) {
            // super.onCreate must run before finish() even on this early exit, because an activity
            // that skips it fails.
            super.onCreate(savedInstanceState);
            startActivity(new Intent(this, Register.class));
            finish();
            return;
        }
        // This stored index is later replaced in setListener by PaddyApplication.FRAGMENT_INDEX.
        _CurrentFragment = preferences.getInt("FRAGMENT", 0);
        notification();
        // Language is set before the layout is inflated by setContentView.
        PaddyItemString.setCurrentLanguage(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paddy_main_activity);
        // Initialize banner ads
        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.app_id));

        adView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
        // Requests are built with a registered test device id so that device receives test ads.
        adRequest = new AdRequest.Builder().addTestDevice("15D72A93399E2F06FDF4985AE41CE784").build();
        adView.loadAd(adRequest);

        // bindView must run before setListener: the listeners use the views it finds, and it sets
        // the switch state before a change listener exists, so restoring the saved state does not
        // trigger showTips or preference writes.
        this.bindView();
        this.setListener();
    }

    private void bindView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(getString(R.string.paddy_app_name));

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        layout_sliding_menu = (LinearLayout) findViewById(R.id.layout_sliding_menu);

        item_home = (LayoutRipple) findViewById(R.id.item_home);
        item_whitelist = (LayoutRipple) findViewById(R.id.item_whitelist);
        item_time_mode = (LayoutRipple) findViewById(R.id.item_time_mode);
        item_setting = (LayoutRipple) findViewById(R.id.item_setting);
        item_likeus = (LayoutRipple) findViewById(R.id.item_likeus);
        item_more_app = (LayoutRipple) findViewById(R.id.item_more_app);

        CustomLayoutRipple.setOriginRiple(item_home, "#1A333333");
        CustomLayoutRipple.setOriginRiple(item_whitelist, "#1A333333");
        CustomLayoutRipple.setOriginRiple(item_likeus, "#1A333333");
        CustomLayoutRipple.setOriginRiple(item_more_app, "#1A333333");
        CustomLayoutRipple.setOriginRiple(item_setting, "#1A333333");
        CustomLayoutRipple.setOriginRiple(item_time_mode, "#1A333333");

        tvEnable = (TextView) findViewById(R.id.tvEnable);

        // "enable_app" defaults to true, so a fresh install starts with blocking on.
        boolean enable_app = preferences.getBoolean("enable_app", true);

        String email = preferences.getString(ComonValues.USER_EMAIL, "");
        // The label shows the stored user email; only its colour reflects whether blocking is on.
        tvEnable.setText(email);

        if (enable_app) {
            tvEnable.setTextColor(getResources().getColor(R.color.color_text_white));
        } else {
            tvEnable.setTextColor(getResources().getColor(R.color.color_text_content));
        }

        switch_enable_setting = (CheckBox) mToolbar.findViewById(R.id.switch_enable_call_blocker);
        view_statusbar = findViewById(R.id.view_statusbar);

        title_fragment = (TextView) mToolbar.findViewById(R.id.title_fragment);

        item_pro_version = (RelativeLayout) findViewById(R.id.item_pro_version);

        // custom statusbar
        CustomStatusBar.setStatusBarColorToolBar(view_statusbar, getResources().getColor(R.color.color_toolbar), this);
        switch_enable_setting.setChecked(preferences.getBoolean(
                "enable_app", true));

        text_group = (TextView) findViewById(R.id.text_group);
        text_group.setLinksClickable(true);
        text_group.setMovementMethod(LinkMovementMethod.getInstance());

        // create code for navigation drawer

        TextView name_group = (TextView) findViewById(R.id.name_group);

        // The drawer takes five sixths of the screen width; multiplying first keeps integer
        // precision, e.g. 1080 px gives 5400 / 6 = 900 px.
        layout_sliding_menu.getLayoutParams().width = 5 * getWindowManager().getDefaultDisplay().getWidth() / 6;

        TextView text_paddy_pro_version = (TextView) findViewById(R.id.text_paddy_pro_version);

        TextView lbHome = (TextView) findViewById(R.id.lbHome);
        TextView lbWhitelist = (TextView) findViewById(R.id.lbWhitelist);
        TextView lbTimeMode = (TextView) findViewById(R.id.lbTimeMode);
        TextView lbSetting = (TextView) findViewById(R.id.lbSetting);
        TextView lbLikeUs = (TextView) findViewById(R.id.lbLikeUs);
        TextView lbMoreApp = (TextView) findViewById(R.id.lbMoreApp);

        Check.setTypefaceLight(name_group, tvEnable, text_paddy_pro_version,
                lbHome, lbLikeUs, lbMoreApp, lbSetting, lbTimeMode, lbWhitelist);

    }

    /**
     * show notification
     */
    public void notification() {
        // Both "enable_app" and "enable_notification" default to true, so a new user gets the
        // notification.
        boolean isEnable = preferences.getBoolean("enable_app", true);
        String ticker = getString(R.string.paddy_app_name);
        String content = "";
        if (isEnable) {
            content = getString(R.string.paddy_enable_call);
        } else {
            content = getString(R.string.paddy_disable_call);
        }

        // The status notification is posted only when notifications are allowed and blocking is
        // on; the content text picked above therefore only ever uses the enabled string here.
        if (preferences.getBoolean("enable_notification", true) && isEnable) {
            Check.notification(true, false, this, ticker, content);
        }
    }

    /**
     * Highlights one of the four selectable drawer items and resets the other three; indices 0 to
     * 3 match home, whitelist, time mode and setting, and any other value leaves all colours
     * unchanged.
     */
    public void changeBackgroundItem(int current) {
        switch (current) {
            case 0:
                item_home.setBackgroundColor(getResources().getColor(R.color.color_item_menu_press));
                item_whitelist.setBackgroundColor(getResources().getColor(R.color.color_item_menu));
                item_time_mode.setBackgroundColor(getResources().getColor(R.color.color_item_menu));
                item_setting.setBackgroundColor(getResources().getColor(R.color.color_item_menu));
                break;

            case 1:
                item_home.setBackgroundColor(getResources().getColor(R.color.color_item_menu));
                item_whitelist.setBackgroundColor(getResources().getColor(R.color.color_item_menu_press));
                item_time_mode.setBackgroundColor(getResources().getColor(R.color.color_item_menu));
                item_setting.setBackgroundColor(getResources().getColor(R.color.color_item_menu));
                break;

            case 2:
                item_home.setBackgroundColor(getResources().getColor(R.color.color_item_menu));
                item_whitelist.setBackgroundColor(getResources().getColor(R.color.color_item_menu));
                item_time_mode.setBackgroundColor(getResources().getColor(R.color.color_item_menu_press));
                item_setting.setBackgroundColor(getResources().getColor(R.color.color_item_menu));
                break;

            case 3:
                item_home.setBackgroundColor(getResources().getColor(R.color.color_item_menu));
                item_whitelist.setBackgroundColor(getResources().getColor(R.color.color_item_menu));
                item_time_mode.setBackgroundColor(getResources().getColor(R.color.color_item_menu));
                item_setting.setBackgroundColor(getResources().getColor(R.color.color_item_menu_press));
                break;

            default:
                break;
        }
    }

    /**
     * Shows the tips dialog unless "show_tips_again" is stored as true; defaults to showing it.
     */
    public void showTips() {
        Boolean isShowTipsAgain = false;
        isShowTipsAgain = preferences.getBoolean("show_tips_again", isShowTipsAgain);
        if (!isShowTipsAgain) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.checkbox_tips);
            TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
            TextView tvContent = (TextView) dialog.findViewById(R.id.tvContent);
            TextView tvChecbox = (TextView) dialog.findViewById(R.id.tvCheckbox);
            Check.setTypefaceLight(tvChecbox, tvContent);
            tvTitle.setTypeface(PaddyApplication.MY_TYPEFACE_BOLD);
            TextView tvOk = (TextView) dialog.findViewById(R.id.tvOK);
            tvOk.setTypeface(PaddyApplication.MY_TYPEFACE_LIGHT);
            final CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.checkbox);
            tvOk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The checkbox state is stored directly, so ticking it writes true and stops
                    // the dialog from appearing on later switch changes; commit writes
                    // synchronously before the dialog closes.
                    mEditor.putBoolean("show_tips_again", checkBox.isChecked());
                    mEditor.commit();
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Builds the five form parameters (function tag, package name, email, name, extra info) on a
     * new client stored in the field, then starts RequestFullVersionTask, which sends them;
     * nothing reads the reply.
     */
    public void sendData(String packagename, String email, String name, String extraInfor) {
        client = new RestClient();
        ArrayList<NameValuePair> listParas = new ArrayList<NameValuePair>();

        listParas.add(new BasicNameValuePair(FUNCTION_TAG, FUNCTION_NAME));
        listParas.add(new BasicNameValuePair(PACKAGE_NAME, packagename));
        listParas.add(new BasicNameValuePair(EMAIL, email));
        listParas.add(new BasicNameValuePair(NAME, name));
        listParas.add(new BasicNameValuePair(EXTRA_INFO, extraInfor));
        client.setParams(listParas);

        // The task reads the client field rather than receiving it as an argument, so the field
        // must be set before execute is called.
        new RequestFullVersionTask().execute("");
    }

    /**
     * Offers a registration dialog with HTML content on a transparent window; it closes only after
     * a send or via the close icon.
     */
    public void showTipsNewVersion() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.paddy_new_version);
        TextView tvContent = (TextView) dialog.findViewById(R.id.tvContent);
        tvContent.setText(Html.fromHtml(getString(R.string.html_new_version)));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button btnRegister = (Button) dialog.findViewById(R.id.btnRegister);
        ImageView imgClose = (ImageView) dialog.findViewById(R.id.imgClose);
        btnRegister.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String email = "";
                String name = "";
                // If reading preferences throws, both values stay empty strings; the name falls
                // back to the device name when none is stored.
                try {
                    email = preferences.getString(ComonValues.USER_EMAIL, "");
                    name = preferences.getString(ComonValues.USER_NAME, PhoneUtility.getDeviceName());
                } catch (Exception e) {
                }
                // Offline taps show a toast and keep the dialog open so the user can retry.
                if (ConnectionUtility.isOnline(PaddyInitActivity.this)) {
                    sendData(getPackageName(), email, name, "");
                    dialog.dismiss();
                } else {
                    Toast.makeText(PaddyInitActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    @SuppressLint("NewApi")
    private void setListener() {
        // The fragment to show comes from the process-wide PaddyApplication.FRAGMENT_INDEX, which
        // the drawer clicks update.
        this._CurrentFragment = PaddyApplication.FRAGMENT_INDEX;

        // The enable switch is visible only with the home fragment; zero or a negative index both
        // load home.
        if (this._CurrentFragment <= 0) {
            this.switch_enable_setting.setVisibility(View.VISIBLE);
            setFragment(0, HomeFragment.class);
        } else {
            this.switch_enable_setting.setVisibility(View.GONE);
            setFragment(this._CurrentFragment,
                    this.getFragment(this._CurrentFragment));
        }

        // Drawer open and close rebuild the options menu so it can match the drawer state.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                mToolbar, R.string.paddy_app_name, R.string.paddy_app_name) {
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                invalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
            }
        };

        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // layout pro version
        item_pro_version.setClickable(true);

        item_pro_version.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // If the companion package is installed it is launched; otherwise a dialog offers
                // its store page.
                boolean isInstall = Check.isPackageInstalled("com.gpaddy.messenger.sms.filter",
                        PaddyInitActivity.this);
                if (isInstall) {
                    Check.openPackageName(PaddyInitActivity.this,
                            "com.gpaddy.messenger.sms.filter");
                } else {
                    AlertDialog.Builder alert = new AlertDialog.Builder(
                            PaddyInitActivity.this);
                    alert.setMessage(PaddyInitActivity.this
                            .getString(R.string.gotomarket));
                    // The button labelled "OK" is registered as the negative button and opens the
                    // store page, while "Cancel" is the positive button with no action; a failure
                    // to start the store intent is ignored.
                    alert.setNegativeButton("OK",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    try {
                                        startActivity(new Intent(
                                                Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                                                + "com.gpaddy.messenger.sms.filter")));
                                    } catch (Exception e) {
                                    }
                                }
                            });
                    alert.setPositiveButton("Cancel", null);
                    alert.show();
                }
            }
        });

        switch_enable_setting
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // Tips appear on every change of the switch, until the user has opted out
                        // in that dialog.
                        showTips();
                        // The saved value is read back from the switch itself, which equals
                        // isChecked at this point.
                        mEditor.putBoolean("enable_app",
                                switch_enable_setting.isChecked());
                        mEditor.commit();
                        String content = "";
                        if (isChecked)
                            content = getString(R.string.enable);
                        else
                            content = getString(R.string.disable);
                        String email = preferences.getString(ComonValues.USER_EMAIL, "");
                        tvEnable.setText(email);
                        // Turning blocking on posts a notification only if notifications are
                        // enabled; turning it off always calls Check.notification with false,
                        // regardless of that preference.
                        if (isChecked) {
                            tvEnable.setTextColor(getResources().getColor(R.color.color_text_white));

                            if (preferences.getBoolean(
                                    "enable_notification", true)) {
                                Check.notification(true, false,
                                        PaddyInitActivity.this,
                                        getString(R.string.paddy_app_name),
                                        content);
                            }
                        } else {
                            tvEnable.setTextColor(getResources().getColor(R.color.color_text_content));
                            Check.notification(false, false,
                                    PaddyInitActivity.this,
                                    getString(R.string.paddy_app_name),
                                    content);
                        }
                    }

                });

        item_home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Each fragment item keeps the local index and PaddyApplication.FRAGMENT_INDEX in
                // step, so a recreated activity reopens the same fragment through setListener.
                _CurrentFragment = 0;
                PaddyApplication.FRAGMENT_INDEX = _CurrentFragment;
                switch_enable_setting.setVisibility(View.VISIBLE);
                setFragment(0, getFragment(_CurrentFragment));
                title_fragment.setText(getText(R.string.paddy_home));
                layout_sliding_menu.setSelected(true);
                mDrawerLayout.closeDrawer(layout_sliding_menu);
                layout_sliding_menu.invalidate();
                changeBackgroundItem(0);
            }
        });

        item_whitelist.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                _CurrentFragment = 1;
                PaddyApplication.FRAGMENT_INDEX = _CurrentFragment;
                switch_enable_setting.setVisibility(View.GONE);
                setFragment(1, getFragment(_CurrentFragment));
                title_fragment.setText(getText(R.string.paddy_whitelist));
                layout_sliding_menu.setSelected(true);
                mDrawerLayout.closeDrawer(layout_sliding_menu);
                layout_sliding_menu.invalidate();
                changeBackgroundItem(1);
            }
        });

        // Settings open as a separate activity instead of a fragment, so the current index and the
        // fragment shown do not change, only the highlight.
        item_setting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(PaddyInitActivity.this, PaddySettingsActivity.class));
                changeBackgroundItem(3);
            }
        });

        item_time_mode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                _CurrentFragment = 2;
                PaddyApplication.FRAGMENT_INDEX = _CurrentFragment;
                switch_enable_setting.setVisibility(View.GONE);
                setFragment(2, getFragment(_CurrentFragment));
                title_fragment.setText(getText(R.string.paddy_time_mode));
                layout_sliding_menu.setSelected(true);
                mDrawerLayout.closeDrawer(layout_sliding_menu);
                layout_sliding_menu.invalidate();
                changeBackgroundItem(2);
            }
        });

        item_likeus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tries the store app's market scheme first and falls back to the web page when no
                // app handles it.
                final Uri uri = Uri.parse("market://details?id="
                        + getPackageName());
                final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });

        item_more_app.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the developer's page in the store.
                final Uri uri = Uri
                        .parse("https://play.google.com/store/apps/developer?id=SampleStudio");
                final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/developer?id=SampleStudio")));
                }
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the drawer toggle icon with the drawer state after the activity's state is
        // restored.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggle
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Set a fragment as current fragment in MainActivity
     */
    @SuppressWarnings("rawtypes")
    public void setFragment(int position,
                            Class<? extends Fragment> _Fragment) {
        // Replaces whatever is in the frame container with a new instance, tagged with the class's
        // simple name; a class without an accessible no-argument constructor makes newInstance
        // throw, which is caught and logged, leaving the previous fragment in place.
        try {
            Fragment fragment = _Fragment.newInstance();
            FragmentManager fragmentManager = getSupportFragmentManager();

            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();
            fragmentTransaction.replace(R.id.frame_container, fragment,
                    _Fragment.getSimpleName());
            fragmentTransaction.commit();
            Log.e("Current Fragment: ", getFragment(_CurrentFragment) + "");
        } catch (Exception e) {
            Log.e("setFragment", e.getMessage());
        }
    }

    /**
     * Get a fragment from position index
     */
    @SuppressWarnings("rawtypes")
    private Class<? extends Fragment> getFragment(int position) {
        Class<? extends Fragment> _Fragment;
        // Index 0, 1 and 2 map to home, whitelist and time mode; any other index, including 3 for
        // settings, falls back to home.
        switch (position) {
            case 0:
                _Fragment = HomeFragment.class;
                break;

            case 1:
                _Fragment = WhiteListFragment.class;
                break;

            case 2:
                _Fragment = TimeModeFragment.class;
                break;

            default:
                _Fragment = HomeFragment.class;
                break;
        }
        return _Fragment;
    }

    @Override
    public void onBackPressed() {
        // Exit needs two presses within 2000 ms, e.g. presses at 10000 and 11500 ms exit because
        // 10000 + 2000 > 11500, while a second press at 12500 only shows the toast again and
        // restarts the window.
        if (back_pressed + 2000 > System.currentTimeMillis()) {
            _CurrentFragment = 0;
            mEditor = preferences.edit();
            // The stored fragment is reset to home on exit.
            mEditor.putInt("FRAGMENT", _CurrentFragment);
            mEditor.commit();
            finish();
        } else {
            Toast
                    .makeText(getBaseContext(),
                            R.string.quit,
                            Toast.LENGTH_SHORT).show();
        }
        // Updated on both branches, so every press starts a new two-second window.
        back_pressed = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration at the start of onCreate.
        getContentResolver().unregisterContentObserver(contactsObserver);
        _CurrentFragment = 0;
        mEditor = preferences.edit();
        // Writes 0 to "FRAGMENT", as onBackPressed does.
        mEditor.putInt("FRAGMENT", _CurrentFragment);
        mEditor.commit();
    }

    public class UpdateLogCallUI extends BroadcastReceiver {
        private static final String TAG = "updateLogCallUI";

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only logs the context and the received intent; it changes nothing on screen.
            Log.d(TAG, context.toString() + intent.toString() + TAG);
        }
    }

    public class RequestFullVersionTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                // Sends the parameters prepared by sendData as a GET request on the background
                // thread; an encoding error is printed and the task still returns an empty string.
                client.excute(RequestMethod.GET);

            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

        }

    }

}
