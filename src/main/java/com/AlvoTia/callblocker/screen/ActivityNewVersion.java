/*
 * Screen that only inflates the paddy_new_version layout in onCreate; it keeps no state and
 * handles no input.
 */
package com.AlvoTia.callblocker.screen;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.AlvoTia.callblocker.R;

public class ActivityNewVersion extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paddy_new_version);
    }
}
