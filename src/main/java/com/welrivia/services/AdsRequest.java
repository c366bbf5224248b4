package com.welrivia.services;

import android.content.Context;

import com.welrivia.enums.RequestMethod;
import com.welrivia.model.FeedbackInfo;
import com.welrivia.utilitys.ConnectionUtility;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Requests of the promotion library to the statistics server.
 */
public class AdsRequest {
	private static final String FUNCTION_TAG = "func_tag";
	private static final String FUNCTION_FEEDBACK = "insert_feedback";
	private static final String PACKAGE_NAME = "package_name";
	private static final String DESCRIPTION = "description";
	private static final String EXTRA_INFO = "extra_info";

	private Context context;

	public AdsRequest(Context context) {
		this.context = context;
	}

	/**
	 * Posts the feedback, with its extra information as a JSON string, on a background thread, so
	 * it may be called on the UI thread. Nothing is sent while offline.
	 */
	public void sendFeedback(FeedbackInfo feedback) {
		if (!ConnectionUtility.isOnline(context)) {
			return;
		}
		final List<NameValuePair> listParams = new ArrayList<NameValuePair>();
		listParams.add(new BasicNameValuePair(FUNCTION_TAG, FUNCTION_FEEDBACK));
		listParams.add(new BasicNameValuePair(PACKAGE_NAME, feedback.getPackageName()));
		listParams.add(new BasicNameValuePair(DESCRIPTION, feedback.getDescription()));
		listParams.add(new BasicNameValuePair(EXTRA_INFO, feedback.getExtraInformation().toString()));
		new Thread(new Runnable() {
			@Override
			public void run() {
				RestClient client = new RestClient();
				client.setParams(listParams);
				try {
					client.excute(RequestMethod.POST);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
