/*
 * Bare SMS record with a public id, name, body, number and selection flag.
 */
package com.AlvoTia.callblocker.entity;

public class MySMS {
	public long s_id;
	public String sName;
	public String sBody;
	public String sNumber;
	public boolean isCheck;
}
