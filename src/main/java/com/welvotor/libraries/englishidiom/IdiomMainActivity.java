/*
 * Home screen that lists idiom categories, with topic search, a server sync action, per-row
 * deletion, and shortcuts to a word list and to favorite idioms. onCreate builds the data binding
 * and an IdiomCatViewModel, attaches an adapter over the view model's category list, then wires
 * the two shortcut rows. The view model reports back through reloadData, which only redraws the
 * adapter, and through resetMenuItem, which ends the sync spinner. Tapping a category opens
 * IdiomListIdioms with that category's id.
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

import com.welvotor.dictionarylibrary.ListVocDicActivity;
import com.welvotor.libraries.englishidiom.databinding.ActivityIdiomLibListCatsBinding;
import com.welvotor.libraries.englishidiom.entities.IdiomCat;
import com.welvotor.libraries.englishidiom.interfaces.AdapterDeleteCatListener;
import com.welvotor.libraries.englishidiom.interfaces.IdiomCatModelViewContract;
import com.welvotor.libraries.englishidiom.viewmodel.IdiomCatViewModel;
import com.welvotor.libraries.englishidiom.views.IdiomCatAdapter;

import java.util.List;

public class IdiomMainActivity extends AppCompatActivity implements IdiomCatModelViewContract.IdiomCatView {
    List<IdiomCat> cats;
    IdiomCatAdapter adapter;
    MenuItem syncCatMenuItem;
    private IdiomCatViewModel mIdiomcatViewModel;
    private ActivityIdiomLibListCatsBinding mIdiomMainBiding;

    private String TAG = "IDIOM_MAIN";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initControls reads the view model created in initDataBinding, and
        // initEvents uses views from the same binding.
        initDataBinding();
        initControls();
        initEvents();
    }

    private void initDataBinding() {
        mIdiomMainBiding = DataBindingUtil.setContentView(this, R.layout.activity_idiom_lib_list_cats);
        mIdiomcatViewModel = new IdiomCatViewModel(this, this);
        mIdiomMainBiding.setMainViewModel(mIdiomcatViewModel);
        setTitle("English Idioms");

    }

    private void initControls() {
        cats = mIdiomcatViewModel.cats;
        adapter = new IdiomCatAdapter(this, cats, onCatDelete);
        mIdiomMainBiding.lvListIdiomCats.setVisibility(View.VISIBLE);
        mIdiomMainBiding.tvNoData.setVisibility(View.GONE);

        mIdiomMainBiding.lvListIdiomCats.setAdapter(adapter);
        mIdiomMainBiding.lvListIdiomCats.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(IdiomMainActivity.this, IdiomListIdioms.class);
                // Sent under the key IdiomListIdioms reads; without it, that screen falls back to
                // category 1.
                intent.putExtra("IdiomCatId", cats.get(position).getId());
                startActivity(intent);
            }
        });


    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No sync item reference is taken here, so the sync item is remembered only once it has
        // been tapped.
        getMenuInflater().inflate(R.menu.idiom_list_cats, menu);

        SearchView searchView = (SearchView) menu.findItem(R.id.search_cat).getActionView();
        searchView.setSubmitButtonEnabled(true);
        searchView.setQueryHint("Topic Search...");

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Search runs on every text change, empty text included, and simply delegates to
                // the view model; no menu item is hidden.
                doSearch(newText);
               return false;
            }
        });
        return true;
    }

    private void doSearch(String query){
        mIdiomcatViewModel.searchCat(query);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.sync_idioms) {
            mIdiomcatViewModel.syncCatsFromServer();
            item.setActionView(new ProgressBar(this));
            // The first sync tap stores the item, so until then resetMenuItem finds nothing and
            // does nothing.
            if(syncCatMenuItem == null)
                syncCatMenuItem = item;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Created by a field initializer, so it exists before onCreate hands it to the adapter; rows
     * call it to delete a category through the view model.
     */
    AdapterDeleteCatListener onCatDelete = new AdapterDeleteCatListener() {
        @Override
        public void onDelteCat(IdiomCat idiomCat) {
            mIdiomcatViewModel.deleteCat(idiomCat);
        }
    };

    @Override
    public void reloadData() {
        Log.d(TAG, "Reload Data");
        // Nothing is fetched here; the adapter just redraws from its current data.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void resetMenuItem() {
        if(syncCatMenuItem != null){
            syncCatMenuItem.setActionView(null);
            syncCatMenuItem.setIcon(R.drawable.ic_syn_server);
        }
    }

    private void initEvents(){
        mIdiomMainBiding.rlWordList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "onClick: Open Word List");
                // The word list screen comes from the separate dictionary library package.
                Intent intent = new Intent(IdiomMainActivity.this, ListVocDicActivity.class);
                startActivity(intent);
            }
        });

        mIdiomMainBiding.rlFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "onClick: Open Favorite Idioms");
                Intent intent = new Intent(IdiomMainActivity.this, IdiomListFavoriteIdiomsActivity.class);
                startActivity(intent);
            }
        });
    }
}
