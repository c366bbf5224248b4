/*
 * Single-method callback interface that is handed a SwipeMenu through create.
 */
package com.AlvoTia.listlibs;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
