/*
 * One row of the timelist table: an id, a title, begin and end in minutes since midnight, and an
 * enable flag. toString shows all five, so the list reads plainly in the log.
 */
package com.AlvoTia.callblocker.entity;

public class TimeList {
	private int _id;
	private String title;
	private int begin;
	private int end;
	private boolean enable;

	public TimeList(int _id, String title, int begin, int end, boolean enable) {
		this._id = _id;
		this.title = title;
		this.begin = begin;
		this.end = end;
		this.enable = enable;
	}

	public int get_id() {
		return _id;
	}

	public String getTitle() {
		return title;
	}

	public int getBegin() {
		return begin;
	}

	public int getEnd() {
		return end;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	@Override
	public String toString() {
		return "TimeList{_id=" + _id + ", title=" + title + ", begin=" + begin + ", end=" + end + ", enable=" + enable + "}";
	}
}
