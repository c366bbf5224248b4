/*
 * Data holder for a listed contact: name, number, integer id and an enable flag. Its constructors
 * fill different subsets, and any field a constructor skips keeps the Java default of null, 0 or
 * false.
 */
package com.AlvoTia.callblocker.entity;

import android.graphics.drawable.Drawable;

public class Contact {

	private String _name_contact;
	private String _number_contact;
	private int id;
	private boolean isEnable;

	public Contact() {
		super();
	}

	public boolean isEnable() {
		return isEnable;
	}

	public void setEnable(boolean isEnable) {
		this.isEnable = isEnable;
	}

	public Contact(int id, String _name_contact, String _number_contact, boolean isEnable) {
		super();
		this.id = id;
		this._name_contact = _name_contact;
		this._number_contact = _number_contact;
		this.isEnable = isEnable;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * isEnable is not set here, so it stays false.
	 */
	public Contact(int id, String _name_contact, String _number_contact) {
		super();
		this.id = id;
		this._name_contact = _name_contact;
		this._number_contact = _number_contact;
	}

	/**
	 * The Drawable argument is never stored: only name and number are kept, so id stays 0 and
	 * isEnable stays false.
	 */
	public Contact(Drawable _icon_contact, String _name_contact, String _number_contact) {
		this._name_contact = _name_contact;
		this._number_contact = _number_contact;
	}

	public String get_name_contact() {
		return _name_contact;
	}

	public void set_name_contact(String _name_contact) {
		this._name_contact = _name_contact;
	}

	public String get_number_contact() {
		return _number_contact;
	}

	public void set_number_contact(String _number_contact) {
		this._number_contact = _number_contact;
	}

}
