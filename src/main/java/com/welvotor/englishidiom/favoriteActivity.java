/*
 * Lists the idioms the user has liked and opens the detail screen for a tapped one. The list is
 * rebuilt from Model.getLikeVocs in every onResume, so likes toggled on the detail screen show up
 * on return, and the click handler reads the same vocs list that backs the adapter. A search box
 * in the toolbar hands queries to the activity's searchable configuration.
 */
package com.welvotor.englishidiom;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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

public class favoriteActivity extends AppCompatActivity {

    Model model = null;
    private Toolbar toolbar;
    private ActionBar ab;
    BelravelHelper helper;
    ListView mLVWords;
    CustomListAdapter mListAdapter;
    TextView tvSearching;

    private void onConfigActionBar(){
        ab = getSupportActionBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        helper = new BelravelHelper(this);

        super.onCreate(savedInstanceState);
        model = new Model(this);
        setContentView(R.layout.activity_searchable_idiom_lib);
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        onConfigActionBar();

        ab.setDisplayHomeAsUpEnabled(true);
        mLVWords = findViewById(R.id.lv_words);
        tvSearching = findViewById(R.id.searching);
        mLVWords.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The id goes in as a path segment, for example CONTENT_URI/42, with no id or word
                // query parameter, so VocDetailActivity fetches the row through its CursorLoader.
                Intent intent = new Intent(getApplicationContext(),
                        VocDetailActivity.class);
                intent.setData(Uri.withAppendedPath(
                        IdiomSearchProvider.CONTENT_URI,
                        String.valueOf(vocs.get(position).getId())));
                startActivity(intent);
            }
        });

        ab.setDisplayHomeAsUpEnabled(true);
    }

    MenuItem searchMenuItem;
    SearchView searchView;
    private String query;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mn_activity_list_idioms, menu);

        SearchManager searchManager = (SearchManager)
                getSystemService(Context.SEARCH_SERVICE);
        // Only links the action view to this activity's searchable info; this local variable hides
        // the searchView field, which stays unset.
        SearchView searchView =
                (SearchView) menu.findItem(R.id.action_search)
                        .getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Set in onResume, which runs before the list can be tapped, so the click handler always finds
     * it filled.
     */
    ArrayList<Voc> vocs;
    @Override
    protected void onResume() {
        super.onResume();

        // Positions in vocs match list positions, which the click handler relies on to pick the
        // id.
        vocs = model.getLikeVocs();
        mListAdapter = new CustomListAdapter(this, vocs);
        mLVWords.setAdapter(mListAdapter);
        // An empty result reuses the searching label as the empty-list message.
        if (vocs.size() == 0) {
            tvSearching.setVisibility(View.VISIBLE);
            tvSearching.setText("No idiom is added to your favorite. :(");
        }else{
            tvSearching.setVisibility(View.GONE);
        }
    }
}
