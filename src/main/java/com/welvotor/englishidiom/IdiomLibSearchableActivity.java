/*
 * Runs an idiom search started through the platform search framework and lists the matches, or
 * forwards a view intent straight to VocDetailActivity. An ACTION_SEARCH intent starts loader 1,
 * whose CursorLoader queries IdiomSearchProvider with the query as its only selection argument.
 * onLoadFinished turns the cursor into Voc objects through Model, sorts them by word and fills the
 * list. Once a list has been shown, onResume re-reads the same query through Model.getWords and
 * rebuilds it. Tapping a row opens VocDetailActivity with the provider URI for that Voc's id.
 */
package com.welvotor.englishidiom;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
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
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.welvotor.englishidiom.adapter.CustomListAdapter;
import com.welvotor.englishidiom.db.Model;
import com.welvotor.englishidiom.model.Voc;
import com.welvotor.helper.BelravelHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class IdiomLibSearchableActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {


    private String query;
    CustomListAdapter mListAdapter;
    ListView mLVWords;
    TextView tvSearching;
    Model model = null;
    BelravelHelper helper;
    ArrayList<Voc> vocs;
    private Toolbar toolbar;
    private ActionBar ab;

    private void onConfigActionBar() {
        // Action bar customization
        ab = getSupportActionBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        helper = new BelravelHelper(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchable_idiom_lib);
        this.toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        onConfigActionBar();

        model = new Model(this);
        // ab is non-null here because the toolbar was installed as the support action bar just
        // above.
        ab.setDisplayHomeAsUpEnabled(true);

        mLVWords = findViewById(R.id.lv_words);
        tvSearching = findViewById(R.id.searching);
        mLVWords.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent(getApplicationContext(),
                        VocDetailActivity.class);
                // Appends the tapped Voc's id to the provider URI; id 42 gives CONTENT_URI
                // followed by /42. vocs and the adapter are always replaced together, so the
                // position indexes the same list the row shows.
                Uri uri = Uri.withAppendedPath(
                        IdiomSearchProvider.CONTENT_URI, String
                                .valueOf(vocs.get(position).getId()));
                intent.setData(uri);
                startActivity(intent);
            }
        });

        Intent intent = getIntent();
        // The launching intent must carry an action; any action other than view or search leaves
        // the list empty.
        if (intent.getAction().equals(Intent.ACTION_VIEW)) {
            Intent wordIntent = new Intent(this, VocDetailActivity.class);
            wordIntent.setData(intent.getData());
            startActivity(wordIntent);
            // Finishes after forwarding, so Back returns past this screen.
            finish();
        } else if (intent.getAction().equals(Intent.ACTION_SEARCH)) {
            query = intent.getStringExtra(SearchManager.QUERY);
            doSearch(query);
        }
        ab.setDisplayHomeAsUpEnabled(true);
    }

    private void doSearch(String q) {
        Bundle data = new Bundle();
        data.putString("query", q);
        // initLoader reuses an existing loader with id 1 and ignores new args, so within one
        // instance only the first query reaches the provider.
        getSupportLoaderManager().initLoader(1, data, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_actions_idiom_lib, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(this.getComponentName()));

        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public Loader<android.database.Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = IdiomSearchProvider.CONTENT_URI;
        // Projection, selection and sort order are left null; the provider receives the query only
        // as the single selection argument.
        return new CursorLoader(getBaseContext(),
                uri, null, null, new String[] { args
                .getString("query") }, null);
    }

    @Override
    public void onLoaderReset(Loader<android.database.Cursor> loader) {

    }

    @Override
    public void onLoadFinished(Loader<android.database.Cursor> loader,
                               android.database.Cursor cursor) {
        // A null cursor leaves the list and the message as they were.
        if (cursor == null) {
            // There are no results
        } else {
            // On an empty cursor moveToFirst leaves it after the last row, so the loop is skipped
            // and vocs stays empty.
            cursor.moveToFirst();
            vocs = new ArrayList<Voc>();
            while (!cursor.isAfterLast()) {
                Voc voc = model.cursorToVoc(cursor);
                vocs.add(voc);
                cursor.moveToNext();
            }

            // Orders results alphabetically by word, ignoring case, so "Break" and "bite" sort as
            // bite, Break.
            Collections.sort(vocs,new Comparator<Voc>(){
                public int compare(Voc one, Voc two)
                {
                    return one.getWord().compareToIgnoreCase(two.getWord());

                }});

            mListAdapter = new CustomListAdapter(this, vocs);
            Log.v("resume","do search"+query);
            mLVWords.setAdapter(mListAdapter);
            // The not-found message is shown only for an empty result and hidden otherwise.
            if(vocs.size()==0){
                tvSearching.setVisibility(View.VISIBLE);
                tvSearching.setText("Can not found the idiom you requested. :(");
            } else tvSearching.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter exists only after a load has finished, so this refresh is skipped on the
        // first resume after launch.
        if(mListAdapter != null){
            // Reuses the query saved from the search intent; the rows keep the cursor order
            // returned by getWords.
            Cursor mc = model.getWords(new String[] { query });
            mc.moveToFirst();
            vocs = new ArrayList<Voc>();

            while (!mc.isAfterLast()) {
                Voc voc = model.cursorToVoc(mc);
                vocs.add(voc);

                mc.moveToNext();
            }
            // This cursor is opened here and so closed here, while the loader's cursor stays
            // managed by the loader.
            mc.close();
            mListAdapter = new CustomListAdapter(this, vocs);
            mLVWords.setAdapter(mListAdapter);
            if(vocs.size()==0){
                tvSearching.setVisibility(View.VISIBLE);
                tvSearching.setText("Can not found the idiom you requested. :(");
            } else tvSearching.setVisibility(View.GONE);
        }
    }
}
