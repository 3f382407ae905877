/*
 * Lists the user's favorite idioms in a ListView whose IdiomAdapter is built on the view model's
 * idioms list. The activity implements IdiomsView, so the view model can call reloadData to redraw
 * the list and refresh the title. onResume asks the view model to resetData, so the list is
 * reloaded each time the screen comes back. Tapping the star goes to the view model's setFavorite,
 * and tapping a row opens IdiomDetailActivity at that row's index.
 */
package com.welvotor.libraries.englishidiom;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.welvotor.libraries.englishidiom.databinding.ActivityIdiomListFavoriteIdiomsBinding;
import com.welvotor.libraries.englishidiom.entities.Idiom;
import com.welvotor.libraries.englishidiom.interfaces.IdiomsModelViewContract;
import com.welvotor.libraries.englishidiom.interfaces.ItemIdiomsActionListener;
import com.welvotor.libraries.englishidiom.viewmodel.IdiomFavoriteIdiomsViewModel;
import com.welvotor.libraries.englishidiom.views.IdiomAdapter;

import java.util.List;

/*
 * show the list of favorite idioms
 */
public class IdiomListFavoriteIdiomsActivity extends AppCompatActivity implements IdiomsModelViewContract.IdiomsView{
    private static final String TAG = "IdiomListFavoriteIdioms";
    private ActivityIdiomListFavoriteIdiomsBinding mIdiomsBiding;
    private IdiomFavoriteIdiomsViewModel mIdiomsViewModel;

    IdiomAdapter adapter;
    List<Idiom> idioms;
    MenuItem syncCatMenuItem;
    /**
     * Sent unchanged as the catId extra, so the detail screen receives 0.
     */
    Long catId = 0l;

    /**
     * Handles the favorite toggle from a row by passing the idiom to the view model.
     */
    ItemIdiomsActionListener itemActionsListener = new ItemIdiomsActionListener() {
        @Override
        public void onFavoriteClick(Idiom idiom) {
            mIdiomsViewModel.setFavorite(idiom);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initDataBinding();
        initControls();
    }
    @Override
    protected void onResume() {
        super.onResume();
        mIdiomsViewModel.resetData();
    }

    private void initDataBinding(){
        mIdiomsBiding = DataBindingUtil.setContentView(this, R.layout.activity_idiom_list_favorite_idioms);
        mIdiomsViewModel = new IdiomFavoriteIdiomsViewModel(this, this);
        mIdiomsBiding.setFavoriteIdiomsViewModel(mIdiomsViewModel);
        _setActivityTitle();
    }
    private void _setActivityTitle(){
        // A singular title is used for 0 or 1 idioms, and the plural from 2 upward.
        if(mIdiomsViewModel.idioms != null && mIdiomsViewModel.idioms.size()>1){
            setTitle("Favorite Idioms");
        }else{
            setTitle("Favorite Idiom");
        }
    }

    private  void initControls() {
        // prepare the list and adapter
        idioms = mIdiomsViewModel.idioms;
        adapter = new IdiomAdapter(this, idioms, itemActionsListener);
        // The list is shown and the no-data text hidden even when the list is empty.
        mIdiomsBiding.lvListIdiomCats.setVisibility(View.VISIBLE);
        mIdiomsBiding.tvNoData.setVisibility(View.GONE);
        mIdiomsBiding.lvListIdiomCats.setAdapter(adapter);
        mIdiomsBiding.lvListIdiomCats.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        Intent intent = new Intent(IdiomListFavoriteIdiomsActivity.this, IdiomDetailActivity.class);
                        intent.putExtra("catId", catId);
                        intent.putExtra("position", position);
                        startActivity(intent);
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything shows an empty options menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void reloadData() {
        Log.d(TAG, "Reload Data");
        // This is the IdiomsView callback; it redraws the rows and updates the title's singular or
        // plural form.
        adapter.notifyDataSetChanged();
        _setActivityTitle();
    }

    @Override
    public void resetMenuItem() {

    }

    @Override
    protected void onDestroy() {
        // The view model is torn down before the activity's own teardown.
        mIdiomsViewModel.onDestroy();
        super.onDestroy();
    }
}
