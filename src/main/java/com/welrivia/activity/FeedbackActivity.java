/*
 * A portrait-locked feedback screen where the user picks one of five rating buttons, types a
 * comment and an email, and ticks an accept box. binView looks up every view, preselects the
 * "good" rating and prefills the email from the device account. A single click listener serves all
 * five rating buttons: it saves the tapped button's tag in statusComment and highlights that
 * button. The send button packs email, comment, rating tag and accept flag into a result Intent
 * and finishes. Leaving through the home arrow finishes without setting a result.
 */
package com.welrivia.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.AlvoTia.libs.R;
import com.gc.materialdesign.views.LayoutRipple;
import com.welrivia.utilitys.FontsUtility;
import com.welrivia.utilitys.PhoneUtility;
import com.nineoldandroids.view.ViewHelper;

public class FeedbackActivity extends Activity {
	/**
	 * One of these two values goes under the "accept user" extra, depending on the checkbox.
	 */
	public static final String ACCEPT = "accept";
	public static final String NOT_ACCEPT = "not accept";
	private ImageButton statusBad;
	private ImageButton statusDislike;
	private ImageButton statusNormal;
	private ImageButton statusGood;
	private ImageButton statusExcellent;
	private CheckBox checkboxAccept;
	private EditText editComment;
	private EditText editEmail;
	private TextView textTitleRateApp;
	private TextView textCommentFeedback;
	private TextView textStatus;
	private TextView textSubmit;
	private TextView textEmailFeedback;
	private LayoutRipple buttonSend;
	/**
	 * Tag of the selected rating button. It starts as the good button's tag set in binView, can
	 * change on each rating tap, and is sent under "feed user".
	 */
	private String statusComment;
	/**
	 * Device account email, read once in binView to prefill the email field.
	 */
	private String currentEmail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before binView, whose findViewById calls look up views in it.
		setContentView(R.layout.activity_feedback);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		binView();

	}

	/**
	 * Shared by all five rating buttons; each branch below is chosen by comparing the clicked
	 * view's id.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {

			int idButton = view.getId();
			// The lookup by id returns the clicked view itself, and the cast holds because this
			// listener is only attached to the five ImageButtons.
			ImageButton buttonStatus = (ImageButton) findViewById(idButton);

			// lay trang thai tu view
			statusComment = buttonStatus.getTag().toString();

			// xet tinh trang cua status
			if (idButton == statusBad.getId()) {
				// Each branch makes one button fully opaque and dims the other four to 0.3, then
				// sets the matching label and colour, so exactly one rating looks selected.
				textStatus.setText(getResources().getString(R.string.status_rate_bad));
				statusBad.setAlpha(1f);
				statusDislike.setAlpha(0.3f);
				statusNormal.setAlpha(0.3f);
				statusGood.setAlpha(0.3f);
				statusExcellent.setAlpha(0.3f);
				textStatus.setTextColor(Color.RED);

			} else if (idButton == statusDislike.getId()) {
				textStatus.setText(getResources().getString(R.string.status_rate_notlike));
				statusBad.setAlpha(0.3f);
				statusDislike.setAlpha(1f);
				statusNormal.setAlpha(0.3f);
				statusGood.setAlpha(0.3f);
				statusExcellent.setAlpha(0.3f);
				textStatus.setTextColor(Color.DKGRAY);
			} else if (idButton == statusNormal.getId()) {
				textStatus.setText(getResources().getString(R.string.status_rate_normal));
				statusBad.setAlpha(0.3f);
				statusDislike.setAlpha(0.3f);
				statusNormal.setAlpha(1f);
				statusGood.setAlpha(0.3f);
				statusExcellent.setAlpha(0.3f);
				textStatus.setTextColor(Color.BLACK);
			} else if (idButton == statusGood.getId()) {
				textStatus.setText(getResources().getString(R.string.status_rate_good));
				statusBad.setAlpha(0.3f);
				statusDislike.setAlpha(0.3f);
				statusNormal.setAlpha(0.3f);
				statusGood.setAlpha(1f);
				statusExcellent.setAlpha(0.3f);
				textStatus.setTextColor(Color.GRAY);
			} else {
				textStatus.setText(getResources().getString(R.string.status_rate_excellent));
				statusBad.setAlpha(0.3f);
				statusDislike.setAlpha(0.3f);
				statusNormal.setAlpha(0.3f);
				statusGood.setAlpha(0.3f);
				statusExcellent.setAlpha(1f);
				textStatus.setTextColor(Color.BLUE);
			}
		}
	};

	private void binView() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// Parses the hex string into an ARGB int for the action bar background.
		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00a9e3")));

		statusBad = (ImageButton) findViewById(R.id.imagebutton_status_bad_feedback);
		statusDislike = (ImageButton) findViewById(R.id.imagebutton_status_dislike_feedback);
		statusNormal = (ImageButton) findViewById(R.id.imagebutton_status_normal_feedback);
		statusGood = (ImageButton) findViewById(R.id.imagebutton_status_good_feedback);
		statusExcellent = (ImageButton) findViewById(R.id.imagebutton_status_excellent_feedback);

		buttonSend = (LayoutRipple) findViewById(R.id.button_submit_feedback);

		checkboxAccept = (CheckBox) findViewById(R.id.checkbox_accept_feedback);

		editComment = (EditText) findViewById(R.id.edit_comment_feedback);
		editEmail = (EditText) findViewById(R.id.edit_email_feedback);

		textStatus = (TextView) findViewById(R.id.text_status_comment_feedback);
		textCommentFeedback = (TextView) findViewById(R.id.text_comment_feedback);
		textSubmit = (TextView) findViewById(R.id.text_submit);
		textEmailFeedback = (TextView) findViewById(R.id.text_email_feedback);
		textTitleRateApp = (TextView) findViewById(R.id.text_title_rate_app_feedback);

		// Starts with the same grey that the good-rating branch uses, matching the good rating
		// preselected below.
		textStatus.setTextColor(Color.GRAY);

		statusBad.setOnClickListener(onClickListener);
		statusDislike.setOnClickListener(onClickListener);
		statusNormal.setOnClickListener(onClickListener);
		statusGood.setOnClickListener(onClickListener);
		statusExcellent.setOnClickListener(onClickListener);

		// Places the send button's ripple origin at its first child's centre once layout has run.
		setOriginRiple(buttonSend);

		textTitleRateApp.setTypeface(FontsUtility.getTypefaceRobotoRegular(this));
		textCommentFeedback.setTypeface(FontsUtility.getTypefaceRobotoRegular(this));
		textStatus.setTypeface(FontsUtility.getTypefaceRobotoRegular(this));
		textEmailFeedback.setTypeface(FontsUtility.getTypefaceRobotoRegular(this));
		textSubmit.setTypeface(FontsUtility.getTypefaceRobotoRegular(this));
		editComment.setTypeface(FontsUtility.getTypefaceRobotoLight(this));
		editEmail.setTypeface(FontsUtility.getTypefaceRobotoLight(this));

		// neu nguoi dung an nut -> tra ve 1 intent gom : status , email, accept
		// / not accept
		buttonSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String email = editEmail.getText().toString();
				String comment = editComment.getText().toString();

				Intent intent = new Intent();

				// neu email de trong hoac khong nhap tra ve email hien tai tren
				// dien thoai
				if (email.length() == 0)
					email = PhoneUtility.getEmailAccount(getApplicationContext());
				// Extra keys are plain strings spelled exactly as written, including "desciption"
				// and the spaced "feed user" and "accept user". Whatever reads this result must
				// use identical strings.
				intent.putExtra("email", email);
				intent.putExtra("desciption", comment);
				intent.putExtra("feed user", statusComment);
				if (checkboxAccept.isChecked()) {
					intent.putExtra("accept user", ACCEPT);
				} else {
					intent.putExtra("accept user", NOT_ACCEPT);
				}

				// RESULT_FIRST_USER is used instead of RESULT_OK, so a caller that checks for
				// RESULT_OK will not treat this result as a success.
				setResult(Activity.RESULT_FIRST_USER, intent);

				finish();
			}
		});

		// Preselects the good rating, so sending without tapping any rating still carries a tag.
		statusGood.setAlpha(1f);
		statusComment = statusGood.getTag().toString();
		// Prefills the field. If the user clears it, the send handler falls back to this same
		// account lookup.
		currentEmail = PhoneUtility.getEmailAccount(this);
		editEmail.setText(currentEmail);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home arrow enabled in binView closes the screen. Returning true for every item marks
		// all menu selections as handled.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;

		default:
			break;
		}
		return true;
	}

	/**
	 * Posted so that it runs after layout, when the child's position and size are known. For
	 * example, a child at x=20 with width 200 gives an x origin of 20+100=120.
	 */
	private void setOriginRiple(final LayoutRipple layoutRipple) {
		// set Origin of layout
		layoutRipple.post(new Runnable() {
			public void run() {
				View v = layoutRipple.getChildAt(0);
				layoutRipple.setxRippleOrigin(ViewHelper.getX(v) + v.getWidth() / 2);
				layoutRipple.setyRippleOrigin(ViewHelper.getY(v) + v.getHeight() / 2);
				layoutRipple.setRippleSpeed(30);
			}
		});
	}
}
