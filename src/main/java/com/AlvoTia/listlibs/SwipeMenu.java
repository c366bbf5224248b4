package com.AlvoTia.listlibs;

/**
 * The menu a SwipeMenuCreator fills; nothing in the app builds or reads one yet, so it has no
 * members.
 */
public class SwipeMenu {
}
