/*
 * Handles search intents for lessons. An ACTION_VIEW intent is forwarded straight to DetaiActivity
 * with its data URI and this screen closes; an ACTION_SEARCH intent starts a cursor loader on
 * CountryContentProvider with the query. When loading finishes, the rows become Story objects
 * sorted by title and shown in the list, or a not-found message appears when there are none. On a
 * later resume the same query is rerun directly through the data source to refresh the list.
 * Tapping a row opens DetaiActivity with that story's id appended to the provider URI.
 */
package com.belravel.englishgrammar;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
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

import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.belravel.adapter.CustomListAdapter;
import com.belravel.adapter.Story;
import com.belravel.helper.LessonDataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SearchableActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    LessonDataSource model = null;
    /**
     * Rebuilt on every load and resume; list positions index into it, because the adapter is built
     * from this same list.
     */
    ArrayList<Story> vocs;
    TextView tvSearching;
    ListView mLVWords;
    CustomListAdapter mListAdapter;
    private Toolbar toolbar;
    private ActionBar ab;
    private String query;

    private void onConfigActionBar() {
        ab = getSupportActionBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchable);
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        onConfigActionBar();

        model = new LessonDataSource(this);
        model.createDatabase();
        model.open();

        ab.setDisplayHomeAsUpEnabled(true);

        mLVWords = findViewById(R.id.lv_words);
        tvSearching = findViewById(R.id.searching);

        mLVWords.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), DetaiActivity.class);
                // The detail URI is the provider's content URI plus the tapped story's id.
                intent.setData(Uri.withAppendedPath(CountryContentProvider.CONTENT_URI, String.valueOf(vocs.get(position).getId())));
                startActivity(intent);
            }
        });



        Intent intent = getIntent();

        // A view intent, such as from a picked suggestion, skips the list and opens the detail
        // screen for its URI.
        if (intent.getAction().equals(Intent.ACTION_VIEW)) {
            Intent appIntent = new Intent(this, DetaiActivity.class);
            appIntent.setData(intent.getData());
            startActivity(appIntent);
            finish();
        } else if (intent.getAction().equals(Intent.ACTION_SEARCH)) {
            // The query is kept for the toolbar title and for the reload in onResume.
            query = intent.getStringExtra(SearchManager.QUERY);
            doSearch(query);
        }

        ab.setDisplayHomeAsUpEnabled(true);
    }

    private void doSearch(String query) {
        Bundle data = new Bundle();
        data.putString("query", query);

        // Loader id 1 is reused, so if that loader already exists its previous arguments and data
        // are kept rather than restarting with this bundle.
        getSupportLoaderManager().initLoader(1, data, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.list_types, menu);

        // add the icon to the menu item
        IconicsDrawable searchIcon = new IconicsDrawable(this)
                .icon(FontAwesome.Icon.faw_search)
                .color(Color.WHITE)
                .sizeDp(24);

        SearchManager searchManager = (SearchManager) SearchableActivity.this.getSystemService(Context.SEARCH_SERVICE);
        MenuItem item = menu.findItem(R.id.search);
        item.setIcon(searchIcon);
        SearchView searchView = (SearchView) item.getActionView();
        // The SearchView uses this activity's searchable configuration, so a typed query comes
        // back as a search intent.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.share:
                share();
                break;
            case R.id.search:
                // The search item is consumed here because its action view does the searching.
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Sends plain text through a chooser: a store link built from this app's package name, plus a
     * subject line.
     */
    private void share() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        String sAux = "This is a  wonderful app for learning English Grammar. Check out this app on playstore:  https://play.google.com/store/apps/details?id=";
        sAux = sAux + getPackageName();
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "English Grammar In Use And Test");
        sendIntent.putExtra(Intent.EXTRA_TEXT, sAux);
        startActivity(Intent.createChooser(sendIntent, "Share this app"));
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The query travels as the only selection argument; selection and projection are null, so
        // the provider decides how it is matched.
        return new CursorLoader(getBaseContext(), CountryContentProvider.CONTENT_URI, null, null, new String[]{args.getString("query")}, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The cursor belongs to the loader and is not closed here.
        data.moveToFirst();
        vocs = new ArrayList();


        while (data.isAfterLast() == false) {
            vocs.add(model.cursorToStory(data));
            data.moveToNext();
        }

        // Results are ordered by title without regard to case, and the adapter is built from the
        // sorted list.
        Collections.sort(vocs, new Comparator<Story>() {
            @Override
            public int compare(Story v1, Story v2) {
                return v1.getTitle().compareToIgnoreCase(v2.getTitle());
            }
        });

        mListAdapter = new CustomListAdapter(this, vocs);
        Log.v("resume", "do search" + query);
        mLVWords.setAdapter(mListAdapter);

        // An empty result shows the not-found text in place of the list.
        if (vocs.size() == 0) {
            tvSearching.setVisibility(View.VISIBLE);
            tvSearching.setText("Can not found the vocabulary you requested. :(");
        } else {
            tvSearching.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        // The toolbar title shows the query whenever one was received.
        if (query != null) ab.setTitle("Search: " + query);
        super.onResume();
        // The adapter exists only after a load has finished, so this direct requery refreshes the
        // list on later resumes.
        if (mListAdapter != null) {
            Cursor cursor = model.getWords(new String[]{query});

            cursor.moveToFirst();
            vocs = new ArrayList();
            while (cursor.isAfterLast() == false) {
                vocs.add(model.cursorToStory(cursor));
                cursor.moveToNext();
            }
            // Unlike the loader's cursor, this one comes straight from the data source, so it is
            // closed here.
            cursor.close();

            mListAdapter = new CustomListAdapter(this, vocs);
            mLVWords.setAdapter(mListAdapter);

            if (vocs.size() == 0) {
                tvSearching.setVisibility(View.VISIBLE);
                tvSearching.setText("Can not found the vocabulary you requested. :(");
            } else {
                tvSearching.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    protected void onDestroy() {
        // Closes the data source opened in onCreate.
        model.close();
        super.onDestroy();
    }
}
