package com.welrivia.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.AlvoTia.libs.R;
import com.welrivia.adapterview.ListApplicationAdapter;
import com.welrivia.model.AppInfo;
import com.welrivia.utilitys.StorageUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * Class dialog for show awesome ads
 */
public class ListAdsDialog extends Dialog {

	// Attribute Activity
	private Activity activity;

	// Attribute Views
	private TextView textTitle;
	private ListView viewAds;
	private ImageView buttonExit;

	// Attribute
	private int counterAds;

	// List handling Object ApplicationAds
	private List<AppInfo> listApp = new ArrayList<AppInfo>();

	/**
	 * Constructor init member for get object can be show Dialog
	 * @param context Activity need show dialog
	 */
	public ListAdsDialog(Activity context) {
		super(context);
		this.activity = context;
		// Defaults to 10 apps. onCreate reads this value, so set it before the dialog is first
		// shown.
		counterAds = 10;
	}

	/* (non-Javadoc)
	 * @see android.app.Dialog#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_ads);
		getWindow().setGravity(Gravity.CENTER);
		// Loads data before binding, so the adapter gets the loaded list rather than the initial
		// empty one.
		loadData();
		bindView();
	}

	/**
	 * Method for bin view on dialog list ADS
	 */
	private void bindView() {
		buttonExit = (ImageView) findViewById(R.id.button_exit_list_ads);
		viewAds = (ListView) findViewById(R.id.list_admods);
		textTitle = (TextView) findViewById(R.id.text_title_list_ads);
		// The adapter keeps the list passed here. A later call to loadData only replaces the
		// field, not what the adapter shows.
		viewAds.setAdapter(new ListApplicationAdapter(activity, R.layout.item_list_ads, listApp));
		buttonExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				dismiss();
			}
		});
	}

	/**
	 * Getter method <code>counterAds<code>
	 * @return this <code>counterAds<code>
	 */
	public int getCounterAds() {
		return counterAds;
	}

	/**
	 * Setter method <code>counterAds<code>
	 * @param counterAds the <code>counterAds<code> to set
	 */
	public void setCounterAds(int counterAds) {
		this.counterAds = counterAds;
	}

	/**
	 * Method for load data into list app object
	 */
	public void loadData() {
		// Counts below 2 are raised to 1, so 0 or a negative count still requests one app.
		listApp = StorageUtility.getListAdsApp(activity, (counterAds > 1 ? counterAds : 1));
	}
}
