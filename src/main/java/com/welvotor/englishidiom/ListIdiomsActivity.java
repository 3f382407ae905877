/*
 * Lists every idiom of one category, sorted alphabetically without regard to case, and opens a
 * detail screen for the tapped one. The category id comes from the catid extra. The list is read
 * once in onCreate from a Model that this activity opens itself and closes in onDestroy.
 */
package com.welvotor.englishidiom;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.welvotor.englishidiom.adapter.CustomListAdapter;
import com.welvotor.englishidiom.db.Model;
import com.welvotor.englishidiom.model.Voc;
import com.welvotor.helper.BelravelHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ListIdiomsActivity extends AppCompatActivity {
    CustomListAdapter mListAdapter;
    ListView mLVWords;
    SearchView searchView;
    MenuItem searchMenuItem;
    Model model = null;
    private String query;
    ArrayList<Voc> vocs;
    TextView tvSearching;
    BelravelHelper helper;
    private Toolbar toolbar;
    private ActionBar ab;
    private void onConfigActionBar() {
        ab = getSupportActionBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_searchable_idiom_lib);
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        onConfigActionBar();

        helper = new BelravelHelper(this);
        model = new Model(this);

        // ab is null until setSupportActionBar installs the toolbar just above, so up navigation
        // can only be enabled after it.
        ab.setDisplayHomeAsUpEnabled(true);

        mLVWords = findViewById(R.id.lv_words);
        tvSearching = findViewById(R.id.searching);
        mLVWords.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), VocDetailActivity.class);
                // The detail screen gets a content URI made of the search provider's base URI plus
                // the idiom id. vocs holds the sorted list, so the tapped position indexes it
                // directly.
                intent.setData(Uri.withAppendedPath(IdiomSearchProvider.CONTENT_URI,
                        String.valueOf(vocs.get(position).getId())));
                startActivity(intent);
            }
        });
        Intent intent = getIntent();

        // Here catid goes straight to the Model as a category id, defaulting to 1, unlike the
        // drawer index IdiomsActivity reads under the same key; the intent must carry extras.
        int catid = intent.getExtras().getInt("catid", 1);

        doSearch(catid);

        ab.setDisplayHomeAsUpEnabled(true);

    }

    private void doSearch(int catid) {
        vocs = model.getIdiomsByCat(catid);
        // The list is sorted before the adapter is built, so row positions match vocs in the click
        // listener.
        Collections.sort(vocs, new Comparator<Voc>() {
            public int compare(Voc v1, Voc v2) {
                return v1.getWord().compareToIgnoreCase(v2.getWord());
            }
        });

        mListAdapter = new CustomListAdapter(this, vocs);
        mLVWords.setAdapter(mListAdapter);
        Log.v("query", "error: " + vocs.size());
        // An empty category shows the not-found message in place of the list.
        if (vocs.size() == 0) {
            tvSearching.setVisibility(View.VISIBLE);
            tvSearching.setText("Can not found the idiom you requested. :(");
        } else {
            tvSearching.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main_actions_idiom_lib, menu);
        // Associate searchable configuration with the SearchView
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        SearchView searchView =
                (SearchView) searchMenuItem.getActionView();
        // Binds the action bar SearchView to the searchable info the SearchManager holds for this
        // activity's component.
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The Model opened in onCreate belongs to this activity, so it is closed before the
        // activity is destroyed.
        model.close();
        super.onDestroy();
    }
}
