package com.welrivia.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.AlvoTia.libs.R;
import com.welrivia.enums.TypeImage;
import com.welrivia.model.AppInfo;
import com.welrivia.utilitys.MediaUtility;
import com.welrivia.utilitys.StorageUtility;

/**
 * Class View custom for Update Application
 */
public class UpdateView extends LinearLayout {

	// Attribute View
	private ImageGifView imageGifIcon;
	private ImageView imageIcon;
	private TextView textDescription;
	private ImageButton buttonInstall;

	// Attribute Object App Info ADS
	private AppInfo appInfo;

	// Attribute Context
	private Context context;

	/**
	 * Constructor init object for view custom update
	 * @param mContext Activity
	 */
	public UpdateView(Context mContext) {
		super(mContext);
		this.context = mContext;
		LayoutParams param = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		setGravity(Gravity.CENTER);
		// A weight sum of 4 splits the height into text 1, icon 2 and install button 1, which
		// gives the icon half of the view.
		setWeightSum(4);
		setOrientation(VERTICAL);
		setLayoutParams(param);
		initComponent();
	}

	/**
	 * Method init all view from constructor
	 */
	private void initComponent() {
		// All child views stay null until setAppInfo receives a non-null app.
		imageGifIcon = null;
		imageIcon = null;
		textDescription = null;
		buttonInstall = null;
	}

	/**
	 * Setter method for AppInfo, builds the view when app is not null
	 * @param app object AppInfo
	 */
	public void setAppInfo(AppInfo app) {
		// A null app is ignored, and the previous appInfo and views stay as they are.
		if(app != null) {
			this.appInfo = app;
			// Each call replaces the child views of the previous app.
			removeAllViews();
			initComponent();
			initView();
		}
	}

	/**
	 * Method for build all view of Update View from appInfo
	 */
	private void initView() {
		textDescription = new TextView(context);
		LayoutParams paramText = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.f);
		textDescription.setText(appInfo.getDescriptionApp());
		textDescription.setLayoutParams(paramText);
		textDescription.setGravity(Gravity.CENTER);
		textDescription.setPadding(10, 10, 10, 10);
		TypeImage typeImage = MediaUtility.getTypeImageFromUrl(appInfo.getUrlIcon());
		String fileName = MediaUtility.getFileNameFromUrl(appInfo.getUrlIcon());
		LayoutParams paramIcon = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 2.f);
		// The icon's file type picks the view. GIF uses ImageGifView, PNG and JPEG are decoded
		// into a bitmap, and any other type gets an empty ImageView.
		if(typeImage == TypeImage.GIF) {
			imageGifIcon = new ImageGifView(context);
			imageGifIcon.setInputStream(StorageUtility.getStreamImage(context, fileName));
			imageGifIcon.setLayoutParams(paramIcon);
		} else if(typeImage == TypeImage.PNG || typeImage == TypeImage.JPEG) {
			// The stream is read from local storage by the file name taken from the icon URL.
			Bitmap bitmapImage = MediaUtility.convertStreamToBitmap(StorageUtility.getStreamImage(context, fileName));
			imageIcon = new ImageView(context);
			imageIcon.setImageBitmap(bitmapImage);
			imageIcon.setLayoutParams(paramIcon);
			// Makes the background fully transparent.
			imageIcon.setBackgroundColor(Color.TRANSPARENT);
		} else {
			imageIcon = new ImageView(context);
		}
		LayoutParams paramInstall = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.f);
		buttonInstall = new ImageButton(context);
		buttonInstall.setLayoutParams(paramInstall);
		buttonInstall.setImageResource(R.drawable.ic_install);
		// A transparent background, so only the install drawable shows.
		buttonInstall.setBackgroundColor(Color.TRANSPARENT);
		buttonInstall.setPadding(10, 10, 10, 10);

		addView(textDescription);
		// When a GIF view was made it takes precedence. Exactly one icon view sits between the
		// text and the button.
		if(imageGifIcon != null) {
			addView(imageGifIcon);
		} else if(imageIcon != null) {
			addView(imageIcon);
		}
		addView(buttonInstall);
	}

	/**
	 * Getter method <code>imageGifIcon<code>
	 * @return this <code>imageGifIcon<code>
	 */
	public ImageGifView getImageGifIcon() {
		return imageGifIcon;
	}

	/**
	 * Setter method <code>imageGifIcon<code>
	 * @param imageGifIcon the <code>imageGifIcon<code> to set
	 */
	public void setImageGifIcon(ImageGifView imageGifIcon) {
		this.imageGifIcon = imageGifIcon;
	}

	/**
	 * Getter method <code>ImageIcon<code>
	 * @return this <code>ImageIcon<code>
	 */
	public ImageView getImageIcon() {
		return imageIcon;
	}

	/**
	 * Setter method <code>ImageIcon<code>
	 * @param imageIcon the <code>ImageIcon<code> to set
	 */
	public void setImageIcon(ImageView imageIcon) {
		this.imageIcon = imageIcon;
	}

	/**
	 * Getter method <code>textDescription<code>
	 * @return this <code>textDescription<code>
	 */
	public TextView getTextDescription() {
		return textDescription;
	}

	/**
	 * Setter method <code>textDescription<code>
	 * @param textDescription the <code>textDescription<code> to set
	 */
	public void setTextDescription(TextView textDescription) {
		this.textDescription = textDescription;
	}

	/**
	 * Getter method <code>buttonInstall<code>
	 * @return this <code>buttonInstall<code>
	 */
	public ImageButton getButtonInstall() {
		return buttonInstall;
	}

	/**
	 * Setter method <code>buttonInstall<code>
	 * @param buttonInstall the <code>buttonInstall<code> to set
	 */
	public void setButtonInstall(ImageButton buttonInstall) {
		this.buttonInstall = buttonInstall;
	}

	/**
	 * Getter method <code>appInfo<code>
	 * @return this <code>appInfo<code>
	 */
	public AppInfo getAppInfo() {
		return appInfo;
	}
}
