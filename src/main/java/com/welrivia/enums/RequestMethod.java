package com.welrivia.enums;

/**
 * HTTP methods RestClient sends with.
 */
public enum RequestMethod {
	GET, POST
}
