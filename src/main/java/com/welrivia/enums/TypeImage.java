package com.welrivia.enums;

/**
 * Image types told apart by a file's extension; OTHER for anything else.
 */
public enum TypeImage {
	GIF, PNG, JPEG, OTHER
}
