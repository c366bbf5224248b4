package com.welrivia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.AlvoTia.libs.R;
import com.welrivia.model.AppInfo;
import com.welrivia.services.ImageLoaders;
import com.welrivia.utilitys.FontsUtility;
import com.AlvoTia.utils.CustomStatusBar;

/**
 * Activity Show update app if user install application outDate
 * need update application in google play
 *
 */
public class UpdateActivity extends Activity {

    private RelativeLayout layoutUpdate;
    private View statusBarUpdateAds;
    private ImageView buttonIcon;
    private TextView textTitle;
    private TextView textDescription;
    private TextView textUpdate;
    private ImageView buttonExit;

    private AppInfo appUpdate;
    private ImageLoaders loader;

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so the window is created translucent and
        // without a title bar.
        setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_update);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        context = this;

        // Created before loadData and bindView, which use it to show the icon.
        loader = new ImageLoaders(context, null);

        // load data from intent send conten
        loadData();
        // fine view component
        bindView();
    }

    /**
     * Expects loadData to have run first. After loadData, appUpdate is never null, so the null
     * checks here only matter if this is called on its own.
     */
    private void bindView() {

        statusBarUpdateAds = findViewById(R.id.statusbar_update);

        // binding view component;
        layoutUpdate = (RelativeLayout) findViewById(R.id.layout_update);
        buttonIcon = (ImageView) findViewById(R.id.icon_app_update);
        textTitle = (TextView) findViewById(R.id.text_title_update);
        textDescription = (TextView) findViewById(R.id.text_description_update);
        textUpdate = (TextView) findViewById(R.id.text_update);
        buttonExit = (ImageView) findViewById(R.id.button_exit_update);

        textDescription.setTypeface(FontsUtility.getTypefaceRobotoLight(this));
        textTitle.setTypeface(FontsUtility.getTypefaceRobotoRegular(this));
        textUpdate.setTypeface(FontsUtility.getTypefaceRobotoMedium(this));

        // Text and icon are set once here; later changes to appUpdate are not shown until this
        // runs again.
        if (appUpdate != null) {
            // set view data
            loader.displayImage(appUpdate.getUrlIcon(), buttonIcon);
            textDescription.setText(appUpdate.getDescriptionApp());
            textTitle.setText(appUpdate.getNameApp());

        }

        textUpdate.setOnClickListener(new OnClickListener() {

            // start new intent to linkt to google play
            // to update for your app user.
            @Override
            public void onClick(View v) {
                if (appUpdate != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Opens the same store page as the icon click below, so keep the two targets
                    // in sync.
                    intent.setData(Uri.parse("market://details?id=" + appUpdate.getPakageName()));
                    startActivity(intent);
                }
            }
        });

        buttonIcon.setOnClickListener(new OnClickListener() {

            // open details update when user click on icon app
            // start new intent to linkt to google play
            // to update for your app user.
            @Override
            public void onClick(View v) {
                if (appUpdate != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=" + appUpdate.getPakageName()));
                    startActivity(intent);
                }
            }
        });

        // when user click on button exit finsh activity update
        buttonExit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // set color status bar
        CustomStatusBar.setBarColor(statusBarUpdateAds, layoutUpdate, Color.parseColor("#c1175b"),
                Color.parseColor("#e71d62"), this);

    }

    /**
     * method get data from intent send content and set datas
     * for appUpdate info.
     *
     */
    public void loadData() {
        // An existing appUpdate is reused, so calling this again overwrites its fields with the
        // current intent extras.
        if (appUpdate == null) {
            appUpdate = new AppInfo();

        }
        // get content intent and set for updateinfo
        appUpdate.setDescriptionApp(getIntent().getStringExtra("description"));
        // A missing extra is stored as null, and the matching text view then shows empty text.
        appUpdate.setNameApp(getIntent().getStringExtra("name"));
        appUpdate.setPakageName(getIntent().getStringExtra("packageName"));
        appUpdate.setUrlIcon(getIntent().getStringExtra("urlIcon"));

    }

}
