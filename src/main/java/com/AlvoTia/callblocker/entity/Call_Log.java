/*
 * Plain holder for a call-log row: an id, contact name, number and a long time value, each with a
 * getter and setter. count is not a constructor argument, so it starts at 0 and changes only
 * through setCount.
 */
package com.AlvoTia.callblocker.entity;

public class Call_Log {
	private long _id;
	private long _time_history_calllog;
	private String _name_contact_calllog;
	private String _number_contact_calllog;
	private int count;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * Arguments come as id, name, number, time, not in field declaration order, so callers must
	 * pass the name before the number and the time last.
	 */
	public Call_Log(long _id, String _name_contact_calllog, String _number_contact_calllog, long _time_history_calllog) {

		this._id = _id;
		this._name_contact_calllog = _name_contact_calllog;
		this._time_history_calllog = _time_history_calllog;
		this._number_contact_calllog = _number_contact_calllog;
	}

	public long get_id() {
		return _id;
	}

	public void set_id(long _id) {
		this._id = _id;
	}

	public String get_number_contact_calllog() {
		return _number_contact_calllog;
	}

	public void set_number_contact_calllog(String _number_contact_calllog) {
		this._number_contact_calllog = _number_contact_calllog;
	}

	public String get_name_contact_calllog() {
		return _name_contact_calllog;
	}

	public void set_name_contact_calllog(String _name_contact_calllog) {
		this._name_contact_calllog = _name_contact_calllog;
	}

	public long get_time_history_calllog() {
		return _time_history_calllog;
	}

	public void set_time_history_calllog(long _time_history_calllog) {
		this._time_history_calllog = _time_history_calllog;
	}
}
