/*
 * Hosts an IdiomDetailFragment for a single idiom picked from search results, taking the id from
 * the "idiomId" extra and defaulting to 1 when it is missing.
 */
package com.welvotor.libraries.englishidiom;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.welvotor.libraries.englishidiom.ui.main.IdiomDetailFragment;

public class IdiomSearchDetailActivity extends AppCompatActivity {
    Long idiomId = 1L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        idiomId = getIntent().getLongExtra("idiomId", 1);
        setContentView(R.layout.activity_idiom_search_detail);
        // Only on a fresh start; after re-creation the fragment manager restores the existing
        // fragment, and commitNow attaches it synchronously.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, IdiomDetailFragment.newInstance(idiomId))
                    .commitNow();
        }
        setTitle("Idiom Detail");
    }
}
