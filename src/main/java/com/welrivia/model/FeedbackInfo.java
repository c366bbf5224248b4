package com.welrivia.model;

import org.json.JSONObject;

/**
 * A user's feedback: the comment, the app's package name and extra details
 * (device information when the user accepts sending it).
 */
public class FeedbackInfo {
	private String description;
	private String packageName;
	private JSONObject extraInformation = new JSONObject();

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * @return the object callers put extra details into; empty when none are put
	 */
	public JSONObject getExtraInformation() {
		return extraInformation;
	}
}
