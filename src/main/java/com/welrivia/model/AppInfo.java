/*
 * Holds one promoted app. StorageUtility.getListAdsApp fills each field with optString from one
 * entry of ADS_FILE, so a missing key gives an empty string. A new instance holds null until its
 * setter runs.
 */
package com.welrivia.model;

/**
 * One promoted app: its name, package, description and icon URL.
 */
public class AppInfo {
	private String nameApp;
	private String pakageName;
	private String descriptionApp;
	private String urlIcon;

	public String getNameApp() {
		return nameApp;
	}

	public void setNameApp(String nameApp) {
		this.nameApp = nameApp;
	}

	public String getPakageName() {
		return pakageName;
	}

	public void setPakageName(String pakageName) {
		this.pakageName = pakageName;
	}

	public String getDescriptionApp() {
		return descriptionApp;
	}

	public void setDescriptionApp(String descriptionApp) {
		this.descriptionApp = descriptionApp;
	}

	public String getUrlIcon() {
		return urlIcon;
	}

	public void setUrlIcon(String urlIcon) {
		this.urlIcon = urlIcon;
	}
}
