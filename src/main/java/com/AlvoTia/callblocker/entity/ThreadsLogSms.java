/*
 * One blocked-SMS thread: an id, the date of its last message, a message count, a snippet and a
 * read flag (0 unread, 1 read), plus a display name filled in later through setName. The
 * four-argument form, used for the phone's own conversations, takes the body as the snippet and a
 * selection flag.
 */
package com.AlvoTia.callblocker.entity;

public class ThreadsLogSms {
	private long _id;
	private long date;
	private int message_count;
	private String snippet;
	private int read;
	private String name;
	public boolean isCheck;

	public ThreadsLogSms(long _id, long date, int message_count, String snippet, int read) {
		this._id = _id;
		this.date = date;
		this.message_count = message_count;
		this.snippet = snippet;
		this.read = read;
	}

	public ThreadsLogSms(long id, String body, String name, boolean isCheck) {
		this._id = id;
		this.snippet = body;
		this.name = name;
		this.isCheck = isCheck;
	}

	public long get_id() {
		return _id;
	}

	public long getDate() {
		return date;
	}

	public int getMessage_count() {
		return message_count;
	}

	public String getSnippet() {
		return snippet;
	}

	public int getRead() {
		return read;
	}

	public void setRead(int read) {
		this.read = read;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
