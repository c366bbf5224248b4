/*
 * A translucent, portrait-only dialog-style screen that shows ad apps in an animated grid and
 * closes on an outside touch. onCreate runs loadData before bindView because bindView builds the
 * grid adapter from listApp. loadData reads the "counter admob" extra and asks StorageUtility for
 * that many apps, with a minimum of one. bindView then applies the title font, the exit button, a
 * staggered slide-in animation and a bar colour.
 */
package com.welrivia.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.AlvoTia.libs.R;
import com.welrivia.adapterview.GridApplicationAdapter;
import com.welrivia.model.AppInfo;
import com.welrivia.utilitys.FontsUtility;
import com.welrivia.utilitys.StorageUtility;
import com.AlvoTia.utils.CustomStatusBar;

import java.util.ArrayList;
import java.util.List;

public class GridAdsActivity extends Activity {
	// image exit
	private ImageView buttonExit;

	private TextView textTitle;
	private TextView textLater;
	private TextView textRate;
	private TextView textNotLike;

	private GridView gridView;

	private RelativeLayout layoutGrid;

	private List<AppInfo> listApp = new ArrayList<AppInfo>();

	private static final long STEP = 10000;
	private CountDownTimer timerCountDown;

	// thoi gian dem nguoc
	private long timer = 3000000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so it applies when the window is created.
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_grid_ads);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// dat boolean touch outside -> true
		setFinishOnTouchOutside(true);

		loadData();

		bindView();
	}

	private void bindView() {
		textTitle = (TextView) findViewById(R.id.text_title_grid_ads_dialog);
		buttonExit = (ImageView) findViewById(R.id.button_exit_grid_ads_dialog);
		gridView = (GridView) findViewById(R.id.grid_ads_dialog);
		layoutGrid = (RelativeLayout) findViewById(R.id.layout_grid_ads_dialog);

		// Built from the list that loadData just assigned.
		gridView.setAdapter(new GridApplicationAdapter(this, R.layout.item_grid_ads, listApp));

		textTitle.setTypeface(FontsUtility.getTypefaceRobotoMedium(this));

		buttonExit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// set animation cho grid:
		startAnimation();

		// set color tim trang
		CustomStatusBar.setActionBarColor(layoutGrid, Color.parseColor("#e71d62"), this);
	}

	// animation cho layout
	public void startAnimation() {

		Animation myslide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right);

		// A delay of 1 is one full animation duration per item: if the slide takes d, the item at
		// index n starts at n·d.
		LayoutAnimationController mycontroller = new LayoutAnimationController(myslide, 1);
		gridView.setLayoutAnimation(mycontroller);
	}

	public void loadData() {
		// lay so luong admob
		int counter = getIntent().getExtras().getInt("counter admob");

		// Clamps the count to at least one. A missing extra reads as 0 and becomes 1, -2 also
		// becomes 1, and 4 stays 4.
		listApp = StorageUtility.getListAdsApp(getApplicationContext(), counter > 1 ? counter : 1);
	}
}
