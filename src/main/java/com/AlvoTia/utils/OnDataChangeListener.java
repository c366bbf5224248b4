/*
 * Declares a single callback method, onDataAvailable, with no arguments.
 */
package com.AlvoTia.utils;

public interface OnDataChangeListener {

	void onDataAvailable();
}
