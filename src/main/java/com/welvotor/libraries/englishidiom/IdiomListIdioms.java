/*
 * Shows the idioms of one category in a list, with live search and a server sync action. An
 * IdiomsViewModel does the data work and calls back through reloadData and resetMenuItem. onCreate
 * reads the category id, builds the binding and the view model, then attaches an adapter over the
 * view model's idiom list. Typing in the search view filters through the view model and hides the
 * sync item while a search is active. Tapping a row opens either a search detail screen or a paged
 * detail screen, depending on that search state.
 */
package com.welvotor.libraries.englishidiom;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingUtil;

import com.welvotor.libraries.englishidiom.databinding.ActivityIdiomListIdiomsBinding;
import com.welvotor.libraries.englishidiom.entities.Idiom;
import com.welvotor.libraries.englishidiom.interfaces.IdiomsModelViewContract;
import com.welvotor.libraries.englishidiom.interfaces.ItemIdiomsActionListener;
import com.welvotor.libraries.englishidiom.viewmodel.IdiomsViewModel;
import com.welvotor.libraries.englishidiom.views.IdiomAdapter;

import java.util.List;

public class IdiomListIdioms extends AppCompatActivity implements IdiomsModelViewContract.IdiomsView{
    Long catId;
    List<Idiom> idioms;
    IdiomAdapter adapter;
    MenuItem syncCatMenuItem;
    private IdiomsViewModel mIdiomsViewModel;
    private ActivityIdiomListIdiomsBinding mIdiomsBiding;

    private static final String TAG = "IdiomListIdiomsActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initDataBinding because the view model is constructed with this id; falls
        // back to category 1 when the launching intent carries no "IdiomCatId" extra.
        catId = getIntent().getLongExtra("IdiomCatId", 1);
        initDataBinding();
        initControls();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first start right after onCreate, and again on every return to this screen.
        mIdiomsViewModel.resetData();
    }

    private void initDataBinding() {
        mIdiomsBiding = DataBindingUtil.setContentView(this, R.layout.activity_idiom_list_idioms);
        mIdiomsViewModel = new IdiomsViewModel(this, this, catId);
        mIdiomsBiding.setIdiomsViewModel(mIdiomsViewModel);
        setTitle(mIdiomsViewModel.cat.getTitle());

    }

    private void initControls() {
        // initDataBinding must already have run, since this reads the view model's list; that same
        // list reference is then handed to the adapter below.
        idioms = mIdiomsViewModel.idioms;
        adapter = new IdiomAdapter(this, idioms, itemActionsListener);
        // The list is made visible and the empty-data label hidden up front, whatever the list
        // currently holds.
        mIdiomsBiding.lvListIdiomCats.setVisibility(View.VISIBLE);
        mIdiomsBiding.tvNoData.setVisibility(View.GONE);

        mIdiomsBiding.lvListIdiomCats.setAdapter(adapter);
        mIdiomsBiding.lvListIdiomCats.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // While searching, the idiom's own id goes to the search detail screen. Otherwise
                // the detail screen gets the category id plus the row position, so tapping the
                // third row sends position 2.
                if (mIdiomsViewModel.isSearching) {
                    //Open Idiom Detail search
                    Intent intent = new Intent(IdiomListIdioms.this, IdiomSearchDetailActivity.class);
                    intent.putExtra("idiomId", idioms.get(position).getId());
                    startActivity(intent);
                }else{
                    //Open Idiom Detail
                    Intent intent = new Intent(IdiomListIdioms.this, IdiomDetailActivity.class);
                    intent.putExtra("catId", catId);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }

            }
        });

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.idiom_list_idioms, menu);
        // Kept so that doSearch and resetMenuItem can reach the sync item later.
        syncCatMenuItem = menu.findItem(R.id.sync_idioms);

        SearchView searchView = (SearchView) menu.findItem(R.id.search_cat).getActionView();
        searchView.setSubmitButtonEnabled(true);
        searchView.setQueryHint("Search an idiom...");

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
               // Filtering runs on each keystroke, including when the text is cleared to empty;
               // returning false leaves the SearchView's default handling in place.
               doSearch(newText);
               return false;
            }
        });
        return true;
    }

    public void doSearch(String query){
        mIdiomsViewModel.searhIdiom(query);
        // The sync item is hidden while the view model reports a search in progress and shown
        // again when it does not.
        syncCatMenuItem.setVisible(!mIdiomsViewModel.isSearching);
    }

    /**
     * Created by a field initializer, so it already exists when initControls passes it to the
     * adapter during onCreate.
     */
    ItemIdiomsActionListener itemActionsListener = new ItemIdiomsActionListener() {
        @Override
        public void onFavoriteClick(Idiom idiom) {
            mIdiomsViewModel.setFavorite(idiom);
        }
    };
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.sync_idioms) {
            mIdiomsViewModel.syncIdiomsFromServer();
            // The icon is swapped for a spinner until the view model calls resetMenuItem, which
            // clears this action view and restores the sync icon.
            item.setActionView(new ProgressBar(this));
            if(syncCatMenuItem == null)
                syncCatMenuItem = item;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void reloadData() {
        Log.d(TAG, "Reload Data");
        // Nothing is fetched here; the adapter only redraws from its current data.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void resetMenuItem() {
        if(syncCatMenuItem != null){
            syncCatMenuItem.setActionView(null);
            syncCatMenuItem.setIcon(R.drawable.ic_syn_server);
        }

    }

    @Override
    protected void onDestroy() {
        // The view model is released before the activity's own teardown.
        mIdiomsViewModel.onDestroy();
        super.onDestroy();
    }
}
