/*
 * Shows a rate-or-feedback screen with a spinning title image and three buttons: close, open this
 * app's store page, or open FeedbackActivity for a result. When the feedback screen returns, its
 * extras are copied into a FeedbackInfo. If the user accepted, the installed package list, RAM
 * figures, device name and OS version are added before AdsRequest.sendFeedback posts it. The
 * activity then closes itself.
 */
package com.welrivia.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

import com.AlvoTia.libs.R;
import com.welrivia.model.FeedbackInfo;
import com.welrivia.services.AdsRequest;
import com.welrivia.utilitys.PhoneUtility;

import java.util.List;

import org.json.JSONException;

public class RateAppActivity extends Activity {

	/**
	 * Request code passed to startActivityForResult and checked in onActivityResult to recognise
	 * the feedback screen's reply.
	 */
	public static final int FEED_CODE = 1;
	private Button buttonClose;
	private ImageView imageTitle;
	private Button buttonRate;
	private Button buttonFeed;
	private AdsRequest client;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rate_app);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		client = new AdsRequest(getApplicationContext());

		binView();

	}

	/**
	 * Must run after setContentView, because every findViewById lookup here reads from that
	 * layout.
	 */
	private void binView() {

		imageTitle = (ImageView) findViewById(R.id.imageview_rate_app);

		buttonClose = (Button) findViewById(R.id.button_close);
		buttonRate = (Button) findViewById(R.id.button_rate);
		buttonFeed = (Button) findViewById(R.id.button_feed);

		buttonClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		buttonFeed.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), FeedbackActivity.class);
				// Started for a result so onActivityResult receives the extras the feedback screen
				// puts in its returned intent.
				startActivityForResult(intent, FEED_CODE);
			}
		});

		buttonRate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				String packageName = PhoneUtility.getPackageNameApp(getApplicationContext());
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=" + packageName));
				startActivity(intent);

			}

		});

		startAnimation();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		FeedbackInfo feed = new FeedbackInfo();
		// A reply with no intent leaves this screen open and sends nothing.
		if (requestCode == FEED_CODE && data != null)
		{
		 String email = data.getStringExtra("email");
		 String  description = data.getStringExtra("desciption");
		 String statusApp = data.getStringExtra("feed user");
		 String accept = data.getStringExtra("accept user");
		 
		 feed.setDescription(description);
		 feed.setPackageName(PhoneUtility.getPackageNameApp(getApplicationContext()));
		 try {
			 // Device details are attached only when the "accept user" extra equals "accept",
			 // ignoring case. Otherwise the feedback carries just the description and package
			 // name.
			 if (accept.equalsIgnoreCase("accept"))
		 {
			 List<PackageInfo> packageInstalled = PhoneUtility.getInstalledPackages(getApplicationContext());
			 PhoneUtility.getInstalledPackages(getApplicationContext());
			 String install="";
			 String totalRam = PhoneUtility.getTotalRam(getApplicationContext());
			 String freeRam = PhoneUtility.getFreeRam(getApplicationContext());
			 String nameDevice = PhoneUtility.getDeviceName();
			 String versionOs = PhoneUtility.getVersionOS();
			 long free=1;
			 for (int i=0;i<packageInstalled.size();i++)
			 {
				 PackageInfo info = packageInstalled.get(i);
				 // Builds a comma-terminated list such as "a.b:3,c.d:12," from each package name
				 // and version code.
				 install +=  info.packageName + ":" + info.versionCode+",";
				 if (info.packageName.equalsIgnoreCase("com.gpaddy.free.antivirus"))
				 {
					free += info.lastUpdateTime ;
				 }
			 }
			 feed.getExtraInformation().put("app install", install);
			 feed.getExtraInformation().put("email", email);
			 feed.getExtraInformation().put("comment", statusApp);
			 feed.getExtraInformation().put("ram total", totalRam);
			 feed.getExtraInformation().put("ram free", freeRam);
			 feed.getExtraInformation().put("name device", nameDevice);
			 feed.getExtraInformation().put("version os", versionOs);
		 }
		 }  catch (JSONException e) {
				e.printStackTrace();
			}
		 try {
				// Any send failure is swallowed, so finish() below runs whether or not the
				// feedback was delivered.
				client.sendFeedback(feed);					
			} catch (Exception e) {
			}
		 finish();
		 
		}
	}

	/**
	 * Relies on imageTitle from binView, and spin_animation must inflate to an AnimationDrawable
	 * for the cast to succeed.
	 */
	public void startAnimation()

	{
		imageTitle.setBackgroundResource(R.drawable.spin_animation);
		AnimationDrawable frameAnimation = (AnimationDrawable) imageTitle.getBackground();
		frameAnimation.start();

	}

}
