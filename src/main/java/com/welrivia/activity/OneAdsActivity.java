/*
 * A translucent, portrait-only screen that promotes a single ad app. onCreate keeps the context,
 * creates the image loader, then runs loadData and bindView in that order. loadData takes the
 * first app returned by StorageUtility. bindView shows that app's icon, name and description, and
 * both the install text and the icon open the app's store page. Every use of appAds is guarded
 * against null, so a null entry leaves the layout's default views in place.
 */
package com.welrivia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.AlvoTia.libs.R;
import com.welrivia.model.AppInfo;
import com.welrivia.services.ImageLoaders;
import com.welrivia.utilitys.FontsUtility;
import com.welrivia.utilitys.StorageUtility;
import com.AlvoTia.utils.CustomStatusBar;

public class OneAdsActivity extends Activity {

    private RelativeLayout layoutOne;

    private AppInfo appAds;

    /**
     * Stored before the loader is created, because the loader's constructor receives it.
     */
    private Context context;

    private ImageLoaders loader;

    private ImageView buttonIcon;

    private ImageView buttonExit;

    private TextView textTitle;
    private TextView textInstall;

    private TextView textDescription;

    private View statusBarOneAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_ads);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        context = this;
        // khoi tao class load anh:
        loader = new ImageLoaders(context, null);

        loadData();

        bindView();
    }

    private void bindView() {
        layoutOne = (RelativeLayout) findViewById(R.id.layout_one_ads);
        buttonIcon = (ImageView) findViewById(R.id.icon_app_one_ads);
        textTitle = (TextView) findViewById(R.id.text_title_one_ads);
        textDescription = (TextView) findViewById(R.id.text_description_one_ads);

        textInstall = (TextView) findViewById(R.id.text_install_one_ad);

        buttonExit = (ImageView) findViewById(R.id.button_exit_one_ads);

        statusBarOneAds = findViewById(R.id.statusbar_one_ads);

        textDescription.setTypeface(FontsUtility.getTypefaceRobotoLight(this));

        textTitle.setTypeface(FontsUtility.getTypefaceRobotoRegular(this));

        textInstall.setTypeface(FontsUtility.getTypefaceRobotoMedium(this));

        // Without an app, the icon, title and description keep whatever the layout defines.
        if (appAds != null) {
            loader.displayImage(appAds.getUrlIcon(), buttonIcon);

            textDescription.setText(appAds.getDescriptionApp());

            textTitle.setText(appAds.getNameApp());
        }

        textInstall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (appAds != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=" + appAds.getPakageName()));
                    startActivity(intent);
                }
            }
        });

        buttonIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (appAds != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Same target as the install text, so a tap on either view opens the same
                    // store page.
                    intent.setData(Uri.parse("market://details?id=" + appAds.getPakageName()));
                    startActivity(intent);
                }
            }
        });

        buttonExit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // set mau cho statusbar:
        CustomStatusBar.setBarColor(statusBarOneAds, layoutOne, Color.parseColor("#c1175b"), Color.parseColor("#e71d62"), this);
    }

    public void loadData() {
        // Asks for one app and takes index 0, so the returned list must hold at least one entry.
        appAds = StorageUtility.getListAdsApp(getApplicationContext(), 1).get(0);
    }
}
