/*
 * Holds one message-log entry for display: a contact icon Drawable, the contact name, the message
 * text and a time that is already text. All four are set in the only constructor, each has a
 * getter and setter, and no value is checked or changed on the way in.
 */
package com.AlvoTia.callblocker.entity;

import android.graphics.drawable.Drawable;

public class Message_Log {
	private Drawable _icon_contact_mesagelog;
	private String _name_contact_mesagelog;
	private String _content_messagelog;

	/**
	 * The time is kept as a ready-made string, so any formatting must happen before construction,
	 * and entries cannot be ordered by it as a number.
	 */
	private String _time_messagelog;

	/**
	 * Parameters come in the order icon, name, content, time and are stored as given, null
	 * included.
	 */
	public Message_Log(Drawable _icon_contact_mesagelog, String _name_contact_mesagelog, String _content_messagelog,
			String _time_messagelog) {
		super();
		this._icon_contact_mesagelog = _icon_contact_mesagelog;
		this._name_contact_mesagelog = _name_contact_mesagelog;
		this._content_messagelog = _content_messagelog;
		this._time_messagelog = _time_messagelog;
	}

	public Drawable get_icon_contact_mesagelog() {
		return _icon_contact_mesagelog;
	}

	public void set_icon_contact_mesagelog(Drawable _icon_contact_mesagelog) {
		this._icon_contact_mesagelog = _icon_contact_mesagelog;
	}

	public String get_name_contact_messagelog() {
		return _name_contact_mesagelog;
	}

	public void set_name_contact_mesagelog(String _name_contact_mesagelog) {
		this._name_contact_mesagelog = _name_contact_mesagelog;
	}

	public String get_content_messagelog() {
		return _content_messagelog;
	}

	public void set_content_messagelog(String _content_messagelog) {
		this._content_messagelog = _content_messagelog;
	}

	public String get_time_messagelog() {
		return _time_messagelog;
	}

	public void set_time_messagelog(String _time_messagelog) {
		this._time_messagelog = _time_messagelog;
	}

}
