/*
 * Shows the about page with its toolbar as the action bar.
 */
package com.welvotor.englishidiom;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * A page about the app and its makers.
 */
public class aboutUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us_idiom_lib);
        // This comes after setContentView, because the toolbar is looked up in the inflated
        // layout.
        setSupportActionBar((Toolbar) findViewById(R.id.tool_bar));
    }
}
