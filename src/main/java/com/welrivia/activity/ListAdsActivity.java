/*
 * A translucent, portrait-only dialog-style screen that lists ad apps and closes on an outside
 * touch or on the exit button. onCreate runs loadData first because bindView builds the list
 * adapter from listApp. loadData takes its count from the "counter admob" extra, with a minimum of
 * one. bindView applies the title font and the layout's bar colour.
 */
package com.welrivia.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.AlvoTia.libs.R;
import com.welrivia.adapterview.ListApplicationAdapter;
import com.welrivia.model.AppInfo;
import com.welrivia.utilitys.FontsUtility;
import com.welrivia.utilitys.StorageUtility;
import com.AlvoTia.utils.CustomStatusBar;

import java.util.ArrayList;
import java.util.List;

public class ListAdsActivity extends Activity {
	private ImageView buttonExit;

	private RelativeLayout layoutList;

	private TextView textTitle;

	private List<AppInfo> listApp = new ArrayList<AppInfo>();

	private ListView viewAds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so it applies to the new window.
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_list_ads);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// dat boolean touch outside -> true
		setFinishOnTouchOutside(true);

		loadData();

		bindView();
	}

	private void bindView() {
		buttonExit = (ImageView) findViewById(R.id.button_exit_list_ads_dialog);
		viewAds = (ListView) findViewById(R.id.list_ads_dialog);

		layoutList = (RelativeLayout) findViewById(R.id.layout_list_ads_dialog);

		textTitle = (TextView) findViewById(R.id.title_list_dialog);
		textTitle.setTypeface(FontsUtility.getTypefaceRobotoLight(this));

		// Uses the list that loadData assigned just before this in onCreate.
		viewAds.setAdapter(new ListApplicationAdapter(this, R.layout.item_list_ads, listApp));

		buttonExit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		// set color tim trang
		CustomStatusBar.setActionBarColor(layoutList, Color.parseColor("#e71d62"), this);
	}

	/**
	 * A missing extra reads as 0, so the count below becomes 1; a count of 3 stays 3.
	 */
	public void loadData() {
		// lay so luong admob
		int counter = getIntent().getExtras().getInt("counter admob");

		// lay mac dinh 1 ads app
		listApp = StorageUtility.getListAdsApp(getApplicationContext(), counter > 1 ? counter : 1);
	}
}
