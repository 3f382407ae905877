/*
 * Launches the ad mediation test suite as soon as it is created; the activity sets no layout of
 * its own.
 */
package com.belravel.englishgrammar;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.ads.mediationtestsuite.MediationTestSuite;

public class MainTestSuitActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MediationTestSuite.launch(MainTestSuitActivity.this);
    }
}
