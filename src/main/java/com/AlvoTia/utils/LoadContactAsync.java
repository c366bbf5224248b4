/*
 * Runs ManagerContacts.getAllContacts on a background thread with the first Context passed to
 * execute, filling PaddyApplication's shared contact cache.
 */
package com.AlvoTia.utils;

import android.content.Context;
import android.os.AsyncTask;

/**
 * The type Load contact async.
 */
public class LoadContactAsync extends AsyncTask<Context, Void, Void> {


    @Override
    protected Void doInBackground(Context... contexts) {
        ManagerContacts.getAllContacts(contexts[0]);
        return null;
    }

    @Override
    protected void onPostExecute(Void results) {
        super.onPostExecute(results);
    }


}
