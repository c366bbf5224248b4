package com.welrivia.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.AlvoTia.libs.R;
import com.welrivia.adapterview.GridApplicationAdapter;
import com.welrivia.model.AppInfo;
import com.welrivia.utilitys.StorageUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * Class dialog ads preview
 */
public class GridAdsDialog extends Dialog {

	// Attribute Activity
	private Activity activity;

	// Attribute Views
	private GridView gridView;
	private ImageView buttonExit;
	private TextView textTitle,textRate,textNotLike,textLater;

	// Attribute
	private int counterAds;

	// List handling Object ApplicationAds
	private List<AppInfo> listApp = new ArrayList<AppInfo>();

	// TIME_SLEEP between 2 time change data
	public static final int TIME_SLEEP = 5000;

	// The animation loop's thread while the dialog is shown
	private Thread animationThread;

	/**
	 * Constructor init member for get object can be show Dialog
	 * @param context Activity need show dialog
	 */
	public GridAdsDialog(Activity context) {
		super(context);
		this.activity = context;
		// Defaults to 10 apps. onCreate reads this value once, so setCounterAds only takes effect
		// if it is called before the dialog is first shown.
		counterAds = 10;
	}

	/* (non-Javadoc)
	 * @see android.app.Dialog#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grid_ads);
		getWindow().setGravity(Gravity.CENTER);
		// loadData must run before binView, because the adapter is given the list that exists at
		// bind time. In the reverse order the grid would bind the initial empty list.
		loadData();
		binView();
	}

	/**
	 * Method for bind all view on screen dialog
	 */
	private void binView() {
		textTitle = (TextView) findViewById(R.id.text_title_grid_ads);
		buttonExit = (ImageView) findViewById(R.id.button_exit_grid_ads);
		gridView = (GridView) findViewById(R.id.grid_ads);
		gridView.setAdapter(new GridApplicationAdapter(activity, R.layout.item_grid_ads, listApp));
		buttonExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				dismiss();
			}
		});
		// Starts a background loop that replays the entry animation every TIME_SLEEP milliseconds
		// while this thread is not interrupted.
		runAnimation();
	}

	/**
	 * Method for start animation
	 */
	private void startAnimation() {
		Animation myslide = AnimationUtils.loadAnimation(activity, R.anim.slide_in_right);
		// A delay of 1 starts each grid item one full animation duration after the previous item.
		LayoutAnimationController mycontroller = new LayoutAnimationController(myslide, 1);
		gridView.setLayoutAnimation(mycontroller);
		gridView.startLayoutAnimation();
	}

	/**
	 * Method run thread animation into view changing
	 */
	private void runAnimation() {
		// The loop sleeps between runs, so it runs on its own thread to keep the UI thread free.
		animationThread = new Thread(new CountDownRunner());
		animationThread.start();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Shown again after a dismiss: the loop starts anew.
		if (animationThread == null) {
			runAnimation();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Dismissed: the loop ends.
		animationThread.interrupt();
		animationThread = null;
	}

	/**
	 * 	Execute start animation on UI Thread
	 */
	private void doStartAnimation() {
		// Changing the grid's layout animation touches a view, so it is posted to the UI thread
		// of the activity the dialog was made with.
		activity.runOnUiThread( new Runnable() {
			public void run() {
				try {
					startAnimation();
				} catch ( Exception e ) { }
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
	private void loadData() {
		// Counts below 2 are raised to 1, so 0 or -5 still request one app.
		listApp = StorageUtility.getListAdsApp(activity, (counterAds > 1 ? counterAds : 1));
	}

	/**
	 * Class count down execute run animation every TIME_SLEEP milliseconds
	 */
	class CountDownRunner implements Runnable {
		@Override
		public void run() {
			// The loop ends only when this thread is interrupted. Any other exception is swallowed
			// and the loop keeps going.
			while( !Thread.currentThread().isInterrupted() ) {
				try {
					doStartAnimation();
					Thread.sleep(TIME_SLEEP);
				} catch ( InterruptedException e ) {
					// Restores the interrupt flag that sleep cleared, so the while check sees it
					// and the loop stops.
					Thread.currentThread().interrupt();
				} catch ( Exception e ) {
				}
			}
		}
	}
}
